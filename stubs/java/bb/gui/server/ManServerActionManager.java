/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.WorkCenterVO;
import bb.common.WorkCenterWorkDayResult;
import bb.common.WorkInstructionPictureVO;
import bb.common.WorkInstructionSequencePK;
import bb.common.WorkInstructionSequenceVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderTimeCardVO;
import bb.gui.ServerActionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import bb.common.PartPK;
import bb.common.ToolBasicInfo;

/**
 * Stand-in for the application server: manufacturing. Work centers (wc) with their customized
 * work days, part work instructions (ps_wi with their pictures) and time cards: an open card is a woit row; logging it off moves it
 * to woic as a closed time record with its hours and cost.
 */
public class ManServerActionManager {
	private static final ManServerActionManager instance = new ManServerActionManager();

	private ManServerActionManager() {
	}

	public static ManServerActionManager getInstance() {
		return instance;
	}

	// ------------------------------------------------------------------ work centers

	private static final String WC_SELECT = "select wc as work_center_id, description, department, cost_center,"
			+ " wc_type as work_center_type, wcg_flag as work_center_group_flag, wcg as work_center_group_id,"
			+ " equipment_id, spe as `specific`, origin, days_per_week, machine_qty, machine_hours as machine_hours_per_day,"
			+ " machine_performance, machine_pay, worker_qty, worker_hours as worker_hours_per_day,"
			+ " LDATE as last_change_date, LUSER as last_change_user from wc";

	/** Work centers whose number starts with the text, by number. */
	public Collection<WorkCenterVO> findWorkCenterByWcNumber(String wcNumber, int firstIndex, int maxLength)
			throws ServerActionException {
		return Db.query(WorkCenterVO.class, WC_SELECT + " where wc like :WC order by wc",
				Db.params("WC", (wcNumber == null ? "" : wcNumber.trim()) + "%"), firstIndex, maxLength);
	}

	/** The work center, or null. */
	public WorkCenterVO getWorkCenterById(String wc) throws ServerActionException {
		return Db.queryOne(WorkCenterVO.class, WC_SELECT + " where wc = :WC", Db.params("WC", wc));
	}

	// ------------------------------------------------------------------ work center work days

	/**
	 * The days of the week (Calendar.DAY_OF_WEEK: 1 Sunday .. 7 Saturday) on which work centers do
	 * not work are kept in wc.customized_offworkday as a comma list, e.g. "1,7", the form the M2
	 * scheduler reads; empty or null means the work center works every day.
	 */
	private static final String WORK_DAY_SELECT = "select wc, wcg, description, customized_offworkday from wc";

	private static ArrayList<WorkCenterWorkDayResult> workDays(List<HashMap<String, Object>> rows) {
		ArrayList<WorkCenterWorkDayResult> result = new ArrayList<WorkCenterWorkDayResult>();
		for (HashMap<String, Object> row : rows) {
			Set<Integer> off = new LinkedHashSet<Integer>();
			Object days = row.get("customized_offworkday");
			for (String day : (days == null ? "" : days.toString()).split(",")) {
				try {
					if (!day.trim().isEmpty()) {
						off.add(Integer.valueOf(day.trim()));
					}
				} catch (NumberFormatException e) {
					// not a day number: ignored, as the scheduler does
				}
			}
			WorkCenterWorkDayResult r = new WorkCenterWorkDayResult();
			r.setWorkCenter((String) row.get("wc"));
			r.setWcGroup((String) row.get("wcg"));
			r.setDescription((String) row.get("description"));
			r.setSunday(!off.contains(1));
			r.setMonday(!off.contains(2));
			r.setTuesday(!off.contains(3));
			r.setWednesday(!off.contains(4));
			r.setThursday(!off.contains(5));
			r.setFriday(!off.contains(6));
			r.setSaterday(!off.contains(7));
			result.add(r);
		}
		return result;
	}

	/** The work days of every work center, by work center, from firstIndex, at most maxLength. */
	public Collection<WorkCenterWorkDayResult> findAllWorkCenterWorkDay(int firstIndex, int maxLength)
			throws ServerActionException {
		return workDays(Db.query(WORK_DAY_SELECT + " order by wc", null, firstIndex, maxLength));
	}

	/** The work days of the work centers whose number starts with the text (all for an empty text). */
	public Collection<WorkCenterWorkDayResult> findWorkCenterWorkDayByWorkCenter(String workCenterId, int firstIndex,
			int maxLength) throws ServerActionException {
		return workDays(Db.query(WORK_DAY_SELECT + " where wc like :WC order by wc",
				Db.params("WC", (workCenterId == null ? "" : workCenterId.trim()) + "%"), firstIndex, maxLength));
	}

	/** Saves the work days of each work center given (keyed by work center), in one transaction. */
	public void saveAllWorkCenterWorkDay(HashMap<String, WorkCenterWorkDayResult> workDays)
			throws ServerActionException {
		List<Object[]> updates = new ArrayList<Object[]>();
		for (WorkCenterWorkDayResult r : workDays.values()) {
			if (r == null || r.getWorkCenter() == null) {
				continue;
			}
			Boolean[] week = { r.getSunday(), r.getMonday(), r.getTuesday(), r.getWednesday(), r.getThursday(),
					r.getFriday(), r.getSaterday() };
			StringBuilder off = new StringBuilder();
			for (int day = 1; day <= 7; day++) {
				if (!Boolean.TRUE.equals(week[day - 1])) {
					off.append(off.length() == 0 ? "" : ",").append(day);
				}
			}
			updates.add(new Object[] { "update wc set customized_offworkday = :OFF, LUSER = :USER where wc = :WC",
					Db.params("OFF", off.toString(), "USER", CompanySettingServerActionManager.user(), "WC",
							r.getWorkCenter()) });
		}
		Db.batch(updates);
		LogServerActionManager.record("saveAllWorkCenterWorkDay", String.join(",", workDays.keySet()));
	}

	// ------------------------------------------------------------------ part work instructions

	private static WorkInstructionSequenceVO instruction(Map<String, Object> row, boolean pictures)
			throws ServerActionException {
		WorkInstructionSequenceVO vo = Db.toBean(row, WorkInstructionSequenceVO.class);
		WorkInstructionSequencePK pk = Db.toBean(row, WorkInstructionSequencePK.class);
		vo.setPk(pk);
		if (pictures) {
			Set<WorkInstructionPictureVO> set = new LinkedHashSet<WorkInstructionPictureVO>();
			set.addAll(Db.query(WorkInstructionPictureVO.class, "select id, file_name, description, picture"
					+ " from ps_wi_picture where pn = :PN and pa = :PA and part_from = :FROM and seq = :SEQ order by id",
					Db.params("PN", pk.getPartNumber(), "PA", pk.getPartType(), "FROM", pk.getPartFrom(), "SEQ",
							pk.getWorkInstructionSequence())));
			vo.setWorkInstructionPictures(set);
		}
		return vo;
	}

	private static final String WI_SELECT = "select pn as part_number, pa as part_type, part_from,"
			+ " seq as work_instruction_sequence, description, wc as work_center_id from ps_wi";

	/** The part work instruction sequence (with its pictures) of the item's part, or null. */
	public WorkInstructionSequenceVO getWorkInstructionSequence(WorkOrderItemPK pk, String seq)
			throws ServerActionException {
		HashMap<String, Object> row = Db.queryRow(WI_SELECT + " w where exists (select 1 from woi where woi.wo = :WO"
				+ " and woi.wi = :WI and woi.pn = w.pn and woi.pa = w.pa and woi.pn_from = w.part_from) and w.seq = :SEQ",
				Db.params("WO", pk.getWorkOrderNumber(), "WI", pk.getWorkOrderItemNumber(), "SEQ", seq));
		return row == null ? null : instruction(row, true);
	}

	private static String wiWhere(String pn, boolean fullMatch, String pa, String partFrom, String description,
			String wc, Map<String, Object> p) {
		StringBuilder where = new StringBuilder(" where 1=1");
		if (pn != null && !pn.isEmpty()) {
			where.append(fullMatch ? " and pn = :PN" : " and pn like :PN");
			p.put("PN", fullMatch ? pn : pn + "%");
		}
		if (pa != null && !pa.isEmpty()) {
			where.append(" and pa = :PA");
			p.put("PA", pa);
		}
		if (partFrom != null && !partFrom.isEmpty()) {
			where.append(" and part_from = :FROM");
			p.put("FROM", partFrom);
		}
		if (description != null && !description.isEmpty()) {
			where.append(" and description like :DESCRIPTION");
			p.put("DESCRIPTION", "%" + description + "%");
		}
		if (wc != null && !wc.isEmpty()) {
			where.append(" and wc = :WC");
			p.put("WC", wc);
		}
		return where.toString();
	}

	/**
	 * Work instruction sequences of the parts whose number starts with partNumber (equals it when
	 * fullMatch), filtered by part type, part source, description text and work center when given.
	 */
	public Collection<WorkInstructionSequenceVO> findWorkInstructionsByPartLike(String partNumber, String partType,
			String partFrom, String description, String workCenterId, boolean fullMatch, int firstIndex, int maxLength)
			throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		String sql = WI_SELECT + wiWhere(partNumber, fullMatch, partType, partFrom, description, workCenterId, p)
				+ " order by pn, pa, part_from, seq";
		List<HashMap<String, Object>> rows = Db.query(sql, p, firstIndex, maxLength);
		java.util.ArrayList<WorkInstructionSequenceVO> result = new java.util.ArrayList<WorkInstructionSequenceVO>();
		for (HashMap<String, Object> row : rows) {
			result.add(instruction(row, false));
		}
		return result;
	}

	/** The count of {@link #findWorkInstructionsByPartLike}; partNumberFullMatch or fullMatch asks for an equal number. */
	public int getWorkInstructionsCountByPartLike(String partNumber, boolean partNumberFullMatch, String partType,
			String partFrom, String description, String workCenterId, boolean fullMatch) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*) from ps_wi" + wiWhere(partNumber, partNumberFullMatch || fullMatch, partType,
				partFrom, description, workCenterId, p), p);
	}

	// ------------------------------------------------------------------ time cards

	private static final String CARD_SELECT = "select ii, id as employee_id, wo as work_order_number,"
			+ " wi as work_order_item_number, seq as work_insctruction_sequence, wc as work_center, time_on, status,"
			+ " qty as quantity, rej as reject_qty, app_m2_job_id as job_i_d from woit";

	/** The open time card, or null. */
	public WorkOrderTimeCardVO findTimeCardByPk(Long ii) throws ServerActionException {
		return Db.queryOne(WorkOrderTimeCardVO.class, CARD_SELECT + " where ii = :II", Db.params("II", ii));
	}

	/** The number of open time cards of the employee. */
	public int getOpenTimeCardsCountById(String employeeId) throws ServerActionException {
		return Db.count("select count(*) from woit where id = :EMP", Db.params("EMP", employeeId));
	}

	/**
	 * Logs the employee on a work order item (sequence and work center as given; the work center
	 * defaults to the sequence's). With check set, the employee must exist and the item must be
	 * open or in setup. Returns the open card.
	 */
	public WorkOrderTimeCardVO addTimeCard(WorkOrderTimeCardVO vo, boolean check) throws ServerActionException {
		HashMap<String, Object> p = Db.params("EMP", vo.getEmployeeId(), "WO", vo.getWorkOrderNumber(), "WI",
				vo.getWorkOrderItemNumber(), "SEQ", vo.getWorkInsctructionSequence() == null ? ""
						: vo.getWorkInsctructionSequence(), "WC", vo.getWorkCenter(), "ON", vo.getTimeOn(), "STATUS",
				vo.getStatus() == null ? "" : vo.getStatus(), "QTY", WorkOrderServerActionManager.zero(vo.getQuantity()),
				"REJ", WorkOrderServerActionManager.zero(vo.getRejectQty()), "JOB", vo.getJobID() == null ? ""
						: vo.getJobID(), "USER", CompanySettingServerActionManager.user());
		HashMap<String, Object> item = Db.queryRow("select woi.status, woi.pn, woi.pa, wo.id from woi"
				+ " left join wo on wo.wo = woi.wo where woi.wo = :WO and woi.wi = :WI", p);
		if (item == null) {
			throw new ServerActionException("The work order item " + vo.getWorkOrderNumber() + "."
					+ vo.getWorkOrderItemNumber() + " does not exist.");
		}
		Object employee = Db.queryValue("select user_name from emp_id where id = :EMP", p);
		if (check) {
			if (employee == null) {
				throw new ServerActionException("The employee " + vo.getEmployeeId() + " does not exist.");
			}
			String status = String.valueOf(item.get("status"));
			if (!status.equalsIgnoreCase("OPEN") && !status.equalsIgnoreCase("SETUP")) {
				throw new ServerActionException("The work order item " + vo.getWorkOrderNumber() + "."
						+ vo.getWorkOrderItemNumber() + " is " + status + ".");
			}
		}
		p.put("EMPLOYEE", employee == null ? "" : employee);
		p.put("PN", item.get("pn"));
		p.put("PA", item.get("pa"));
		p.put("VENDOR", item.get("id") == null ? "" : item.get("id"));
		Long ii = Db.insert("insert into woit (id, employee, wo, wi, seq, pn, pa, wc, vendor_id, time_on, qty, rej, status,"
				+ " app_m2_job_id, LUSER) values (:EMP, :EMPLOYEE, :WO, :WI, :SEQ, :PN, :PA, coalesce(:WC, (select wc"
				+ " from wo_wi where wo = :WO and wi = :WI and seq = :SEQ), ''), :VENDOR, coalesce(:ON, now()), :QTY, :REJ,"
				+ " :STATUS, :JOB, :USER)", p);
		LogServerActionManager.record("addTimeCard", String.valueOf(ii));
		return findTimeCardByPk(ii);
	}

	/** Saves the quantities, sequence, work center and status of an open card. */
	public void updateTimeCard(WorkOrderTimeCardVO vo) throws ServerActionException {
		int n = Db.update("update woit set qty = :QTY, rej = :REJ, seq = :SEQ, wc = :WC, status = :STATUS, LUSER = :USER"
				+ " where ii = :II", Db.params("QTY", WorkOrderServerActionManager.zero(vo.getQuantity()), "REJ",
				WorkOrderServerActionManager.zero(vo.getRejectQty()), "SEQ", vo.getWorkInsctructionSequence() == null ? ""
						: vo.getWorkInsctructionSequence(), "WC", vo.getWorkCenter() == null ? "" : vo.getWorkCenter(),
				"STATUS", vo.getStatus() == null ? "" : vo.getStatus(), "USER", CompanySettingServerActionManager.user(),
				"II", vo.getIi()));
		if (n == 0) {
			throw new ServerActionException("The time card " + vo.getIi() + " is not open.");
		}
		LogServerActionManager.record("updateTimeCard", String.valueOf(vo.getIi()));
	}

	/** Deletes an open card without booking its time. */
	public void deleteTimeCard(WorkOrderTimeCardVO vo) throws ServerActionException {
		Db.update("delete from woit where ii = :II", Db.params("II", vo.getIi()));
		LogServerActionManager.record("deleteTimeCard", String.valueOf(vo.getIi()));
	}

	/**
	 * Logs the card off now: the card becomes a closed time record (woic) with the hours since log-on
	 * at the employee's hourly cost, and the open card is removed.
	 */
	public void logOffTimeCard(final WorkOrderTimeCardVO vo) throws ServerActionException {
		final HashMap<String, Object> p = Db.params("II", vo.getIi(), "USER", CompanySettingServerActionManager.user());
		Db.transaction(() -> {
			int n = Db.update("insert into woic (wo, wi, seq, pn, pa, wc, emp_id, employee, time_on, time_off, hrs, cost, qty, rej,"
					+ " status, comments, app_m2_job_id, LUSER) select t.wo, t.wi, t.seq, t.pn, t.pa, t.wc, t.id, t.employee, t.time_on,"
					+ " now(), round(timestampdiff(second, t.time_on, now()) / 3600, 4), coalesce(e.cost, 0), t.qty, t.rej,"
					+ " t.status, t.comments, t.app_m2_job_id, :USER from woit t left join emp_id e on e.id = t.id"
					+ " where t.ii = :II", p);
			if (n == 0) {
				throw new ServerActionException("The time card " + vo.getIi() + " is not open.");
			}
			Db.update("delete from woit where ii = :II", p);
			LogServerActionManager.record("logOffTimeCard", String.valueOf(vo.getIi()));
			return null;
		});
	}

	// --- manufacturing and work orders ---

	/** True for a work center that exists. */
	public boolean isWorkCenterExist(String wc) throws ServerActionException {
		return Db.count("select count(*) from wc where wc = :WC", Db.params("WC", wc)) > 0;
	}

	/** The count of {@link #findWorkCenterByWcNumber}. */
	public int getWorkCenterCountByWcNumber(String wcNumber) throws ServerActionException {
		return Db.count("select count(*) from wc where wc like :WC",
				Db.params("WC", (wcNumber == null ? "" : wcNumber.trim()) + "%"));
	}

	/** Adds the work center; refused when its number is taken. */
	public void addWorkCenter(WorkCenterVO vo) throws ServerActionException {
		if (isWorkCenterExist(vo.getWorkCenterId())) {
			throw new ServerActionException("The work center " + vo.getWorkCenterId() + " already exists.");
		}
		Db.update("insert into wc (wc, description, department, cost_center, wc_type, equipment_id, spe, days_per_week,"
				+ " machine_qty, machine_hours, worker_qty, worker_hours, LUSER) values (:WC, :DESCRIPTION, :DEPARTMENT,"
				+ " :COST_CENTER, :TYPE, :EQUIPMENT, :SPEC, :DAYS, :MACHINE_QTY, :MACHINE_HOURS, :WORKER_QTY,"
				+ " :WORKER_HOURS, :USER)", Db.params("WC", vo.getWorkCenterId(), "DESCRIPTION", nz(vo.getDescription()),
				"DEPARTMENT", nz(vo.getDepartment()), "COST_CENTER", nz(vo.getCostCenter()), "TYPE",
				nz(vo.getWorkCenterType()), "EQUIPMENT", nz(vo.getEquipmentID()), "SPEC", nz(vo.getSpecific()), "DAYS",
				WorkOrderServerActionManager.zero(vo.getDaysPerWeek()).intValue(), "MACHINE_QTY",
				WorkOrderServerActionManager.zero(vo.getMachineQty()).intValue(), "MACHINE_HOURS",
				WorkOrderServerActionManager.zero(vo.getMachineHoursPerDay()), "WORKER_QTY",
				WorkOrderServerActionManager.zero(vo.getWorkerQty()).intValue(), "WORKER_HOURS",
				WorkOrderServerActionManager.zero(vo.getWorkerHoursPerDay()), "USER",
				CompanySettingServerActionManager.user()));
		LogServerActionManager.record("addWorkCenter", vo.getWorkCenterId());
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	// --- proforma receiver ---
	/** The basic information of a tool (revision, description); null when there is none. */
	public ToolBasicInfo getToolBasicInfo(PartPK pk) throws ServerActionException {
		ToolBasicInfo info = Db.queryOne(ToolBasicInfo.class, "select rv as revision, description from tool"
				+ " where pn = :PN and pa = :PA", Db.params("PN", pk.getPartNumber(), "PA", pk.getPartType()));
		if (info != null) {
			info.setPartPk(pk);
		}
		return info;
	}
}
