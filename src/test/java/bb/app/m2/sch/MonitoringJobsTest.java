/*
 * Exercises the monitoring map, the work center assignment and job time cards against seeded
 * database rows. setUp logs in, installs the application if needed, and calls tearDown first to
 * remove rows left by an interrupted run. It then inserts one work center, one employee, a work
 * order with one item and sequence, and three jobs: two today of 60 and 90 minutes and one
 * tomorrow of 45. Every statement goes through sql(), which binds :WO and :JOB. tearDown deletes
 * the job log and job rows before the work order tables that they refer to.
 */
package bb.app.m2.sch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bb.common.WorkOrderTimeCardVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.server.ManServerActionManager;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import twaver.ResizableNode;
import twaver.TDataBox;

/**
 * The job monitoring map, the work center assignment and the schedule time card console, through
 * SchUtil as MapMonitorUpdateUI, MapMonitorDataLoader, WorkCenterLoadPollingWorker,
 * WorkCenterAssignmentUI and JobDetailUI call it.
 */
public class MonitoringJobsTest {
	/**
	 * Work order number shared by every seeded row and used by the cleanup deletes.
	 */
	private static final String WO = "WMONT";
	/**
	 * ID of the first of today's jobs, bound as :JOB. The other two jobs are named literally.
	 */
	private static final String JOB = "MONT-J1";
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		// The job calls below run for this user name.
		ClientContext.setUserName("admin"); // as bb.gui.Main does after the login
		if (!AppManager.getInstance().isInstalled()) {
			AppManager.getInstance().installApp();
		}
		// Removes leftovers before seeding, so the same IDs are not inserted a second time.
		tearDown();
		sql("insert into wc (wc, description) values ('MONT-WC', 'Monitor cell')");
		sql("insert into emp_id (id, user_name) values ('MONT-E1', 'Mona')");
		sql("insert into wo (wo) values (:WO)");
		sql("insert into woi (wo, wi, pn, pa, qty, status, delivery) values (:WO, '1', 'MONT-P', 'A', 5, 'OPEN', curdate())");
		sql("insert into wo_wi (wo, wi, seq, wc, est_hrs) values (:WO, '1', '10', 'MONT-WC', 1)");
		String job = "insert into app_m2_sch_job (id, wo, wi, seq, day, sch_wc, sch_state, op_state, job_time, job_index)";
		// Today's first job takes 60 minutes. With the next job's 90 minutes, the work center's
		// total for today comes to 150.
		sql(job + " values (:JOB, :WO, '1', '10', curdate(), 'MONT-WC', 100, 0, 60, 0)");
		sql(job + " values ('MONT-J2', :WO, '1', '10', curdate(), 'MONT-WC', 100, 0, 90, 1)");
		// Tomorrow's job. It lets the tests show that today's job list and today's time total both
		// leave it out.
		sql(job + " values ('MONT-J3', :WO, '1', '10', curdate() + interval 1 day, 'MONT-WC', 100, 0, 45, 0)");
	}

	@After
	public void tearDown() throws Exception {
		// Log rows are matched by the job ID prefix, because they are keyed on the job rather than
		// on the work order.
		sql("delete from app_m2_sch_job_log where job_id like 'MONT-%'");
		sql("delete from app_m2_sch_job where wo = :WO");
		sql("delete from app_m2_sch_map where wc_id = 'MONT-WC'");
		sql("delete from app_m2_sch_assn where emp_id in ('MONT-U1', 'MONT-U2')");
		// Child tables come before woi and wo. woic receives the closed card from the time card
		// test.
		for (String table : new String[] { "woit", "woic", "wo_wi", "woi", "wo" }) {
			sql("delete from " + table + " where wo = :WO");
		}
		sql("delete from emp_id where id = 'MONT-E1'");
		sql("delete from wc where wc = 'MONT-WC'");
	}

	/**
	 * Binds both :WO and :JOB for every statement.
	 */
	private void sql(String sql) throws ServerActionException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("WO", WO);
		params.put("JOB", JOB);
		server.updateAppData(sql, params);
	}

	@Test
	public void mapKeepsWorkCentersAndShowsTodaysJobsAndLoad() throws Exception {
		TDataBox box = new TDataBox();
		MapWorkCenterElement wc = new MapWorkCenterElement("MONT-WC", "Monitor cell");
		wc.setLocation(30, 140);
		wc.setSize(90, 70);
		box.addElement(wc);
		// A plain node that is not a work center element. It shows that saving a map with other
		// elements in it still works.
		box.addElement(new ResizableNode("not a work center"));
		SchUtil.saveMap(box);
		// Saved twice on purpose: the count of one below depends on the second save replacing the
		// first.
		SchUtil.saveMap(box); // saving again replaces the map, it does not add to it

		List<MapWorkCenterElement> found = new ArrayList<MapWorkCenterElement>();
		// Other work centers may also be on the stored map, so only MONT-WC entries are collected.
		for (MapWorkCenterElement e : SchUtil.findMapMonitorElements()) {
			if (e.getWorkCenterID().equals("MONT-WC")) {
				found.add(e);
			}
		}
		assertEquals(1, found.size());
		// Location, size and description all survive the save-and-read round trip.
		assertEquals(140, found.get(0).getLocation().y);
		assertEquals(90, found.get(0).getWidth());
		assertEquals("Monitor cell", found.get(0).getDescription());

		HashMap<String, JobUpdatedInfoVO> today = SchUtil.refreshTodayJobInfo();
		assertEquals("MONT-WC", today.get(JOB).getWorkCenterID());
		assertFalse("tomorrow's job is not on today's map", today.containsKey("MONT-J3"));
		// The 60 and 90 minutes of today's two jobs add up to 150; tomorrow's 45 is not counted.
		assertEquals(Integer.valueOf(150), SchUtil.findWorkCenterTimeTotal().get("MONT-WC"));
	}

	@Test
	public void assignmentReplacesOnlyTheUsersSaved() throws Exception {
		HashMap<String, HashSet<String>> data = new HashMap<String, HashSet<String>>();
		data.put("MONT-U1", new HashSet<String>(Arrays.asList("MONT-WC", "WX")));
		data.put("MONT-U2", new HashSet<String>(Arrays.asList("MONT-WC")));
		// The first save gives MONT-U1 two work centers and MONT-U2 one. The second save names
		// only MONT-U1.
		SchUtil.updateWorkCenterAssignment(data);
		data.clear();
		data.put("MONT-U1", new HashSet<String>(Arrays.asList("WY")));
		SchUtil.updateWorkCenterAssignment(data);

		HashMap<String, HashSet<String>> stored = SchUtil.findWorkCenterAssignment();
		// MONT-U1 now has only WY, so its earlier set was replaced. MONT-U2 was absent from the
		// second map and keeps what it had.
		assertEquals(new HashSet<String>(Arrays.asList("WY")), stored.get("MONT-U1"));
		assertEquals(new HashSet<String>(Arrays.asList("MONT-WC")), stored.get("MONT-U2"));
		// An empty set removes all of the user's rows, so the user no longer appears as a key in
		// the result.
		data.put("MONT-U1", new HashSet<String>());
		SchUtil.updateWorkCenterAssignment(data);
		assertNull(SchUtil.findWorkCenterAssignment().get("MONT-U1"));
	}

	@Test
	public void timeCardOnAJobRunsStopsAndFinishesIt() throws Exception {
		WorkOrderTimeCardVO card = new WorkOrderTimeCardVO();
		card.setEmployeeId("MONT-E1");
		card.setStatus("RUN");
		card.setWorkCenter("MONT-WC");
		card.setWorkOrderNumber(WO);
		card.setWorkOrderItemNumber("1");
		card.setWorkInsctructionSequence("10");
		// Opens a RUN card on sequence 10. Its ID (getIi) is then linked to the job, so that the
		// later stop and finish calls find it.
		WorkOrderTimeCardVO open = ManServerActionManager.getInstance().addTimeCard(card, true);
		SchUtil.setJobIDForWOIT(JOB, open.getIi());
		SchUtil.startJob(JOB, "MONT-E1");

		assertTrue(SchUtil.isJobRunning(JOB));
		// True here because the employee already has a running card on the same work order, item
		// and sequence.
		assertTrue("a second log on is refused", SchUtil.isLogonForSameWoWi(WO, "1", "10", "MONT-E1"));
		// The first element holds the open card count, which is one here.
		assertEquals(BigInteger.ONE, SchUtil.getCountAndStart(JOB)[0]);

		// Stopping closes the open card. After that no card is running, and woic holds one closed
		// card with the job ID.
		SchUtil.stopJob(JOB, SchUtil.OPERATE_STATE_STOPPED, "MONT-E1", "RUN", BigDecimal.ZERO, BigDecimal.ZERO, "", false, false);
		assertFalse(SchUtil.isJobRunning(JOB));
		assertNull("the card is closed", SchUtil.getCountAndStart(JOB));
		assertEquals(1, server.getAppDataCountBySql("select count(*) from woic where app_m2_job_id = :JOB and emp_id = 'MONT-E1'",
				params()));

		SchUtil.finishJob(JOB, "MONT-E1", "RUN", BigDecimal.ZERO, BigDecimal.ZERO, "done", false);
		assertEquals(SchUtil.OPERATE_STATE_FINISHED, new JobHelper(SchUtil.getJob(JOB)).getOperateState());
		// Three log rows, one for each state change: start, stop and finish.
		assertEquals(3, SchUtil.getJobLogCount(JOB, WO, "1", "10", null, null));
		HashSet<String> changes = new HashSet<String>();
		// Reads a page of up to 10 log rows from offset 0. They are collected into a set because
		// their order is not asserted.
		for (JobLogVO log : SchUtil.findJobLog(JOB, null, null, null, null, null, 0, 10)) {
			changes.add(log.getOldOpState() + ">" + log.getNewOpState());
		}
		assertEquals(new HashSet<String>(Arrays.asList("0>1", "1>2", "2>3")), changes);
	}

	/**
	 * Binds only :JOB, for the woic count query.
	 */
	private static HashMap<String, Object> params() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("JOB", JOB);
		return params;
	}
}
