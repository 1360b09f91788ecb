/*
 * Provides an audit search on the accounts-payable home page listing AP records that the
 * accounting server returns for the fixed key "withouttrackingnumber". Its list UI asks the server
 * for the result size and for each page with that key, shows five currency totals in an info pane
 * and carries the totals into printouts. In a PDF, onEndPage draws a totals table just above each
 * page's top margin, and getTopMargin enlarges the margin by that table's expected height, so the
 * row height and gap used in both must agree. For spreadsheets, printTotalXLS writes a header row
 * followed by one row per total.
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

public class APHomePageAuditWithoutTrackingSearchPane extends HomePageBaseSearchPane
{
    public APHomePageAuditWithoutTrackingSearchPane()
    {
        // The label is localized; no search criteria are read from the user, since both server
        // calls below pass only the fixed key.
        super(AccountingUtil.getString("APHomePageAuditSearchPane.2SearchAPtoAuditWithoutTracking"));

    }

    public ClientUI getSearchResultUI()
    {
        // An anonymous APListUI, constructed with false, whose overrides provide the server
        // queries, the header title and the totals output.
        APListUI ui = new APListUI(false)
        {

            public int getTotalCount() throws ServerActionException
            {
                // Result size used for paging, counted under the same key that queryFromServer
                // pages through, so the count matches the rows.
                return AccountingServerActionManager.getInstance().getAPWithoutCount("withouttrackingnumber");
            }

            public Collection queryFromServer(int firstItem, int numItems) throws ServerActionException
            {
                // Returns numItems records beginning at firstItem from the server's result for
                // this key.
                return AccountingServerActionManager.getInstance().findAPWithout("withouttrackingnumber", firstItem, numItems);
            }

            public Object getInfoPaneData() throws ServerActionException
            {
                return null;
            }

            public String getHeaderTitle()
            {
                return AccountingUtil.getString("APHomePageAuditWithoutTrackingSearchPane.Title");
            }


            public ListUIInfoPane getInfoPane()
            {
                // Labels and field names are paired by position across the two arrays, so both
                // must keep the same length and order.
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
                // outer keeps a reference to the list UI so the nested page event can read its
                // print totals.
                final APListUI outer = this;
                return new PrintPageEvents(getHeaderTitle(),true)
                {
                    public void onEndPage(
                            PdfWriter writer,
                            Document document)
                    {
                        // The inherited page decoration is drawn before the totals table.
                        super.onEndPage(writer, document);

                        // Totals are requested anew at every page end, and each one fills a row of
                        // five cells.
                        Collection<TotalByDateResult> result = (Collection<TotalByDateResult>)outer.getPrintTotalData();

                        // Five columns make every fifth added cell close a row: the five headers
                        // first, then one row per total.
                        PdfPTable table = new PdfPTable(5);

                        // Setting a total width, here the space between the side margins, lets
                        // writeSelectedRows place the table at absolute coordinates.
                        table.setTotalWidth(document.right() - document.left());

                        // Each added phrase takes the default cell's settings at that moment, so
                        // headers are centred and the values, added after the switch below, are
                        // right-aligned.
                        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

                        table.addCell(TemplateGenerator.getPhraseFromText(
                                StringUtil.removeLastColon(PurchasingUtil.getString("PurchaseOrderByDateInfoPane.SubTotal")),
                                PrintConstant.TITLE_FONT_8
                                ));
                       table.addCell(TemplateGenerator.getPhraseFromText(
                                StringUtil.removeLastColon(SalesUtil.getString("QuoteByDateInfoPane.TotalDiscount")),
                                PrintConstant.TITLE_FONT_8
                                ));
                        // Headers run subtotal, discount, freight, tax, grand total, and the
                        // values below are added in that same order; the spreadsheet export swaps
                        // freight and tax.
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

                            // The grand total cell joins the currency, a space and the amount
                            // formatted to two digits.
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
                // Each row of the drawn table is allowed twelve points, counting the header plus
                // one row per total, and 4 is added for the drawing gap; e.g. 2 totals add 12*3+4
                // = 40 points, and an empty result adds just 4.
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

                // Column index 2 is the first spreadsheet column used; labels fill columns 2 to 6
                // on currentRow.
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

                     // The totals start on the row after the header.
                     currentRow++;


                for(Iterator it = result.iterator(); it.hasNext();)
                {
                    TotalByDateResult total = (TotalByDateResult)it.next();

                    i = 2;
                    // The amounts are written as numbers, in header order with tax before freight;
                    // only the last column is text that combines currency and amount.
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

                // Gives back the next free row, e.g. starting at row 5 with one total, rows 5 and
                // 6 are written and 7 is returned for the caller to continue from.
                return currentRow;
            }

        };
        return ui;
    }
}
