/*
 * Tests the time card home page against rows written by raw SQL. The rows are a vendor, an
 * employee, a work center, work order WTCH with item 1 and sequence 10, and two labor records that
 * end now. Each test builds a search pane, types into its input and reads the total count or the
 * rows of the list it returns. Without a display, the panes' refusal messages surface as
 * HeadlessException. setUp first calls tearDown so leftovers from an aborted run do not collide
 * with the inserts, and tearDown deletes the child tables before wo.
 */
package bb.gui.man.timecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import bb.common.WorkOrderTimeCardVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.server.ManServerActionManager;

import java.awt.HeadlessException;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The time card home page: the searches of the logged-on cards (by employee, work order, vendor,
 * all three, and the look-up by id) and the work order item labor report by date, as a list and
 * as a tree.
 */
public class TimeCardHomePageTest {
	/**
	 * Used only to run the fixture's SQL through updateAppData.
	 */
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// Clears rows an earlier interrupted run may have left, so the inserts below do not fail
		// on duplicate keys.
		tearDown();
		sql("insert into ab (id, name) values ('TCH-V', 'Vendor')");
		sql("insert into emp_id (id, user_name) values ('TCH-E', 'Tess')");
		sql("insert into wc (wc) values ('TCH-WC')");
		sql("insert into wo (wo, id) values ('WTCH', 'TCH-V')");
		sql("insert into woi (wo, wi, pn, description, qty, status) values ('WTCH', '1', 'TCH-P', 'Hinge', 8, 'OPEN')");
		sql("insert into wo_wi (wo, wi, seq, wc) values ('WTCH', '1', '10', 'TCH-WC')");
		// Two records on the same sequence: 2 h with cost 15 and 1 h with cost 20, both logged off
		// now. They therefore fall inside a report for today's date.
		sql("insert into woic (wo, wi, seq, wc, emp_id, time_on, time_off, hrs, cost, qty) values"
				+ " ('WTCH', '1', '10', 'TCH-WC', 'TCH-E', now() - interval 2 hour, now(), 2, 15, 3),"
				+ " ('WTCH', '1', '10', 'TCH-WC', 'TCH-E', now() - interval 1 hour, now(), 1, 20, 1)");
	}

	@After
	public void tearDown() throws Exception {
		// Deletes the tables that refer to the work order before wo itself.
		for (String table : new String[] { "woit", "woic", "wo_wi", "woi", "wo" }) {
			sql("delete from " + table + " where wo = 'WTCH'");
		}
		sql("delete from emp_id where id = 'TCH-E'");
		sql("delete from wc where wc = 'TCH-WC'");
		sql("delete from ab where id = 'TCH-V'");
	}

	private void sql(String sql) throws ServerActionException {
		// The SQL is literal, so the map of named parameters is empty.
		server.updateAppData(sql, new HashMap<String, Object>());
	}

	/**
	 * Assumes the pane's result UI is an AbstractListUI; any other result would fail the cast.
	 */
	private static int count(Object ui) throws ServerActionException {
		return ((AbstractListUI) ui).getTotalCount();
	}

	@Test
	public void loggedOnCardsAreFoundByEmployeeWorkOrderAndVendor() throws Exception {
		WorkOrderTimeCardVO vo = new WorkOrderTimeCardVO();
		vo.setWorkOrderNumber("WTCH");
		vo.setWorkOrderItemNumber("1");
		vo.setWorkInsctructionSequence("10");
		vo.setEmployeeId("TCH-E");
		vo.setStatus("RUN");
		// Logs the employee on to the sequence with status RUN. The returned id is what the
		// look-up pane searches for.
		long ii = ManServerActionManager.getInstance().addTimeCard(vo, true).getIi();

		TimeCardHomePageByEmployeeIDSearchPane byEmployee = new TimeCardHomePageByEmployeeIDSearchPane();
		byEmployee.getTextField().setText("TCH-E");
		TimeCardHomePageByWOSearchPane byWO = new TimeCardHomePageByWOSearchPane();
		// Only the prefix WTC is typed, and the test still expects the one card on WTCH.
		byWO.getTextField().setText("WTC");
		TimeCardHomePageByVendorSearchPane byVendor = new TimeCardHomePageByVendorSearchPane();
		byVendor.getTextField().setText("TCH-V");
		TimeCardHomePageLookupSearchPane lookup = new TimeCardHomePageLookupSearchPane();
		lookup.getTextField().setText(String.valueOf(ii));
		// Each pane must find exactly the card added above. The look-up row has to carry the
		// employee's name from emp_id.
		assertEquals(1, count(byEmployee.getSearchResultUI()));
		assertEquals(1, count(byWO.getSearchResultUI()));
		assertEquals(1, count(byVendor.getSearchResultUI()));
		AbstractListUI found = (AbstractListUI) lookup.getSearchResultUI();
		assertEquals("Tess", ((Map) found.queryFromServer(0, 10).iterator().next()).get("employee"));

		TimeCardHomePageByEmpWoAndVendorSearchPane all = new TimeCardHomePageByEmpWoAndVendorSearchPane();
		((JTextField) all.getInputComponent(1)).setText("WTCH");
		assertEquals(1, count(all.getSearchResultUI()));
		// Calls createListUI directly with the vendor COMPANY. WTCH belongs to vendor TCH-V, so
		// the search must return no cards.
		assertEquals("another vendor's cards", 0, count(TimeCardHomePageByEmpWoAndVendorSearchPane.createListUI(all, null,
				"TCH-E", "WTCH", "COMPANY")));
	}

	@Test
	public void lookingUpACardThatIsNotLoggedOnIsRefused() throws Exception {
		TimeCardHomePageLookupSearchPane lookup = new TimeCardHomePageLookupSearchPane();
		// Both an id that matches no card and an id that is not a number must be answered with a
		// message dialog.
		for (String id : new String[] { "999999999", "abc" }) {
			lookup.getTextField().setText(id);
			try {
				lookup.getSearchResultUI();
				fail("no message for time card " + id);
			} catch (HeadlessException expected) {
				// the message "no employee is logged on with time card ..."
			}
		}
	}

	@Test
	public void laborReportSumsTheItemsRecordsAsAListAndATree() throws Exception {
		// The date range is today only, from today to today.
		WorkOrderItemLaborReportHomePageByDate.LaborReportListUI list = new WorkOrderItemLaborReportHomePageByDate.LaborReportListUI(
				new Date(), new Date());
		Map item = null;
		// Asks for all rows in one page and keeps the last row whose work order is WTCH.
		for (Object row : list.queryFromServer(0, list.getTotalCount())) {
			item = "WTCH".equals(((Map) row).get("wo")) ? (Map) row : item;
		}
		// The item's sums over its two woic rows: hours 2 + 1 = 3, and labor cost 2 × 15 + 1 × 20
		// = 50.
		assertEquals(0, new BigDecimal(3).compareTo((BigDecimal) item.get("hrs")));
		assertEquals("2 h at 15 and 1 h at 20", 0, new BigDecimal(50).compareTo((BigDecimal) item.get("labor_cost")));
		assertEquals(2, ((Number) item.get("records")).intValue());

		WorkOrderItemLaborReportTreeViewHomePageByDate.LaborReportTreeUI tree = new WorkOrderItemLaborReportTreeViewHomePageByDate.LaborReportTreeUI(
				new Date(), new Date());
		Collection items = tree.queryFromServer(0, tree.getTotalCount());
		// The rows have to be installed before the table's data box holds any elements to walk.
		tree.installRows(items);
		int records = 0;
		// Only elements with a parent are counted, so the item's two record rows count and not the
		// item node itself.
		for (Object o : ((twaver.table.TTreeTable) tree.getTable()).getDataBox().getAllElements()) {
			twaver.Element e = (twaver.Element) o;
			records += e.getParent() != null && "WTCH".equals(((Map) e.getUserObject()).get("wo")) ? 1 : 0;
		}
		assertEquals(2, records);

		// 86,400,000 ms is one day. Both records end now, so a report for yesterday must list
		// nothing on WTCH.
		Date yesterday = new Date(System.currentTimeMillis() - 86400000L);
		assertEquals("nothing logged off yesterday", 0, new WorkOrderItemLaborReportHomePageByDate.LaborReportListUI(
				yesterday, yesterday).queryFromServer(0, 50).stream().filter(r -> "WTCH".equals(((Map) r).get("wo"))).count());
	}
}
