/*
 * Offers an audit search on the accounts-payable home page that lists AP records the accounting
 * server returns under the fixed query key "samevendorinvoice". The list UI it builds gets its row
 * count and each page from that same server category, shows five currency totals in an info pane
 * and adds those totals to printouts. For PDF output, onEndPage draws a totals table in the space
 * above each page's top margin, and getTopMargin widens that margin by the table's expected
 * height, so the two must change together. printTotalXLS writes the same totals as a header row
 * plus one row per total into a spreadsheet.
 */
package bb.gui.acc.ap;

import bb.common.TotalByDateResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.StringUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.ListUIInfoPane;
import bb.gui.print.PrintConstant;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.print.PrintPageEvents;
import bb.gui.print.TemplateGenerator;
import bb.gui.pur.PurchasingUtil;
import bb.gui.sales.SalesUtil;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.homepage.AbstractListUIInfoPane;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.util.Collection;
import java.util.Iterator;

import jxl.write.WritableSheet;

public class APHomePageAuditWithSameVendorSearchPane extends HomePageBaseSearchPane
{
    public APHomePageAuditWithSameVendorSearchPane()
    {
        // The pane's label is a localized string; the list UI below sends no user input to the
        // server, only the fixed key.
        super(AccountingUtil.getString("APHomePageAuditSearchPane.2SearchAPtoAuditWithSameVendorInvoice"));

    }

    public ClientUI getSearchResultUI()
    {
        // APListUI is constructed with false and specialised anonymously; the overrides supply the
        // data source, the header text and the totals output for screen, PDF and spreadsheet.
        APListUI ui = new APListUI(false)
        {
 
            public int getTotalCount() throws ServerActionException
            {
                // Gives the total size of the result for paging; it must use the same key as
                // queryFromServer so that the count and the pages describe the same set.
                return AccountingServerActionManager.getInstance().getAPWithSameCount("samevendorinvoice");
            }

            public Collection queryFromServer(int firstItem, int numItems)
                    throws ServerActionException
            {
                // Fetches one page: numItems records starting at firstItem within the server's
                // result for the same key.
                return AccountingServerActionManager.getInstance()
                        .findAPWithSame("samevendorinvoice", firstItem, numItems);

            }

            public Object getInfoPaneData() throws ServerActionException
            {
                return null;
            }

            public String getHeaderTitle()
            {
                return AccountingUtil.getString("APHomePageAuditWithSameVendorSearchPane.Title");
            }


            public ListUIInfoPane getInfoPane()
            {
                // Five localized labels and five field names are given in matching positions, so
                // reordering one array without the other would pair a label with the wrong total.
                return new AbstractListUIInfoPane(
                        new String[]
                        {
                                PurchasingUtil.getString("PurchaseOrderByDateInfoPane.SubTotal"),
                                SalesUtil.getString("QuoteByDateInfoPane.TotalDiscount"),
                                PurchasingUtil.getString("PurchaseOrderByDateInfoPane.TotalTax"),
                                PurchasingUtil.getString("PurchaseOrderByDateInfoPane.FreightTax"),
                                PurchasingUtil
                                        .getString("PurchaseOrderByDateInfoPane.GrandTotal")
                        },

                        new String[]
                        {
                                "SubTotal",
                                "totalDiscount",
                                "totalTax",
                                "totalFreight",
                                "grandTotal"
                        },
                        "currency");
            }

            protected boolean hasInfoPane()
            {
                return true;
            }

            public PrintPageEvents getPageEvent() throws Exception
            {
                // The page event is a nested anonymous class, so the list UI is captured in outer
                // to reach its print totals from inside onEndPage.
                final APListUI outer = this;
                return new PrintPageEvents(getHeaderTitle(),true)
                {
                    public void onEndPage(
                            PdfWriter writer,
                            Document document)
                    {
                        // The base page decoration runs first, and then a totals table is drawn on
                        // every page end.
                        super.onEndPage(writer, document);

                        // The totals are fetched again at each page end; each element becomes one
                        // row of five value cells.
                        Collection<TotalByDateResult> result = (Collection<TotalByDateResult>)outer.getPrintTotalData();

                        // With five columns, cells wrap to a new row after every fifth addCell,
                        // giving one header row and then one row per total.
                        PdfPTable table = new PdfPTable(5);

                        // The table spans the width between the left and right margins;
                        // writeSelectedRows needs a total width set to lay the table out.
                        table.setTotalWidth(document.right() - document.left());

                        // Adding a phrase copies the default cell, so the alignment in force at
                        // each call decides that cell's alignment: headers are centred, and values
                        // are right-aligned after the switch below.
                        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

                        table.addCell(TemplateGenerator.getPhraseFromText(
                                StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.SubTotal")),
                                PrintConstant.TITLE_FONT_8
                                ));
                       table.addCell(TemplateGenerator.getPhraseFromText(
                                StringUtil.removeLastColon(SalesUtil.getString("QuoteByDateInfoPane.TotalDiscount")),
                                PrintConstant.TITLE_FONT_8
                                ));
                        // The PDF puts freight before tax, and the value cells below follow that
                        // order, while the spreadsheet export lists tax before freight.
                        table.addCell(TemplateGenerator.getPhraseFromText(
                                StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.FreightTax")),
                                PrintConstant.TITLE_FONT_8
                                ));
                        
                        table.addCell(TemplateGenerator.getPhraseFromText(
                                StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.TotalTax")),
                                PrintConstant.TITLE_FONT_8
                                ));
                        
                        table.addCell(TemplateGenerator.getPhraseFromText(
                                StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.GrandTotal")),
                                PrintConstant.TITLE_FONT_8
                                ));
                        
                        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);

                        for(TotalByDateResult total : result)
                        {
                            table.addCell(TemplateGenerator.getPhraseFromText(
                                    ClientUtil.getNumberStringWithTwoDigits(total.getSubTotal()),
                                    PrintConstant.VALUE_FONT_8
                                    ));
                            
                            table.addCell(TemplateGenerator.getPhraseFromText(
                                    ClientUtil.getNumberStringWithTwoDigits(total.getTotalDiscount()),
                                    PrintConstant.VALUE_FONT_8
                                    ));
                            
                            table.addCell(TemplateGenerator.getPhraseFromText(
                                    ClientUtil.getNumberStringWithTwoDigits(total.getTotalFreight()),
                                    PrintConstant.VALUE_FONT_8
                                    ));
                            
                            table.addCell(TemplateGenerator.getPhraseFromText(
                                    ClientUtil.getNumberStringWithTwoDigits(total.getTotalTax()),
                                    PrintConstant.VALUE_FONT_8
                                    ));
                   
                            // The grand total carries its currency as a text prefix: the currency
                            // string, a space, then the amount formatted to two digits.
                            table.addCell(TemplateGenerator.getPhraseFromText(
                                    total.getCurrency() + " " +
                                    ClientUtil.getNumberStringWithTwoDigits(total.getGrandTotal()),
                                    PrintConstant.VALUE_FONT_8
                                    ));
                        } 

                        // all rows, written just above the page's top margin
                        table.writeSelectedRows(0, -1, document.left(), document.top()+table.getTotalHeight()+4, writer.getDirectContent());
                    }

                };
            }

            
            public int getTopMargin()
            {
                // Reserves room for the onEndPage table at twelve points per row, counting the
                // header row plus one row per total, plus 4 to match the gap used when drawing;
                // e.g. 3 totals give 12*(3+1)+4 = 52 points above the base margin, and no totals
                // give only 4.
                int row = ((Collection)getPrintTotalData()).size();
                int move = 0;
                if(row != 0)
                {
                    move += 12*(row+1);
                }
                return super.getTopMargin() +move+4;
            }

            
            public int printTotalXLS(int currentRow, WritableSheet sheet, Object data, PrintJobSwingWorker worker) throws Exception
            {
                Collection result = (Collection)data;

                // The spreadsheet block starts in column 2; the header row goes at currentRow,
                // with labels in columns 2 to 6.
                int i = 2;

                     worker.addXLSCell(
                                     StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.SubTotal")),
                                      currentRow,
                                      i,
                                      sheet);
                     i++;
                     worker.addXLSCell(
                                     StringUtil.removeLastColon(SalesUtil.getString("QuoteByDateInfoPane.TotalDiscount")),
                                      currentRow,
                                      i,
                                      sheet);
                     i++;

                     worker.addXLSCell(
                                     StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.TotalTax")),
                                      currentRow,
                                      i,
                                      sheet);

                     i++;

                     worker.addXLSCell(
                                     StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.FreightTax")),
                                      currentRow,
                                      i,
                                      sheet);
                     i++;

                     worker.addXLSCell(StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.GrandTotal")),
                                     currentRow,
                                     i,
                                     sheet);

                     // Each total then takes its own row beneath the header.
                     currentRow++;


                for(Iterator it = result.iterator(); it.hasNext();)
                {
                    TotalByDateResult total = (TotalByDateResult)it.next();

                    i = 2;
                    // The four amounts are passed as numbers in the same column order as the
                    // header, tax before freight; only the grand total is written as text with its
                    // currency.
                    worker.addXLSCell(total.getSubTotal(),
                                 currentRow,
                                 i,
                                 sheet);
                    i++;

                    worker.addXLSCell(total.getTotalDiscount(),
                                 currentRow,
                                 i,
                                 sheet);
                    i++;

                    worker.addXLSCell(total.getTotalTax(),
                                 currentRow,
                                 i,
                                 sheet);
                    i++;

                    worker.addXLSCell(total.getTotalFreight(),
                                 currentRow,
                                 i,
                                 sheet);
                    i++;

                    worker.addXLSCell(total.getCurrency() + " " +
                        ClientUtil.getNumberStringWithTwoDigits(total.getGrandTotal()),
                                 currentRow,
                                 i,
                                 sheet);
                    
                     i++;
                     currentRow ++;
                }

                // Returns the first row after the block; e.g. currentRow 10 with two totals writes
                // rows 10 to 12 and returns 13, so the caller can continue below.
                return currentRow;
            }

        };
        return ui;
    }
}
