/*
 * These tests seed two vendors with zip codes T9901 and T9902, and receivers TR1 (two items on a
 * PO) and TR2 (one item with a blank PO). Payables are added with add() through
 * AccountingServerActionManager.addAP. set() types values into a home page pane's inputs by
 * position. rows() fetches every row of the list that pane opens, and numbers() keeps the AP
 * numbers of the test vendors in server order. Each test then checks which payables a search,
 * report or audit returns. tearDown deletes payable items before payables and receiver items
 * before receivers, and setUp runs it first to clear an interrupted run.
 */
package bb.gui.acc.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bb.common.APAgingResult;
import bb.common.APItemListResult;
import bb.common.APListResult;
import bb.common.APZipCodeTaxResult;
import bb.common.ReceiverItemResult;
import bb.common.TotalByDateResult;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.HomePageBrowsePane;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * The AP home page's panes on payables of two test vendors (TV1, TV2; TV9 is no vendor): adding
 * payables (typed in and from receiver items), the searches, the reports and the audits.
 */
public class APHomePageTest {

	static final AccountingServerActionManager acc = AccountingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		// Both zips share the prefix T990 that the zip tax search uses later.
		sql("insert into ab (id, type, name, zip) values ('TV1', 'CV', 'Test One', 'T9901'), ('TV2', 'CV', 'Test Two', 'T9902')");
		sql("insert into rcv (rcv, id, rcv_date) values ('TR1', 'TV1', '2031-01-05'), ('TR2', 'TV2', '2031-01-06')");
		// TR1 holds 4 at 2.5 and 2 at 10; TR2's single item has a blank PO, which is what makes it
		// show up in the temporary receiver search.
		sql("insert into rcvi (rcv, item, po, pn, qty, cost) values ('TR1', '1', 'TPO', 'TP1', 4, 2.5),"
				+ " ('TR1', '2', 'TPO', 'TP2', 2, 10), ('TR2', '1', '', 'TP3', 1, 7)");
	}

	@After
	public void tearDown() throws Exception {
		// Items are found through their payable's vendor, so they must go before the ap rows they
		// refer to.
		sql("delete from ap_item where ap_number in (select ap_number from ap where vendor_id like 'TV%')");
		sql("delete from ap where vendor_id like 'TV%'");
		sql("delete from rcvi where rcv like 'TR%'");
		sql("delete from rcv where rcv like 'TR%'");
		sql("delete from ab where id like 'TV%'");
	}

	public static void sql(String sql) throws ServerActionException {
		CompanySettingServerActionManager.getInstance().updateAppData(sql, new HashMap<String, Object>());
	}

	/** A payable as the add pane's form hands it to the server; returns its number. */
	static String add(String type, String vendor, String invoice, String invoiceDate, String dueDate, String tracking,
			int sub, int discount, int tax, int freight, APItemListResult... items) throws ServerActionException {
		// The AP date is set to the invoice date; the integer amounts become BigDecimal totals,
		// and the items (possibly none) go to the server with the header.
		APListResult ap = new APListResult();
		ap.setApType(type);
		ap.setVendorId(vendor);
		ap.setVendorInvoice(invoice);
		ap.setInvoiceDate(Date.valueOf(invoiceDate));
		ap.setApDate(Date.valueOf(invoiceDate));
		ap.setDueDate(Date.valueOf(dueDate));
		ap.setTrackingNumber(tracking);
		ap.setSubTotal(new BigDecimal(sub));
		ap.setTotalDiscount(new BigDecimal(discount));
		ap.setTotalTax(new BigDecimal(tax));
		ap.setTotalFreight(new BigDecimal(freight));
		return acc.addAP(ap, Arrays.asList(items));
	}

	/**
	 * The cost is parsed from a string so values such as 2.5 stay exact.
	 */
	static APItemListResult received(String receiver, String item, int qty, String cost) {
		APItemListResult i = new APItemListResult();
		i.setReceiverNumber(receiver);
		i.setReceiverItem(item);
		i.setQty(new BigDecimal(qty));
		i.setCost(new BigDecimal(cost));
		return i;
	}

	/** Types the values into the pane's inputs, in order (null leaves an input as it is). */
	public static <T extends HomePageBaseSearchPane> T set(T pane, Object... values) {
		// Value i goes to input i by the input's type: date pickers take yyyy-mm-dd strings,
		// browse panes and combo boxes take the value itself, and any other input is cast to a
		// text component. Inputs past the last value keep their defaults.
		for (int i = 0; i < values.length; i++) {
			Object c = pane.getInputComponent(i);
			Object v = values[i];
			if (v == null) {
				continue;
			} else if (c instanceof JDatePicker) {
				((JDatePicker) c).setSelectedDate(Date.valueOf((String) v));
			} else if (c instanceof HomePageBrowsePane) {
				((HomePageBrowsePane) c).setValue(v);
			} else if (c instanceof JComboBox) {
				((JComboBox) c).setSelectedItem(v);
			} else {
				((JTextComponent) c).setText((String) v);
			}
		}
		return pane;
	}

	/** The rows of the list the pane's button opens. */
	public static List<Object> rows(HomePageBaseSearchPane pane) throws Exception {
		// The list is tied to the pane before counting, so count and query both use the pane's
		// inputs; a zero count skips the query, otherwise all rows are fetched from offset 0 and
		// must equal the count.
		AbstractListUI ui = (AbstractListUI) pane.getSearchResultUI();
		ui.setSearchPane(pane);
		int count = ui.getTotalCount();
		List<Object> rows = new ArrayList<Object>(count == 0 ? new ArrayList<Object>() : ui.queryFromServer(0, count));
		assertEquals(count, rows.size());
		return rows;
	}

	/** The AP numbers of payable rows, the test vendors' only. */
	static List<String> numbers(Collection<Object> rows) {
		List<String> numbers = new ArrayList<String>();
		for (Object row : rows) {
			APListResult ap = (APListResult) row;
			if (ap.getVendorId().startsWith("TV")) {
				numbers.add(ap.getApNumber());
			}
		}
		return numbers;
	}

	@Test
	public void addedPayableIsFoundByEverySearch() throws Exception {
		// Grand total of a is 100 − 5 + 8 + 2 = 105; BigDecimal equals also compares scale, hence
		// the four decimals.
		String a = add("AP", "TV1", "TINV-1", "2031-01-10", "2031-02-10", "TRK", 100, 5, 8, 2);
		String b = add("AP", "TV2", "TINV-2", "2031-01-20", "2031-02-20", "TRK", 40, 0, 0, 0);
		APListResult ap = (APListResult) rows(set(new APHomePageLookupSearchPane(), a)).get(0);
		assertEquals(new BigDecimal("105.0000"), ap.getGrandTotal());
		assertEquals("OPEN", ap.getStatus());
		assertEquals(Arrays.asList(a), numbers(rows(set(new APHomePageByAPSearchPane(), a))));
		// Inputs are date kind, from, to, a blank and status; the second search starts January 15,
		// so only b, dated January 20, is found.
		assertEquals(Arrays.asList(a, b), numbers(rows(set(new APHomePageByDateSearchPane(), "INVOICE DATE", "2031-01-01",
				"2031-01-31", "", "OPEN"))));
		assertEquals(Arrays.asList(b), numbers(rows(set(new APHomePageByDateSearchPane(), "INVOICE DATE", "2031-01-15",
				"2031-01-31"))));
		assertEquals(Arrays.asList(a), numbers(rows(set(new APHomepageSearchAPByIDPane(), "TV1"))));
		assertEquals(Arrays.asList(b), numbers(rows(set(new APHomepageLookupStatmentByIDPane(), "TV2", "2031-01-01",
				"2031-01-31"))));
		assertEquals(Arrays.asList(a), numbers(rows(set(new APHomeSearchPayablebyVendorInvoice(), "TINV-1"))));
	}

	@Test
	public void payableOfReceiverItemsTakesThemOffTheReceiverSearch() throws Exception {
		// Before any payable, TV1 has both TR1 items without a payable and TV2 has the blank-PO
		// item of TR2.
		assertEquals(2, rows(set(new APHomePageSearchReceiverWithoutPayable(), "TV1")).size());
		assertEquals(1, rows(set(new APHomePageSearchTempReceiverWithoutPayableRecordPane(), "TV2")).size());
		// The 999 passed as subtotal is not kept: the subtotal comes out as the received line's 2
		// × 10 = 20, and with tax 1 the grand total is 21.
		String a = add("AP", "TV1", "TINV-3", "2031-01-10", "2031-02-10", "", 999, 0, 1, 0, received("TR1", "2", 2, "10"));
		APListResult ap = (APListResult) rows(set(new APHomePageLookupSearchPane(), a)).get(0);
		assertEquals(new BigDecimal("20.0000"), ap.getSubTotal());
		assertEquals(new BigDecimal("21.0000"), ap.getGrandTotal());
		List<Object> left = rows(set(new APHomePageSearchReceiverWithoutPayable(), "TV1"));
		// Only TR1 item 1 is left without a payable.
		assertEquals("1", ((ReceiverItemResult) left.get(0)).getItemNumber());
		assertEquals(1, left.size());
	}

	@Test
	public void reportsOfOpenDueAgedTaxedAndVendorPayables() throws Exception {
		String a = add("AP", "TV1", "TINV-4", "2031-01-01", "2031-03-01", "", 100, 0, 7, 0);
		String b = add("AP", "TV1", "TINV-5", "2031-01-02", "2031-04-01", "", 50, 0, 3, 0);
		// b is closed directly in the table, so the open and due searches skip it while the
		// vendor-by-date report still lists both.
		sql("update ap set status = 'CLOSED' where ap_number = '" + b + "'");
		assertEquals(Arrays.asList(a), numbers(rows(set(new APHomePageOpenSearchByVendorIdPane(), "TV1"))));
		assertEquals(Arrays.asList(a), numbers(rows(set(new APHomePageDueSearchPane(), "2031-03-01"))));
		assertTrue(numbers(rows(set(new APHomePageDueSearchPane(), "2031-02-28"))).isEmpty());
		// On March 31, a (due March 1) is 30 days past due, so its 100 + 7 falls in the 30-day
		// bucket.
		APAgingResult aging = (APAgingResult) rows(set(new APHomePageAgingSearchPane(), "TV1", "2031-03-31")).get(0);
		assertEquals(new BigDecimal("107.0000"), aging.getDays30());
		// The zip search by the T990 prefix sums the tax of a and b, closed or not: 7 + 3 = 10.
		APZipCodeTaxResult zip = (APZipCodeTaxResult) rows(set(new APHomePageZipCodeTaxSearchPane(), "T990", "2031-01-01",
				"2031-01-31")).get(0);
		assertEquals("T9901", zip.getZip());
		assertEquals(new BigDecimal("10.0000"), zip.getTotalTax());
		assertEquals(Arrays.asList(a, b), numbers(rows(set(new APHomePageSpecialVendorByDateSearchPane(), "TV1",
				"2031-01-01", "2031-01-31"))));
	}

	@Test
	public void agingPutsEachPayableInTheBucketOfItsDaysPastDue() throws Exception {
		// 0, 30, 31, 60, 61, 90 and 91 days past due on March 31
		String[] due = { "2031-03-31", "2031-03-01", "2031-02-28", "2031-01-30", "2031-01-29", "2030-12-31", "2030-12-30" };
		for (int i = 0; i < due.length; i++) {
			// Amounts are powers of two (1 to 64), so each bucket's sum shows which payables it
			// holds: 4 + 8 = 12 in 60 days and 16 + 32 = 48 in 90 days, which puts 30 days in the
			// first bucket and 31 in the second.
			add("AP", "TV1", "TAG-" + i, "2030-12-01", due[i], "", 1 << i, 0, 0, 0);
		}
		APAgingResult r = (APAgingResult) rows(set(new APHomePageAgingSearchPane(), "TV1", "2031-03-31")).get(0);
		assertEquals(new BigDecimal("1.0000"), r.getCurrent());
		assertEquals(new BigDecimal("2.0000"), r.getDays30());
		assertEquals(new BigDecimal("12.0000"), r.getDays60());
		assertEquals(new BigDecimal("48.0000"), r.getDays90());
		assertEquals(new BigDecimal("64.0000"), r.getOver90());
		assertEquals(new BigDecimal("127.0000"), r.getTotal());
	}

	@Test
	public void auditsFindDoubledInvoicesAndAmountsAndMissingVendorsAndTrackingWithPrintedTotals() throws Exception {
		// a and b share vendor TV1 and invoice TDUP; c has the same invoice under TV2; d matches
		// c's vendor and amount of 20, and b's 20 under TV1 is not expected with them.
		String a = add("AP", "TV1", "TDUP", "2031-01-01", "2031-02-01", "T1", 10, 0, 0, 0);
		String b = add("AP", "TV1", "TDUP", "2031-01-02", "2031-02-02", "", 20, 0, 0, 0);
		String c = add("AP", "TV2", "TDUP", "2031-01-03", "2031-02-03", "T3", 20, 0, 0, 0);
		String d = add("AP", "TV2", "TOTHER", "2031-01-03", "2031-02-03", "T4", 20, 0, 0, 0);
		// TAP-NV is inserted directly with TV9, which has no ab row; numbers() keeps it because
		// TV9 starts with TV.
		sql("insert into ap (ap_number, vendor_id, ap_date, tracking_number) values ('TAP-NV', 'TV9', '2031-01-03', 'T5')");
		// This list is read without a pane, and its rows are kept after filtering so they can be
		// installed for printing below.
		APListUI same = (APListUI) new APHomePageAuditWithSameVendorSearchPane().getSearchResultUI();
		List<Object> mine = new ArrayList<Object>();
		for (Object row : same.queryFromServer(0, same.getTotalCount())) {
			if (((APListResult) row).getVendorId().startsWith("TV")) {
				mine.add(row);
			}
		}
		assertEquals(Arrays.asList(a, b), numbers(mine));
		assertEquals(Arrays.asList(c, d), numbers(rows(new APHomePageWithSameAmountDuePane())));
		assertEquals(Arrays.asList("TAP-NV"), numbers(rows(new APHomePageAuditWithoutVendorSearchPane())));
		// b is the only payable here without a tracking number; TAP-NV has T5.
		assertEquals(Arrays.asList(b), numbers(rows(new APHomePageAuditWithoutTrackingSearchPane())));
		// With only a and b in the list, the print total is 10 + 20 = 30.
		same.installRows(mine);
		assertEquals(new BigDecimal("30.0000"), ((List<TotalByDateResult>) same.getPrintTotalData()).get(0).getGrandTotal());
		// The list is rendered to PDF in memory and the text of page 1 is extracted.
		String pdf = new PdfTextExtractor(new PdfReader(new PrintJobSwingWorker(same, null, false).createPdf())).getTextFromPage(1);
		assertTrue(pdf, pdf.contains("USD 30.00"));
	}

	@Test
	public void unknownVendorAndReceiverItemOnAPayableAreRefused() throws Exception {
		try {
			// The refusal message must name the unknown vendor.
			add("AP", "TV9", "TX", "2031-01-03", "2031-02-03", "", 20, 0, 0, 0);
			fail("TV9 is no vendor");
		} catch (ServerActionException expected) {
			assertTrue(expected.getMessage().contains("TV9"));
		}
		// The first payable takes TR1 item 1; the second one on the same receiver item must be
		// refused, with the message naming TR1-1.
		add("AP", "TV1", "TINV-6", "2031-01-10", "2031-02-10", "", 0, 0, 0, 0, received("TR1", "1", 4, "2.5"));
		try {
			add("APR", "TV1", "TINV-7", "2031-01-10", "2031-02-10", "", 0, 0, 0, 0, received("TR1", "1", 4, "2.5"));
			fail("TR1-1 is on a payable");
		} catch (ServerActionException expected) {
			assertTrue(expected.getMessage().contains("TR1-1"));
		}
		// Refused payables leave nothing behind: TV1 has only the TINV-6 payable.
		assertEquals(1, numbers(rows(set(new APHomepageSearchAPByIDPane(), "TV1"))).size());
	}
}
