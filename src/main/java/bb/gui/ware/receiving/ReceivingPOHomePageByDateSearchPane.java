/*
 * Builds a search form for purchase-order receiver items, filtered by a date range and other
 * fields, and returns a paged list screen whose queries read those form values by position. The
 * constructor lays out labels and input components as parallel arrays. A branch warehouse picker
 * is added only when the company setting enables branch warehouses, and a declaration number field
 * is added only when the license property equals "TRUE". getSearchResultUI returns an anonymous
 * ReceiverItemListUI whose getters cast each value by its index. The index of the declaration
 * number depends on the same branch warehouse setting, which is checked again at query time. The
 * query, count and totals calls send one shared set of filters to the warehouse server manager,
 * and the totals also feed the info pane and the spreadsheet export.
 */
package bb.gui.ware.receiving;

import bb.common.BB2Util;
import bb.common.Constant;
import bb.common.TotalByDateResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.StringUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.CurrencyComboBox;
import bb.gui.base.GeneralUtil;
import bb.gui.base.ListUIInfoPane;
import bb.gui.base.PartFromWithAllComboBox;
import bb.gui.company.license.LicenseUtil;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.eng.part.ProductCodeComboBox;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.print.PrintPageEvents;
import bb.gui.pur.PurchasingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.CompanyUnitAccountPickPane;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.PermissionPanel;
import bb.gui.swing.StatusTextField;
import bb.gui.swing.WarehousePickPane;
import bb.gui.swing.homepage.AbstractListUIInfoPane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import jxl.write.WritableSheet;

public class ReceivingPOHomePageByDateSearchPane extends HomePageMultiRowSearchPane {

	public ReceivingPOHomePageByDateSearchPane() {
		super(WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.SearchPOReceiverByDate"));

		// Starts as empty so that when the lookup below throws, the check after it still turns the
		// value into "FALSE".
		String isShowDeclarationNumber = "";
		try {
			isShowDeclarationNumber = LicenseUtil.getLicenseProperty("app_po_declaration_number");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty result becomes "FALSE", which hides the declaration number label and field in
		// both layouts.
		if (BB2Util.isEmptyString(isShowDeclarationNumber)) {
			isShowDeclarationNumber = "FALSE";
		}
		
		// This setting decides whether a warehouse picker sits at position 12, pushing the
		// declaration number to 13. getWarehousesLike and getDeclarationNumber repeat the same
		// check, so all three must agree.
		if (CompanySettingServerActionManager.getInstance().isUseBranchWarehouse()) {
			// Labels and components are matched by index: the nth label describes the nth
			// component. When the declaration number is off, both arrays end with null in that
			// last slot.
			initComponent(new String[] { GeneralUtil.getString("General.FromDateSemicolon"),
					GeneralUtil.getString("General.ToDateSemicolon"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.Part"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.Type"),
					EngineeringUtil.getString("ProductCodeAddPane.ProductCode"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.PartFrom"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.VendorID"),
					PurchasingUtil.getString("PurchaseOrderUIGeneralPane.PO"),
					WareHouseUtil.getString("ShippingHomePageByDateSearchPane.Project"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.Status"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.Currency"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.ACCT"),
					WareHouseUtil.getString("InventoryHomePageSearchInventoryPane.BranchWarehouse"),
					isShowDeclarationNumber.equalsIgnoreCase("TRUE")?
							WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.DeclarationNumber"):null
							 }, new JComponent[] {
					new JDatePicker(ClientUtil.getMonthFirstDay()),
					new JDatePicker(), new PartNumberBrowsePane(),
					new PartTypeWithAllComboBox(), new ProductCodeComboBox(), new PartFromWithAllComboBox(),
					new AddressBrowserPickPane(Constant.CVAddressType.VENDOR),
					new JTextField(), new JTextField(),
					new GeneralStatusComboBox(new String[] { "CLOSED", "RECEIVED", "ALL" }),
					new CurrencyComboBox(), new CompanyUnitAccountPickPane(), new WarehousePickPane(),
					isShowDeclarationNumber.equalsIgnoreCase("TRUE")? new JTextField():null});
			((JComboBox) getInputComponent(9)).setSelectedItem("RECEIVED");
		}else {
			// Same layout without the warehouse picker, so a declaration number field, if shown,
			// takes position 12.
			initComponent(new String[] { GeneralUtil.getString("General.FromDateSemicolon"),
					GeneralUtil.getString("General.ToDateSemicolon"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.Part"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.Type"),
					EngineeringUtil.getString("ProductCodeAddPane.ProductCode"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.PartFrom"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.VendorID"),
					PurchasingUtil.getString("PurchaseOrderUIGeneralPane.PO"),
					WareHouseUtil.getString("ShippingHomePageByDateSearchPane.Project"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.Status"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.Currency"),
					WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.ACCT"),
					isShowDeclarationNumber.equalsIgnoreCase("TRUE")?
							WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.DeclarationNumber"):null
							 }, new JComponent[] {
					new JDatePicker(ClientUtil.getMonthFirstDay()),
					new JDatePicker(), new PartNumberBrowsePane(),
					new PartTypeWithAllComboBox(), new ProductCodeComboBox(), new PartFromWithAllComboBox(),
					new AddressBrowserPickPane(Constant.CVAddressType.VENDOR),
					new JTextField(), new JTextField(),
					new GeneralStatusComboBox(new String[] { "CLOSED", "RECEIVED", "ALL" }),
					new CurrencyComboBox(), new CompanyUnitAccountPickPane(),
					isShowDeclarationNumber.equalsIgnoreCase("TRUE")? new JTextField():null});
			((JComboBox) getInputComponent(9)).setSelectedItem("RECEIVED");
		}
		
		
	}

	/**
	 * Each call builds a new list screen. Its getters call getValue every time they run, so
	 * queries use whatever the form holds at that moment.
	 */
	public ClientUI getSearchResultUI() throws ServerActionException {
		ReceiverItemListUI ui = new ReceiverItemListUI(false) {
			// The indexes used by these getters must follow the component order in the
			// constructor. For example, 0 and 1 are the two date pickers and 9 is the status
			// combo.
			private Date getFromDate() {
				return (Date) getValue(0);
			}

			private Date getToDate() {
				return (Date) getValue(1);
			}

			private String getPartNumber() {
				return (String) getValue(2);
			}

			private String getPartType() {
				return (String) getValue(3);
			}

			private String getProductCode() {
				return (String) getValue(4);
			}

			private String getPartFrom() {
				return (String) getValue(5);
			}

			private String getVendorId() {
				return (String) getValue(6);
			}
			
			private String getPoNumber() {
				return (String) getValue(7);
			}
			
			private String getProject() {
				return (String) getValue(8);
			}

			private String getStatus() {
				return (String) getValue(9);
			}

			private String getCurrency() {
				return (String) getValue(10);
			}

			// The account pick pane's value is cast to String[]. These two getters treat element 0
			// as the company unit and element 1 as the account number.
			private String getAccountNumber() {
				return ((String[]) getValue(11))[1];
			}

			private String getCompanyUnit() {
				return ((String[]) getValue(11))[0];
			}

			// Without branch warehouses an empty array is sent instead of reading position 12,
			// which would then hold the declaration number.
			private String[] getWarehousesLike() {
				if (CompanySettingServerActionManager.getInstance().isUseBranchWarehouse()) 
					return (String[]) getValue(12);
				return new String[0];
			}
			
			// Same position shift as in the constructor: 13 when the warehouse picker exists, 12
			// otherwise.
			private String getDeclarationNumber() {
				if (CompanySettingServerActionManager.getInstance().isUseBranchWarehouse()) 
					return (String) getValue(13);
				else
					return (String) getValue(12);
			}

			// Extra filters travel in a map, and only the DECLARATIONNUMBER key is set here.
			private Map getMoreParatemers() {
				Map map = new HashMap();
				map.put("DECLARATIONNUMBER", getDeclarationNumber());
				return map;
			}

			protected String getConfFileName() {
				return "POReceiverItemListResultbyDate.xml";
			}

			// firstIndex and length pass straight through for paging. Arguments follow the same
			// order and sources as getTotalCount, so the count describes the same rows that are
			// paged.
			public Collection queryFromServer(int firstIndex, int length) throws ServerActionException {
				return WarehouseServerActionManager.getInstance().findPOReceiverItems(getPoNumber(), getProject(),
						getVendorId(), getPartNumber(), getPartType(), getProductCode(), getPartFrom(), getFromDate(),
						getToDate(), getStatus(), getCurrency(), getAccountNumber(), getCompanyUnit(),
						getWarehousesLike(), getMoreParatemers(), firstIndex, length);
			}

			public int getTotalCount() throws ServerActionException {
				return WarehouseServerActionManager.getInstance().getPOReceiverItemsCount(getPoNumber(), getProject(),
						getVendorId(), getPartNumber(), getPartType(), getProductCode(), getPartFrom(), getFromDate(),
						getToDate(), getStatus(), getCurrency(), getAccountNumber(), getCompanyUnit(),
						getWarehousesLike(), getMoreParatemers());
			}

			// Labels and property keys are paired by position, so adding a total needs an entry in
			// both arrays.
			public ListUIInfoPane getInfoPane() {
				return new AbstractListUIInfoPane(
						new String[] { PurchasingUtil.getString("POMessageItemPane.ExtPrice"),
								PurchasingUtil.getString("PurchaseOrderByDateInfoPane.TotalTax"),
								PurchasingUtil.getString("PurchaseOrderByDateInfoPane.GrandTotal"),
								WareHouseUtil.getString("PurchaseOrderByDateInfoPane.StandardCostTotal")},
						new String[] { "subTotal@c", "totalTax@c", "grandTotal@c","totalStandardCost@c" }, "currency");
			}

			// Fetches one TotalByDateResult per group using the current form filters. It is not
			// paged.
			public Object getInfoPaneData() throws ServerActionException {
				Collection resultCollection = WarehouseServerActionManager.getInstance().getTotalPOReceiverResult(getPoNumber(),getProject(),
						getVendorId(), getPartNumber(), getPartType(), getPartFrom(), getFromDate(), getToDate(),
							getStatus(), getCurrency(), getAccountNumber(), getCompanyUnit(), getWarehousesLike(), getMoreParatemers());

				// drop totals that have no currency
				Iterator it = resultCollection.iterator();
				while (it.hasNext()) {
					TotalByDateResult result = (TotalByDateResult) it.next();
					if (result.getCurrency().isEmpty()) {
						it.remove();
					}
				}

				// The collection returned is the server's own collection, with the currency-less
				// entries removed in place.
				return resultCollection;
			}

			public PrintPageEvents getPageEvent() throws Exception {
				// The page events are built from the filter-based title, so the printed header
				// lists the active filters.
				return new PrintPageEvents(getHeaderTitle(), true) {
				};
			}

			// Reserves space above the list for a totals block: 12 units per row plus one header
			// row, then 4 more. For example, 3 totals rows give 12 * 4 = 48, so the margin is the
			// base value + 52. With no rows, only 4 is added.
			public int getTopMargin() {
				int row = ((Collection) getPrintTotalData()).size();
				int move = 0;
				if (row != 0) {
					move = move + 12 * (row + 1);
				}
				return super.getTopMargin() + move + 4;
			}

	    	
	    	// Writes a header row, then one row per total, starting at column 1. The extended
	    	// price spans merged columns 1 and 2, tax goes in column 3, grand total in 4 and
	    	// standard cost in 5. One blank row is always skipped before returning. For example,
	    	// currentRow 10 with two totals writes rows 10, 11 and 12, then returns 14. Null or
	    	// empty data returns currentRow + 1.
	    	public int printTotalXLS(int currentRow, WritableSheet sheet, Object data,
					PrintJobSwingWorker worker) throws Exception {
	    		Collection result = (Collection)data;
	    		if (result != null && result.size() > 0) {
	   			 	int i = 1;
                	sheet.mergeCells(i, currentRow, i+1, currentRow);
	   			 	worker.addXLSCell(StringUtil.removeLastColon(PurchasingUtil.getString("POMessageItemPane.ExtPrice")), 
	   			 			currentRow,i,sheet);
	   			 	// Advances by 2 because the previous cell covers two merged columns.
	   			 	i = i + 2;
	   			 	
	   			 	worker.addXLSCell(StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.TotalTax")),
	   				 		currentRow,i,sheet);
	   			 	i++;
	   			 	worker.addXLSCell(StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.GrandTotal")), 
	   			 			currentRow,i,sheet);
	   			 	
	   			 	i++;
	   			 	// This header uses a different label key from the info pane's standard cost
	   			 	// label, though it heads the same column.
	   			 	worker.addXLSCell(StringUtil.removeLastColon(WareHouseUtil.getString("InventoryTotalUI.StdCost")), 
	   			 			currentRow,i,sheet);
	   				  
	   			 	currentRow ++;
	    			
	    			Iterator it = result.iterator();
	    			while (it.hasNext()) {
	    				// The column index is reset for each total so that every data row lines up
	    				// under the header cells.
	    				i=1;
	    				TotalByDateResult total = (TotalByDateResult)it.next();
	    				
	    				sheet.mergeCells(i, currentRow, i+1, currentRow);
	    				// The subtotal and tax cells pass the value's toString through getCost
	    				// with no currency prefix.
	    				worker.addXLSCell(PermissionPanel.getCost(total.getSubTotal().toString()),
	        					currentRow, i,sheet);
	    				i = i + 2;
	    				worker.addXLSCell(PermissionPanel.getCost(total.getTotalTax().toString()),
	        					currentRow, i,sheet);
	    				
	    				i++;
	    				// Grand total and standard cost are formatted to two digits and prefixed
	    				// with the currency code and a space.
	    				worker.addXLSCell(total.getCurrency() + " " + PermissionPanel.getCost(ClientUtil
	        					.getNumberStringWithTwoDigits(total.getGrandTotal())),
	        					currentRow,i,sheet);
	    				
	    				i++;
	    				worker.addXLSCell(total.getCurrency() + " " + PermissionPanel.getCost(ClientUtil
	        					.getNumberStringWithTwoDigits(total.getTotalStandardCost())),
	        					currentRow,i,sheet);
	    				currentRow ++;
	    			}
	    		}
	    		currentRow ++;
				return currentRow;
			}

			protected boolean hasInfoPane() {
				return true;
			}

			// Starts from the base label and appends each filter only when it is set. The status
			// is skipped when it is "ALL". For example, a vendor ID and status "RECEIVED" give the
			// base label, the vendor label with its ID, then the status label with its display
			// text.
			public String getHeaderTitle() {
				String title = WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.POReceiver");
				if (!ClientUtil.isNullObject(getVendorId())) {
					title = title
							+ " "
							+ WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.VendorID") + " " + getVendorId();
				}
				if (!ClientUtil.isNullObject(getPoNumber())) {
					title = title + " " + PurchasingUtil.getString("PurchaseOrderUIGeneralPane.PO") + " " + getPoNumber();
				}
				if (!ClientUtil.isNullObject(getPartNumber())) {
					title = title + " " + WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.Part") + " "
							+ getPartNumber();
				}
				if (!ClientUtil.isNullObject(getPartType())) {
					title = title + " " + WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.Type") + " "
							+ getPartType();
				}

				if (!ClientUtil.isNullObject(getFromDate())) {
					title = title + " " + GeneralUtil.getString("General.FromDateSemicolon") + " "
							+ ClientUtil.getDateLocalString(getFromDate());
				}
				if (!ClientUtil.isNullObject(getToDate())) {
					title = title + " " + GeneralUtil.getString("General.ToDateSemicolon") + " "
							+ ClientUtil.getDateLocalString(getToDate());
				}

				// The status combo offers "ALL" as a choice, and in that case nothing is appended,
				// since no status filter applies.
				if (!ClientUtil.isNullObject(getStatus()) && (!"ALL".equals(getStatus()))) {
					title = title + " " + WareHouseUtil.getString("ReceivingPOHomePageByDateSearchPane.Status") + " "
							+ StatusTextField.getShowingText(getStatus());
				}
				return title;
			}
		};
		return ui;
	}
}
