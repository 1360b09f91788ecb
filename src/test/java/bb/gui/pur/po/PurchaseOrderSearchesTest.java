/*
 * Tests three search panes of the purchase order home page against one purchase order, POT18. Item
 * 1 is open (quantity 10, received 4, cost 2) and item 2 is closed (quantity 5, received 5, cost
 * 3), and both are linked through refdoc to items of work order WT18. open() ties each result list
 * back to its pane, so changing a pane's inputs and counting again gives a new search. setUp runs
 * tearDown first, and tearDown also deletes the change approval setting that the by-date test
 * turns on.
 */
package bb.gui.pur.po;

import static bb.gui.base.AbstractListUIPagingTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bb.common.InventoryListResult;
import bb.common.PurchaseOrderItemListResult;
import bb.gui.ClientContext;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.PickPane;
import bb.gui.swing.homepage.HomePageBaseSearchPane;
import bb.gui.swing.renderer.BB2RefdocRenderer;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The searches of the purchase order home page: purchase orders for a work order (by reference
 * document, with totals), purchased parts information, and the by-date pane with change approval
 * on and off.
 */
public class PurchaseOrderSearchesTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		// PT18-A has a product code and 7 on hand; PT18-B has no inventory row.
		sql("insert into ps (pn, pa, description, product_code) values ('PT18-A', '', 'Pin', 'PCT18'), ('PT18-B', '', 'Nut', '')");
		sql("insert into pt (pn, pa, onhand, min_qty) values ('PT18-A', '', 7, 2)");
		sql("insert into po (po, id, po_date) values ('POT18', 'VT18', curdate())");
		sql("insert into poi (po, pi, pn, pa, qty, rcv, cost, status) values ('POT18', '1', 'PT18-A', '', 10, 4, 2, 'OPEN'),"
				+ " ('POT18', '2', 'PT18-B', '', 5, 5, 3, 'CLOSED')");
		sql("insert into wo (wo) values ('WT18')");
		sql("insert into refdoc (forder, fitem, torder, titem) values ('POT18', '1', 'WT18', '1'), ('POT18', '2', 'WT18', '2')");
	}

	@After
	public void tearDown() throws Exception {
		// Deletes referring rows before the purchase order and parts they point to.
		sql("delete from refdoc where forder = 'POT18'");
		sql("delete from wo where wo = 'WT18'");
		sql("delete from poi where po = 'POT18'");
		sql("delete from po where po = 'POT18'");
		sql("delete from pt where pn like 'PT18-%'");
		sql("delete from ps where pn like 'PT18-%'");
		// Turns change approval off again so later tests see the pane without the extra input.
		sql("delete from co_ext where property = 'UseChangedApproval'");
	}

	static AbstractListUI open(HomePageBaseSearchPane pane) throws Exception {
		AbstractListUI list = (AbstractListUI) pane.getSearchResultUI();
		// Without the pane set, the list could not see input changes made after it was opened, and
		// the re-counts below rely on those changes.
		list.setSearchPane(pane);
		return list;
	}

	@Test
	public void purchaseOrdersForAWorkOrderWithTotals() throws Exception {
		PurchaseOrderHomePageSearchPOForWO pane = new PurchaseOrderHomePageSearchPOForWO();
		((JComboBox) pane.getInputComponent(3)).setSelectedItem("ALL");
		((JTextField) pane.getInputComponent(5)).setText("WT18");
		AbstractListUI list = open(pane);
		assertEquals(2, list.getTotalCount());
		PurchaseOrderItemListResult first = (PurchaseOrderItemListResult) list.queryFromServer(0, 50).iterator().next();
		BB2Node node = new BB2Node();
		node.setUserObject(first);
		// The client property key selects the Ref Doc 2 column's value, rendered as order.item.
		assertEquals("the Ref Doc 2 column", "WT18.1",
				BB2RefdocRenderer.getRefdocText(node.getClientProperty("bb2.refDoc2:refDocTwoes")));
		assertEquals(8, first.getReceivedToWoTotal().intValue());
		assertEquals("All to WO", 10, first.getAllRefDocQty().intValue());
		// Item 1's whole quantity of 10 is linked to the work order; at cost 2 that is 20.
		assertEquals("All to WO Total", 20, first.getRefDocWithCostPerUnit().intValue());
		List<PurchaseOrderItemListResult> totals = (List<PurchaseOrderItemListResult>) list.getInfoPaneData();
		assertEquals(1, totals.size());
		// Totals over both items: quantity 10 + 5 = 15, and amount 10 × 2 + 5 × 3 = 35.
		assertEquals(15, totals.get(0).getTotalQtyToWo().intValue());
		assertEquals(35, totals.get(0).getTotalExtPriceToWo().intValue());

		((JComboBox) pane.getInputComponent(3)).setSelectedItem("OPEN");
		((JTextField) pane.getInputComponent(6)).setText("2");
		assertEquals("the closed item 2 is not open", 0, list.getTotalCount());
	}

	@Test
	public void purchasedPartsInformation() throws Exception {
		PurchasedPartsInformationSearchPane pane = new PurchasedPartsInformationSearchPane();
		((PickPane) pane.getInputComponent(2)).setText("PT18");
		AbstractListUI list = open(pane);
		assertEquals(2, list.getTotalCount());
		InventoryListResult pin = (InventoryListResult) list.queryFromServer(0, 50).iterator().next();
		assertEquals("PT18-A", pin.getPart().getPartNumber());
		assertEquals(7, pin.getOnhand().intValue());
		assertEquals(10, pin.getYearUsage().intValue());
		((PickPane) pane.getInputComponent(4)).setText("OTHER");
		assertEquals("another vendor bought none", 0, list.getTotalCount());
	}

	@Test
	public void byDatePaneWithChangeApprovalOnAndOff() throws Exception {
		// Without the setting the pane has 16 inputs. Turning on UseChangedApproval adds a 17th, a
		// hold check box at index 15.
		assertEquals(16, new PurchaseOrderHomePageByDateSearchPane().getInputComponentCount());
		sql("insert into co_ext (property, b) values ('UseChangedApproval', 1)");
		PurchaseOrderHomePageByDateSearchPane pane = new PurchaseOrderHomePageByDateSearchPane();
		assertEquals(17, pane.getInputComponentCount());
		assertTrue("hold sits before ship via", pane.getInputComponent(15) instanceof JCheckBox);
		// The fixture has no purchase order the default by-date search is expected to find, so the
		// count must be 0.
		assertEquals(0, open(pane).getTotalCount());
	}
}
