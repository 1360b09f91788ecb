/*
 * Checks list paging through the job log report, using 45 log rows for one job shown in pages of
 * 20. The test moves to the last page, tries to go past it, goes back one page, and refreshes
 * after deleting rows. setUp logs in, installs the scheduling app when needed, clears leftovers
 * and seeds the job and its log rows. Each page move or refresh starts a background load, so every
 * one is followed by waitForLoad before anything is asserted.
 */
package bb.gui.base;

import static org.junit.Assert.assertEquals;

import bb.app.m2.sch.AppManager;
import bb.app.m2.sch.JobLogSearchReport;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;

import java.lang.reflect.Field;
import java.util.HashMap;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import twaver.table.TElementTable;

/**
 * The paging rules of AbstractListUI, through the job log list of the M2 planning program
 * (JobLogSearchReport) over job log rows in the database.
 */
public class AbstractListUIPagingTest {
	private static final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// The job and job log tables exist only once the app is installed.
		if (!AppManager.getInstance().isInstalled()) {
			AppManager.getInstance().installApp();
		}
		tearDown();
		sql("insert into app_m2_sch_job (id, wo, wi, seq, day, sch_wc, sch_state, op_state, job_time, job_index)"
				+ " values ('PAGE-J1', 'WPAGE', '1', '10', curdate(), 'PAGE-WC', 100, 1, 60, 0)");
		// 45 rows in pages of 20 make three pages of 20, 20 and 5 rows.
		for (int i = 0; i < 45; i++) {
			sql("insert into app_m2_sch_job_log (job_id, old_op_state, new_op_state, luser) values ('PAGE-J1', 0, 1, 'admin')");
		}
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from app_m2_sch_job_log where job_id = 'PAGE-J1'");
		sql("delete from app_m2_sch_job where id = 'PAGE-J1'");
	}

	/**
	 * Public and static so other tests can reuse it. It sends the statement through the company
	 * settings server with an empty parameter map.
	 */
	public static void sql(String sql) throws ServerActionException {
		server.updateAppData(sql, new HashMap<String, Object>());
	}

	@Test
	public void pagesOfTheJobLog() throws Exception {
		JobLogSearchReport log = openJobLog("WPAGE");
		// The page size is set before the first wait, so the load counts pages of 20.
		log.setPageSize(20);
		waitForLoad(log);
		assertEquals(45, log.getTotalNumber());
		// 45 / 20 rounded up gives 3 pages, numbered from 0.
		assertEquals(3, log.getPageCount());
		assertEquals(0, log.getCurrentPage());
		assertEquals(20, rows(log));
		// Column 1 of the first row holds the job id.
		assertEquals("PAGE-J1", log.getTable().getValueAt(0, 1));

		log.lastPage();
		waitForLoad(log);
		assertEquals(2, log.getCurrentPage());
		assertEquals(5, rows(log));

		log.nextPage();
		waitForLoad(log);
		// At the last page, nextPage leaves the index at 2 rather than moving on.
		assertEquals("a page past the last shows the last", 2, log.getCurrentPage());

		log.previousPage();
		waitForLoad(log);
		assertEquals(1, log.getCurrentPage());
		assertEquals(20, rows(log));

		// 10 rows remain, so one page. The refresh returns to page 0 even though page 1 was
		// showing.
		sql("delete from app_m2_sch_job_log where job_id = 'PAGE-J1' limit 35");
		log.refresh();
		waitForLoad(log);
		assertEquals("refresh goes back to page one", 0, log.getCurrentPage());
		assertEquals(1, log.getPageCount());
		assertEquals(10, rows(log));

		sql("delete from app_m2_sch_job_log where job_id = 'PAGE-J1'");
		log.refresh();
		waitForLoad(log);
		// Zero rows still count as one page, holding no rows.
		assertEquals("an empty list still has one page", 1, log.getPageCount());
		assertEquals(0, rows(log));
	}

	private static int rows(AbstractListUI list) {
		// The size of the table's data box is the number of rows on the current page, not the
		// total count.
		return ((TElementTable) list.getTable()).getDataBox().size();
	}

	/** The job log list as the menu opens it, searching the work order (the field a user types in). */
	public static JobLogSearchReport openJobLog(String wo) throws Exception {
		JobLogSearchReport log = new JobLogSearchReport();
		waitForLoad(log);
		// The work order field is private, so it is reached by reflection. Renaming the field
		// would break this only at run time.
		Field field = JobLogSearchReport.class.getDeclaredField("txtWorkOrderNumber");
		field.setAccessible(true);
		((JTextField) field.get(log)).setText(wo);
		return log;
	}

	/** Waits until the background load ended and its results reached the table. */
	public static void waitForLoad(AbstractListUI list) throws Exception {
		// Polls isFinished for at most ten seconds. After that the method returns anyway, and the
		// assertions report the failure.
		long end = System.currentTimeMillis() + 10000;
		while (!list.isFinished() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// Empty tasks passed to invokeAndWait let the results already queued on the Swing thread
		// reach the table. Three rounds with short pauses also catch work those results queue in
		// turn.
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			Thread.sleep(20);
		}
	}
}
