/*
 * These tests log in as admin and seed a work center assigned to the admin employee, a part, a
 * work order item of quantity 2 with sequence 10 on that center, and two scheduled jobs. The tests
 * then drive the SchUtil calls the console makes: listing jobs, starting, stopping and finishing,
 * and reading back time records and the quantities booked in woic. The last test builds an
 * inspection table the way the detail screen does and prints it into an in-memory spreadsheet.
 * tearDown deletes every seeded row, and setUp runs it first so leftovers from an interrupted run
 * do not collide with the inserts.
 */
package bb.app.m2.sch.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bb.app.m2.sch.AppManager;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.sch.TimeVO;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.HyperElementTable;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import twaver.ElementAttribute;

/**
 * The workshop console in worker mode (JobConsoleUI, AppM2JobTerminalUI): the jobs of the worker's
 * work centers, a job started and stopped with its quantities (JobDetailUI in single-task mode)
 * with its time history, and the printed job inspection sheet.
 */
public class WorkerConsoleTest {
	private static final String WO = "WV6JT";
	private static final String WC = "V6JT-WC";
	private static final String JOB = "V6JT-J1";
	/**
	 * Shared by sql() and by the quantity query in the first test.
	 */
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// The app_m2_sch tables used below belong to the app, so it is installed once if the
		// server does not have it yet.
		if (!AppManager.getInstance().isInstalled()) {
			AppManager.getInstance().installApp();
		}
		tearDown();
		sql("insert into wc (wc, description) values (:WC, 'Press')");
		sql("insert into app_m2_sch_assn (wc_id, emp_id) values (:WC, 'admin')");
		sql("insert into ps (pn, pa, description) values ('V6JT-P', 'A', 'Bracket')");
		sql("insert into wo (wo) values (:WO)");
		sql("insert into woi (wo, wi, pn, pa, qty, status) values (:WO, '1', 'V6JT-P', 'A', 2, 'OPEN')");
		sql("insert into wo_wi (wo, wi, seq, wc) values (:WO, '1', '10', :WC)");
		String job = "insert into app_m2_sch_job (id, wo, wi, seq, day, sch_wc, sch_state, op_state, job_time, job_index)";
		// J1 is dated today and J2 one day earlier, which is what gives the work center one job
		// today and one overdue job in the first test.
		sql(job + " values (:JOB, :WO, '1', '10', curdate(), :WC, 100, 0, 60, 0)");
		sql(job + " values ('V6JT-J2', :WO, '1', '10', curdate() - interval 1 day, :WC, 100, 0, 60, 0)");
	}

	@After
	public void tearDown() throws Exception {
		// Job ids are matched by the V6JT- prefix, so both J1 and J2 are covered; rows that refer
		// to a job are deleted before the job rows.
		sql("delete from app_m2_sch_job_log where job_id like 'V6JT-%'");
		sql("delete from app_m2_sch_time where job_id like 'V6JT-%'");
		sql("delete from app_m2_sch_job where wo = :WO");
		sql("delete from app_m2_sch_assn where wc_id = :WC");
		sql("delete from app_m2_sch_isp where wo = :WO");
		sql("delete from app_m2_sch_spec where pn = 'V6JT-P'");
		// woit and woic are cleared by work order as well, since stopping and finishing a job
		// books rows in woic (the first test sums them by app_m2_job_id).
		for (String table : new String[] { "woit", "woic", "wo_wi", "woi", "wo" }) {
			sql("delete from " + table + " where wo = :WO");
		}
		sql("delete from ps where pn = 'V6JT-P'");
		sql("delete from wc where wc = :WC");
	}

	/**
	 * Every statement gets the same three named parameters, so the SQL in this class can use :WO,
	 * :WC and :JOB freely.
	 */
	private void sql(String sql) throws ServerActionException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("WO", WO);
		params.put("WC", WC);
		params.put("JOB", JOB);
		server.updateAppData(sql, params);
	}

	/**
	 * A null collection yields an empty set, so a missing list fails the following contains check
	 * instead of throwing.
	 */
	private static HashSet<Object> ids(Collection<Map> jobs) {
		HashSet<Object> ids = new HashSet<Object>();
		if (jobs != null) {
			for (Map job : jobs) {
				ids.add(job.get("id"));
			}
		}
		return ids;
	}

	@Test
	public void workerStartsAndStopsAJobOfHisWorkCenterWithQuantities() throws Exception {
		// If WC is not among the admin's work centers, mine stays null and the next assertion ends
		// with a NullPointerException.
		WorkCenterBasicVO mine = null;
		for (WorkCenterBasicVO vo : SchUtil.findMyWorkCenters()) {
			if (WC.equals(vo.getID())) {
				mine = vo;
			}
		}
		assertEquals(1, mine.getJobTodayCount());
		assertEquals(1, mine.getJobOverdueCount());
		// The id set from the same call is the failure message, so a wrong count shows which jobs
		// were listed.
		assertEquals(ids(SchUtil.findWorkCenterJobs(WC)).toString(), 1, SchUtil.findWorkCenterJobs(WC).size());
		assertTrue(ids(SchUtil.findWorkCenterOverdueJobs(WC)).contains("V6JT-J2"));

		// Element 0 of the id/name pair is the employee id passed to every start, stop and finish
		// below.
		String emp = SchUtil.getMyEmployeeIdName()[0];
		SchUtil.startJob(JOB, emp);
		assertTrue(ids(SchUtil.findMyRunningJobs(null)).contains(JOB));
		// This run books quantity 2 with 1 rejected; the finish after the restart books 0 and 0,
		// so the woic sums below come to 2 and 1.
		SchUtil.stopJob(JOB, SchUtil.OPERATE_STATE_STOPPED, emp, "RUN", new BigDecimal("2"), BigDecimal.ONE, "half", true, false);
		SchUtil.startJob(JOB, emp);
		SchUtil.finishJob(JOB, emp, "RUN", BigDecimal.ZERO, BigDecimal.ZERO, "done", true);

		assertTrue(ids(SchUtil.findMyFinishedJobs(WC)).contains(JOB));
		// Two runs, start–stop and start–finish, give two time records.
		Collection<TimeVO> history = SchUtil.findTimes(JOB);
		assertEquals(2, history.size());
		assertEquals(emp, history.iterator().next().getEmployeeID());
		// Sums every woic row booked for the job; 2 + 0 = 2 finished and 1 + 0 = 1 rejected.
		Map total = (Map) server.findAppDataBySql("select sum(qty) as qty, sum(rej) as rej from woic where app_m2_job_id = :JOB",
				params(), 0, 1).iterator().next();
		assertEquals(2, ((Number) total.get("qty")).intValue());
		assertEquals(1, ((Number) total.get("rej")).intValue());
	}

	@Test
	public void finishingAStoppedJobBooksTheStoppedTimeOnce() throws Exception {
		String emp = SchUtil.getMyEmployeeIdName()[0];
		SchUtil.startJob(JOB, emp);
		SchUtil.stopJob(JOB, SchUtil.OPERATE_STATE_STOPPED, emp, "RUN", BigDecimal.ONE, BigDecimal.ZERO, "half", true, false);
		SchUtil.finishJob(JOB, emp, "RUN", BigDecimal.ZERO, BigDecimal.ZERO, "done", true);
		assertEquals(1, SchUtil.findTimes(JOB).size());
	}

	/**
	 * Only :JOB is needed by the woic query.
	 */
	private HashMap<String, Object> params() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("JOB", JOB);
		return params;
	}

	/** The job detail's inspection table, built as JobDetailUI builds it, printed to a sheet. */
	@Test
	public void printedInspectionSheetIsHeadedBySpecNames() throws Exception {
		// The spec's id is the link between the table column key below and the stored inspection
		// value.
		InspectionSpecVO spec = SchUtil.addInspectionSpec("V6JT-P", "A", "", "10", "Breite", "Width", "5");
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// Two columns: the row index, and one value column whose key ends in the spec id so its
		// cells come from that spec's inspections.
		attributes.add(HyperElementTable.createClientProperty("bb2.qtyIndex", "<html><center>ID", false, new InspectionIndexRenderer()));
		attributes.add(HyperElementTable.createClientProperty("bb2.text:def-" + spec.getId(), "<html><b>Width<br>5", false,
				new InspectionValueRenderer()));
		table.registerElementClassAttributes(attributes);
		table.initExtendColumn();
		// Inspection rows must exist for the item before row 1 can get the value 5.1.
		SchUtil.initWorkOrderInspections(WO, "1");
		SchUtil.updateInspection(spec.getId(), WO, "1", 1, "5.1", "ADMIN", "");
		table.installTableData(SchUtil.findInspections(WO, "1"));

		// The workbook is never written out or closed; the assertions read its cells in memory.
		WritableWorkbook workbook = Workbook.createWorkbook(new ByteArrayOutputStream());
		new InspectionTablePrintGenerator(new WorkOrderWorkInstructionSequencePK(WO, "1", "10"), table).addXLSData(workbook);
		WritableSheet sheet = workbook.getSheet(0);
		// jxl's getCell takes column then row, so the header sits in row 7 and the first
		// inspection in row 8.
		assertEquals("ID", sheet.getCell(0, 7).getContents().trim());
		// The header label is HTML with a line break, so whitespace is collapsed before comparing.
		assertEquals("Width 5", sheet.getCell(1, 7).getContents().replaceAll("\\s+", " ").trim());
		assertEquals("1/2", sheet.getCell(0, 8).getContents());
		// Only the start of the cell is checked, leaving room for text after the value.
		assertTrue(sheet.getCell(1, 8).getContents().startsWith("5.1"));
	}
}
