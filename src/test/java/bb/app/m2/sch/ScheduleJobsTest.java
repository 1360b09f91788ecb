/*
 * Drives SchUtil's worksheet, my-list, shared group, overdue and date search calls against seeded
 * rows for one work order. The per-user lists are kept under the ClientContext user name, so setUp
 * switches to a test user, whom bizbox_user links to employee SCHT-E1, and tearDown switches back
 * to admin after cleanup. cleanUp runs before seeding, to remove rows left by an interrupted run,
 * and again after each test. It deletes dependent rows before the work order, the employees and
 * the work center. Jobs are added through addJob, which reads the new job's ID back through the
 * date search.
 */
package bb.app.m2.sch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bb.common.EmployeeCardVO;
import bb.common.ShareWorkCenterGroupVO;
import bb.common.WorkOrderItemListResult;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The schedule menu's jobs through SchUtil as the screens call it: the worksheet's list of picked
 * items and its jobs, my work order items, shared work center groups, overdue jobs and the job
 * search by date.
 */
public class ScheduleJobsTest {
	/**
	 * Work order number bound as :WO in every statement and used as the search key.
	 */
	private static final String WO = "WSCHTEST";
	/**
	 * Key of the single seeded item, compared with what the lists return.
	 */
	private static final WorkOrderItemPK PK = new WorkOrderItemPK(WO, "1");
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		// the lists below are kept per user name: a user of the test's own
		ClientContext.setUserName("scht1");
		if (!AppManager.getInstance().isInstalled()) {
			AppManager.getInstance().installApp();
		}
		cleanUp();
		sql("insert into wc (wc, description) values ('SCHT-WC', 'Test cell')");
		sql("insert into wo (wo) values (:WO)");
		sql("insert into woi (wo, wi, pn, pa, qty, status, delivery) values (:WO, '1', 'SCHT-P', 'A', 5, 'OPEN', curdate())");
		// One sequence at SCHT-WC, which addJob schedules through seq10.
		sql("insert into wo_wi (wo, wi, seq, wc, est_hrs) values (:WO, '1', '10', 'SCHT-WC', 1)");
		sql("insert into emp_id (id, user_name) values ('SCHT-E1', 'One'), ('SCHT-E2', 'Two')");
		// Links both test users to the two employees. The shared group lookup goes from a user
		// name to employees and back to user names.
		sql("insert into bizbox_user (username, ref_id) values ('scht1', 'SCHT-E1'), ('scht2', 'SCHT-E2')");
	}

	@After
	public void tearDown() throws Exception {
		cleanUp();
		ClientContext.setUserName("admin");
	}

	private void cleanUp() throws Exception {
		sql("delete from app_m2_sch_job where wo = :WO");
		sql("delete from app_m2_sch_my_woi_list where wo = :WO");
		// The group's employee rows are deleted before the group itself.
		sql("delete from swc_emp where swc = 'SCHT-G'");
		sql("delete from swc where swc = 'SCHT-G'");
		sql("delete from bizbox_user where username in ('scht1', 'scht2')");
		sql("delete from emp_id where id in ('SCHT-E1', 'SCHT-E2')");
		// Children before parents: sequences, then items, then the work order.
		for (String table : new String[] { "wo_wi", "woi", "wo" }) {
			sql("delete from " + table + " where wo = :WO");
		}
		sql("delete from wc where wc = 'SCHT-WC'");
	}

	private void sql(String sql) throws ServerActionException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("WO", WO);
		server.updateAppData(sql, params);
	}

	/**
	 * Scans the worksheet's open item list with empty filters and reports whether the seeded item
	 * is in it.
	 */
	private static boolean listed() throws ServerActionException {
		for (WorkOrderItemElement e : SchUtil.findOpenWorkOrderItems("", "", null)) {
			if (PK.equals(e.getWorkOrderItemPK())) {
				return true;
			}
		}
		return false;
	}

	private static AppBaseVO seq10() {
		AppBaseVO vo = new AppBaseVO();
		vo.setWorkOrderNumber(WO);
		vo.setWorkOrderItemNumber("1");
		vo.setSeqNumber("10");
		return vo;
	}

	/**
	 * Adds a 90-minute job at SCHT-WC and returns its ID by searching with status "ALL" and no
	 * dates. The first result is taken, which works because each test adds only one job to this
	 * work order.
	 */
	private static String addJob(Date day) throws ServerActionException {
		SchUtil.addJob(seq10(), "SCHT-WC", day, 90, SchUtil.SCHEDULE_STATE_OK);
		return SchUtil.findJobsByDate(WO, "1", null, null, null, "ALL", null, 0, 10).iterator().next().getJobID();
	}

	@Test
	public void worksheetListsPickedItemsOfMyListAndLoadsTheirJobs() throws Exception {
		assertFalse(listed());
		SchUtil.pickWorkOrderItems(Collections.singletonList(PK));
		assertTrue(listed());
		// picked, but on the list of no one in this user's group: the worksheet leaves it out
		SchUtil.deleteMyWorkOrderItemListByUser();
		assertFalse(listed());
		// Putting the item back on this user's own list makes it show again.
		SchUtil.addMyWorkOrderItemList(WO, "1");
		assertTrue(listed());

		Date today = new Date();
		addJob(today);
		// Other work orders' jobs for today may also be present, so the loop keeps the one
		// belonging to WO.
		List<JobElement> jobs = SchUtil.findJobElements(today);
		JobElement job = null;
		for (JobElement j : jobs) {
			if (WO.equals(j.getVO().getWorkOrderNumber())) {
				job = j;
			}
		}
		assertEquals("SCHT-WC", job.getScheduledWorkCenterID());
		assertEquals(90, job.getJobTime());
	}

	@Test
	public void myWorkOrderItemsArePickedIntoTheListAndRemoved() throws Exception {
		SchUtil.pickWorkOrderItems(Collections.singletonList(PK));
		// Picking puts the item on the user's list once.
		assertEquals(1, mine());
		SchUtil.addMyWorkOrderItemList(WO, "1");
		// Adding an item that is already on the list does not create a second entry, so the count
		// stays at one.
		assertEquals(1, mine());
		SchUtil.deleteMyWorkOrderItemListByUser();
		assertEquals(0, mine());
		// a closed item drops off the list
		SchUtil.addMyWorkOrderItemList(WO, "1");
		sql("update woi set status = 'CLOSED' where wo = :WO");
		// The item is closed by a direct update, so only this call can be what takes it off the
		// list.
		SchUtil.removeClosedWoiFromMyPickWorkOrderItems();
		assertFalse(SchUtil.existsMyWorkOrderItem(WO, "1"));
	}

	private static int mine() throws ServerActionException {
		int n = 0;
		for (WorkOrderItemListResult r : SchUtil.findMyPickWorkOrderItems(false)) {
			n += PK.equals(r.getWoItemPk()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void sharedGroupWithEmployeesIsSavedAndReadBack() throws Exception {
		ShareWorkCenterGroupVO vo = new ShareWorkCenterGroupVO();
		vo.setSwc("SCHT-G");
		vo.setDescription("Test group");
		SchUtil.addShareWorkCenterGroup(vo);
		assertTrue(SchUtil.checkShareWorkCenterGroupExists("SCHT-G"));

		HashMap<String, HashSet<String>> data = new HashMap<String, HashSet<String>>();
		data.put("SCHT-G", new HashSet<String>(Arrays.asList("SCHT-E1", "SCHT-E2")));
		// Replaces the group's members with the given employee IDs.
		SchUtil.updateShareWorkCenterGroup(data);
		HashSet<String> ids = new HashSet<String>();
		for (EmployeeCardVO e : SchUtil.findEmpByswcNumber("SCHT-G", 0, Integer.MAX_VALUE)) {
			ids.add(e.getId());
		}
		assertEquals(data.get("SCHT-G"), ids);
		// Asked for scht1, the lookup returns every user name in scht1's groups, scht1 included.
		assertEquals(new HashSet<String>(Arrays.asList("scht1", "scht2")),
				new HashSet<String>(Arrays.asList(SchUtil.findAllShareWorkCenterGroupUserNamebyUserName("scht1"))));

		// With the group cut to SCHT-E1 alone, scht2 is in no shared group, and its lookup returns
		// only itself.
		data.put("SCHT-G", new HashSet<String>(Collections.singleton("SCHT-E1")));
		SchUtil.updateShareWorkCenterGroup(data);
		assertEquals(1, SchUtil.findEmpByswcNumber("SCHT-G", 0, Integer.MAX_VALUE).size());
		assertEquals(Arrays.asList("scht2"), Arrays.asList(SchUtil.findAllShareWorkCenterGroupUserNamebyUserName("scht2")));
	}

	@Test
	public void overdueJobsAreFoundByTheirDayUntilMovedOrFinished() throws Exception {
		// Counted relative to the starting value because the database may already hold other
		// overdue jobs.
		int before = SchUtil.getOverdueJobCount();
		// Two days back, with ONE_DAY taken as a length in milliseconds, as its use with
		// currentTimeMillis shows.
		String id = addJob(new Date(System.currentTimeMillis() - 2 * SchUtil.ONE_DAY));
		assertEquals(before + 1, SchUtil.getOverdueJobCount());
		assertTrue(SchUtil.hasOverdueJobs());
		assertTrue(overdue(id));

		// Moving the job to today ends its overdue state. Moving it back to yesterday makes it
		// overdue again.
		SchUtil.moveJobToToday(id, "moved");
		assertFalse(overdue(id));
		SchUtil.moveJob(id, new Date(System.currentTimeMillis() - SchUtil.ONE_DAY), "back");
		assertTrue(overdue(id));
		// Once the operate state is set directly to 3, the job leaves the overdue list and the
		// count returns to its starting value.
		sql("update app_m2_sch_job set op_state = 3 where wo = :WO");
		assertFalse(overdue(id));
		assertEquals(before, SchUtil.getOverdueJobCount());
	}

	private static boolean overdue(String id) throws ServerActionException {
		// Scans every overdue job from offset 0 for the given ID.
		for (JobReviewVO vo : SchUtil.findOverdueJobs(0, Integer.MAX_VALUE)) {
			if (id.equals(vo.getJobID())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void jobsAreSearchedByTheirDay() throws Exception {
		// Three days ahead, so the job is neither today's nor overdue.
		Date day = new Date(System.currentTimeMillis() + 3 * SchUtil.ONE_DAY);
		String id = addJob(day);
		HashMap<String, Object> activity = new HashMap<String, Object>();
		// Filter keys read by the search. The staff filter "scht" matches the job added under user
		// scht1, while "someone" below does not.
		activity.put("DateType", "Activity Date");
		activity.put("ScheduleStaff", "scht");
		// The range runs from one day before the job's day to the job's day itself.
		Date from = new Date(day.getTime() - SchUtil.ONE_DAY);
		Collection<JobReviewVO> found = SchUtil.findJobsByDate(WO, "1", "SCHT", from, day, "ALL", activity, 0, 50);
		assertEquals(1, found.size());
		JobReviewVO vo = found.iterator().next();
		assertEquals(id, vo.getJobID());
		assertEquals("SCHT-WC", vo.getWorkCenterID());
		// Compared as date strings, so only the day has to match and not the time.
		assertEquals(SchUtil.getDateString(day), SchUtil.getDateString(vo.getScheduledDate()));
		assertEquals(1, SchUtil.getJobsByDateCount(WO, "1", "SCHT", from, day, "ALL", activity));

		// a day range before the job's day, another status or another scheduler find nothing
		assertEquals(0, SchUtil.getJobsByDateCount(WO, "1", null, from, from, "ALL", activity));
		assertEquals(0, SchUtil.findJobsByDate(WO, "1", null, from, day, "3", activity, 0, 50).size());
		activity.put("ScheduleStaff", "someone");
		assertEquals(0, SchUtil.getJobsByDateCount(WO, "1", null, from, day, "ALL", activity));
	}
}
