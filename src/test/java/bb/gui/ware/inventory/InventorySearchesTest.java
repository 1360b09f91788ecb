/*
 * Runs the inventory searches of the accounting inventory home page on three parts: a part range
 * search, on hand by location with totals, the over-max and under-min searches, and the part code
 * tab. setUp logs in, clears leftovers through tearDown and inserts part masters plus stock for
 * IVT-A and IVT-B only. The static sql and open helpers are shared with StandardCostTest. Each
 * test changes pane inputs and calls getTotalCount or queryFromServer again, expecting the bound
 * list to read the pane's current inputs on every query.
 */
package bb.gui.ware.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import bb.common.AccountingSettingsVO;
import bb.common.InventoryListResult;
import bb.common.PartOnhandResult;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The inventory searches of the accounting inventory home page on parts IVT-A (100 on hand, over
 * its max of 50), IVT-B (5 on hand, under its min of 10) and IVT-C (no stock).
 */
public class InventorySearchesTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// Clears rows an earlier run may have left, including the work order demand one test adds.
		tearDown();
		sql("insert into ps (pn, description, product_code, cost) values ('IVT-A', 'Plate', 'IVTPC', 10),"
				+ " ('IVT-B', 'Bolt', 'IVTPC', 5), ('IVT-C', 'Cover', 'IVTPC', 3)");
		// IVT-C gets no stock row here, which makes it the part without stock.
		sql("insert into pt (pn, onhand, min_qty, max_qty, avg_cost, location) values"
				+ " ('IVT-A', 100, 20, 50, 11, 'IVT-L1'), ('IVT-B', 5, 10, 100, 5, 'IVT-L2')");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from ps where pn like 'IVT-%'");
		sql("delete from pt where pn like 'IVT-%'");
		sql("delete from wois where wo = 'WIVT'");
		sql("delete from woi where wo = 'WIVT'");
	}

	/**
	 * Runs a raw SQL statement on the server with no parameters. The tests use it to set up and
	 * remove their rows.
	 */
	static void sql(String sql) throws ServerActionException {
		CompanySettingServerActionManager.getInstance().updateAppData(sql, new HashMap<String, Object>());
	}

	/**
	 * Binds the pane's result list to the pane. Later queries on the list then use whatever the
	 * pane's inputs hold at that moment.
	 */
	static AbstractListUI open(HomePageMultiRowSearchPane pane) throws ServerActionException {
		AbstractListUI list = (AbstractListUI) pane.getSearchResultUI();
		list.setSearchPane(pane);
		return list;
	}

	private static String part(Object row) {
		return ((InventoryListResult) row).getPart().getPartNumber();
	}

	@Test
	public void searchInventoryByPartRangeWithAndWithoutPartsOutOfStock() throws Exception {
		InventoryHomePageSearchInventoryPane pane = new InventoryHomePageSearchInventoryPane();
		((PartNumberBrowsePane) pane.getInputComponent(0)).setText("IVT-A");
		((PartNumberBrowsePane) pane.getInputComponent(1)).setText("IVT-C");
		AbstractListUI list = open(pane);
		// The range IVT-A to IVT-C holds three parts, but IVT-C has no stock, so 2 are found.
		assertEquals(2, list.getTotalCount());
		List rows = (List) list.queryFromServer(0, 50);
		assertEquals("IVT-A", part(rows.get(0)));
		// On hand comes back at scale 4, and BigDecimal equals compares scale too.
		assertEquals(new BigDecimal("100.0000"), ((InventoryListResult) rows.get(0)).getOnhand());
		((AbstractButton) pane.getInputComponent(2)).setSelected(true);
		// Including parts out of stock brings IVT-C in, which gives 3.
		assertEquals(3, list.getTotalCount());
		((JTextField) pane.getInputComponent(5)).setText("bol");
		// The description filter bol only matches Bolt, which is IVT-B.
		assertEquals("IVT-B", part(((List) list.queryFromServer(0, 50)).get(0)));
		assertEquals(1, list.getTotalCount());
	}

	@Test
	public void onHandByLocationWithTotals() throws Exception {
		// Puts IVT-C at location IVT-L1 with zero on hand, so the on-hand-only box has something
		// to drop.
		sql("insert into pt (pn, onhand, min_qty, max_qty, avg_cost, location) values ('IVT-C', 0, 0, 0, 3, 'IVT-L1')");
		InventoryHomePageSearchInventoryByLocationPane pane = new InventoryHomePageSearchInventoryByLocationPane("IVT-L1", true);
		AbstractListUI list = open(pane);
		((AbstractButton) pane.getInputComponent(5)).setSelected(true);
		// Applies the checkbox change to the list before counting.
		list.checkInput();
		// At IVT-L1 only IVT-A has stock, so 1 row is found.
		assertEquals("show on hand only", 1, list.getTotalCount());
		assertEquals("IVT-L1", ((java.util.Map) ((List) list.queryFromServer(0, 50)).get(0)).get("location"));
		// quick search on rows given as maps (was never a match)
		assertEquals(1, list.getCountOnQuickSearch("plate"));
		PartOnhandResult total = (PartOnhandResult) ((List) list.getInfoPaneData()).get(0);
		// Totals for IVT-A at 100 on hand: average cost 100 x 11 = 1100 and standard cost 100 x 10
		// = 1000.
		assertEquals(0, new BigDecimal("1100").compareTo(total.getTotalAvgCost()));
		assertEquals(0, new BigDecimal("1000").compareTo(total.getTotalStdCost()));
		((AbstractButton) pane.getInputComponent(5)).setSelected(false);
		// Unchecking on hand only adds IVT-C with its zero stock.
		assertEquals(2, list.getTotalCount());
	}

	@Test
	public void partCodeTabFollowsInventoryValuation() throws Exception {
		CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
		AccountingSettingsVO settings = server.getAccountingSettings();
		// The finally block puts STANDARD back even when an assertion fails, so later tests see
		// the same setting.
		try {
			settings.setInventoryValuation("AVERAGE");
			server.updateAccountingSettings(settings);
			// Under average valuation the home page has no third tab.
			assertThrows(IndexOutOfBoundsException.class, () -> new AccountingInventoryHomePage().getTabPane(2));
			settings.setInventoryValuation("STANDARD");
			server.updateAccountingSettings(settings);
			assertNotNull(new AccountingInventoryHomePage().getTabPane(2));
		} finally {
			settings.setInventoryValuation("STANDARD");
			server.updateAccountingSettings(settings);
		}
	}

	@Test
	public void overMaxAndUnderMinWithDemand() throws Exception {
		InventoryHomePageSearchPartOnHandBigThanMaxQty max = new InventoryHomePageSearchPartOnHandBigThanMaxQty();
		// typed, not yet committed to the box (was ignored)
		((JComboBox) max.getInputComponent(0)).getEditor().setItem("IVTPC");
		AbstractListUI list = open(max);
		// IVT-A has 100 on hand, over its max of 50, and it is the only IVTPC part over its max.
		assertEquals(1, list.getTotalCount());
		assertEquals("IVT-A", part(((List) list.queryFromServer(0, 50)).get(0)));

		InventoryHomePageSearchPartOnHandLessThanMinQty min = new InventoryHomePageSearchPartOnHandLessThanMinQty();
		((JComboBox) min.getInputComponent(0)).setSelectedItem("IVTPC");
		list = open(min);
		// IVT-B has 5 on hand, under its min of 10.
		assertEquals("IVT-B", part(((List) list.queryFromServer(0, 50)).get(0)));
		((AbstractButton) min.getInputComponent(2)).setSelected(true);
		// With box 2 checked IVT-B is no longer found, and the count drops to 0.
		assertEquals(0, list.getTotalCount());
		// 90 still needed by an open work order item: IVT-A has 10 left, under its min of 20.
		sql("insert into woi (wo, wi, pn, status) values ('WIVT', '1', 'X', 'OPEN')");
		sql("insert into wois (wo, wi, item, pn, qty, isu) values ('WIVT', '1', '1', 'IVT-A', 100, 10)");
		// IVT-A has 100 on hand minus the 90 still to issue (100 - 10), which leaves 10, under its
		// min of 20.
		assertEquals(1, list.getTotalCount());
		((AbstractButton) min.getInputComponent(3)).setSelected(true);
		// Checking box 3 as well leaves no part found.
		assertEquals(0, list.getTotalCount());
	}
}
