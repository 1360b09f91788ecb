/*
 * Abstract list screen for general-ledger entries by date: rows are GeneralLedgerByDateListResult
 * objects shown in an editable HyperElementTable whose layout comes from an XML resource, with a
 * GLLedgerTotalTablePane as the info pane. For printing, it appends three total lines (starting
 * balance, month total, ending balance) from a CurrentBalanceResult, as debit and credit pairs.
 * The PDF path reads the totals from getPrintTotalData() and builds each line through addPfdTotal.
 * The Excel path reads them from the object passed in and writes the cells directly.
 */
package bb.gui.acc.gl;

import bb.common.CurrentBalanceResult;
import bb.common.GeneralLedgerByDateListResult;
import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ListUIInfoPane;
import bb.gui.print.PrintConstant;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.print.TemplateGenerator;
import bb.gui.swing.HyperElementTable;

import com.lowagie.text.Element;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.math.BigDecimal;

import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableSheet;

import twaver.table.TTable;

public abstract class GLLedgerListUI extends AbstractListUI {

    public GLLedgerListUI() {
        super(false);
    }

    @Override
    protected Class getVOClass() {
        return GeneralLedgerByDateListResult.class;
    }

    @Override
    protected boolean hasInfoPane() {
        return true;
    }

    @Override
    public ListUIInfoPane getInfoPane() {
        return new GLLedgerTotalTablePane(this);
    }

    @Override
    protected TTable createTable() {
        // Columns are defined by the XML resource, so column changes belong there rather than in
        // this method.
        HyperElementTable table = new HyperElementTable("/bb/gui/conf/resource/GeneralLedgerByDateListResult.xml");
        table.setEditable(true);

        return table;
    }

    ////////////////////////////打印

    @Override
    public int printTotalPdf(PdfPTable table, Object total, PrintJobSwingWorker worker) throws Exception {
        // The total parameter is not read here; the data comes from getPrintTotalData(), and any
        // other type than CurrentBalanceResult fails the cast with a ClassCastException.
        CurrentBalanceResult item = (CurrentBalanceResult)getPrintTotalData();
        if (item == null) {
            // The return value is the number of total lines appended: 0 when there is nothing to
            // print, otherwise 3, one per addPfdTotal call below.
            return 0;
        }

        addPfdTotal(table, AccountingUtil.getString("GLCurrentBalanceForSpecifiedGLAccountUI.StartingBalance"), //期初
                item.getDebitStartingBalance(), item.getCreditStartingBalance());
        addPfdTotal(table, AccountingUtil.getString("GLLedgerListUI.MonthTotal"), //月合计
                item.getDebitMonthTotal(), item.getCreditMonthTotal());
        addPfdTotal(table, AccountingUtil.getString("GLLedgerListUI.EndingBalance"), //期末
                item.getDebitEndingBalance(), item.getCreditEndingBalance());
        return 3;
    }

    /**
     * The four cells span 2 + 2 + 1 + 19 = 24 columns, so each call completes exactly one row only
     * when the PDF table is 24 columns wide; the title and both amounts are right-aligned.
     */
    private void addPfdTotal(PdfPTable table, String title, BigDecimal debit, BigDecimal credit) {
        Phrase phrase = TemplateGenerator.getPhraseFromText(title, PrintConstant.VALUE_FONT_8);
        PdfPCell cell = new PdfPCell(phrase);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setColspan(2);
        table.addCell(cell);

        // Amounts are formatted with 2 decimal places; the credit cell below spans one column,
        // unlike the debit cell.
        phrase = TemplateGenerator.getPhraseFromText(ClientUtil.getNumberString(debit, 2), PrintConstant.VALUE_FONT_8);
        cell = new PdfPCell(phrase);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setColspan(2);
        table.addCell(cell);

        phrase = TemplateGenerator.getPhraseFromText(ClientUtil.getNumberString(credit,2), PrintConstant.VALUE_FONT_8);
        cell = new PdfPCell(phrase);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);

        // A blank filler cell covers the remaining 19 columns so the row is closed before the next
        // title starts.
        cell = new PdfPCell(new Phrase("  "));
        cell.setColspan(19);
        table.addCell(cell);
    }


    @Override
    public int printTotalXLS(int currentRow, WritableSheet sheet, Object object, PrintJobSwingWorker worker) throws Exception {
        // Unlike the PDF path, the totals come from the passed object, not from
        // getPrintTotalData().
        CurrentBalanceResult item = (CurrentBalanceResult)object;
        if (item == null) {
            // With no totals, nothing is written and the caller's row position comes back
            // unchanged.
            return currentRow;
        }

        BigDecimal credit = item.getCreditMonthTotal();
        BigDecimal debit = item.getDebitMonthTotal();
        BigDecimal startCre = item.getCreditStartingBalance();
        BigDecimal startDeb = item.getDebitStartingBalance();
        BigDecimal endCre = item.getCreditEndingBalance();
        BigDecimal endDeb = item.getDebitEndingBalance();

        int col = 0;
        // A header row puts the Debit and Credit captions in columns 3 and 4, and the three total
        // lines put their titles in column 0 and their amounts under those captions. Example:
        // starting at row 10, the header goes to 11, starting balance to 12, month total to 13,
        // ending balance to 14, and 15 is returned.
        currentRow++;
        WritableCell label = new Label(col + 3, currentRow, AccountingUtil.getString("GeneralLedgerByDateListResult.DEBIT"));
        sheet.addCell(label);

        label = new Label(col + 4, currentRow, AccountingUtil.getString("GeneralLedgerByDateListResult.CREDIT"));
        sheet.addCell(label);

        currentRow ++;
        label = new Label(col, currentRow, AccountingUtil.getString("GLCurrentBalanceForSpecifiedGLAccountUI.StartingBalance")); //期初
        sheet.addCell(label);
        // A null amount leaves its cell empty rather than writing a zero.
        if (startDeb != null) {
            worker.addXLSCell(startDeb, currentRow, col + 3, sheet);
        }
        if (startCre != null) {
            worker.addXLSCell(startCre, currentRow, col + 4, sheet);
        }

        currentRow ++;
        label = new Label(col, currentRow, AccountingUtil.getString("GLLedgerListUI.MonthTotal")); //月合计
        sheet.addCell(label);
        if (debit != null) {
            worker.addXLSCell(debit, currentRow, col + 3, sheet);
        }
        if (credit != null) {
            worker.addXLSCell(credit, currentRow, col + 4, sheet);
        }

        currentRow ++;
        label = new Label(col, currentRow, AccountingUtil.getString("GLLedgerListUI.EndingBalance"));//期末
        sheet.addCell(label);
        if (endDeb != null) {
            worker.addXLSCell(endDeb, currentRow, col + 3, sheet);
        }
        if (endCre != null) {
            worker.addXLSCell(endCre, currentRow, col + 4, sheet);
        }
        // The returned row is the one after the ending-balance line, so the caller can continue
        // writing from there.
        currentRow ++;

        return currentRow;
    }
}
