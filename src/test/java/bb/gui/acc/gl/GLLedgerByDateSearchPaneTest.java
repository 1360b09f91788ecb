/*
 * Checks the ledger of account T100 over one month. The test covers its rows, the debit balance
 * carried in from earlier, the month's debit and credit totals, the ending balance, and that the
 * printed PDF shows the ending balance. The seeded transactions put one T100 entry before the
 * month, two inside it and one after it, plus lines on other accounts. The totals come from the
 * result list's info pane data and are handed back to the list before printing.
 */
package bb.gui.acc.gl;

import static bb.gui.acc.ap.APHomePageTest.rows;
import static bb.gui.acc.ap.APHomePageTest.set;
import static bb.gui.acc.ap.APHomePageTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bb.common.CurrentBalanceResult;
import bb.common.GeneralLedgerByDateListResult;
import bb.gui.ClientContext;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.server.FacadeWrapper;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/** The ledger of an account by date (AP home page, Reports) with its starting, month and ending totals, printed. */
public class GLLedgerByDateSearchPaneTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		// One transaction precedes the month, two fall inside it and one follows it. Only the
		// lines on T100 matter to this search.
		sql("insert into gl (transaction_number, transaction_date) values ('TGL1', '2031-01-20'), ('TGL2', '2031-02-03'),"
				+ " ('TGL3', '2031-02-10'), ('TGL4', '2031-03-01')");
		sql("insert into gl_item (transaction_number, item_number, side, account_number, amount) values"
				+ " ('TGL1', 1, 'D', 'T100', 1000), ('TGL1', 2, 'C', 'T300', 1000), ('TGL2', 1, 'C', 'T100', 110),"
				+ " ('TGL2', 2, 'D', 'T200', 110), ('TGL3', 1, 'D', 'T100', 300), ('TGL4', 1, 'D', 'T100', 5)");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from gl_item where transaction_number like 'TGL%'");
		sql("delete from gl where transaction_number like 'TGL%'");
	}

	@Test
	public void ledgerOfThePeriodWithItsTotalsIsListedAndPrinted() throws Exception {
		GLLedgerByDateSearchPane pane = set(new GLLedgerByDateSearchPane(), "T100", "2031-02-01", "2031-02-28");
		List<Object> rows = rows(pane);
		// Inside the month T100 has TGL2 (credit 110) and TGL3 (debit 300). TGL4 falls after the
		// month, so two rows remain, with TGL2 first.
		assertEquals(2, rows.size());
		assertEquals("TGL2", ((GeneralLedgerByDateListResult) rows.get(0)).getGlNumber());
		GLLedgerListUI ui = (GLLedgerListUI) pane.getSearchResultUI();
		CurrentBalanceResult total = (CurrentBalanceResult) ui.getInfoPaneData();
		// The starting balance is the 1000 debit from TGL1, posted before the month.
		assertEquals(new BigDecimal("1000.0000"), total.getDebitStartingBalance());
		assertEquals(new BigDecimal("300.0000"), total.getDebitMonthTotal());
		assertEquals(new BigDecimal("110.0000"), total.getCreditMonthTotal());
		// Debits are summed apart from credits: 1000 starting + 300 in the month = 1300. The 110
		// credit is reported only as the month's credit total.
		assertEquals(new BigDecimal("1300.0000"), total.getDebitEndingBalance());
		// The printout is produced from the list, so it is given the rows and the totals before
		// the print job runs.
		ui.installRows(rows);
		ui.setPrintTotalData(total);
		// The first page of the generated PDF is turned back into text with the PDF library, so
		// its content can be checked.
		String pdf = new PdfTextExtractor(new PdfReader(new PrintJobSwingWorker(ui, null, false).createPdf())).getTextFromPage(1);
		// The printed amount is formatted with a thousands separator and two decimals.
		assertTrue(pdf, pdf.contains("Ending Balance") && pdf.contains("1,300.00"));
	}
}
