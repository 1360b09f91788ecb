/*
 * Builds a date-based quote-item search: the constructor lays out fourteen labelled input rows,
 * and getSearchResultUI returns a quote-item list whose queries read those rows back by index. The
 * list's private getters use indexes 0 to 13 in the same order as the constructor's label and
 * component arrays, so a row added or moved there must be matched in every getter.
 * queryFromServer, getTotalCount and getInfoPaneData each send the same criteria to
 * SalesServerActionManager. The header title, the printed totals block and the spreadsheet totals
 * are all built from those criteria and the returned collection of TotalByDateResult rows.
 */
package bb.gui.sales.quote;

import bb.common.PartPK;
import bb.common.TotalByDateResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.StringUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.CurrencyComboBox;
import bb.gui.base.ListUIInfoPane;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.eng.part.ProductCodeComboBox;
import bb.gui.print.GraphicsFont;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.print.PrintPageEvents;
import bb.gui.pur.PurchasingUtil;
import bb.gui.sales.SalesUtil;
import bb.gui.server.SalesServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.PermissionPanel;
import bb.gui.swing.SalesmanPickerPane;
import bb.gui.swing.homepage.AbstractListUIInfoPane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import jxl.write.WritableSheet;

/**
 * Search pane whose rows are, in order: from date, to date, quote number, customer RFQ, part
 * number, part type, product code, customer, include IDs, exclude IDs, salesman, contact person,
 * status and currency.
 */
public class QuoteHomePageByDateSearchPane extends HomePageMultiRowSearchPane{
    /**
     * The label array and the component array are paired by position, fourteen entries each, and
     * the last string is passed to the parent with them. The from-date picker starts at
     * ClientUtil.getMonthFirstDay(). The status box offers OPEN, NOT REVIEWED, CLOSED and ALL.
     * After super returns, row 12, the status box, is set to OPEN.
     */
    public QuoteHomePageByDateSearchPane(){
        super(new String [] {SalesUtil.getString("QuoteHomePageByDateSearchPane.From"),
                             SalesUtil.getString("QuoteHomePageByDateSearchPane.To"),
                             SalesUtil.getString("QuoteHomePageByDateSearchPane.QT"),
                             SalesUtil.getString("QuoteHomePageByDateSearchPane.CustomerRFQ"), SalesUtil.getString("QuoteHomePageByDateSearchPane.PartNumber"),
                             SalesUtil.getString("QuoteHomePageByPNSearchPane.Type"),
                             EngineeringUtil.getString("ProductCodeAddPane.ProductCode"),
                             SalesUtil.getString("QuoteHomePageByDateSearchPane.CustomerID"),
                             SalesUtil.getString("SalesOrderHomePageByDateSearchPane.IncludeID"),
                             SalesUtil.getString("SalesOrderHomePageByDateSearchPane.ExcludeID"),
                             SalesUtil.getString("QuoteHomePageByDateSearchPane.Salesman"),
                             SalesUtil.getString("QuoteHomePageByDateSearchPane.ContactPerson"),
                             SalesUtil.getString("QuoteHomePageByDateSearchPane.Status"),
                             SalesUtil.getString("QuoteHomePageByDateSearchPane.Currency")},
                             new JComponent [] {new JDatePicker(ClientUtil.getMonthFirstDay()),
                                                new JDatePicker(),
                                                new JTextField(),
                                                new JTextField(),
                                                new PartNumberBrowsePane(),
                                                new PartTypeWithAllComboBox(),
                                                new ProductCodeComboBox(),
                                                new AddressBrowserPickPane(),
                                                new AddressBrowserPickPane(true),
                                                new AddressBrowserPickPane(true),
                                                new SalesmanPickerPane(),
                                                new JTextField(),
                                                new GeneralStatusComboBox(new String[] {"OPEN", "NOT REVIEWED", "CLOSED", "ALL"}),
                                                new CurrencyComboBox()},
                                                SalesUtil.getString("QuoteHomePageByDateSearchPane.2SearchQTbyQTDate")
        );

        ((JComboBox)getInputComponent(12)).setSelectedItem("OPEN");
    }

    /**
     * Each call builds a new anonymous QuoteItemListUI. Its overrides supply the server queries,
     * the title, the totals pane and the print and spreadsheet output, all from this pane's rows.
     */
    public ClientUI getSearchResultUI() throws ServerActionException{
        QuoteItemListUI ui = new QuoteItemListUI(){
            {
                // Instance initializer of the anonymous class, so it runs after QuoteItemListUI's
                // constructor has finished; it removes the quick search pane from the list's
                // operation pane.
                getOperationPane().deleteQuickSearchPane();
            }

            private Date getFromDate(){
                return (Date)getValue(0);
            }

            private Date getToDate(){
                return (Date)getValue(1);
            }

            private String getQtNumber(){
                return (String)getValue(2);
            }

            private String getCustomerRFQNumber(){
                return (String)getValue(3);
            }

            // The part key pairs the part number from row 4 with the part type from row 5.
            private PartPK getPartPk(){
                return new PartPK((String)getValue(4),(String)getValue(5));
            }

            private String getProductCode(){
                return (String)getValue(6);
            }

            private String getCustomerID(){
                return (String)getValue(7);
            }

            // Joins the include IDs from row 8 with commas, for example {"A1","B2","C3"} gives
            // "A1,B2,C3". A null or empty array gives "". Because the test is whether the text
            // built so far is empty, leading empty items are dropped: {"","X"} gives "X".
            private String getIncludeIDs(){
                String[] includeIDs = (String[])getValue(8);
                String includeID="";
                if (includeIDs==null||includeIDs.length==0){
                    return "";
                }
                for (String item:includeIDs){
                    if (includeID.isEmpty())
                        includeID=item;
                    else
                        includeID = includeID + "," + item;
                }

                return includeID;
            }

            // Same joining as getIncludeIDs, applied to the exclude IDs in row 9; a null or empty
            // array gives "".
            private String getExcludeIDs(){
                String[] excludeIDs = (String[])getValue(9);
                String excludeID="";
                if (excludeIDs==null||excludeIDs.length==0){
                    return "";
                }
                for (String item:excludeIDs){
                    if (excludeID.isEmpty())
                        excludeID=item;
                    else
                        excludeID = excludeID + "," + item;
                }

                return excludeID;
            }

            private String getSalesman(){
                return (String)getValue(10);
            }

            private String getContactPerson(){
                return (String)getValue(11);
            }

            private String getStatus(){
                return (String)getValue(12);
            }

            private String getCurrency(){
                return (String)getValue(13);
            }

            // The contact person, and the product code for the totals, are passed to the server in
            // this map under the keys "ContactPerson" and "ProductCode" rather than as their own
            // arguments. The key spelling must match what the server reads.
            private Map getMoreParameters(){
                Map moreParameters=new HashMap();
                moreParameters.put("ContactPerson",this.getContactPerson());
                moreParameters.put("ProductCode",this.getProductCode());
                return moreParameters;
            }

            // Maps a raw status to its localized label, ignoring case. "ALL" and any other value
            // give null. The argument must not be null, because equalsIgnoreCase is called on it;
            // getHeaderTitle checks for this before calling.
            private String getStatus(String status){
                if(status.equalsIgnoreCase("OPEN"))
                    return SalesUtil.getString("QuoteHomePageByDateSearchPane.StatusOpen");
                else if(status.equalsIgnoreCase("NOT REVIEWED"))
                    return SalesUtil.getString("QuoteHomePageByDateSearchPane.StatusNotReviewed");
                else if(status.equalsIgnoreCase("CLOSED"))
                    return SalesUtil.getString("QuoteHomePageByDateSearchPane.StatusClosed");
                else
                    return null;
            }

            // Sends the full criteria together with the paging window firstIndex and maxLength.
            // The product code goes both as its own argument and inside getMoreParameters().
            public Collection queryFromServer(int firstIndex,int maxLength) throws ServerActionException{
                return SalesServerActionManager.getInstance().findQuoteItemByDate(getPartPk(),getQtNumber(),getCustomerRFQNumber(),getCustomerID(), getIncludeIDs(), getExcludeIDs(), getSalesman(), getFromDate(),getToDate(), getStatus(),getCurrency(),getProductCode(),getMoreParameters(),firstIndex,maxLength);
            }

            // Uses the same criteria as queryFromServer but no paging window. The two argument
            // lists must stay in step, or the count will not match the rows that are fetched.
            public int getTotalCount() throws ServerActionException{
                return SalesServerActionManager.getInstance().getQuoteItemCountByDate(getPartPk(),getQtNumber(),getCustomerRFQNumber(),getCustomerID(), getIncludeIDs(), getExcludeIDs(), getSalesman(), getFromDate(),getToDate(),getStatus(),getCurrency(),getProductCode(),getMoreParameters());
            }

            // Begins with the "quote items" label and appends a label and value for each criterion
            // that ClientUtil.isNullObject does not treat as empty. For example, quote Q100 with
            // status OPEN and nothing else set gives the base label, then the Quote label and
            // Q100, then the Status label and the localized open label; the dates are appended
            // only when present. The customer RFQ, product code, contact person and currency never
            // appear in the title.
            public String getHeaderTitle(){
                String title=SalesUtil.getString("QuoteHomePageByDateSearchPane.QuoteItems");
                if(!ClientUtil.isNullObject(this.getQtNumber())){
                    title+=" "+SalesUtil.getString("QuoteHomePageByDateSearchPane.Quote")+" "+this.getQtNumber();
                }
                if(!ClientUtil.isNullObject(this.getPartPk().getPartNumber())){
                    title+=" "+SalesUtil.getString("QuoteHomePageByDateSearchPane.Part")+" "+this.getPartPk().getPartNumber();
                }
                if(!ClientUtil.isNullObject(this.getCustomerID())){
                    title+=" "+SalesUtil.getString("QuoteHomePageByDateSearchPane.CustID")+" "+this.getCustomerID();
                }
                if(!ClientUtil.isNullObject(this.getIncludeIDs())){
                    title+=" "+SalesUtil.getString("QuoteHomePageByDateSearchPane.Include")+" "+this.getIncludeIDs();
                }
                if(!ClientUtil.isNullObject(this.getExcludeIDs())){
                    title+=" "+SalesUtil.getString("QuoteHomePageByDateSearchPane.Exclude")+" "+this.getExcludeIDs();
                }
                if(!ClientUtil.isNullObject(this.getSalesman())){
                    title+=" "+SalesUtil.getString("QuoteHomePageByDateSearchPane.Salesman")+" "+this.getSalesman();
                }
                if(!ClientUtil.isNullObject(this.getFromDate())){
                    title+=" "+SalesUtil.getString("QuoteHomePageByDateSearchPane.From")+" "+ClientUtil.getDateLocalString(this.getFromDate());
                }
                if(!ClientUtil.isNullObject(this.getToDate())){
                    title+=" "+SalesUtil.getString("QuoteHomePageByDateSearchPane.To")+" "+ClientUtil.getDateLocalString(this.getToDate());
                }
                // ALL means no status filter, so it is left out of the title; this also keeps the
                // null that getStatus(String) returns for ALL out of the text.
                if(!ClientUtil.isNullObject(this.getStatus())&&!"ALL".equals(this.getStatus())){
                    title+=" "+SalesUtil.getString("QuoteHomePageByDateSearchPane.Status")+" "+getStatus(this.getStatus());
                }
                return title;
            }

            public ListUIInfoPane getInfoPane(){
                // The four labels and the four property keys are paired by position: subtotal,
                // total discount, total tax and grand total. "currency" is passed as a separate
                // third argument.
                return new AbstractListUIInfoPane(new String[]{PurchasingUtil.getString("PurchaseOrderByDateInfoPane.SubTotal"),SalesUtil.getString("QuoteByDateInfoPane.TotalDiscount"),PurchasingUtil.getString("PurchaseOrderByDateInfoPane.TotalTax"),bb.gui.pur.PurchasingUtil.getString("PurchaseOrderByDateInfoPane.GrandTotal")},
                                                  new String[]{"subTotal@p","totalDiscount@p","totalTax@p","grandTotal@p"},
                                                  "currency");
            }

            public Object getInfoPaneData() throws ServerActionException{
                // Fetches the totals with the same criteria as the list but with no paging window.
                // The product code is not passed as its own argument here, unlike queryFromServer
                // and getTotalCount.
                return SalesServerActionManager.getInstance().findQuoteTotalByDateResults(getPartPk(),
                                                                                          getQtNumber(),
                                                                                          getCustomerRFQNumber(),
                                                                                          getCustomerID(),
                                                                                          getIncludeIDs(),
                                                                                          getExcludeIDs(),
                                                                                          getSalesman(),
                                                                                          getFromDate(),
                                                                                          getToDate(),
                                                                                          getStatus(),getCurrency(),
                                                                                          getMoreParameters());
            }

            // Returning true makes the list show the totals pane described by getInfoPane.
            protected boolean hasInfoPane(){
                return true;
            }

            @Override
            public PrintPageEvents getPageEvent() throws Exception{
                // Builds print events using the same header title as the screen and overrides
                // printTotal to print the totals block.
                return new PrintPageEvents(this,getHeaderTitle(),true){

                    @Override
                    public void printTotal(PrintJobSwingWorker worker, int j) throws Exception{
                        Object data=getPrintTotalData();
                        // Totals start at row 5: printJ is raised from 4 before the header line,
                        // then by one for each TotalByDateResult. If there is no total data,
                        // nothing is printed.
                        int printJ=4;
                        if (data!=null){
                            Collection result=(Collection)data;
                            GraphicsFont areaFont=worker.getCourierFont();
                            GraphicsFont areaBoldFont=worker.getCourierBoldFont();
                            int[] width=worker.getColumnWidth();

                            Iterator it;
                            TotalByDateResult total;
                            int printMove=0;
                            printJ=printJ+1;
                            // Each addString result becomes the base for the next column's
                            // position, and every later column moves right by
                            // width[0]*getPageWidth()*2/14. This is integer arithmetic with the
                            // multiplication done before the division; for example, width[0]=1 and
                            // a page width of 700 give a step of 1400/14 = 100. The first call
                            // prints an empty string as a lead-in.
                            printMove=PermissionPanel.addString(worker,"",areaBoldFont,j,printJ,printMove);
                            // The subtotal heading is printed as it is, while the other three
                            // headings pass through StringUtil.removeLastColon first.
                            printMove=PermissionPanel.addString(worker,PurchasingUtil.getString("PurchaseOrderByDateInfoPane.SubTotal"),areaBoldFont,j,printJ,printMove+width[0]*getPageWidth()*2/14);
                            printMove=PermissionPanel.addString(worker,StringUtil.removeLastColon(SalesUtil.getString("QuoteByDateInfoPane.TotalDiscount")),areaBoldFont,j,printJ,printMove+width[0]*getPageWidth()*2/14);
                            printMove=PermissionPanel.addString(worker,StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.TotalTax")),areaBoldFont,j,printJ,printMove+width[0]*getPageWidth()*2/14);
                            printMove=PermissionPanel.addString(worker,StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.GrandTotal")),areaBoldFont,j,printJ,printMove+width[0]*getPageWidth()*2/14);

                            it=result.iterator();
                            while(it.hasNext()){
                                total=(TotalByDateResult)it.next();
                                printJ=printJ+1;
                                printMove=0;
                                printMove=PermissionPanel.addString(worker,"",areaFont,j,printJ,printMove);
                                // The subtotal, discount and tax use toString on each value before
                                // PermissionPanel.getPrice. The grand total, printed last, is
                                // formatted with ClientUtil.getNumberStringWithTwoDigits and
                                // prefixed with the row's currency.
                                printMove=PermissionPanel.addString(worker,PermissionPanel.getPrice(total.getSubTotal().toString()),areaFont,j,printJ,printMove+width[0]*getPageWidth()*2/14);
                                printMove=PermissionPanel.addString(worker,PermissionPanel.getPrice(total.getTotalDiscount().toString()),areaFont,j,printJ,printMove+width[0]*getPageWidth()*2/14);
                                printMove=PermissionPanel.addString(worker,PermissionPanel.getPrice(total.getTotalTax().toString()),areaFont,j,printJ,printMove+width[0]*getPageWidth()*2/14);
                                printMove=PermissionPanel.addString(worker,total.getCurrency()+" "+PermissionPanel.getPrice((ClientUtil.getNumberStringWithTwoDigits(total.getGrandTotal()))),areaFont,j,printJ,printMove+width[0]*getPageWidth()*2/14);
                            }
                        }
                    }

                };
            }

            @Override
            public int getTopMargin(){
                // Reserves 12 units for the header line plus 12 for each total row, and then adds
                // 4. For example, two totals give 12*(2+1)=36, so the margin is super+40; with no
                // totals it is super+4. getPrintTotalData must return a Collection here, because
                // the value is cast without a check.
                int row = ((Collection)getPrintTotalData()).size();
                int move=0;
                if(row!=0){
                    move+=12*(row+1);
                }
                return super.getTopMargin()+move+4;
            }

            @Override
            public int printTotalXLS(int i,WritableSheet sheet,Object data,PrintJobSwingWorker worker)throws Exception{
                Collection result=(Collection)data;

                // Writes a header on row i and one row per total below it, starting at column 2.
                // The subtotal uses merged columns 2 and 3; the discount goes in column 4, the tax
                // in 5 and the grand total in 6. The method returns the next free row: with i=10
                // and two totals, the header is on row 10, the totals on rows 11 and 12, and 13 is
                // returned.
                int j = 2;
                sheet.mergeCells(j,i,j+1,i);worker.addXLSCell(StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.SubTotal")),i,j, sheet);
                j=j+2;worker.addXLSCell(StringUtil.removeLastColon(SalesUtil.getString("QuoteByDateInfoPane.TotalDiscount")),i,j, sheet);
                j=j+1;worker.addXLSCell(StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.TotalTax")),i,j, sheet);
                j=j+1;worker.addXLSCell(StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.GrandTotal")),i,j, sheet);

                i=i+1;

                Iterator it=result.iterator();
                while(it.hasNext()){
                    TotalByDateResult total=(TotalByDateResult)it.next();

                    j = 2;
                    // The columns are reset to 2 for each total so that every row lines up under
                    // the header, and the cells are merged again on each row to match the header's
                    // merge.
                    sheet.mergeCells(j,i,j+1,i);worker.addXLSCell(PermissionPanel.getPrice(total.getSubTotal().toString()),i,j, sheet);
                    j=j+2;worker.addXLSCell(PermissionPanel.getPrice(total.getTotalDiscount().toString()),i,j, sheet);
                    j=j+1;worker.addXLSCell(PermissionPanel.getPrice(total.getTotalTax().toString()),i,j, sheet);
                    j=j+1;worker.addXLSCell(total.getCurrency()+" "+PermissionPanel.getPrice((ClientUtil.getNumberStringWithTwoDigits(total.getGrandTotal()))),i,j, sheet);
                    j=j+1;i=i+1;
                }

                return i;
            }

        };
        return ui;
    }

}
