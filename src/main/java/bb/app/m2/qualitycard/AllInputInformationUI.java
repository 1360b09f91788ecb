/*
 * Shows a read-only, paged list of combined quality-card records, filtered by work order number,
 * work order item, product id and a date range. The criteria sit in a bar at the bottom of the
 * window. The Search button, which Enter also triggers while the window is shown, calls the
 * inherited refresh(). getTotalCount and queryFromServer read the same five inputs at the moment
 * they run and pass them to QCardUtil, the second one adding the paging bounds. They are the only
 * two methods that send the criteria to QCardUtil. createTable defines one column per field of
 * AllInputInformationRestlt, keyed by that field's name.
 */
package bb.app.m2.qualitycard;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.renderer.WORenderer;

import free.MainUI;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * The add, edit and delete buttons are removed, and both UI hooks of the action manager return
 * null. The list can be searched but not changed from here.
 */
public class AllInputInformationUI extends AbstractListUI{

	/**
	 * This pane is placed at the south edge. Its left section holds every criterion widget and the
	 * Search button, in the order init adds them.
	 */
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok");
	
	private JTextField txtWorkOrderNumber = new JTextField();
	
	private JTextField txtWorkOrderItem = new JTextField();
	
	private JTextField txtProductId = new JTextField();
	/**
	 * The start date begins at the value of BB2Util.getCurrentYearFirstDate(). The end picker uses
	 * its no-argument constructor, so its default comes from JDatePicker.
	 */
	private JDatePicker txtFromDate =new JDatePicker(BB2Util.getCurrentYearFirstDate());
	private JDatePicker txtToDate = new JDatePicker();

    /**
     * The Search button is also made the root pane's default button each time this window is
     * shown. Because of that it is kept as a field instead of being created inside init.
     */
    private BB2UIButton btnSearch = new BB2UIButton(M2Util.getString("ProgressListUI.ButtonSearch"));
	/**
	 * init has to build the widgets before ClientUtil.setupWindow is given the window. The show
	 * listener is added last and fires on every later show.
	 */
	public AllInputInformationUI() {
	    super(false);
	    init();
	    ClientUtil.setupWindow(this);
	    addComponentListener(new ComponentAdapter(){
	        public void componentShown(ComponentEvent e){
	            // The default-button change is queued onto the Swing event thread after the show
	            // event. It targets the main window's root pane, because this panel has no root
	            // pane of its own.
	            SwingUtilities.invokeLater(new Runnable(){
	                public void run(){
	                    MainUI.getInstance().getRootPane().setDefaultButton(btnSearch);
	                }
	            });
	        }
	    });
	}
	
	
	private void init(){
		setTitle(M2Util.getString("AppM2TimeCardUI.SearchAllInputInformation"));
		// Removing these three buttons, together with the null add and detail hooks in
		// createActionManager, keeps this list read-only.
		getOperationPane().remove(getOperationPane().getAddButton());
		getOperationPane().remove(getOperationPane().getEditButton());
		getOperationPane().remove(getOperationPane().getDeleteButton());

		
		add(buttonPane,"South");
		//工单条件栏
		buttonPane.getLeftButtonPane().add(new JLabel(M2Util.getString("AllInputInformationUI.WorkOrderNumber")));
		// Single-space labels act as fixed gaps. Each criterion is a label, one gap, the input,
		// then two gaps, except the end date, which has one gap before the button.
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		txtWorkOrderNumber.setColumns(10);
		buttonPane.getLeftButtonPane().add(txtWorkOrderNumber);
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));	
		
		//工单项条件栏
		buttonPane.getLeftButtonPane().add(new JLabel(M2Util.getString("AllInputInformationUI.WorkOrderItem")));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		txtWorkOrderItem.setColumns(5);
		buttonPane.getLeftButtonPane().add(txtWorkOrderItem);
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));	
		
		//生产号条件栏
		buttonPane.getLeftButtonPane().add(new JLabel(M2Util.getString("AllInputInformationUI.ProductId")));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		buttonPane.getLeftButtonPane().add(txtProductId);
		// The column count is set after the field is added. It still sizes the field, because the
		// preferred width is computed when the pane is laid out.
		txtProductId.setColumns(15);
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		
		//FromDate条件栏
		buttonPane.getLeftButtonPane().add(new JLabel(M2Util.getString("JobLogSearchReport.DateFrom")));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		buttonPane.getLeftButtonPane().add(txtFromDate);
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		
		//ToDate条件栏
		buttonPane.getLeftButtonPane().add(new JLabel(M2Util.getString("JobLogSearchReport.DateTo")));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		buttonPane.getLeftButtonPane().add(txtToDate);
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		
	    //Search按钮
		btnSearch.addActionListener(new ActionListener(){
			// Criteria are not copied when the button is pressed. The count and query methods read
			// the inputs each time they run, so the visible text always drives the search.
			public void actionPerformed(ActionEvent e){
				refresh();
			}
		});
		// A zero margin keeps the button about as tall as the text fields beside it in the bar.
		btnSearch.setMargin(new Insets(0,0,0,0));
		buttonPane.getLeftButtonPane().add(new JLabel(" "));
		buttonPane.getLeftButtonPane().add(btnSearch);
	}
	
	/**
	 * The text is returned as typed, without trimming. An empty field is passed on as "", and a
	 * value with stray spaces reaches the query unchanged.
	 */
	private String getWorkOrder(){
		return txtWorkOrderNumber.getText();
	}
	private String getWOItem(){
		return txtWorkOrderItem.getText();	
	}
	private String getProductId(){
		return txtProductId.getText();		
	} 

	/**
	 * The dates are passed to QCardUtil exactly as the pickers report them, with no check that the
	 * start is before the end.
	 */
	private Date getFromDate(){
		return txtFromDate.getDate();
	}

	
	private Date getToDate(){
		return txtToDate.getDate();
	}	
	
	/**
	 * Both hooks return null, so this manager never supplies a detail or add window. That matches
	 * the removed add, edit and delete buttons.
	 */
	protected AbstractActionManager createActionManager(){
	    return new AbstractActionManager(this){
	        protected ClientUI getDetailUI(Object vo)throws ServerActionException{
	        	return null;
	        }
	        protected ClientUI getAddUI(){
	        	return null;
	        }
	    };
	}
	
	/**
	 * The criteria here must stay the same as in queryFromServer, in the same order. If one method
	 * gets a new filter and the other does not, the total count and the rows shown will disagree.
	 */
	public int getTotalCount() throws ServerActionException{
		return QCardUtil.getAllInputInformationCount( getWorkOrder(),getWOItem(),getProductId(),getFromDate(),getToDate() );
	}
	
	/**
	 * firstIndex and maxLength are passed through unchanged to choose the page. The five criteria
	 * are read again on every call, so an edit between pages changes the next page's filter.
	 */
	public Collection<AllInputInformationRestlt> queryFromServer(int firstIndex,int maxLength) throws ServerActionException{
		return QCardUtil.findAllInputInformation( getWorkOrder(), getWOItem(), getProductId(), getFromDate(), getToDate(), firstIndex, maxLength);
	}
	protected Class getVOClass(){
	    return AllInputInformationRestlt.class;
	}
	
	/**
	 * Every column is built with the same false flag and a renderer. Only the work order column
	 * uses WORenderer; all the others are centered.
	 */
	protected TTable createTable() {
	    HyperElementTable table=new  HyperElementTable();
	    ArrayList<ElementAttribute> att = new ArrayList<ElementAttribute>();
	    // Each key is this prefix plus a property name of AllInputInformationRestlt. For example,
	    // "bb2.vulTemp3" points at vulTemp3.
	    String prefix="bb2.";
	    
	    att.add(HyperElementTable.createClientProperty(prefix+"productNumber",M2Util.getString("EmployeeJobStatisticsUI.ProductNumber"),
	            false, new CenteredRenderer()));

	    att.add(HyperElementTable.createClientProperty(prefix+"workOrderNumber",M2Util.getString("EmployeeJobStatisticsUI.WorkOrderNumber"),
	            false, new WORenderer()));
	    
	    att.add(HyperElementTable.createClientProperty(prefix+"workOrderItem",M2Util.getString("EmployeeJobStatisticsUI.WorkOrderItem"),
	            false, new CenteredRenderer()));
	    
	    // After the product id column, the columns follow the stage order of the result class.
	    // Each of the four last-user headers joins the LastUser text with a stage label in
	    // parentheses, giving for example LastUser(Batch).
	    att.add(HyperElementTable.createClientProperty(prefix+"productId",M2Util.getString("EmployeeJobStatisticsUI.ProductId"),
	            false, new CenteredRenderer()));
	    
	    //混炼胶批号
	    att.add(HyperElementTable.createClientProperty(prefix+"batchNumber",M2Util.getString("AllInputInformationUI.BatchNumber"),
	            false, new CenteredRenderer()));
	    //内层胶重量
	    att.add(HyperElementTable.createClientProperty(prefix+"weight",M2Util.getString("AllInputInformationUI.Weight"),
	            false, new CenteredRenderer()));
	    //lastuser混炼工
	    att.add(HyperElementTable.createClientProperty(prefix+"luser_b",
	    		M2Util.getString("EmployeeJobStatisticsUI.LastUser")+"("+M2Util.getString("QualityCardUI.Batch")+")",
	            false, new CenteredRenderer()));
	    
	    //用铜量
	    att.add(HyperElementTable.createClientProperty(prefix+"copperNo",M2Util.getString("AllInputInformationUI.CopperNo"),
	            false, new CenteredRenderer()));
	    //模温
	    att.add(HyperElementTable.createClientProperty(prefix+"temperature",M2Util.getString("QualityCardUI.Temperature"),
	            false, new CenteredRenderer()));
	    //时间
	    att.add(HyperElementTable.createClientProperty(prefix+"time",M2Util.getString("QualityCardUI.Time"),
	            false, new CenteredRenderer()));
	    //外压力
	    att.add(HyperElementTable.createClientProperty(prefix+"externalPressure",M2Util.getString("QualityCardUI.ExternalPressure"),
	            false, new CenteredRenderer()));
	    //内压力
	    att.add(HyperElementTable.createClientProperty(prefix+"innerPressure",M2Util.getString("QualityCardUI.InnerPressure"),
	            false, new CenteredRenderer()));
	    //lastuser预硫工
	    att.add(HyperElementTable.createClientProperty(prefix+"luser_prev",
	    		M2Util.getString("EmployeeJobStatisticsUI.LastUser")+"("+M2Util.getString("QualityCardUI.PreVulcanizing")+")",
	            false, new CenteredRenderer()));	    
	    //内层胶重量
	    att.add(HyperElementTable.createClientProperty(prefix+"innerWeight",M2Util.getString("QualityCardUI.InnerWeight"),
	            false, new CenteredRenderer()));	    
	    //一层胶重量
	    att.add(HyperElementTable.createClientProperty(prefix+"firstLayoutWeight",M2Util.getString("QualityCardUI.FirstLayoutWeight"),
	            false, new CenteredRenderer()));	
	    //二层胶重量
	    att.add(HyperElementTable.createClientProperty(prefix+"secondLayoutWeight",M2Util.getString("QualityCardUI.SecondLayoutWeight"),
	            false, new CenteredRenderer()));	
	    //三层胶重量
	    att.add(HyperElementTable.createClientProperty(prefix+"thirdLayoutWeight",M2Util.getString("QualityCardUI.ThirdLayoutWeight"),
	            false, new CenteredRenderer()));	
	    //外层胶重量
	    att.add(HyperElementTable.createClientProperty(prefix+"outsideWeight",M2Util.getString("QualityCardUI.OutsideWeight"),
	            false, new CenteredRenderer()));	
	    //lastuser胶囊工
	    att.add(HyperElementTable.createClientProperty(prefix+"luser_air",
	    		M2Util.getString("EmployeeJobStatisticsUI.LastUser")+"("+M2Util.getString("WITypeComboBox.AIR_SAC_SHAPPING")+")",
	            false, new CenteredRenderer()));	
	    
	    //入模温度
	    att.add(HyperElementTable.createClientProperty(prefix+"entersTheMold",M2Util.getString("QualityCardUI.EnterstheMold"),
	            false, new CenteredRenderer()));	  
	    //1段硫化温度
	    att.add(HyperElementTable.createClientProperty(prefix+"vulTemp1",M2Util.getString("ProductStatus.VULTEMP1"),
	            false, new CenteredRenderer()));	 
	    //2段硫化温度
	    att.add(HyperElementTable.createClientProperty(prefix+"vulTemp2",M2Util.getString("ProductStatus.VULTEMP2"),
	            false, new CenteredRenderer()));    
	    //3段硫化温度
	    att.add(HyperElementTable.createClientProperty(prefix+"vulTemp3",M2Util.getString("ProductStatus.VULTEMP3"),
	            false, new CenteredRenderer()));	
	    //4段硫化温度
	    att.add(HyperElementTable.createClientProperty(prefix+"vulTemp4",M2Util.getString("ProductStatus.VULTEMP4"),
	            false, new CenteredRenderer()));	   
	    //5段硫化温度
	    att.add(HyperElementTable.createClientProperty(prefix+"vulTemp5",M2Util.getString("ProductStatus.VULTEMP5"),
	            false, new CenteredRenderer()));	 
	    //冷却水压
	    att.add(HyperElementTable.createClientProperty(prefix+"cooling",M2Util.getString("QualityCardUI.Cooling"),
	            false, new CenteredRenderer()));	 
	    //lastuser硫化工
	    att.add(HyperElementTable.createClientProperty(prefix+"luser_v",
	    		M2Util.getString("EmployeeJobStatisticsUI.LastUser")+"("+M2Util.getString("WITypeComboBox.VULCANIZING")+")",
	            false, new CenteredRenderer()));
	    //inspection Log
	    att.add(HyperElementTable.createClientProperty(prefix+"comments",M2Util.getString("QualityCardUI.InspectLog"),
	            false, new CenteredRenderer()));
	    // The column list is registered against BB2Node, not against AllInputInformationRestlt.
	    // Extended columns are set up only after this registration.
	    table.registerElementClassAttributes(BB2Node.class,att);
	    table.initExtendColumn();
	    return table;
	}
}
