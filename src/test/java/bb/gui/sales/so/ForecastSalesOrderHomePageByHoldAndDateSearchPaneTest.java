/*
 * Checks the forecast sales order item search by date and hold status against rows the test
 * inserts. There are three items of one part: an open forecast item, an open non-forecast item and
 * a cancelled forecast item. A stock row and an open purchase order item for the same part feed
 * the on-hand and PO quantities of each result. setUp clears leftovers through tearDown before
 * inserting. The test first checks the default status and then the ALL status.
 */
package bb.gui.sales.so;

import static bb.gui.base.AbstractListUIPagingTest.sql;
import static org.junit.Assert.assertEquals;

import bb.common.SalesOrderItemListResult;
import bb.gui.ClientContext;
import bb.gui.base.AbstractListUI;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.PickPane;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Forecast sales order items by date: only forecast items, with the part's stock and open orders. */
public class ForecastSalesOrderHomePageByHoldAndDateSearchPaneTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		sql("insert into so (so, id, so_date) values ('SOT18', 'CT18', curdate())");
		// Item 1 is forecast and open, 8 ordered with 3 shipped. Item 2 is not forecast. Item 3 is
		// forecast but cancelled.
		sql("insert into soi (so, si, pn, qty, shipped, price, forecast, status) values ('SOT18', '1', 'ST18-P', 8, 3, 2, 1,"
				+ " 'OPEN'), ('SOT18', '2', 'ST18-P', 5, 0, 2, 0, 'OPEN'), ('SOT18', '3', 'ST18-P', 1, 0, 2, 1, 'CANCELLED')");
		sql("insert into pt (pn, pa, onhand) values ('ST18-P', '', 6)");
		sql("insert into po (po) values ('POST18')");
		sql("insert into poi (po, pi, pn, qty, rcv) values ('POST18', '1', 'ST18-P', 9, 2)");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from soi where so = 'SOT18'");
		sql("delete from so where so = 'SOT18'");
		sql("delete from pt where pn = 'ST18-P'");
		sql("delete from poi where po = 'POST18'");
		sql("delete from po where po = 'POST18'");
	}

	@Test
	public void forecastItemsByHoldAndDate() throws Exception {
		ForecastSalesOrderHomePageByHoldAndDateSearchPane pane = new ForecastSalesOrderHomePageByHoldAndDateSearchPane();
		((JComboBox) pane.getInputComponent(0)).setSelectedItem("SO DATE");
		((PickPane) pane.getInputComponent(3)).setText("ST18");
		AbstractListUI list = (AbstractListUI) pane.getSearchResultUI();
		list.setSearchPane(pane);
		// Item 2 is left out as non-forecast and item 3 as cancelled, so only item 1 is found.
		assertEquals("the open forecast item only", 1, list.getTotalCount());
		SalesOrderItemListResult item = (SalesOrderItemListResult) list.queryFromServer(0, 50).iterator().next();
		assertEquals("1", item.getSoItemNumber());
		// Unshipped is 8 ordered minus 3 shipped, which is 5.
		assertEquals(5, item.getUnship().intValue());
		assertEquals(6, item.getOnHandQty().intValue());
		// PO quantity is 9 ordered minus 2 received, which is 7.
		assertEquals(7, item.getPoQty().intValue());
		assertEquals("ST18-P", item.getPart().getPartNumber());
		((JComboBox) pane.getInputComponent(7)).setSelectedItem("ALL");
		// Status ALL adds the cancelled forecast item 3. Item 2 still stays out because it is not
		// a forecast.
		assertEquals(2, list.getTotalCount());
	}
}
