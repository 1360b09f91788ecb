/*
 * Checks the RFQ item search by part number and date against rows the test inserts itself. setUp
 * logs in as admin, clears leftovers through tearDown, then adds a vendor, an RFQ dated two months
 * back and two items delivered today. The test fills the part field, binds the list to the pane
 * and counts matches under the default date type and then under the ship date. tearDown deletes
 * the rows children first: items, then the RFQ, then the vendor.
 */
package bb.gui.pur.rfq;

import static bb.gui.base.AbstractListUIPagingTest.sql;
import static org.junit.Assert.assertEquals;

import bb.common.RequestForQuoteItemListResult;
import bb.gui.ClientContext;
import bb.gui.base.AbstractListUI;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.PickPane;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** RFQ items by part number and date: the date type picks the RFQ date or the ship date. */
public class RfqHomePageByPNAndDateSearchPaneTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// Clears rows an earlier run may have left, so every count below comes from these inserts
		// alone.
		tearDown();
		sql("insert into ab (id, name) values ('VT18R', 'Rfq Vendor')");
		// Dated two months back, so the first assertion expects the default date type to find
		// nothing.
		sql("insert into rfq (rfq, id, rfq_date, buyer) values ('RFQT18', 'VT18R', curdate() - interval 2 month, 'BUY')");
		// Both items are delivered today, so switching the date type to the ship date finds both
		// of them.
		sql("insert into rfqi (rfq, item, pn, qty, cost, delivery) values ('RFQT18', '1', 'RT18-P', 4, 2.5, curdate()),"
				+ " ('RFQT18', '2', 'RT18-Q', 1, 1, curdate())");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from rfqi where rfq = 'RFQT18'");
		sql("delete from rfq where rfq = 'RFQT18'");
		sql("delete from ab where id = 'VT18R'");
	}

	@Test
	public void rfqItemsByPartNumberAndDate() throws Exception {
		RfqHomePageByPNAndDateSearchPane pane = new RfqHomePageByPNAndDateSearchPane();
		((PickPane) pane.getInputComponent(3)).setText("RT18");
		AbstractListUI list = (AbstractListUI) pane.getSearchResultUI();
		list.setSearchPane(pane);
		assertEquals("the RFQ date is two months back", 0, list.getTotalCount());

		((JComboBox) pane.getInputComponent(0)).setSelectedItem("SHIP DATE");
		assertEquals(2, list.getTotalCount());
		RequestForQuoteItemListResult item = (RequestForQuoteItemListResult) list.queryFromServer(0, 1).iterator().next();
		assertEquals("RFQT18", item.getRfqItemPk().getRequestForQuoteNumber());
		assertEquals("Rfq Vendor", item.getVendorName());
		// The first row is item 1: 4 at 2.5 gives a subtotal of 10.
		assertEquals(10, item.getSubTotal().intValue());
		// Quick search narrows the two matches to the one part typed, RT18-Q.
		assertEquals("quick search takes the typed part", 1, list.getCountOnQuickSearch("RT18-Q"));
	}
}
