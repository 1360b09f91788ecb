/*
 * Dialog that lists every employee and adds the ones checked to the parent's share-group table.
 * The constructor loads the list through SchUtil.findEmpByswcNumber, passing an empty number and a
 * range from 0 to Integer.MAX_VALUE. The OK button merges the selected rows into the parent
 * table's object set, reloads that table and closes the dialog.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.EmployeeCardVO;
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

public class ShareWorkCenterGroupAddEmpListUI extends ClientUI{
	ShareWorkCenterGroupTable table = new ShareWorkCenterGroupTable(true);
	ShareWorkCenterGroupUI parent = null;
	ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|okWithoutClose,addCancel");
	JPanel mainPane = new JPanel(new BorderLayout(0, 0));
	public ShareWorkCenterGroupAddEmpListUI(ShareWorkCenterGroupUI parent){
		this.parent = parent;
		init();
	}

	private void init() {
		setLayout(new BorderLayout());
		add(mainPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		mainPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
		mainPane.add(new JScrollPane(table));
		setTitle(M2Util.getString("ShareWorkCenterGroupAddEmpListUI.AddEMP"));
		List<EmployeeCardVO> empList = null;
		// If the lookup throws, the error is only printed and installTableData receives a null
		// list.
		try {
			empList = SchUtil.findEmpByswcNumber("",0 ,Integer.MAX_VALUE);
		} catch (ServerActionException e) {
			e.printStackTrace();
		}
		table.installTableData(empList);
		buttonPane.getOkButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				okAction();
			}
		});
	}

	public void okAction(){
		ShareWorkCenterGroupTable parentTabel = parent.getTable();
		try {
			// The parent's rows are cast to a Set and the selections are added with addAll, so an
			// employee already present is not added again, as judged by the set's own equality.
			// The merged set is then installed back into the parent table.
			Set<EmployeeCardVO> emps = (Set)parentTabel.getAllObject();
			emps.addAll(getSelectItem());
			parentTabel.installTableData(emps);
			// The dialog closes only when the merge succeeds; on an exception the error is printed
			// and the dialog stays open.
			dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ArrayList<EmployeeCardVO> getSelectItem () throws Exception{
		ArrayList<EmployeeCardVO> item = new ArrayList<EmployeeCardVO>();
		Iterator<BB2Node> it = table.getDataBox().getAllElements().iterator();
		while(it.hasNext()){
			BB2Node node = it.next();
			if(node.getUserObject() instanceof EmployeeCardVO){
				// A row counts as selected only when its "HyperElementTable.Select" client
				// property is Boolean true. A missing property means the row is not selected, and
				// nodes not holding an EmployeeCardVO are skipped.
				if(node.getClientProperty("HyperElementTable.Select") != null && ((Boolean)node.getClientProperty("HyperElementTable.Select"))){
					item.add((EmployeeCardVO)node.getUserObject());
				}
			}
		}
		return item;
	}
}
