/*
 * Takes one cost distribution worksheet from creation to close against seeded rows. setUp clears
 * leftovers through tearDown. It then adds a department, a work order owned by it with two items,
 * and three time cards: two inside the period and one after the period ends. The test reads each
 * item's hours and cost for the period, saves distributed amounts for the department, totals the
 * worksheet, locks it, and then closes one item and the sheet. Every statement binds :WO, :DEPT
 * and :PERIOD through sql().
 */
package bb.app.m2.sch.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import bb.app.m2.sch.AppManager;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A cost distribution worksheet (WorksheetManagerUI, WorksheetUI and its department panes) for one
 * period: the department's work order items with their time card hours and cost in the period,
 * the distributed amounts saved, then locked and closed, through CDUtil.
 */
public class CostDistributionTest {
	/**
	 * The period string that the worksheet, its items and the cleanup deletes all key on. CDUtil
	 * derives the start and end dates from it.
	 */
	private static final String PERIOD = "2031-05";
	private static final String DEPT = "V6CD-D";
	private static final String WO = "WV6CD";
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		if (!AppManager.getInstance().isInstalled()) {
			AppManager.getInstance().installApp();
		}
		tearDown();
		sql("insert into ab (id, type, name) values (:DEPT, 'DEPARTMENT', 'Paint shop')");
		// The work order's id column holds the department, which is how findOpenWoiTimeCost finds
		// its items by department.
		sql("insert into wo (wo, id) values (:WO, :DEPT)");
		sql("insert into woi (wo, wi, pn, pa, qty, cost, status) values (:WO, '1', 'V6CD-P', 'A', 2, 5, 'OPEN'),"
				+ " (:WO, '2', 'V6CD-P', 'A', 1, 5, 'OPEN')");
		// Cards for items 1 and 2 inside the period, with 4 and 2 hours, and a later card for item
		// 1 that falls outside it.
		String card = "insert into woic (wo, wi, emp_id, time_on, time_off, hrs, cost) values ";
		sql(card + "(:WO, '1', 'ADMIN', '2031-05-10 08:00:00', '2031-05-10 12:00:00', 4, 20)");
		sql(card + "(:WO, '2', 'ADMIN', '2031-05-11 08:00:00', '2031-05-11 10:00:00', 2, 10)");
		sql(card + "(:WO, '1', 'ADMIN', '2031-06-02 08:00:00', '2031-06-02 16:00:00', 8, 20)");
	}

	@After
	public void tearDown() throws Exception {
		// Sheet items are deleted before the sheet itself.
		sql("delete from app_m2_cd_sheet_item where period = :PERIOD");
		sql("delete from app_m2_cd_sheet where period = :PERIOD");
		for (String table : new String[] { "woic", "woi", "wo" }) {
			sql("delete from " + table + " where wo = :WO");
		}
		sql("delete from ab where id = :DEPT");
	}

	private void sql(String sql) throws ServerActionException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("WO", WO);
		params.put("DEPT", DEPT);
		params.put("PERIOD", PERIOD);
		server.updateAppData(sql, params);
	}

	private static WorksheetItemVO item(String wi, String amount) {
		WorksheetItemVO item = new WorksheetItemVO();
		item.setPeriod(PERIOD);
		item.setDepartmentID(DEPT);
		item.setWorkOrderNumber(WO);
		item.setWorkOrderItemNumber(wi);
		item.setAmount(new BigDecimal(amount));
		return item;
	}

	@Test
	public void worksheetDistributesThePeriodsCostAndCloses() throws Exception {
		WorksheetVO sheet = new WorksheetVO();
		sheet.setPeriod(PERIOD);
		sheet.setStatus("OPEN");
		sheet.setComments("May");
		CDUtil.addWorksheet(sheet);
		try {
			// A second worksheet for the same period must be refused with a ServerActionException.
			CDUtil.addWorksheet(sheet);
			fail("one worksheet per period");
		} catch (ServerActionException expected) {
		}

		Date from = CDUtil.getPeriodStartDate(PERIOD);
		Date to = CDUtil.getPeriodEndDate(PERIOD);
		HashMap<String, WorkOrderItemTimeCardVO> rows = new HashMap<String, WorkOrderItemTimeCardVO>();
		for (WorkOrderItemTimeCardVO vo : CDUtil.findOpenWoiTimeCost(DEPT, from, to)) {
			// Keyed by item number so each item's row can be checked on its own.
			rows.put(vo.getPk().getWorkOrderItemNumber(), vo);
		}
		assertEquals("the June card is outside the period", 4, rows.get("1").getTotalTimeCardHour().intValue());
		assertEquals(80, rows.get("1").getTotalTimeCardCost().intValue());
		assertEquals(100, rows.get("2").getTimeCardTotalInfo().getTotalTimeCardCost().intValue());
		assertEquals(100, CDUtil.findWorkOrderItemInWipByDateListTotal("", "", DEPT, from, to).get(0).getTotalTimeCost().intValue());

		// The department list is stored on the worksheet as a single string from
		// getDepartmentsString, and getDepartmentIDs splits it back out.
		CDUtil.updateWorksheetDepartments(PERIOD, CDUtil.getDepartmentsString(Arrays.asList(DEPT)));
		// Item 2 is given a zero amount, to check that zero amounts are not stored.
		ArrayList<WorksheetItemVO> items = new ArrayList<WorksheetItemVO>(Arrays.asList(item("1", "60.50"), item("2", "0")));
		CDUtil.saveWorksheetItems(PERIOD, DEPT, items);
		// Recomputes the sheet's stored count and amount from the saved items before they are read
		// below.
		CDUtil.updateWorksheetCountAndAmount(PERIOD);
		WorksheetVO saved = CDUtil.getWorksheet(PERIOD);
		assertEquals("a zero amount is not stored", 1, saved.getQty());
		assertEquals(new BigDecimal("60.50"), saved.getAmount());
		assertArrayEquals(new String[] { DEPT }, CDUtil.getDepartmentIDs(saved));

		// Locking returns the sheet with status COMMITTED, and the saved item takes the same
		// status.
		assertEquals("COMMITTED", CDUtil.lockWorksheet(PERIOD).getStatus());
		WorksheetItemVO posted = CDUtil.findWorksheetItems(PERIOD, DEPT).iterator().next();
		assertEquals("COMMITTED", posted.getDistributeStatus());
		// Any reference number works here. It is written, and then read back after closing to show
		// that closing keeps it.
		posted.setRefID(77L);
		CDUtil.updateWorksheetItemRefID(posted);
		CDUtil.closeWorksheetItem(posted);
		CDUtil.closeWorksheet(saved);
		posted = CDUtil.findWorksheetItems(PERIOD, DEPT).iterator().next();
		assertEquals("CLOSED", posted.getDistributeStatus());
		assertEquals(Long.valueOf(77), posted.getRefID());
		assertEquals("CLOSED", CDUtil.getWorksheet(PERIOD).getStatus());
	}
}
