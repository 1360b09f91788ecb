/*
 * Drives ImportWOIFromTemporaryUI in a session logged in as admin and seeds the data through
 * CompanySettingServerActionManager with SQL. setUp runs tearDown first to remove rows left from
 * an earlier run. It then inserts a vendor, a part, an approval row for ADMIN and two waiting rows
 * of work order WIMPT1. tearDown deletes every work order starting with WIMPT, together with those
 * seed rows. One test imports and counts what was saved; the other collects the messages for rows
 * that clash with saved data.
 */
package bb.app.importwois;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bb.common.ImportDataVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Schedule > Import Work Order Items of the planning program: rows waiting in temp_impor_woi are
 * checked against saved data and imported as approved work orders with their items.
 */
public class ImportWOIFromTemporaryUITest {
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		sql("insert into ab (id, type, name) values ('IMPT-V', 'VENDOR', 'Import vendor')");
		sql("insert into ps (pn, pa, description) values ('IMPT-P', 'A', 'Import part')");
		// An approval row for ADMIN that allows its own work orders up to 1000000 USD; the import
		// test expects the saved order to have approved = 1.
		sql("insert into wo_approval (id, can_approve_own_wo, approval_limit, currency) values ('ADMIN', 'Y', 1000000, 'USD')");
		// Both waiting rows belong to WIMPT1 and differ by item number and quantity; the :names
		// are filled from the map that sql builds.
		String row = "insert into temp_impor_woi (wo, wi, vendor_id, addby, project, wo_date, start_date, req_date, pn, pa, pn_from, qty)"
				+ " values ('WIMPT1', :WI, :V, 'admin', 'PRJ', curdate(), curdate(), curdate(), :PN, 'A', 'INVENTORY', :QTY)";
		sql(row, "WI", "001", "V", "IMPT-V", "PN", "IMPT-P", "QTY", 5);
		sql(row, "WI", "002", "V", "IMPT-V", "PN", "IMPT-P", "QTY", 3);
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from temp_impor_woi where wo like 'WIMPT%'");
		// wo is cleared last, after the item tables.
		for (String table : new String[] { "wois", "wo_wi", "woi", "wo" }) {
			sql("delete from " + table + " where wo like 'WIMPT%'");
		}
		sql("delete from wo_approval where id = 'ADMIN'");
		sql("delete from ps where pn = 'IMPT-P'");
		sql("delete from ab where id = 'IMPT-V'");
	}

	/**
	 * params alternate name and value: ("WI", "001", "QTY", 5) becomes {WI=001, QTY=5}. An odd
	 * count throws ArrayIndexOutOfBoundsException on the last name.
	 */
	private void sql(String sql, Object... params) throws ServerActionException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < params.length; i += 2) {
			map.put((String) params[i], params[i + 1]);
		}
		server.updateAppData(sql, map);
	}

	private long count(String sql) throws ServerActionException {
		// Takes the first row of the result (offset 0, at most 1 row) and reads column n, the
		// alias every count query uses.
		Map row = (Map) server.findAppDataBySql(sql, new HashMap(), 0, 1).iterator().next();
		return ((Number) row.get("n")).longValue();
	}

	@Test
	public void waitingRowsBecomeAnApprovedWorkOrderWithItsItems() throws Exception {
		sql("insert into temp_impor_woi (wo, wi, vendor_id, addby, project, wo_date, start_date, req_date, pn, pa, pn_from, qty)"
				+ " values ('WIMPT2', '001', 'IMPT-V', 'admin', 'PRJ', curdate(), curdate(), curdate(), 'IMPT-P', 'A', 'INVENTORY', 1)");
		ImportWOIFromTemporaryUI ui = new ImportWOIFromTemporaryUI();
		assertEquals(3, ui.getDataSizeFromServer());
		assertTrue(ui.getNotBasicData().isEmpty());
		assertTrue(ui.importData());
		// The two WIMPT1 rows become one approved work order with two items; WIMPT2 gets its own
		// single item.
		assertEquals(1L, count("select count(*) as n from wo where wo = 'WIMPT1' and id = 'IMPT-V' and project = 'PRJ' and approved = 1"));
		assertEquals(2L, count("select count(*) as n from woi where wo = 'WIMPT1' and pn = 'IMPT-P'"));
		assertEquals(1L, count("select count(*) as n from woi where wo = 'WIMPT2'"));
		// every imported row leaves the waiting table, those of the first work order too
		assertEquals(0L, count("select count(*) as n from temp_impor_woi where wo like 'WIMPT%'"));
	}

	@Test
	public void rowsBreakingSavedDataAreFlagged() throws Exception {
		sql("insert into temp_impor_woi (wo, wi, vendor_id, pn, pa, pn_from, qty) values ('WIMPT2', '001', 'IMPT-NONE', 'IMPT-NONE', 'A', 'INVENTORY', 1)");
		// A saved wo WIMPT1 flags the waiting WIMPT1 rows; WIMPT2 names a vendor and part that do
		// not exist, so it carries two messages.
		sql("insert into wo (wo, id) values ('WIMPT1', 'IMPT-V')");
		Set<String> errors = new HashSet<String>();
		for (ImportDataVO vo : new ImportWOIFromTemporaryUI().getNotBasicData()) {
			String wo = ((WoItemImportResult) vo.getData()).getWorkOrderNumber();
			// Only this test's work orders are collected, so other rows in the waiting table do
			// not change the expected set.
			if (wo.startsWith("WIMPT")) {
				errors.add(wo + ":" + vo.getErrorMsg());
			}
		}
		assertEquals(new HashSet<String>(Arrays.asList("WIMPT1:WODoesExist", "WIMPT2:VendorNotExist",
				"WIMPT2:PartNotExist")), errors);
	}
}
