/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.EmployeeLaborAgent;
import bb.common.ItemIssuePK;
import bb.common.PartPK;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemPartDetailItemResult;
import bb.common.WorkOrderItemPartDetailResult;
import bb.common.WorkOrderItemTimeDetailResult;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderVO;
import bb.common.WorkOrderWorkInstructionPK;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.common.WorkOrderWorkInstructionSequenceVO;
import bb.common.WorkOrderWorkInstructionVO;
import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import bb.common.WorkOrderItemAgent;
import bb.common.WorkOrderItemListResult;
import java.util.Collection;
import java.util.HashSet;
import java.util.TreeSet;
import bb.common.PartCodeInfoResult;
import bb.common.PartCodeVO;
import java.util.Collection;

/**
 * Stand-in for the application server: work orders (wo), their items (woi), routing sequences
 * (wo_wi), part details (wois) and time details (woic, the closed time records).
 */
public class WorkOrderServerActionManager {
	private static final WorkOrderServerActionManager instance = new WorkOrderServerActionManager();

	private WorkOrderServerActionManager() {
	}

	public static WorkOrderServerActionManager getInstance() {
		return instance;
	}

	private static String user() {
		return CompanySettingServerActionManager.user();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	// ------------------------------------------------------------------ work orders

	public boolean isWorkOrderExist(String wo) throws ServerActionException {
		return Db.count("select count(*) from wo where wo = :WO", Db.params("WO", wo)) > 0;
	}

	public boolean isWorkOrderItemExist(WorkOrderItemPK pk) throws ServerActionException {
		return Db.count("select count(*) from woi where wo = :WO and wi = :WI",
				Db.params("WO", pk.getWorkOrderNumber(), "WI", pk.getWorkOrderItemNumber())) > 0;
	}

	/** Creates a work order for the vendor under the next free number; returns the number. */
	public String addWorkOrder(String vendorId) throws ServerActionException {
		HashMap<String, Object> vendor = Db.queryRow("select id, currency from ab where id = :ID and type <> 'DEPARTMENT'",
				Db.params("ID", vendorId));
		if (vendor == null) {
			throw new ServerActionException("The vendor " + vendorId + " does not exist.");
		}
		String wo;
		do {
			wo = String.valueOf(Db.nextCounter("WO"));
		} while (isWorkOrderExist(wo));
		Db.update("insert into wo (wo, id, wo_date, currency, addby, adate, LUSER) values (:WO, :ID, curdate(), :CURRENCY,"
				+ " :USER, now(), :USER)", Db.params("WO", wo, "ID", vendorId, "CURRENCY", vendor.get("currency"),
				"USER", user()));
		LogServerActionManager.record("addWorkOrder", wo);
		return wo;
	}

	/** The work order with its items, or null. grantTotal is the sum of quantity times cost. */
	public WorkOrderVO getWorkOrderByWo(String wo) throws ServerActionException {
		WorkOrderVO vo = Db.queryOne(WorkOrderVO.class, "select wo as work_order_number, id as vendor_id, adate,"
				+ " wo_date as entered, addby as originator, project, reldoc as related_doc, currency,"
				+ " (select coalesce(sum(qty * cost), 0) from woi where woi.wo = wo.wo) as grant_total"
				+ " from wo where wo = :WO", Db.params("WO", wo));
		if (vo != null) {
			Set<WorkOrderItemVO> items = new LinkedHashSet<WorkOrderItemVO>();
			for (HashMap<String, Object> row : Db.query(ITEM_SELECT + " where woi.wo = :WO order by woi.wi",
					Db.params("WO", wo))) {
				items.add(item(row));
			}
			vo.setWorkOrderItem(items);
		}
		return vo;
	}

	/**
	 * Saves the header of the work order and its items: existing items are updated, new ones are
	 * added with the routing (ps_wi) and bill of material (bom) of their part.
	 */
	public void updateWorkOrder(final WorkOrderVO vo) throws ServerActionException {
		Db.transaction(() -> {
			int n = Db.update("update wo set id = :ID, wo_date = :ENTERED, addby = :ORIGINATOR, project = :PROJECT,"
					+ " reldoc = :RELDOC, currency = coalesce(:CURRENCY, currency), LUSER = :USER where wo = :WO",
					Db.params("ID", nz(vo.getVendorId()), "ENTERED", sqlDate(vo.getEntered()), "ORIGINATOR",
							nz(vo.getOriginator()), "PROJECT", nz(vo.getProject()), "RELDOC", nz(vo.getRelatedDoc()),
							"CURRENCY", vo.getCurrency(), "USER", user(), "WO", vo.getWorkOrderNumber()));
			if (n == 0) {
				throw new ServerActionException("The work order " + vo.getWorkOrderNumber() + " does not exist.");
			}
			if (vo.getWorkOrderItem() != null) {
				for (Object o : vo.getWorkOrderItem()) {
					saveItem(vo.getWorkOrderNumber(), (WorkOrderItemVO) o);
				}
			}
			LogServerActionManager.record("updateWorkOrder", vo.getWorkOrderNumber());
			return null;
		});
	}

	private static void saveItem(String wo, WorkOrderItemVO item) throws ServerActionException {
		String wi = item.getPk().getWorkOrderItemNumber();
		HashMap<String, Object> p = Db.params("WO", wo, "WI", wi, "PN", nz(item.getPartNumber()), "PA",
				nz(item.getPartType()), "FROM", item.getPartFrom() == null ? "INVENTORY" : item.getPartFrom(), "RV",
				nz(item.getRevision()), "SETID", nz(item.getSetId()), "DESCRIPTION", nz(item.getDescription()), "QTY",
				item.getQuantity() == null ? BigDecimal.ZERO : item.getQuantity(), "STATUS",
				item.getStatus() == null ? "OPEN" : item.getStatus(), "START", sqlDate(item.getStartDate()), "REQUIRED",
				sqlDate(item.getDateRequired()), "ORIGINAL", sqlDate(item.getOriginal()), "RELDOC",
				nz(item.getRelatedDoc()), "MASTER", item.isMasterWorkOrder() ? 1 : 0, "COMMENTS",
				nz(item.getWorkOrderItemComments()), "USER", user());
		if (Db.count("select count(*) from woi where wo = :WO and wi = :WI", p) > 0) {
			Db.update("update woi set pn = :PN, pa = :PA, pn_from = :FROM, rv = :RV, set_id = :SETID,"
					+ " description = :DESCRIPTION, qty = :QTY, status = :STATUS, start_date = :START,"
					+ " delivery = :REQUIRED, desired = :REQUIRED, original = :ORIGINAL, reldoc = :RELDOC,"
					+ " master_wo = :MASTER, comments = :COMMENTS, LUSER = :USER where wo = :WO and wi = :WI", p);
			return;
		}
		String costTable = "TOOL ROOM".equalsIgnoreCase((String) p.get("FROM")) ? "tool" : "ps";
		Db.update("insert into woi (wo, wi, pn, pa, pn_from, rv, set_id, description, qty, cost, status, start_date,"
				+ " delivery, desired, original, reldoc, master_wo, comments, adate, LUSER) values (:WO, :WI, :PN, :PA,"
				+ " :FROM, :RV, :SETID, :DESCRIPTION, :QTY, coalesce((select cost from " + costTable
				+ " where pn = :PN and pa = :PA), 0), :STATUS, :START, :REQUIRED, :REQUIRED, coalesce(:ORIGINAL, :REQUIRED),"
				+ " :RELDOC, :MASTER, :COMMENTS, now(), :USER)", p);
		Db.update("insert into wo_wi (wo, wi, seq, set_id, wc, description, est_setup, est_hrs, LUSER)"
				+ " select :WO, :WI, seq, :SETID, wc, description, est_setup, est_hrs, :USER from ps_wi"
				+ " where pn = :PN and pa = :PA and part_from = :FROM", p);
		Db.update("insert into wois (wo, wi, item, pn, pa, description, qty, LUSER)"
				+ " select :WO, :WI, b.item, b.c_pn, b.c_pa, coalesce(ps.description, ''), b.qty * :QTY, :USER"
				+ " from bom b left join ps on ps.pn = b.c_pn and ps.pa = b.c_pa where b.pn = :PN and b.pa = :PA", p);
	}

	/** Marks the work order approved by the logged-in user. */
	public void approveWorkOrder(WorkOrderVO vo) throws ServerActionException {
		int n = Db.update("update wo set approved = 1, approved_by = :USER, LUSER = :USER where wo = :WO",
				Db.params("USER", user(), "WO", vo.getWorkOrderNumber()));
		if (n == 0) {
			throw new ServerActionException("The work order " + vo.getWorkOrderNumber() + " does not exist.");
		}
		LogServerActionManager.record("approveWorkOrder", vo.getWorkOrderNumber());
	}

	/** Deletes the work order with its items, routings and part details; refused once time is booked on it. */
	public void deleteWorkOrder(final WorkOrderVO vo) throws ServerActionException {
		final HashMap<String, Object> p = Db.params("WO", vo.getWorkOrderNumber());
		if (Db.count("select (select count(*) from woic where wo = :WO) + (select count(*) from woit where wo = :WO)", p) > 0) {
			throw new ServerActionException("The work order " + vo.getWorkOrderNumber() + " has time records.");
		}
		Db.transaction(() -> {
			Db.update("delete from wois where wo = :WO", p);
			Db.update("delete from wo_wi where wo = :WO", p);
			Db.update("delete from woi where wo = :WO", p);
			Db.update("delete from wo where wo = :WO", p);
			LogServerActionManager.record("deleteWorkOrder", vo.getWorkOrderNumber());
			return null;
		});
	}

	// ------------------------------------------------------------------ items

	private static final String ITEM_SELECT = "select woi.wo, woi.wi, woi.pn as part_number, woi.pa as part_type,"
			+ " woi.pn_from as part_from, woi.rv as revision, coalesce(ps.unit, tool.unit) as part_unit, woi.description,"
			+ " woi.set_id, woi.qty as quantity, woi.status, woi.start_date, woi.delivery as date_required, woi.original,"
			+ " woi.reldoc as related_doc, woi.master_wo > 0 as master_work_order,"
			+ " woi.comments as work_order_item_comments from woi left join ps on ps.pn = woi.pn and ps.pa = woi.pa"
			+ " left join tool on tool.pn = woi.pn and tool.pa = woi.pa";

	private static WorkOrderItemVO item(Map<String, Object> row) throws ServerActionException {
		WorkOrderItemVO vo = Db.toBean(row, WorkOrderItemVO.class);
		vo.setPk(new WorkOrderItemPK((String) row.get("wo"), (String) row.get("wi")));
		return vo;
	}

	/** The work order item, or null. */
	public WorkOrderItemVO getWorkOrderItemById(WorkOrderItemPK pk) throws ServerActionException {
		HashMap<String, Object> row = Db.queryRow(ITEM_SELECT + " where woi.wo = :WO and woi.wi = :WI",
				Db.params("WO", pk.getWorkOrderNumber(), "WI", pk.getWorkOrderItemNumber()));
		return row == null ? null : item(row);
	}

	private static WorkOrderItemVO newItem(String wo, String wi, String table, String partFrom, PartPK part,
			BigDecimal qty) throws ServerActionException {
		String extra = table.equals("ps") ? " and isdeleted = '0'" : "";
		HashMap<String, Object> row = Db.queryRow("select pn as part_number, pa as part_type, rv as revision,"
				+ " unit as part_unit, description from " + table + " where pn = :PN and pa = :PA" + extra,
				Db.params("PN", part.getPartNumber(), "PA", part.getPartType()));
		if (row == null) {
			throw new ServerActionException("The part " + part.getPartNumber() + " " + part.getPartType()
					+ " does not exist in " + partFrom + ".");
		}
		WorkOrderItemVO vo = Db.toBean(row, WorkOrderItemVO.class);
		vo.setPk(new WorkOrderItemPK(wo, wi));
		vo.setPartFrom(partFrom);
		vo.setQuantity(qty);
		vo.setStatus("OPEN");
		vo.setSetId("");
		return vo;
	}

	/** A new (not yet saved) item for an inventory part. */
	public WorkOrderItemVO initWorkOrderItemForPart(String wo, String wi, PartPK part, BigDecimal qty)
			throws ServerActionException {
		return newItem(wo, wi, "ps", "INVENTORY", part, qty);
	}

	/** A new (not yet saved) item for a tool-room tool. */
	public WorkOrderItemVO initWorkOrderItemForTool(String wo, String wi, PartPK part, BigDecimal qty)
			throws ServerActionException {
		return newItem(wo, wi, "tool", "TOOL ROOM", part, qty);
	}

	/** The item's part and its part details (components issued to it). */
	public WorkOrderItemPartDetailResult getPartDetailResult(WorkOrderItemPK pk) throws ServerActionException {
		WorkOrderItemVO item = getWorkOrderItemById(pk);
		if (item == null) {
			return null;
		}
		WorkOrderItemPartDetailResult result = new WorkOrderItemPartDetailResult();
		result.setWoItemPk(pk);
		result.setPartPk(new PartPK(item.getPartNumber(), item.getPartType()));
		result.setDescription(item.getDescription());
		result.setPartFrom(item.getPartFrom());
		List<WorkOrderItemPartDetailItemResult> items = new ArrayList<WorkOrderItemPartDetailItemResult>();
		for (HashMap<String, Object> row : Db.query("select wois.item, wois.pn, wois.pa, wois.description, wois.isu,"
				+ " coalesce(ps.cost, 0) as cost from wois left join ps on ps.pn = wois.pn and ps.pa = wois.pa"
				+ " where wois.wo = :WO and wois.wi = :WI order by wois.item",
				Db.params("WO", pk.getWorkOrderNumber(), "WI", pk.getWorkOrderItemNumber()))) {
			WorkOrderItemPartDetailItemResult r = new WorkOrderItemPartDetailItemResult();
			r.setItemIssuePk(new ItemIssuePK(pk.getWorkOrderNumber() + "." + pk.getWorkOrderItemNumber(),
					(String) row.get("item")));
			r.setPartPk(new PartPK((String) row.get("pn"), (String) row.get("pa")));
			r.setPartFrom("INVENTORY");
			r.setDescription((String) row.get("description"));
			r.setQuantityIssued((BigDecimal) row.get("isu"));
			r.setCost((BigDecimal) row.get("cost"));
			items.add(r);
		}
		result.setItems(items);
		return result;
	}

	// ------------------------------------------------------------------ routing sequences

	private static final String SEQ_SELECT = "select s.wo, s.wi, s.seq, woi.pn as part_number, woi.pa as part_type,"
			+ " s.description, s.wc as work_center_id, s.spec as `specific`, s.est_setup, s.avg_setup, s.est_hrs, s.avg_hrs"
			+ " from wo_wi s left join woi on woi.wo = s.wo and woi.wi = s.wi";

	private static WorkOrderWorkInstructionSequenceVO sequence(Map<String, Object> row) throws ServerActionException {
		WorkOrderWorkInstructionSequenceVO vo = Db.toBean(row, WorkOrderWorkInstructionSequenceVO.class);
		vo.setPk(new WorkOrderWorkInstructionSequencePK((String) row.get("wo"), (String) row.get("wi"),
				(String) row.get("seq")));
		return vo;
	}

	/** The routing sequence, or null. */
	public WorkOrderWorkInstructionSequenceVO getWorkOrderWorkInstructionSequenceByPk(
			WorkOrderWorkInstructionSequencePK pk) throws ServerActionException {
		HashMap<String, Object> row = Db.queryRow(SEQ_SELECT + " where s.wo = :WO and s.wi = :WI and s.seq = :SEQ",
				Db.params("WO", pk.getWorkOrderNumber(), "WI", pk.getWorkOrderItemNumber(), "SEQ",
						pk.getWorkInstructionSequence()));
		return row == null ? null : sequence(row);
	}

	/** Saves the work center, description, specification and times of a routing sequence. */
	public void updateWorkOrderWorkInstructionSequence(WorkOrderWorkInstructionSequenceVO vo)
			throws ServerActionException {
		WorkOrderWorkInstructionSequencePK pk = vo.getPk();
		int n = Db.update("update wo_wi set wc = :WC, description = :DESCRIPTION, spec = :SPEC,"
				+ " est_setup = :EST_SETUP, est_hrs = :EST_HRS, avg_setup = coalesce(:AVG_SETUP, avg_setup),"
				+ " avg_hrs = coalesce(:AVG_HRS, avg_hrs), LUSER = :USER where wo = :WO and wi = :WI and seq = :SEQ",
				Db.params("WC", nz(vo.getWorkCenterId()), "DESCRIPTION", nz(vo.getDescription()), "SPEC",
						nz(vo.getSpecific()), "EST_SETUP", zero(vo.getEstSetup()), "EST_HRS", zero(vo.getEstHrs()),
						"AVG_SETUP", vo.getAvgSetup(), "AVG_HRS", vo.getAvgHrs(), "USER", user(), "WO",
						pk.getWorkOrderNumber(), "WI", pk.getWorkOrderItemNumber(), "SEQ", pk.getWorkInstructionSequence()));
		if (n == 0) {
			throw new ServerActionException("The sequence " + pk.getWorkInstructionSequence() + " of "
					+ pk.getWorkOrderNumber() + "." + pk.getWorkOrderItemNumber() + " does not exist.");
		}
		LogServerActionManager.record("updateWorkOrderWorkInstructionSequence",
				pk.getWorkOrderNumber() + "." + pk.getWorkOrderItemNumber() + "." + pk.getWorkInstructionSequence());
	}

	/** The item's work instruction (its description and routing sequences), or null. */
	public WorkOrderWorkInstructionVO getWorkOrderWorkInstructionByPk(WorkOrderWorkInstructionPK pk)
			throws ServerActionException {
		return instruction(pk.getWorkOrderNumber(), pk.getWorkOrderItemNumber());
	}

	public WorkOrderWorkInstructionVO getWorkOrderWorkInstructionByWoItemPk(WorkOrderItemPK pk)
			throws ServerActionException {
		return instruction(pk.getWorkOrderNumber(), pk.getWorkOrderItemNumber());
	}

	private static WorkOrderWorkInstructionVO instruction(String wo, String wi) throws ServerActionException {
		HashMap<String, Object> p = Db.params("WO", wo, "WI", wi);
		Object description = Db.queryValue("select description from woi where wo = :WO and wi = :WI", p);
		if (description == null) {
			return null;
		}
		WorkOrderWorkInstructionVO vo = new WorkOrderWorkInstructionVO();
		vo.setPk(new WorkOrderWorkInstructionPK(wo, wi));
		vo.setDescription((String) description);
		Set<WorkOrderWorkInstructionSequenceVO> sequences = new LinkedHashSet<WorkOrderWorkInstructionSequenceVO>();
		for (HashMap<String, Object> row : Db.query(SEQ_SELECT + " where s.wo = :WO and s.wi = :WI order by s.seq", p)) {
			sequences.add(sequence(row));
		}
		vo.setSequences(sequences);
		return vo;
	}

	// ------------------------------------------------------------------ time details (woic)

	private static final String DETAIL_SELECT = "select woic.ii, woic.wo as work_order_number,"
			+ " woic.wi as work_order_item_number, woic.seq as work_instruction_sequence, woic.wc as work_center,"
			+ " woic.status as wc_activity, woic.emp_id as employee_id, emp.user_name as employee, woic.time_on,"
			+ " woic.time_off, woic.hrs as hours, case when woic.status = 'SETUP' then s.est_setup else s.est_hrs end"
			+ " as est_hours, woic.qty, woic.rej as reject, woic.cost, woic.status = 'LABOR' as employee_labor_cost,"
			+ " woic.pn as part_number, woic.pa as part_type, woi.pn_from as part_from, woi.rv as revision,"
			+ " ps.unit, woi.description, wo.id as vendor_id, woic.comments, woic.LDATE as last_change_date,"
			+ " woic.LUSER as last_change_user from woic left join emp_id emp on emp.id = woic.emp_id"
			+ " left join woi on woi.wo = woic.wo and woi.wi = woic.wi left join wo on wo.wo = woic.wo"
			+ " left join wo_wi s on s.wo = woic.wo and s.wi = woic.wi and s.seq = woic.seq"
			+ " left join ps on ps.pn = woic.pn and ps.pa = woic.pa";

	/** The time detail (closed time record), or null. */
	public WorkOrderItemTimeDetailVO getWorkOrderItemTimeDetailByPk(Long ii) throws ServerActionException {
		return Db.queryOne(WorkOrderItemTimeDetailVO.class, DETAIL_SELECT + " where woic.ii = :II", Db.params("II", ii));
	}

	/** The given hours when set (not zero); else the hours between the times, to 4 decimals. */
	static BigDecimal hours(BigDecimal given, Date on, Date off) {
		if ((given != null && given.signum() != 0) || on == null || off == null) {
			return given;
		}
		return BigDecimal.valueOf(off.getTime() - on.getTime()).divide(BigDecimal.valueOf(3600000L), 4,
				RoundingMode.HALF_UP);
	}

	private static HashMap<String, Object> detailParams(WorkOrderItemTimeDetailVO vo) throws ServerActionException {
		HashMap<String, Object> p = Db.params("WO", vo.getWorkOrderNumber(), "WI", vo.getWorkOrderItemNumber());
		HashMap<String, Object> item = Db.queryRow("select pn, pa from woi where wo = :WO and wi = :WI", p);
		if (item == null) {
			throw new ServerActionException("The work order item " + vo.getWorkOrderNumber() + "."
					+ vo.getWorkOrderItemNumber() + " does not exist.");
		}
		BigDecimal hours = hours(vo.getHours(), vo.getTimeOn(), vo.getTimeOff());
		p.putAll(Db.params("SEQ", nz(vo.getWorkInstructionSequence()), "WC", nz(vo.getWorkCenter()), "EMP",
				nz(vo.getEmployeeId()), "ON", vo.getTimeOn(), "OFF", vo.getTimeOff(), "HRS", zero(hours), "QTY",
				zero(vo.getQty()), "REJ", zero(vo.getReject()), "COST", vo.getCost(), "STATUS",
				vo.isEmployeeLaborCost() ? "LABOR" : nz(vo.getWcActivity()), "PN",
				vo.getPartNumber() == null ? item.get("pn") : vo.getPartNumber(), "PA",
				vo.getPartType() == null ? item.get("pa") : vo.getPartType(), "COMMENTS", nz(vo.getComments()),
				"USER", user()));
		return p;
	}

	/** Adds a time detail; the cost defaults to the employee's hourly cost. Returns it as saved. */
	public WorkOrderItemTimeDetailVO addWorkOrderItemTimeDetail(WorkOrderItemTimeDetailVO vo)
			throws ServerActionException {
		Long ii = Db.insert("insert into woic (wo, wi, seq, wc, emp_id, employee, time_on, time_off, hrs, qty, rej, cost, status,"
				+ " pn, pa, comments, LUSER) values (:WO, :WI, :SEQ, :WC, :EMP,"
				+ " coalesce((select user_name from emp_id where id = :EMP), ''), :ON, :OFF, :HRS, :QTY, :REJ,"
				+ " coalesce(:COST, (select cost from emp_id where id = :EMP), 0), :STATUS, :PN, :PA, :COMMENTS, :USER)",
				detailParams(vo));
		LogServerActionManager.record("addWorkOrderItemTimeDetail", String.valueOf(ii));
		return getWorkOrderItemTimeDetailByPk(ii);
	}

	/** Saves a time detail; returns it as saved. */
	public WorkOrderItemTimeDetailVO updateWorkOrderItemTimeDetail(WorkOrderItemTimeDetailVO vo)
			throws ServerActionException {
		HashMap<String, Object> p = detailParams(vo);
		p.put("II", vo.getIi());
		int n = Db.update("update woic set wo = :WO, wi = :WI, seq = :SEQ, wc = :WC, emp_id = :EMP,"
				+ " employee = coalesce((select user_name from emp_id where id = :EMP), employee), time_on = :ON,"
				+ " time_off = :OFF, hrs = :HRS, qty = :QTY, rej = :REJ, cost = coalesce(:COST, cost), status = :STATUS,"
				+ " pn = :PN, pa = :PA, comments = :COMMENTS, LUSER = :USER where ii = :II", p);
		if (n == 0) {
			throw new ServerActionException("The time detail " + vo.getIi() + " does not exist.");
		}
		LogServerActionManager.record("updateWorkOrderItemTimeDetail", String.valueOf(vo.getIi()));
		return getWorkOrderItemTimeDetailByPk(vo.getIi());
	}

	public void deleteWorkOrderItemTimeDetail(Long ii) throws ServerActionException {
		Db.update("delete from woic where ii = :II", Db.params("II", ii));
		LogServerActionManager.record("deleteWorkOrderItemTimeDetail", String.valueOf(ii));
	}

	/** The totals of all time details of the item: first log-on, last log-off, hours and quantities. */
	public WorkOrderItemTimeDetailResult getTimeDetailResult(WorkOrderItemPK pk) throws ServerActionException {
		HashMap<String, Object> row = Db.queryRow("select wo as work_order_number, wi as work_order_item_number,"
				+ " min(time_on) as time_on, max(time_off) as time_off, sum(hrs) as hours, sum(qty) as qty,"
				+ " sum(rej) as reject from woic where wo = :WO and wi = :WI group by wo, wi",
				Db.params("WO", pk.getWorkOrderNumber(), "WI", pk.getWorkOrderItemNumber()));
		return row == null ? null : Db.toBean(row, WorkOrderItemTimeDetailResult.class);
	}

	/** Books an employee's labor (hours at a cost per hour) on an item; returns the time detail id. */
	public long addEmployeeLabor(EmployeeLaborAgent agent) throws ServerActionException {
		WorkOrderItemTimeDetailVO vo = new WorkOrderItemTimeDetailVO();
		vo.setWorkOrderNumber(agent.getWorkOrderNumber());
		vo.setWorkOrderItemNumber(agent.getWorkOrderItemNumber());
		vo.setEmployeeId(agent.getEmployeeId());
		vo.setHours(agent.getHours());
		vo.setCost(agent.getCost());
		vo.setComments(agent.getComments());
		vo.setEmployeeLaborCost(true);
		return addWorkOrderItemTimeDetail(vo).getIi();
	}

	static BigDecimal zero(BigDecimal v) {
		return v == null ? BigDecimal.ZERO : v;
	}

	static java.sql.Date sqlDate(Date d) {
		return d == null ? null : new java.sql.Date(d.getTime());
	}

	// --- manufacturing and work orders ---

	/**
	 * Creates the sub work orders of a master work order item: one work order per vendor (key of
	 * the map) with one item per part agent (by part number), due on dueDate, with the master item
	 * ("wo.item") as related document and the master's project. Each item takes its part's routing
	 * and bill of material as any new item does. Returns the new items.
	 */
	public Collection<WorkOrderItemListResult> addWorkOrderFromMasterWorkOrder(final Date dueDate,
			final WorkOrderItemPK master, final HashMap<String, HashSet<WorkOrderItemAgent>> vendorParts)
			throws ServerActionException {
		return Db.transaction(() -> {
			final String masterDoc = master.getWorkOrderNumber() + "." + master.getWorkOrderItemNumber();
			Object project = Db.queryValue("select project from wo where wo = :WO",
					Db.params("WO", master.getWorkOrderNumber()));
			List<WorkOrderItemListResult> result = new ArrayList<WorkOrderItemListResult>();
			for (String vendor : new TreeSet<String>(vendorParts.keySet())) {
				String wo;
				do {
					wo = String.valueOf(Db.nextCounter("WO"));
				} while (isWorkOrderExist(wo));
				Db.update("insert into wo (wo, id, project, reldoc, wo_date, currency, addby, adate, LUSER) values (:WO, :ID,"
						+ " :PROJECT, :RELDOC, curdate(), coalesce((select currency from ab where id = :ID), 'USD'), :USER,"
						+ " now(), :USER)", Db.params("WO", wo, "ID", vendor, "PROJECT", project == null ? "" : project,
						"RELDOC", masterDoc, "USER", user()));
				List<WorkOrderItemAgent> agents = new ArrayList<WorkOrderItemAgent>(vendorParts.get(vendor));
				agents.sort((a, b) -> (a.getPartPk().getPartNumber() + "," + a.getPartPk().getPartType())
						.compareTo(b.getPartPk().getPartNumber() + "," + b.getPartPk().getPartType()));
				int wi = 0;
				for (WorkOrderItemAgent agent : agents) {
					WorkOrderItemVO item = newItem(wo, String.valueOf(++wi), "ps", "INVENTORY", agent.getPartPk(),
							agent.getQty());
					item.setDateRequired(dueDate);
					item.setRelatedDoc(masterDoc);
					saveItem(wo, item);
					WorkOrderItemListResult r = new WorkOrderItemListResult();
					r.setWoItemPk(item.getPk());
					r.setPartPk(agent.getPartPk());
					r.setPartFrom(item.getPartFrom());
					r.setPartDesc(item.getDescription());
					r.setQty(item.getQuantity());
					r.setVendorId(vendor);
					r.setProject(project == null ? "" : (String) project);
					r.setDueDate(dueDate);
					r.setStatus(item.getStatus());
					result.add(r);
				}
				LogServerActionManager.record("addWorkOrderFromMasterWorkOrder", masterDoc + " " + wo);
			}
			return result;
		});
	}

	// --- part codes ---

	/** Adds a part code; refused when the code exists. Returns it with its id. */
	public PartCodeVO addPartCode(PartCodeVO vo) throws ServerActionException {
		if (Db.count("select count(*) from part_code where part_code = :CODE", Db.params("CODE", vo.getPartCode())) > 0) {
			throw new ServerActionException("The part code " + vo.getPartCode() + " already exists.");
		}
		vo.setId(Db.insert("insert into part_code (part_code, account_number) values (:CODE, :ACCT)",
				Db.params("CODE", vo.getPartCode(), "ACCT", nz(vo.getAccountNumber()))));
		LogServerActionManager.record("addPartCode", vo.getPartCode());
		return vo;
	}

	/** Changes the account of a part code. */
	public void updatePartCode(PartCodeVO vo) throws ServerActionException {
		Db.update("update part_code set account_number = :ACCT where id = :ID",
				Db.params("ACCT", nz(vo.getAccountNumber()), "ID", vo.getId()));
		LogServerActionManager.record("updatePartCode", vo.getPartCode());
	}

	public void deletePartCode(Long id) throws ServerActionException {
		Db.update("delete from part_code where id = :ID", Db.params("ID", id));
		LogServerActionManager.record("deletePartCode", String.valueOf(id));
	}

	/** True while a part of the part list has the code. */
	public boolean isPartCodeUsing(String partCode) throws ServerActionException {
		return Db.count("select count(*) from ps where part_code = :CODE", Db.params("CODE", partCode)) > 0;
	}

	public Collection findAllPartCode(int firstIndex, int maxLength) throws ServerActionException {
		return Db.query(PartCodeVO.class, "select id, part_code, account_number from part_code order by part_code", null,
				firstIndex, maxLength);
	}

	public int getAllPartCodeCount() throws ServerActionException {
		return Db.count("select count(*) from part_code", null);
	}

	/**
	 * Parts of the part list by part number (starting with), description and commodity (contained)
	 * and part type; status EXIST gives the parts with a part code, NONEXIST those without.
	 */
	private static String partCodeWhere(String partNumber, String description, String partType, String commodity,
			String status, Map<String, Object> p) {
		p.put("PN", nz(partNumber).trim() + "%");
		p.put("DESCR", "%" + nz(description).trim() + "%");
		p.put("COMMODITY", "%" + nz(commodity).trim() + "%");
		p.put("PA", nz(partType));
		return " from ps where isdeleted = '0' and pn like :PN and description like :DESCR and commodity_code like :COMMODITY"
				+ " and (:PA = '' or pa = :PA)" + ("EXIST".equals(status) ? " and part_code <> ''"
				: "NONEXIST".equals(status) ? " and part_code = ''" : "");
	}

	public Collection findPartCodeWithCondition(String partNumber, String description, String partType,
			String commodity, String status, int firstIndex, int maxLength) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return WarehouseServerActionManager.inventoryBeans(Db.query("select pn, pa, description, commodity_code as commodity,"
				+ " part_code" + partCodeWhere(partNumber, description, partType, commodity, status, p)
				+ " order by pn, pa", p, firstIndex, maxLength), PartCodeInfoResult.class);
	}

	public int getPartCodeWithConditionCount(String partNumber, String description, String partType,
			String commodity, String status) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + partCodeWhere(partNumber, description, partType, commodity, status, p), p);
	}

	/** Gives the parts the part code; refused when no such code exists. */
	public void updatePartWithPartCode(final Set<PartCodeInfoResult> parts, final String partCode)
			throws ServerActionException {
		if (Db.count("select count(*) from part_code where part_code = :CODE", Db.params("CODE", partCode)) == 0) {
			throw new ServerActionException("The part code " + partCode + " does not exist.");
		}
		Db.transaction(() -> {
			for (PartCodeInfoResult r : parts) {
				Db.update("update ps set part_code = :CODE, LUSER = :USER where pn = :PN and pa = :PA",
						Db.params("CODE", partCode, "USER", user(), "PN", r.getPart().getPartNumber(), "PA",
								nz(r.getPart().getPartType())));
			}
			return null;
		});
		LogServerActionManager.record("updatePartWithPartCode", partCode);
	}
}
