/*
 * Inserts receivers RT18 and RT18B with three PO receiver items, and transfer receiver TRT18 with
 * one item, all dated today. Each test opens a receiving home page search pane, sets its inputs by
 * position, and checks the result list's count, first row and totals. setUp runs tearDown first.
 * tearDown also removes the UseBranchWarehouse company setting that the first test turns on, so
 * any pane built later starts with branch warehouses off.
 */
package bb.gui.ware.receiving;

import static bb.gui.base.AbstractListUIPagingTest.sql;
import static org.junit.Assert.assertEquals;

import bb.common.TotalByDateResult;
import bb.gui.ClientContext;
import bb.gui.base.AbstractListUI;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.PickPane;
import bb.gui.ware.receiving.transferreceiving.ReceivingHomeageSearchTransferReceiverItemsByDatePane;

import java.util.Collection;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The receiving home page: PO receiver items by date with totals (branch warehouses off and on)
 * and transfer receiver items by date.
 */
public class ReceivingSearchesTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		// RT18 has currency USD and proforma receiver PRX18; RT18B has an empty currency, which is
		// why its total is dropped below.
		sql("insert into rcv (rcv, id, rcv_date, currency, pr) values ('RT18', 'VT18', curdate(), 'USD', 'PRX18'),"
				+ " ('RT18B', 'VT18', curdate(), '', '')");
		// RT18 item 1 is 2 x 5 with tax 1 and standard cost 4 in WA-1; item 2 is 3 x 5 with
		// standard cost 4 in WB-1; RT18B's item is 1 x 9 in WA-2; all three are on PORT18.
		sql("insert into rcvi (rcv, item, po, pi, pn, qty, cost, tax, std_cost, warehouse) values"
				+ " ('RT18', '1', 'PORT18', '1', 'RCT18-P', 2, 5, 1, 4, 'WA-1'), ('RT18', '2', 'PORT18', '2', 'RCT18-P', 3, 5, 0, 4, 'WB-1'),"
				+ " ('RT18B', '1', 'PORT18', '3', 'RCT18-P', 1, 9, 0, 0, 'WA-2')");
		sql("insert into trcv (trcv, from_id, to_id, trcv_date) values ('TRT18', 'DA', 'DB', curdate())");
		sql("insert into trcvi (trcv, item, pn, qty) values ('TRT18', '1', 'RCT18-P', 6)");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from rcvi where rcv like 'RT18%'");
		sql("delete from rcv where rcv like 'RT18%'");
		sql("delete from trcvi where trcv = 'TRT18'");
		sql("delete from trcv where trcv = 'TRT18'");
		sql("delete from co_ext where property = 'UseBranchWarehouse'");
	}

	@Test
	public void poReceiverItemsByDateWithTotals() throws Exception {
		ReceivingPOHomePageByDateSearchPane pane = new ReceivingPOHomePageByDateSearchPane();
		// With the setting absent the pane has 13 inputs; turning the setting on adds the
		// warehouse input, giving the 14 checked below.
		assertEquals("the declaration number is off", 13, pane.getInputComponentCount());
		((JTextField) pane.getInputComponent(7)).setText("PORT18");
		// Input 7 takes the PO number, which all three items share; binding the list to the pane
		// lets it read that input.
		AbstractListUI list = (AbstractListUI) pane.getSearchResultUI();
		list.setSearchPane(pane);
		assertEquals(3, list.getTotalCount());
		// The first row must be an RT18 item, which carries its receiver's proforma receiver
		// number PRX18.
		assertEquals("PRX18", ((Map) list.queryFromServer(0, 1).iterator().next()).get("pfReceiverNumber"));
		Collection totals = (Collection) list.getInfoPaneData();
		assertEquals("the total without a currency is dropped", 1, totals.size());
		TotalByDateResult usd = (TotalByDateResult) totals.iterator().next();
		// Worked number: 2 x 5 + 1 tax + 3 x 5 = 26 for the two USD items; RT18B's 9 is not
		// included.
		assertEquals(26, usd.getGrandTotal().intValue());
		// Worked number: (2 + 3) x 4 = 20.
		assertEquals(20, usd.getTotalStandardCost().intValue());

		// The pane is built again after the setting is turned on, and only the new pane is checked
		// for the extra input.
		sql("insert into co_ext (property, b) values ('UseBranchWarehouse', 1)");
		pane = new ReceivingPOHomePageByDateSearchPane();
		assertEquals(14, pane.getInputComponentCount());
		((JTextField) pane.getInputComponent(7)).setText("PORT18");
		((PickPane) pane.getInputComponent(12)).setText("WA");
		// Input 12 is the warehouse; WA matches the items in WA-1 and WA-2 but not the one in
		// WB-1, giving 2 of the 3.
		list = (AbstractListUI) pane.getSearchResultUI();
		list.setSearchPane(pane);
		assertEquals("the items of warehouses WA...", 2, list.getTotalCount());
	}

	@Test
	public void transferReceiverItemsByDate() throws Exception {
		// Input 3 takes the part-number prefix RCT18; this list is not bound with setSearchPane,
		// and the input is set before the list is created.
		ReceivingHomeageSearchTransferReceiverItemsByDatePane pane = new ReceivingHomeageSearchTransferReceiverItemsByDatePane();
		((PickPane) pane.getInputComponent(3)).setText("RCT18");
		AbstractListUI list = (AbstractListUI) pane.getSearchResultUI();
		assertEquals(1, list.getTotalCount());
		Map item = (Map) list.queryFromServer(0, 50).iterator().next();
		assertEquals("TRT18", item.get("transferReceiverNumber"));
		// 6 is the quantity inserted for TRT18's item.
		assertEquals(6, ((Number) item.get("qty")).intValue());
	}
}
