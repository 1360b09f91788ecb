/*
 * Provides a search pane for picking work order items into the scheduling list. The constructor
 * pairs ten labels with ten input components: a date type, from and to dates, work order, part
 * number, part type, vendor, project, and two checkboxes. The result UI reads those inputs back by
 * position through getValue(0..9), so the order of the arrays in the constructor and the indices
 * in the getters must stay in step. Results are fetched page by page through SchUtil. The OK
 * button turns the selected rows into WorkOrderItemPKs, sends them to SchUtil.pickWorkOrderItems,
 * and then reloads the owning WorkOrderListPane.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.Constant;
import bb.common.WorkOrderItemListResult;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.base.ProjectComboBox;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.BooleanEditor;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.CheckBoxRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.DateTypeComboBox;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperElementWithDescriptionTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.StatusRenderer;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.VendorRenderer;
import bb.gui.swing.renderer.WORenderer;
import bb.gui.wo.WorkOrderUtil;
import bb.gui.wo.workorder.WorkOrderItemListUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

import twaver.ElementAttribute;
import twaver.table.TTable;

public class WorkOrderPickSearchPane extends HomePageMultiRowSearchPane{
	private WorkOrderListPane listPane = null;
	public WorkOrderPickSearchPane(WorkOrderListPane listPane){
		// Each label pairs with the component at the same position. The two empty labels belong to
		// the two checkboxes, which carry their own text. The first checkbox starts from the saved
		// client property, and the second always starts checked.
		super(	new String[]{
						WorkOrderUtil.getString("WorkOrderHomePageByDateSearchPane.DateType"), 
						GeneralUtil.getString("General.FromDateSemicolon"),
						GeneralUtil.getString("General.ToDateSemicolon"),
						
						WorkOrderUtil.getString("WorkOrderIssueUIGeneralPane.WO"),
						WorkOrderUtil.getString("WorkOrderHomePageByDateSearchPane.PartNumber"),
						WorkOrderUtil.getString("WorkOrderHomePageByDateSearchPane.Type"),
						WorkOrderUtil.getString("WorkOrderHomePageByDateSearchPane.VendorID"),
						WorkOrderUtil.getString("WorkOrderHomePageByDateSearchPane.Project"),
						"",
						""
						 
			}, 
			new JComponent[]{
					new DateTypeComboBox(new String[]{"REQDATE","STARTDATE"}),  
					new JDatePicker(null),
					new JDatePicker(null),
					new JTextField(),
					new PartNumberBrowsePane(),
					new PartTypeWithAllComboBox(),
					new AddressBrowserPickPane(new String[]{Constant.CVAddressType.VENDOR,Constant.CVAddressType.DEPARTMENT}),
					new ProjectComboBox(),
					new JCheckBox(M2Util.getString("WorkOrderPickSearchPane.ShowOnlyMyWorkCenter"),getShowOnlyMyWorkCenter()),
					new JCheckBox(M2Util.getString("WorkOrderPickSearchPane.ShowOnlyWOWIInWO"),true)
					 
			},
			WorkOrderUtil.getString("WorkOrderHomePageByDateSearchPane.2SearchbyDate"));
		this.listPane = listPane;
		
	}
	
	/**
	 * With no stored property the box starts checked. A stored value becomes true only if
	 * Boolean.valueOf accepts it; for example, "true" gives true, while "false" or "yes" gives
	 * false.
	 */
	private static boolean getShowOnlyMyWorkCenter(){
		String showOnlyMyWorkCenter = ClientUtil.getClientProperty("ShowOnlyMyWorkCenter");
		boolean isShowOnlyMyWorkCenter = showOnlyMyWorkCenter == null ? true : Boolean.valueOf(showOnlyMyWorkCenter);
		return isShowOnlyMyWorkCenter;
	}
	
	public ClientUI getSearchResultUI() throws ServerActionException {
		// The anonymous subclass supplies the table layout, reads the search criteria from this
		// pane, and fetches the data.
		final WorkOrderItemListUI ui = new WorkOrderItemListUI(false){ 
			protected TTable createTable() {
				HyperElementWithDescriptionTable table = new HyperElementWithDescriptionTable(){
					// The row description holds only the comments and notes that
					// ClientUtil.isNullObject does not reject, so a row with neither gets an empty
					// map.
					public Map<String,String> getDescriptionForRow(BB2Node node) {
						WorkOrderItemListResult itemVo = (WorkOrderItemListResult)node.getUserObject();
						Map<String,String> result = new HashMap<String,String>();
						if (!ClientUtil.isNullObject(itemVo.getComments())){
							result.put(comments, itemVo.getComments());
						}
						if (!ClientUtil.isNullObject(itemVo.getNotes())){
							result.put(notes, itemVo.getNotes());
						}
						
						return result;
					}
				};
				ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
				// The first column is a Boolean check column with its own checkbox renderer and
				// editor. It is the only column created with true as the third argument.
				attributes.add(HyperElementTable.createClientProperty(
						"HyperElementTable.Select",
						GeneralUtil.getString("HyperElementTable.Check"), 
						true,
						Boolean.class,
						CheckBoxRenderer.class.getName(),BooleanEditor.class.getName()));
				// Each id is prefixed with "bb2." by createElementAttribute; for example
				// "lateStartDate" becomes "bb2.lateStartDate", the name queryFromServer looks up.
				attributes.add(createElementAttribute("woItemPk.workOrderNumber", WorkOrderUtil.getString("WorkOrderItemListResult.WONumber"), false, new WORenderer()));
				attributes.add(createElementAttribute("woItemPk.workOrderItemNumber", WorkOrderUtil.getString("WorkOrderItemListResult.WOItem"), false,new CenteredRenderer())); 
				attributes.add(createElementAttribute("dueDate", WorkOrderUtil.getString("WorkOrderItemListResult.DueDate"), false, new DateRenderer()));
				attributes.add(createElementAttribute("lateStartDate", WorkOrderUtil.getString("WorkOrderItemListResult.LateStartDate"), false, new DateRenderer()));
				attributes.add(createElementAttribute("partPk", WorkOrderUtil.getString("WorkOrderItemListResult.PartNumber"), false,new BB2PartRenderer()));
				// The description column is the only one marked to receive extra width.
				attributes.add(createElementAttribute("partDesc", WorkOrderUtil.getString("WorkOrderItemListResult.Description"), true,null));
				attributes.add(createElementAttribute("qty", WorkOrderUtil.getString("WorkOrderItemListResult.Qty"), false,new RightRenderer()));
				attributes.add(createElementAttribute("asm", WorkOrderUtil.getString("WorkOrderItemListResult.QtyAsm"), false,new RightRenderer()));
				attributes.add(createElementAttribute("vendorId", WorkOrderUtil.getString("WorkOrderItemListResult.Vendor"), false,new VendorRenderer()));
				attributes.add(createElementAttribute("project", WorkOrderUtil.getString("WorkOrderItemListResult.Project"), false,null));
				attributes.add(createElementAttribute("status", WorkOrderUtil.getString("WorkOrderItemListResult.Status"), false,new StatusRenderer()));
				attributes.add(createElementAttribute("mfgStatus", WorkOrderUtil.getString("WorkOrderItemListResult.ManStatus"), false,new StatusRenderer()));
				
				table.registerElementClassAttributes(BB2Node.class,attributes);
				table.initExtendColumn();
				table.setEditable(true);
				return table;
			}
			// Only the class name of the renderer instance is stored on the attribute. A null
			// renderer leaves the attribute's default renderer in place.
			private ElementAttribute createElementAttribute(String id,String title,boolean max,TableCellRenderer renderer){
				id= "bb2."+id;
				ElementAttribute attr = HyperElementTable.createClientProperty(id, title, false);
				if (renderer != null) {
					attr.setRendererClass(renderer.getClass().getName());
				}	
				attr.setExtraWidthAssignable(max);
				return attr;
			}
			// Indices 0 to 7 match the first eight components passed to the constructor: date
			// type, from date, to date, work order, part number, part type, vendor, project.
			private String getDateType(){
				return (String)getValue(0);
			}
			private java.util.Date getFromDate(){
				 return (java.util.Date)getValue(1);
			}
			private java.util.Date getToDate(){
				 return (java.util.Date)getValue(2);
			}
			private String getWoNumber(){
				 return (String)getValue(3);
			}
			 
			private String getPartNumber(){
				 return (String)getValue(4);
			}
			private String getPartType(){
				return (String)getValue(5);
			}
			private String getVendorID(){
				return (String)getValue(6);
			}
			private String getProject(){
				 return (String)getValue(7);
			}
			// Index 8 is the "my work center" checkbox and index 9 is the "only WO/WI in WO"
			// checkbox. A new map is built on every call.
			private Map<String, Object> getMoreParameters(){
				 Map<String, Object> map = new HashMap<String, Object>();
				 map.put("OnlyMyWorkCenter", (Boolean)getValue(8));
				 map.put("OnlyWOWIInWO", (Boolean)getValue(9));
				 // Each call stores the current checkbox state, so the next search pane built
				 // starts from the last value used. Every query and count call rewrites it,
				 // because both call this method.
				 ClientUtil.saveClientProperty("ShowOnlyMyWorkCenter", String.valueOf((Boolean)getValue(8)));
				 return map;
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				Map<String, Object> moreParameters = getMoreParameters();
				// When the checkbox value is missing, the default is to treat the box as checked
				// and keep the late start column shown.
				boolean onlyShowWOWIInWO = true;
				if (moreParameters != null){
					if ((moreParameters.containsKey("OnlyWOWIInWO")) && (moreParameters.get("OnlyWOWIInWO") != null)){
						onlyShowWOWIInWO = (Boolean)moreParameters.get("OnlyWOWIInWO");
					}
				}
				// The late start date column is shown only while the "only WO/WI in WO" box is
				// checked. Whatever the box state, the column is never sortable.
				if (!onlyShowWOWIInWO){
					getTable().getColumnByName("bb2.lateStartDate").setVisible(false);
				}else{
					getTable().getColumnByName("bb2.lateStartDate").setVisible(true);
				}
				getTable().getColumnByName("bb2.lateStartDate").setSortable(false);
				// Criteria are read again for the server call, and firstIndex and maxLength select
				// one page of results.
				return SchUtil.findPickWorkOrderItems(getDateType(),getFromDate(),getToDate(),getWoNumber(),getPartNumber(),getPartType(),getVendorID(),getProject(),false,getMoreParameters(),firstIndex, maxLength);
			}

			public int getTotalCount() throws ServerActionException {
				// This passes the same criteria as queryFromServer, so the total count matches the
				// rows the paging fetches.
				return SchUtil.getPickWorkOrderItemCount(getDateType(),getFromDate(),getToDate(),getWoNumber(),getPartNumber(),getPartType(),getVendorID(),getProject(),false,getMoreParameters());
			}

			public String getHeaderTitle() {
				return M2Util.getString("WorkOrderPickSearchPane.HeaderTitle");
			}

			protected Class getVOClass() { 
				return WorkOrderItemListResult.class;
			}
			
		};
		ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("|ok,cancel");
		ui.add(buttonPane,BorderLayout.SOUTH);
		// The add and edit buttons are hidden, so this list is used only to select rows, confirmed
		// with OK.
		ui.getOperationPane().getAddButton().setVisible(false);
		ui.getOperationPane().getEditButton().setVisible(false);
		buttonPane.getOkButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The cast relies on createTable above, which returns a
				// HyperElementWithDescriptionTable.
				HyperElementWithDescriptionTable table = (HyperElementWithDescriptionTable)ui.getTable();
				Collection objects = table.getSelectedObjects();
				// With nothing selected, pressing OK does nothing and shows no message.
				if (objects != null && objects.size()>0){ 
					ArrayList pks = new ArrayList();
					Iterator it = objects.iterator();
					while (it.hasNext()){
						WorkOrderItemListResult vo = (WorkOrderItemListResult)it.next(); 
						// A fresh key is built from the work order number and item number of each
						// selected row.
						WorkOrderItemPK pk = new WorkOrderItemPK(vo.getWoItemPk().getWorkOrderNumber(), vo.getWoItemPk().getWorkOrderItemNumber());
						pks.add(pk);
					}
					try {
						SchUtil.pickWorkOrderItems(pks);
						// The list pane is reloaded only after the pick succeeds. If the server
						// call fails, the exception is shown over this UI and the list is left as
						// it was.
						listPane.reloadWorkOrderItems(true);
					} catch (ServerActionException ex) { 
						CommonUI.showException(ui, ex);
					}
				}
				 
			}
			
		});
		 
		return ui;
	}
}
