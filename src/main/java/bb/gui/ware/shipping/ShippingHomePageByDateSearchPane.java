/*
 * Builds the shipping search-by-date form and the shipper item list it opens, along with that
 * list's totals pane, print header and spreadsheet totals. The constructor picks one of two field
 * layouts from the company's branch warehouse setting, adding a warehouse picker as a thirteenth
 * field when the setting is on. getSearchResultUI returns an anonymous ShipperItemListUI whose
 * count, page and totals queries read the same filters through private index-based accessors and
 * send them to WarehouseServerActionManager. The collection returned by getPrintTotalData drives
 * both the print top margin and the rows that printTotalXLS writes.
 */
package bb.gui.ware.shipping;

import bb.common.TotalByDateResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.StringUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.base.ListUIInfoPane;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.eng.part.ProductCodeComboBox;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.print.PrintPageEvents;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.CompanyUnitAccountPickPane;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.PermissionPanel;
import bb.gui.swing.SalesmanPickerPane;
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

import javax.swing.JComponent;
import javax.swing.JTextField;

import jxl.write.WritableSheet;

public class ShippingHomePageByDateSearchPane extends HomePageMultiRowSearchPane { 
    
    public ShippingHomePageByDateSearchPane(){
        super(WareHouseUtil.getString("ShippingHomePageByDateSearchPane.2SearchbyDate"));
        // The setting is read once, when the form is built. The two layouts match except for the
        // trailing warehouse picker, so indexes 0 to 11 mean the same fields in both, and only
        // index 12 depends on this branch.
        if(CompanySettingServerActionManager.getInstance().isUseBranchWarehouse())
        {
            // Labels and editors pair by position, so a field added or moved here must be matched
            // in both arrays and in the index accessors below. The status choices list SHIPPED
            // first and ALL last.
            initComponent(new String[]{
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.DateFrom"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.DateTo"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.Shipper"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.SO"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.SalesMan"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.Project"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.Part"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.PartType"),
                    EngineeringUtil.getString("ProductCodeAddPane.ProductCode"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.CustID"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.Status"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.ACCT"),
                    WareHouseUtil.getString("InventoryHomePageSearchInventoryPane.BranchWarehouse")
                    },new JComponent[]{
                    new JDatePicker(ClientUtil.getMonthFirstDay()),
                    new JDatePicker(),
                    new JTextField(),
                    new JTextField(),
                    new SalesmanPickerPane(),
                    new JTextField(),
                    new PartNumberBrowsePane(),
                    new PartTypeWithAllComboBox(),
                    new ProductCodeComboBox(),
                    new AddressBrowserPickPane(),
                    new GeneralStatusComboBox(new String[]{
                        "SHIPPED",
                        "OPEN",
                        "UNBILLED",
                        "CLOSED",
                        "ALL",
                    }),
                    new CompanyUnitAccountPickPane(),
                    new WarehousePickPane()
                }
                );
        }else
        {
            // This layout has only twelve fields, so index 12 must not be read here;
            // getWarehousesLike checks the same setting before reading it.
            initComponent(new String[]{
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.DateFrom"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.DateTo"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.Shipper"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.SO"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.SalesMan"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.Project"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.Part"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.PartType"),
                    EngineeringUtil.getString("ProductCodeAddPane.ProductCode"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.CustID"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.Status"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.ACCT")
                    },new JComponent[]{
                    new JDatePicker(ClientUtil.getMonthFirstDay()),
                    new JDatePicker(),
                    new JTextField(),
                    new JTextField(),
                    new SalesmanPickerPane(),
                    new JTextField(),
                    new PartNumberBrowsePane(),
                    new PartTypeWithAllComboBox(),
                    new ProductCodeComboBox(),
                    new AddressBrowserPickPane(),
                    new GeneralStatusComboBox(new String[]{
                        "SHIPPED",
                        "OPEN",
                        "UNBILLED",
                        "CLOSED",
                        "ALL",
                    }),
                    new CompanyUnitAccountPickPane()
                }
                );
        }
    }
    
    @Override
    public ClientUI getSearchResultUI() throws ServerActionException{
        // This anonymous subclass supplies the list's data. Its count, page and totals queries all
        // rebuild the filter set from the form, so they cover the same rows.
        ShipperItemListUI ui = new ShipperItemListUI(){
            @Override
            public int getTotalCount() throws ServerActionException
            {    
                // The count query passes the same fourteen filter values, in the same order, as
                // the page query but without the paging arguments, so the total count agrees with
                // the pages fetched.
                return WarehouseServerActionManager.getInstance().getShipperItemListResultsCount(getDateFrom(),getDateTo(),getShipperNumber(),getSoNumber(),getSalesMan(),getProject(),getPartNumber(),getPartType(),getProductCode(),getCustomerID(),getStatus(),getAccountNumber(),getCompanyUnit(),getWarehousesLike());               
            }
            @Override
            public Collection queryFromServer(int firstIndex, int length) throws ServerActionException {
                // Fetches one page of length rows starting at firstIndex. Any filter added to the
                // form has to be added here and to the count query together.
                return WarehouseServerActionManager.getInstance().findShipperItemListResults(getDateFrom(), getDateTo(),getShipperNumber(),getSoNumber(),getSalesMan(),getProject(),getPartNumber(),getPartType(),getProductCode(),getCustomerID(),getStatus(),getAccountNumber(),getCompanyUnit(),getWarehousesLike(), firstIndex, length);
            }
            protected boolean hasInfoPane() {
                // Returning true switches on the totals pane that getInfoPane builds and
                // getInfoPaneData fills.
                return true; 
            }
            public ListUIInfoPane getInfoPane() {
                // The labels and property keys pair by position, so the Total Net label reads the
                // totalOpen key. The third argument passes the string currency.
                return new AbstractListUIInfoPane(new String[]{
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.SubTotal"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.TotalDiscount"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.TotalNet"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.TotalTax"),
                    WareHouseUtil.getString("ShippingHomePageByDateSearchPane.GrandTotal")
                },new String[]{
                    "subTotal@p",
                    "totalDiscount@p",
                    "totalOpen@p",
                    "totalTax@p",
                    "grandTotal@p"
                },"currency");
    }
    
    // This totals query takes no project or product code arguments; their values are passed in the
    // extra map built by getMoreParameters instead.
    public Object getInfoPaneData() throws ServerActionException {
        return WarehouseServerActionManager.getInstance().findShipperItemListResultsTotal(getDateFrom(),getDateTo(),getShipperNumber(),getSoNumber(),getSalesMan(),getPartNumber(),getPartType(),getCustomerID(),getStatus(),getAccountNumber(),getCompanyUnit(),getWarehousesLike(),getMoreParameters());
    }
    

    public PrintPageEvents getPageEvent() throws Exception{
        // The print events receive this list, the filter summary from getHeaderTitle and a true
        // flag, so each printout is headed by the filters in force.
        return new ShippingHomePageByDatePrintPageEvents(this, getHeaderTitle(), true);
    }

    // leave room above the list for the totals header and one line per total row
    public int getTopMargin()
    {
        // For example, three total rows give a move of 12*(3+1)=48, so the margin is the base plus
        // 52. With no totals, move stays 0 and the margin is the base plus 4.
        int row = ((Collection)getPrintTotalData()).size();
        int move = 0;
        if (row!=0)move += 12*(row+1);
        return super.getTopMargin()+move+4;
    }
    
    public int printTotalXLS(int currentRow, WritableSheet sheet, Object data, PrintJobSwingWorker worker) throws Exception
    {
        Collection result = (Collection)data;
        // In the header row, Sub Total goes in column 2 and column 3 stays blank. Total Discount
        // goes in 4, Total Net in 5 and Total Tax in 6, and Grand Total is merged across 7 and 8.
        int i = 2;
        worker.addXLSCell(StringUtil.removeLastColon(WareHouseUtil.getString("ShippingHomePageByDateSearchPane.SubTotal")),currentRow,i,sheet);
        i+=2;
        worker.addXLSCell(StringUtil.removeLastColon(WareHouseUtil.getString("ShippingHomePageByDateSearchPane.TotalDiscount")),currentRow,i,sheet);
        ++i;
        worker.addXLSCell(StringUtil.removeLastColon(WareHouseUtil.getString("ShippingHomePageByDateSearchPane.TotalNet")),currentRow,i,sheet);
        ++i;
        worker.addXLSCell(StringUtil.removeLastColon(WareHouseUtil.getString("ShippingHomePageByDateSearchPane.TotalTax")),currentRow,i,sheet);
        ++i;
        // The merge comes first, and the label is then written into its left cell, which gives
        // Grand Total a two-column cell.
        sheet.mergeCells(i, currentRow, (i+1), currentRow);
        worker.addXLSCell(StringUtil.removeLastColon(WareHouseUtil.getString("ShippingHomePageByDateSearchPane.GrandTotal")),currentRow, i, sheet);
        ++currentRow;
          
        // Each TotalByDateResult gets one row, using the same columns as the header. For example,
        // starting at row 10 with two results, the header goes to row 10, the data to rows 11 and
        // 12, and 13 is returned.
        for (Iterator it = result.iterator();it.hasNext();)
        {
            TotalByDateResult total  = (TotalByDateResult)it.next();
            // The column index is reset for every row, so each data row lines up under the header
            // labels.
            i = 2;
            // Each amount is converted to text and passed through PermissionPanel.getPrice before
            // it is written.
            worker.addXLSCell(PermissionPanel.getPrice(total.getSubTotal().toString()),currentRow,i,sheet);
            i+=2;
            worker.addXLSCell(PermissionPanel.getPrice(total.getTotalDiscount().toString()),currentRow,i,sheet);
            ++i;
            worker.addXLSCell(PermissionPanel.getPrice(total.getTotalOpen().toString()),currentRow,i,sheet);
            ++i;
            worker.addXLSCell(PermissionPanel.getPrice(total.getTotalTax().toString()),currentRow,i,sheet);
            ++i;
            sheet.mergeCells(i, currentRow, (i+1), currentRow);
            // Only the grand total is first formatted with two digits and then prefixed with the
            // result's currency and a space.
            worker.addXLSCell(total.getCurrency()+" "+PermissionPanel.getPrice(ClientUtil.getNumberStringWithTwoDigits(total.getGrandTotal())),currentRow, i, sheet);          
            ++i;
            ++currentRow;
        }   
        // Returns the first row after the totals, so the caller can keep writing below them.
        return currentRow;
    }
    
    public String getHeaderTitle(){
        // Each filter is added only when it is set, as a label followed by its value. Dates use
        // the local date format, and the status goes through StatusTextField for display.
        // Salesman, project, part type, product code, account and warehouse never appear in the
        // title.
        String title =WareHouseUtil.getString("ShippingHomePageByDateSearchPane.Shipper1");
        if(!ClientUtil.isNullObject(getShipperNumber()))
            title+=" "+WareHouseUtil.getString("ShippingHomePageByDateSearchPane.Startingwith")+" "+getShipperNumber();
        if(!ClientUtil.isNullObject(getSoNumber()))
            title+=" "+WareHouseUtil.getString("ShippingHomePageByDateSearchPane.SO")+" "+getSoNumber();
        if(!ClientUtil.isNullObject(getPartNumber()))
            title+=" "+WareHouseUtil.getString("ShippingHomePageByDateSearchPane.PN")+" "+getPartNumber();
        if(!ClientUtil.isNullObject(getCustomerID()))
            title+=" "+WareHouseUtil.getString("ShippingHomePageByDateSearchPane.CustID")+" "+getCustomerID();
        if(!ClientUtil.isNullObject(getStatus()))
            title+=" "+WareHouseUtil.getString("ShippingHomePageByDateSearchPane.Status")+" "+StatusTextField.getShowingText(getStatus());
        if(!ClientUtil.isNullObject(getDateFrom()))
            title+=" "+GeneralUtil.getString("General.FromDate")+" "+ClientUtil.getDateLocalString(getDateFrom());
        if(!ClientUtil.isNullObject(getDateTo()))
            title+=" "+GeneralUtil.getString("General.ToDate")+" "+ClientUtil.getDateLocalString(getDateTo());
        return title;
    }
    
    private Date getDateFrom(){
        // The indexes follow the field order given to initComponent. 0 and 1 are the From and To
        // date pickers, and each cast must match what the editor at that position returns.
        return (Date) getValue(0);
    }
    private Date getDateTo(){
        return (Date) getValue(1);
    }
    private String getShipperNumber(){
        return (String) getValue(2);
    }
    private String getSoNumber(){
        return (String) getValue(3);
    }
    private String getSalesMan(){
        return (String) getValue(4);
    }
    private String getProject(){
        return (String) getValue(5);
    }
    private String getPartNumber(){
        return (String) getValue(6);
    }
    private String getPartType(){
        return (String) getValue(7);
    }
    private String getProductCode(){
        return (String) getValue(8);
    }
    private String getCustomerID(){
        return (String) getValue(9);
    }
    private String getStatus(){
        return (String) getValue(10);
    }
    private String getAccountNumber(){
        // The account pick pane yields an array with the company unit at index 0 and the account
        // number at index 1. getCompanyUnit reads the same array.
        return ((String[])getValue(11))[1];
    }
    private String getCompanyUnit(){
        return ((String[])getValue(11))[0];
    }
    private String[] getWarehousesLike(){
        // Index 12 exists only in the branch warehouse layout, so the setting is checked again
        // before reading it. Otherwise an empty array, not null, goes to the queries.
        if(CompanySettingServerActionManager.getInstance().isUseBranchWarehouse()){
            return (String[])getValue(12);            
        }
        return new String[0];
    }
    
    private Map getMoreParameters(){
        Map map = new HashMap();
        // The project and product code values are passed raw under the PROJECT and PRODUCT_CODE
        // keys, because the totals query has no such arguments.
        map.put("PROJECT",getValue(5));
        // PROJECT takes the uncast value at index 5. PRODUCT_CODE takes the same String that the
        // count and page queries receive through getProductCode.
        map.put("PRODUCT_CODE",getProductCode());
        return map;
    }
    
        };
        
        return ui;
    }
    
    
}
