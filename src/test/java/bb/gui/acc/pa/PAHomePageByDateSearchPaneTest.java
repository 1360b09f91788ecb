/*
 * Checks the payable-item search by date field and filters. The data is three seeded payables
 * across two vendors, open and closed, with four items among them. The items helper fills a fresh
 * search pane with positional values, ties its result list to it, initializes the list and returns
 * the loaded rows. Each assertion below is traced against the seeded rows.
 */
package bb.gui.acc.pa;

import static bb.gui.acc.ap.APHomePageTest.set;
import static bb.gui.acc.ap.APHomePageTest.sql;
import static org.junit.Assert.assertEquals;

import bb.common.APItemListResult;
import bb.gui.ClientContext;
import bb.gui.acc.ap.APItemListUI;
import bb.gui.server.FacadeWrapper;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Payable items by date (Home Pages > Payables): the items of the payables meeting the search, with their total. */
public class PAHomePageByDateSearchPaneTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// Clears rows left by an earlier run before seeding.
		tearDown();
		sql("insert into ap (ap_number, vendor_id, vendor_invoice, invoice_date, due_date, ap_date, status) values"
				+ " ('TPA1', 'TV1', 'TI-1', '2031-05-02', '2031-06-01', '2031-05-03', 'OPEN'),"
				+ " ('TPA2', 'TV1', 'TI-2', '2031-05-20', '2031-06-20', '2031-05-21', 'CLOSED'),"
				+ " ('TPA3', 'TV2', 'TI-3', '2031-04-20', '2031-05-20', '2031-04-21', 'OPEN')");
		sql("insert into ap_item (ap_number, item_number, receiver_number, pn, qty, cost, amount) values"
				+ " ('TPA1', 1, 'TR1', 'TP1', 2, 5, 10), ('TPA1', 2, 'TR2', 'TP2', 1, 3, 3), ('TPA2', 1, 'TR1', 'TP1', 1, 5, 5),"
				+ " ('TPA3', 1, 'TR3', 'TP1', 4, 5, 20)");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from ap_item where ap_number like 'TPA%'");
		sql("delete from ap where ap_number like 'TPA%'");
	}

	private static List<Object> items(Object... values) throws Exception {
		PAHomePageByDateSearchPane pane = set(new PAHomePageByDateSearchPane(), values);
		APItemListUI ui = (APItemListUI) pane.getSearchResultUI();
		// The list must know its pane before initialize, which loads rows using that pane's
		// values.
		ui.setSearchPane(pane);
		ui.initialize();
		return ui.getCurrentRows();
	}

	@Test
	public void itemsOfThePayablesOfTheDatesAndFilters() throws Exception {
		// TPA1 and TPA2 have invoice dates in the month, and TPA3 does not. Their TP1 items are
		// TPA1 item 1 and TPA2 item 1, so there are two rows, the first with amount 10.
		List<Object> rows = items("INVOICE DATE", "2031-05-01", "2031-05-31", "TP1", null, null, "", "", "ALL");
		assertEquals(2, rows.size());
		assertEquals(new BigDecimal("10.0000"), ((APItemListResult) rows.get(0)).getAmount());
		// Among TV1's open payables in the month, only the TR2 item of TPA1 remains.
		assertEquals(1, items("INVOICE DATE", "2031-05-01", "2031-05-31", "", null, null, "TV1", "", "OPEN", null, "TR2").size());
		// Only TPA3 has a due date in the month, and it has one item.
		assertEquals(1, items("DUE DATE", "2031-05-01", "2031-05-31", "", null, null, "", "TI-", "ALL").size());
		// The only TR3 item belongs to TPA3, whose AP date lies outside the month, so nothing
		// matches.
		assertEquals(0, items("AP DATE", "2031-05-01", "2031-05-31", "", null, null, "", "", "NOTWRITEOFFED", null, "TR3")
				.size());
	}
}
