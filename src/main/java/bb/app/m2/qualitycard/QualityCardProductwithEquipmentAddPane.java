/*
 * Offers a checkbox list of the products found for the equipment selected in the parent management
 * window, and copies the checked ones into the parent's product table. The parent must have an
 * equipment selected before this pane is built, because init queries with its ID at once.
 */
package bb.app.m2.qualitycard;

import bb.app.m2.M2Util;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**  
 * 加入機台 - 加入產品 
 *  
 */
public class QualityCardProductwithEquipmentAddPane extends ClientUI{
	
	/**
	 * Built in checkbox mode, so each row can carry the "HyperElementTable.Select" flag that
	 * getSelectItem reads.
	 */
	QualityCardProductTable table = new QualityCardProductTable(true);
	QualityCardProductwithEquipmentManagementUI parent = null;
	ButtonPane buttonPane = ButtonPaneFactory
			.createButtonPane("|okWithoutClose,addCancel");
	JPanel mainPane = new JPanel(new BorderLayout(0, 0));

	public QualityCardProductwithEquipmentAddPane(QualityCardProductwithEquipmentManagementUI parent) {
		this.parent = parent;
		init();
	}
	
	private void init(){
		setLayout(new BorderLayout());
		add(mainPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		
		mainPane.setBorder(BorderFactory
				.createEmptyBorder(5, 10, 0, 10));
		mainPane.add(new JScrollPane(table));
		setTitle(M2Util.getString("QualityCardProductAddListUI.AddProduct"));
		
		List<ProductIDResult> empList = null;		
		try {
			// Offset 0 and Integer.MAX_VALUE as the limit request every product of the parent's
			// selected equipment in one call.
			empList = QCardUtil.findAllQCardID(parent.getSelectEquipID(), 0, Integer.MAX_VALUE);
		} catch (ServerActionException e) {
			// On a failed lookup the trace is only printed, and empList stays null when it is
			// passed to installTableData.
			e.printStackTrace();
		}
		table.installTableData(empList);
		
		buttonPane.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okAction();
			}
		});
	}
	
	/**
	 * Adds the checked products to the parent table's set of all objects and reinstalls that set
	 * there. The pane closes only if no exception was thrown; otherwise the trace is printed and
	 * it stays open.
	 */
	public void okAction() {
        QualityCardProductTable parentTabel = parent.getTable();
        try{
        	Set<ProductIDResult> alldata = parentTabel.getAllObject();
        	alldata.addAll(getSelectItem());
            parentTabel.installTableData(alldata);
        	this.dispose();
        }catch(Exception e){
        	e.printStackTrace();
        }
    }
	
	/**
	 * A row counts as checked only if its user object is a ProductIDResult and its select flag is
	 * present and true; rows never toggled have no flag and are skipped.
	 */
	private ArrayList<ProductIDResult> getSelectItem() throws Exception{
		ArrayList<ProductIDResult> item = new ArrayList<ProductIDResult>();
        Iterator<BB2Node> it = table.getDataBox().getAllElements().iterator();
        while(it.hasNext()){
            BB2Node node = it.next();
            if((node.getUserObject() instanceof ProductIDResult) && node.getClientProperty("HyperElementTable.Select")!=null && 
                            (Boolean)node.getClientProperty("HyperElementTable.Select")){
                item.add((ProductIDResult)node.getUserObject());
            }

        }
        return item;
	}
}
