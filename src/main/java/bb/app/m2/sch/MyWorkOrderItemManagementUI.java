/*
 * Shows the current user's own list of work order items and lets them switch to an edit mode that
 * lists every pickable item with a checkbox. The constructor runs init and then loadData, which
 * prunes closed items on the server before fetching the list. The edit button calls edit(), which
 * gathers the keys of the user's items into mySet, reloads the table with all pickable items and
 * ticks the matching rows. The OK button is routed through the edit flag: in view mode it closes
 * the window; in edit mode commit() rewrites the user's list from the ticked rows and reopens a
 * fresh view.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2Util;
import bb.common.WorkOrderItemListResult;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.BooleanEditor;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.CheckBoxRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.EditButton;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.VendorRenderer;
import bb.gui.swing.renderer.WORenderer;
import bb.gui.wo.WorkOrderUtil;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.table.TableCellRenderer;

import twaver.ElementAttribute;

public class MyWorkOrderItemManagementUI extends ClientUI{
	/**
	 * Built in edit mode so the Boolean Select column exists as column 0 from the start; init
	 * hides it until edit() shows it.
	 */
	private WorkOrderItemTable table = new WorkOrderItemTable(true);
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|okWithoutClose");
	
	private EditButton btnEdit = new EditButton();
	
	/**
	 * False while showing the user's own list, where OK just closes; edit() sets it true so OK
	 * commits instead. It is never set back, because commit() disposes this window and opens a new
	 * one.
	 */
	private boolean edit = false;
	/**
	 * Keys of the items already on the user's list, filled by edit() and compared against a key
	 * built from each row's work order and item numbers.
	 */
	private Set<WorkOrderItemPK> mySet = new HashSet<WorkOrderItemPK>();
	
	/**
	 * Any failure in building or loading is shown in a dialog, and the window stays with whatever
	 * was set up before the failure.
	 */
	public MyWorkOrderItemManagementUI(){
		super();
		try {
			init();
			loadData();			
		} catch (Exception e) {
			ClientUtil.showException(e);
		}
	}
	private void init() {
		setTitle(M2Util.getString("AppScheduleUI.MyWorkOrderItemList"));
		// The Select column is hidden in view mode, so the table only lists items.
		table.getColumnByName("HyperElementTable.Select").setVisible(false);
		add(new JScrollPane(table));
		add(buttonPane,BorderLayout.SOUTH);
		buttonPane.getLeftButtonPane().add(btnEdit);
		
		btnEdit.addActionListener (new ActionListener(){
			public void actionPerformed (ActionEvent e){
				edit();
			}
		});
		
		buttonPane.getOkButton().setText(M2Util.getString("JobDetailUI.ButtonFinish"));
		
		// One button, two meanings: it reads the edit flag at click time, so its action switches
		// as soon as edit() has run.
		buttonPane.getOkButton().addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(edit){
					commit();
				}else{
					dispose();
				}
			}
		});
		
	}
	/**
	 * The removal call runs before the fetch so the fetched list already reflects it.
	 */
	private void loadData() throws ServerActionException {
		SchUtil.removeClosedWoiFromMyPickWorkOrderItems();
		@SuppressWarnings("unchecked")
                Collection<WorkOrderItemListResult> list = SchUtil.findMyPickWorkOrderItems(true);
		table.installTableData(list);		
	}
	
	private void edit(){
		try{
		// collect the items already on the user's list
		Collection<WorkOrderItemListResult> data = SchUtil.findMyPickWorkOrderItems(false);
		// Guards mySet and each result and key against null, so a null entry or a missing key is
		// skipped rather than added.
		if(mySet == null)
			mySet =  new HashSet<WorkOrderItemPK>();
		if(data != null){
			for(WorkOrderItemListResult result : data){
				if(result!=null) {
					if(result.getWoItemPk() !=null){
						mySet.add(result.getWoItemPk());
					}
				}
			}
		}

		// show all pickable items and check the ones already on the list
		table.getCheckColumn().setVisible(false);
		table.getColumnByName("HyperElementTable.Select").setVisible(true);
		table.getColumnByName("HyperElementTable.Select").setEditable(true);
		table.setEditable(true);
		edit = true;
		buttonPane.getOkButton().setText(M2Util.getString("CostDistributionUI.SaveButton"));
		// Drops the user's rows before the full pickable list is installed in their place.
		table.getDataBox().clear();
		Object list = SchUtil.findPickWorkOrderItems("", null, null, "", "", "", "", "", true,  null,Integer.MIN_VALUE, Integer.MAX_VALUE);
	        table.installTableData(list);
	        // Columns follow WorkOrderItemTable in edit mode: 0 is Select, 1 the work order
	        // number, 2 the item number. For example, a row with work order W1 and item 2 is
	        // ticked only if mySet holds a key with those two values.
	        for(int row = 0 ; row < table.getRowCount(); row++){
		        	String wo = (String)table.getValueAt(row,1);
		        	String wi = (String)table.getValueAt(row,2);
		        	WorkOrderItemPK itemPk = new WorkOrderItemPK();
		        	itemPk.setWorkOrderNumber(wo);
		        	itemPk.setWorkOrderItemNumber(wi);
		        	if(mySet.contains(itemPk)){
			        		table.setValueAt(true,row,0);
			        }else{
			        		table.setValueAt(false,row,0);
			        }
			    }
	        // Hiding the button means edit() can run only once per window.
	        btnEdit.setVisible(false);
		ClientUtil.setUpdateHighlightBorder(this);
	}catch(Exception e){
		ClientUtil.showException(e);
	}
	}
	
	/**
	 * The user's whole list is deleted first and then each ticked row is added back, so unticked
	 * rows drop off. If an add throws, the error is shown, the rows added so far remain, and the
	 * window stays open.
	 */
	private void commit(){
		try{
			SchUtil.deleteMyWorkOrderItemListByUser();
			for(int row = 0 ; row < table.getRowCount(); row++){
				// The cell may hold a Boolean or a String. A String counts as ticked only if
				// Boolean.valueOf accepts it as "true" in any letter case, and any other type
				// counts as unticked.
				Object objChecked =table.getValueAt(row,0);
				boolean checked = false; 
				if(objChecked instanceof Boolean)
					checked = (Boolean)objChecked;
				else if(objChecked instanceof String){
					System.out.println((String)objChecked);
					checked = Boolean.valueOf(objChecked.toString());
				}
				if(checked){
					String wo = (String)table.getValueAt(row,1);
					String wi = (String)table.getValueAt(row,2);
					// Rows with an empty work order or item number are skipped even when ticked.
					if(BB2Util.isNotEmptyString(wo) && BB2Util.isNotEmptyString(wi))
					SchUtil.addMyWorkOrderItemList(wo,wi);
				}
			}
			// The new instance starts in view mode and reloads the list from the server, showing
			// the saved result.
			dispose();
			MyWorkOrderItemManagementUI ui = new MyWorkOrderItemManagementUI();
			MainUI.getInstance().showTab(ui);
		}catch(Exception e){
			ClientUtil.showException(e);
		}
	}

	/**
	 * Columns are registered for BB2Node elements. With editMode set, a Boolean Select column with
	 * a checkbox renderer and editor comes before the data columns.
	 */
	public class WorkOrderItemTable extends HyperElementTable{
		public WorkOrderItemTable(){
			this(false);
		}
		public WorkOrderItemTable(boolean editMode){
			ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
			if(editMode)
				attributes.add(createClientProperty ("HyperElementTable.Select", GeneralUtil.getString ("HyperElementTable.Check"), true, Boolean.class, CheckBoxRenderer.class.getName (), BooleanEditor.class.getName ()));
			attributes.add(createElementAttribute("woItemPk.workOrderNumber",WorkOrderUtil.getString("WorkOrderItemListResult.WONumber"),false,new WORenderer()));
			attributes.add(createElementAttribute("woItemPk.workOrderItemNumber",WorkOrderUtil.getString("WorkOrderItemListResult.WOItem"),false,new CenteredRenderer()));
			attributes.add(createElementAttribute("dueDate", WorkOrderUtil.getString("WorkOrderItemListResult.DueDate"),false,new DateRenderer()));
			attributes.add(createElementAttribute("partPk",WorkOrderUtil.getString("WorkOrderItemListResult.PartNumber"), false, new BB2PartRenderer()));
			// The description is the only column flagged to take extra width.
			attributes.add(createElementAttribute("partDesc",WorkOrderUtil.getString("WorkOrderItemListResult.Description"),true,null));
			attributes.add(createElementAttribute("qty",WorkOrderUtil.getString("WorkOrderItemListResult.Qty"),false,new RightRenderer()));
			attributes.add(createElementAttribute("asm",WorkOrderUtil.getString("WorkOrderItemListResult.QtyAsm"),false,new RightRenderer()));
			attributes.add(createElementAttribute("vendorId",WorkOrderUtil.getString("WorkOrderItemListResult.Vendor"),false,new VendorRenderer()));
			attributes.add(createElementAttribute("project",WorkOrderUtil.getString("WorkOrderItemListResult.Project"),false,null));
			attributes.add(createElementAttribute("status",WorkOrderUtil.getString("WorkOrderItemListResult.Status"),false,new StatusRenderer()));
			attributes.add(createElementAttribute("mfgStatus",WorkOrderUtil.getString("WorkOrderItemListResult.ManStatus"),false,new StatusRenderer()));
			
			registerElementClassAttributes(BB2Node.class, attributes);
			initExtendColumn();
			setEditable(true);
			initExtendColumn();
			// Whatever happened above, the table's final editable state follows editMode.
			setEditable(editMode);
		}
		/**
		 * Prefixes the id with "bb2.", so "qty" becomes "bb2.qty". The renderer instance is used
		 * only for its class name, and a null renderer leaves the default in place.
		 */
		private ElementAttribute createElementAttribute(String id, String title, boolean max, TableCellRenderer renderer){
			id = "bb2."+id;
			ElementAttribute attr = createClientProperty(id, title, false);
			if(renderer!=null)
				attr.setRendererClass(renderer.getClass().getName());
			attr.setExtraWidthAssignable(max);
			return attr;
		}
	}
}
