/*
 * Builds a two-level bill of materials under master work order item WMWO/1, opens
 * MasterWorkOrderItemUI on it, and reaches the tree's nodes by part number through the nodes
 * helper. The tests set a vendor on a node as its vendorId client property, select nodes and click
 * the create button. They then count the work orders whose reldoc is WMWO.1. tearDown removes the
 * usePrimaryVendorInCreateSubWO setting and clears the company setting cache, so each test starts
 * with the setting off.
 */
package bb.gui.wo.workorder;

import static org.junit.Assert.assertEquals;

import bb.common.MasterWorkOrderTreeItemResult;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.server.WorkOrderServerActionManager;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The master work order item screen: the part tree of the item with its quantities, the vendors
 * it gives the parts (typed, or each part's primary vendor with the company setting) and the sub
 * work orders it creates, one per vendor.
 */
public class MasterWorkOrderItemUITest {
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		// MWO-V is the work order's vendor; MWO-B becomes the bolt's primary vendor below.
		sql("insert into ab (id, name) values ('MWO-V', 'Main'), ('MWO-B', 'Bolts')");
		sql("insert into ps (pn, description, make_buy) values ('MWO-ASM', 'Frame', 'MAKE'), ('MWO-SUB', 'Panel', 'MAKE'),"
				+ " ('MWO-BOLT', 'Bolt', 'BUY'), ('MWO-PLATE', 'Plate', 'BUY')");
		// Per unit, MWO-ASM takes 2 MWO-SUB and 4 MWO-BOLT, and MWO-SUB takes 3 MWO-PLATE.
		sql("insert into bom (pn, item, c_pn, qty) values ('MWO-ASM', '1', 'MWO-SUB', 2), ('MWO-ASM', '2', 'MWO-BOLT', 4),"
				+ " ('MWO-SUB', '1', 'MWO-PLATE', 3)");
		// Only the bolt gets a primary vendor; the plate has none, which the setting test relies
		// on.
		sql("insert into ps_vendor (pn, id, primary_vendor) values ('MWO-BOLT', 'MWO-B', 1)");
		sql("insert into wo (wo, id, project) values ('WMWO', 'MWO-V', 'PX')");
		// The item's quantity of 5 is the factor the tree quantities start from.
		sql("insert into woi (wo, wi, pn, qty, status, master_wo) values ('WMWO', '1', 'MWO-ASM', 5, 'OPEN', 1)");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from co_ext where property = 'usePrimaryVendorInCreateSubWO'");
		// The cache is cleared after the setting row is deleted, so a later read does not get the
		// old value from the cache.
		CompanySettingServerActionManager.clearCache();
		// Deletes from each work order table the rows of WMWO and of every work order with reldoc
		// WMWO.1. wo comes last because the subquery reads wo to find those orders. Wrapping the
		// select in derived table w lets MariaDB delete from wo while selecting from it.
		for (String table : new String[] { "wois", "wo_wi", "woi", "wo" }) {
			sql("delete from " + table + " where wo in (select wo from (select wo from wo where reldoc = 'WMWO.1'"
					+ " union select 'WMWO') w)");
		}
		sql("delete from ps_vendor where pn like 'MWO-%'");
		sql("delete from bom where pn like 'MWO-%'");
		sql("delete from ps where pn like 'MWO-%'");
		sql("delete from ab where id like 'MWO-%'");
	}

	private void sql(String sql) throws ServerActionException {
		server.updateAppData(sql, new HashMap<String, Object>());
	}

	private static MasterWorkOrderItemUI open() throws Exception {
		WorkOrderItemVO item = WorkOrderServerActionManager.getInstance().getWorkOrderItemById(new WorkOrderItemPK("WMWO", "1"));
		return new MasterWorkOrderItemUI(item, null);
	}

	/** The tree's nodes by part number. */
	private static Map<String, BB2Node> nodes(MasterWorkOrderItemUI ui) {
		Map<String, BB2Node> nodes = new HashMap<String, BB2Node>();
		// Each tree node is keyed by its part number; if two nodes had the same part, only the
		// last would be kept.
		for (Object o : ui.table.getDataBox().getAllElements()) {
			BB2Node node = (BB2Node) o;
			nodes.put(((MasterWorkOrderTreeItemResult) node.getUserObject()).getPartPk().getPartNumber(), node);
		}
		return nodes;
	}

	@Test
	public void subWorkOrdersAreCreatedPerVendorFromTheTree() throws Exception {
		MasterWorkOrderItemUI ui = open();
		Map<String, BB2Node> nodes = nodes(ui);
		// One node each for MWO-ASM, MWO-SUB, MWO-BOLT and MWO-PLATE.
		assertEquals(4, nodes.size());
		assertEquals("5 x 2 x 3", 30, ((MasterWorkOrderTreeItemResult) nodes.get("MWO-PLATE").getUserObject())
				.getOrderQty().intValue());
		// Without the setting, the bolt's node starts with the work order's vendor MWO-V.
		assertEquals("the work order's vendor", "MWO-V", nodes.get("MWO-BOLT").getClientProperty("vendorId"));

		// Only MWO-SUB and MWO-BOLT are selected, so only these two parts are ordered.
		nodes.get("MWO-SUB").setSelected(true);
		nodes.get("MWO-BOLT").setSelected(true);
		// The bolt's vendor is typed as MWO-B, so the two selected parts have different vendors
		// and two orders are expected.
		nodes.get("MWO-BOLT").putClientProperty("vendorId", "MWO-B");
		ui.btnCreateWO.doClick();
		// invokeAndWait with an empty task returns only after the event queue has handled every
		// event posted before it, including work posted by the click.
		SwingUtilities.invokeAndWait(() -> { });
		Map<String, Object> p = new HashMap<String, Object>();
		// One row: the number of work orders for WMWO.1, their items' total quantity, and one
		// project, taken with min so the aggregate query is valid.
		Map row = (Map) server.findAppDataBySql("select count(distinct wo.wo) as orders, sum(woi.qty) as qty,"
				+ " min(wo.project) as project from wo join woi on woi.wo = wo.wo where wo.reldoc = 'WMWO.1'", p, 0, 1)
				.iterator().next();
		assertEquals(2, ((Number) row.get("orders")).intValue());
		assertEquals("10 panels and 20 bolts", 30, ((Number) row.get("qty")).intValue());
		// The created orders carry the master work order's project PX.
		assertEquals("PX", row.get("project"));
	}

	@Test
	public void primaryVendorsAreUsedWithTheSetting() throws Exception {
		// The setting is inserted and the cache cleared before open, so the screen sees the
		// setting on.
		sql("insert into co_ext (property, b) values ('usePrimaryVendorInCreateSubWO', 1)");
		CompanySettingServerActionManager.clearCache();
		Map<String, BB2Node> nodes = nodes(open());
		assertEquals("MWO-B", nodes.get("MWO-BOLT").getClientProperty("vendorId"));
		assertEquals("no primary vendor: the typed one", "MWO-V", nodes.get("MWO-PLATE").getClientProperty("vendorId"));
	}

	@Test
	public void anUnknownVendorCreatesNothing() throws Exception {
		MasterWorkOrderItemUI ui = open();
		BB2Node plate = nodes(ui).get("MWO-PLATE");
		plate.setSelected(true);
		plate.putClientProperty("vendorId", "MWO-NONE");
		// shown[0] stays null if the click throws nothing; the getClass call below then fails with
		// NullPointerException.
		final Throwable[] shown = new Throwable[1];
		try {
			// The click must stop at the message that MWO-NONE does not exist; in a headless run
			// that message throws HeadlessException out of doClick.
			ui.btnCreateWO.doClick();
		} catch (java.awt.HeadlessException expected) {
			shown[0] = expected;
		}
		assertEquals("the message that the vendor does not exist", java.awt.HeadlessException.class, shown[0].getClass());
		// No work order with reldoc WMWO.1 was created.
		assertEquals(0, server.getAppDataCountBySql("select count(*) from wo where reldoc = 'WMWO.1'",
				new HashMap<String, Object>()));
	}
}
