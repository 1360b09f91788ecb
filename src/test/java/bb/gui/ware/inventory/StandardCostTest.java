/*
 * Runs the standard cost jobs: a change by hand, a BOM roll-up, the searches of both, the cost
 * variance and an inventory update by part. It reuses the sql and open helpers of
 * InventorySearchesTest. setUp clears leftovers and inserts four part masters, stock for IVS-A
 * only, and a two-level BOM. tearDown also removes the std_cost_change rows the jobs write.
 */
package bb.gui.ware.inventory;

import static bb.gui.ware.inventory.InventorySearchesTest.open;
import static bb.gui.ware.inventory.InventorySearchesTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import bb.common.PartPK;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.server.FacadeWrapper;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.ware.inventory.changestdcost.ChangeStdCostHomePageSearchPane;
import bb.gui.ware.inventory.rollupcost.RollUpBomStdCostHomePageSearchPane;

import java.awt.HeadlessException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Standard cost jobs: a change by hand, a BOM roll-up (IVS-ASM = 2 x IVS-A + 3 x IVS-SUB, IVS-SUB =
 * 1 x IVS-B), their searches, the cost variance and the update of a part's inventory.
 */
public class StandardCostTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// Clears rows an earlier run may have left, so each count starts from these inserts.
		tearDown();
		sql("insert into ps (pn, description, cost) values ('IVS-A', 'Plate', 10), ('IVS-B', 'Bolt', 5),"
				+ " ('IVS-SUB', 'Sub', 0), ('IVS-ASM', 'Assembly', 0)");
		// Only IVS-A has stock: 100 at an average cost of 11. The variance check uses these
		// numbers.
		sql("insert into pt (pn, onhand, avg_cost, location) values ('IVS-A', 100, 11, 'IVS-L')");
		sql("insert into bom (pn, item, c_pn, qty) values ('IVS-ASM', '10', 'IVS-A', 2), ('IVS-ASM', '20', 'IVS-SUB', 3),"
				+ " ('IVS-SUB', '10', 'IVS-B', 1)");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from ps where pn like 'IVS-%'");
		sql("delete from pt where pn like 'IVS-%'");
		sql("delete from bom where pn like 'IVS-%'");
		sql("delete from std_cost_change where pn like 'IVS-%'");
	}

	/**
	 * Builds the add pane in roll-up mode or by-hand mode and types the part number into it.
	 */
	private static AccountingInventoryHomePageAddStdCostChangePane.StdCostPane form(boolean rollup, String pn) {
		AccountingInventoryHomePageAddStdCostChangePane.StdCostPane pane = new AccountingInventoryHomePageAddStdCostChangePane.StdCostPane(rollup);
		pane.pnPart.setText(pn);
		return pane;
	}

	/**
	 * Returns the first row of the first page of the list as a column map.
	 */
	private static Map row(AbstractListUI list) throws ServerActionException {
		return (Map) ((List) list.queryFromServer(0, 50)).get(0);
	}

	@Test
	public void changeStandardCostThenSearchItAndTheVariance() throws Exception {
		AccountingInventoryHomePageAddStdCostChangePane.StdCostPane pane = form(false, "IVS-A");
		pane.txtCost.setText("12.5");
		assertTrue(pane.add());
		AbstractListUI changes = (AbstractListUI) pane.getFollowingUI();
		assertEquals(1, changes.getTotalCount());
		// The new cost 12.5 minus the old standard cost 10 gives a difference of 2.5.
		assertEquals(0, new BigDecimal("2.5").compareTo((BigDecimal) row(changes).get("difference")));

		ChangeStdCostHomePageSearchPane search = new ChangeStdCostHomePageSearchPane();
		((PartNumberBrowsePane) search.getInputComponent(0)).setText("IVS-A");
		assertEquals(1, open(search).getTotalCount());

		InventoryHomePagePartCostVariancePane variance = new InventoryHomePagePartCostVariancePane();
		((PartNumberBrowsePane) variance.getInputComponent(0)).setText("IVS-A");
		// The value -150 equals 100 on hand x (average 11 - new standard 12.5).
		assertEquals(0, new BigDecimal("-150").compareTo((BigDecimal) row(open(variance)).get("totalVariance")));
	}

	@Test
	public void rollUpRollsSubassembliesFirstAndIsRefusedWithoutBom() throws Exception {
		InventoryHomePageRollUpPane preview = new InventoryHomePageRollUpPane();
		((PartNumberBrowsePane) preview.getInputComponent(0)).setText("IVS-ASM");
		assertEquals(2, open(preview).getTotalCount());

		// The roll-up must price IVS-SUB before IVS-ASM.
		assertTrue(form(true, "IVS-ASM").add());
		// IVS-SUB rolls up to 1 x 5 = 5, then IVS-ASM to 2 x 10 + 3 x 5 = 35.
		assertEquals(0, new BigDecimal("35").compareTo((BigDecimal) WarehouseServerActionManager.getInstance()
				.getPartInventory(new PartPK("IVS-ASM", "")).get("cost")));
		RollUpBomStdCostHomePageSearchPane search = new RollUpBomStdCostHomePageSearchPane();
		((PartNumberBrowsePane) search.getInputComponent(0)).setText("IVS-SUB");
		assertEquals(0, new BigDecimal("5").compareTo((BigDecimal) row(open(search)).get("newCost")));

		// IVS-B has no BOM of its own, so its roll-up is refused.
		assertThrows(ServerActionException.class, () -> form(true, "IVS-B").add());
	}

	@Test
	public void updateInventoryByPart() throws Exception {
		PartPK pk = new PartPK("IVS-B", "");
		// The pane starts from the part's current inventory row.
		InventoryHomeUpdateByPartPane.UpdatePane pane = new InventoryHomeUpdateByPartPane.UpdatePane(pk,
				WarehouseServerActionManager.getInstance().getPartInventory(pk));
		pane.numbers[0].setText("40");
		pane.numbers[1].setText("5");
		// The update is told to the user in a message, which a headless run cannot show.
		assertThrows(HeadlessException.class, () -> pane.add());
		Map row = WarehouseServerActionManager.getInstance().getPartInventory(pk);
		assertEquals(0, new BigDecimal("40").compareTo((BigDecimal) row.get("onhand")));
		assertEquals(0, new BigDecimal("5").compareTo((BigDecimal) row.get("min_qty")));
	}
}
