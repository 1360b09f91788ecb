/*
 * Builds the quote by-date search pane, fills its inputs and checks the list it drives against one
 * test quote of two items. Changing the product code or the customer filters changes both the item
 * count and the totals shown in the info pane.
 */
package bb.gui.sales.quote;

import static bb.gui.base.AbstractListUIPagingTest.sql;
import static org.junit.Assert.assertEquals;

import bb.common.TotalByDateResult;
import bb.gui.ClientContext;
import bb.gui.base.AbstractListUI;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.PickPane;

import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Quote items by quote date with their totals; include and exclude customer ids. */
public class QuoteHomePageByDateSearchPaneTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		sql("insert into qt (qt, id, qt_date, currency) values ('QTT18', 'CT18', curdate(), 'EUR')");
		// Item 1 is 3 × 10 with discount 5 and tax 2, item 2 is 1 × 4 with tax 1; only item 1's
		// part has product code QTC18.
		sql("insert into qti (qt, item, pn, qty, price, discount, tax) values ('QTT18', '1', 'QT18-P', 3, 10, 5, 2),"
				+ " ('QTT18', '2', 'QT18-Q', 1, 4, 0, 1)");
		sql("insert into ps (pn, pa, product_code) values ('QT18-P', '', 'QTC18')");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from qti where qt = 'QTT18'");
		sql("delete from qt where qt = 'QTT18'");
		sql("delete from ps where pn = 'QT18-P'");
	}

	@Test
	public void quoteItemsByDateWithTotals() throws Exception {
		QuoteHomePageByDateSearchPane pane = new QuoteHomePageByDateSearchPane();
		((JTextField) pane.getInputComponent(2)).setText("QTT18");
		((PickPane) pane.getInputComponent(8)).setText("ZZ, CT18");
		// Inputs 2, 8 and 9 are the quote number and the comma-separated included and excluded
		// customer ids; ZZ matches no quote.
		AbstractListUI list = (AbstractListUI) pane.getSearchResultUI();
		list.setSearchPane(pane);
		assertEquals(2, list.getTotalCount());
		assertEquals(2, list.queryFromServer(0, 50).size());
		TotalByDateResult total = (TotalByDateResult) ((Collection) list.getInfoPaneData()).iterator().next();
		assertEquals("EUR", total.getCurrency());
		// The subtotal adds qty × price: 30 + 4 = 34. The grand total subtracts discount and adds
		// tax: 27 + 5 = 32.
		assertEquals(34, total.getSubTotal().intValue());
		assertEquals(32, total.getGrandTotal().intValue());

		((JComboBox) pane.getInputComponent(6)).setSelectedItem("QTC18");
		// The product code in input 6 keeps only item 1, and its totals give 30 - 5 + 2 = 27.
		assertEquals(1, list.getTotalCount());
		total = (TotalByDateResult) ((Collection) list.getInfoPaneData()).iterator().next();
		assertEquals("the totals cover the product code's items alone", 27, total.getGrandTotal().intValue());

		((JComboBox) pane.getInputComponent(6)).setSelectedItem("");
		((PickPane) pane.getInputComponent(9)).setText("CT18");
		// The code filter is cleared first, so only the exclusion of CT18 removes both items.
		assertEquals("an excluded customer's quotes are left out", 0, list.getTotalCount());
	}
}
