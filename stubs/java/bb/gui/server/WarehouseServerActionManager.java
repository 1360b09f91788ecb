/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.PullFromWorkOrderPartDetailAgent;
import bb.gui.ServerActionException;

import java.util.HashMap;
import java.util.Set;
import bb.common.TotalByDateResult;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import bb.common.CycleCountListResult;
import bb.common.CycleCountListTotalResult;
import bb.common.CycleCountWithMultiAgent;
import bb.common.CycleCountWithMultiListResult;
import bb.common.CycleCountWithMultiPK;
import bb.common.CycleCountWithMultiStatusVO;
import bb.common.CycleWithMultiFiscalYearVO;
import bb.common.PartCategoryFiscalYearInfoResult;
import bb.common.PartCategoryInfoResult;
import bb.common.PartCategoryStatistic;
import bb.common.PartCategoryVO;
import bb.common.PartPK;
import bb.common.PhysicalInventoryListResult;
import bb.common.TakeCycleCountWithMultiAgent;
import bb.common.BB2Part;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import bb.common.BB2Part;
import bb.common.InventoryListResult;
import bb.common.PartOnhandResult;
import bb.common.PartPK;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.math.RoundingMode;

/**
 * Stand-in for the application server: warehouse. Pulling parts back from a work order item's
 * part details (wois), recorded in part_pull.
 */
public class WarehouseServerActionManager {
	private static final WarehouseServerActionManager instance = new WarehouseServerActionManager();

	private WarehouseServerActionManager() {
	}

	public static WarehouseServerActionManager getInstance() {
		return instance;
	}

	/**
	 * Takes each quantity off the issued quantity of its part detail (issue number "wo.wi", issue
	 * item number the detail's item) and records the pull under the NCR; all or nothing.
	 */
	public void pullFromWorkOrderPartDetail(final Set<PullFromWorkOrderPartDetailAgent> agents, final String ncrNumber)
			throws ServerActionException {
		Db.transaction(() -> {
			for (PullFromWorkOrderPartDetailAgent a : agents) {
				String issue = a.getPk().getIssueNumber();
				int dot = issue == null ? -1 : issue.indexOf('.');
				if (dot < 0) {
					throw new ServerActionException("Not a work order part detail: " + issue);
				}
				HashMap<String, Object> p = Db.params("WO", issue.substring(0, dot), "WI", issue.substring(dot + 1),
						"ITEM", a.getPk().getIssueItemNumber(), "QTY", WorkOrderServerActionManager.zero(a.getQty()),
						"NCR", ncrNumber == null ? "" : ncrNumber, "PN", a.getPart().getPartNumber(), "PA",
						a.getPart().getPartType(), "FROM", a.getPart().getPartFrom(), "COST",
						WorkOrderServerActionManager.zero(a.getCost()), "USER", CompanySettingServerActionManager.user());
				int n = Db.update("update wois set isu = isu - :QTY, LUSER = :USER where wo = :WO and wi = :WI"
						+ " and item = :ITEM and isu >= :QTY", p);
				if (n == 0) {
					throw new ServerActionException("Part detail " + issue + " item " + a.getPk().getIssueItemNumber()
							+ " has less than " + p.get("QTY") + " issued.");
				}
				Db.update("insert into part_pull (ncr_number, wo, wi, item, pn, pa, part_from, qty, cost, LUSER)"
						+ " values (:NCR, :WO, :WI, :ITEM, :PN, :PA, :FROM, :QTY, :COST, :USER)", p);
			}
			LogServerActionManager.record("pullFromWorkOrderPartDetail", ncrNumber);
			return null;
		});
	}

	// --- receiving and shipping ---
	/**
	 * Items of purchase order receivers by receiving date; warehouses filter the items' warehouse
	 * (starting with any of them), more may hold DECLARATIONNUMBER.
	 */
	private static String poReceiverItems(String po, String project, String vendor, String number, String type,
			String productCode, String partFrom, Date from, Date to, String status, String currency, String account,
			String companyUnit, String[] warehouses, Map more, HashMap<String, Object> p) {
		p.putAll(OrderSql.params("PO", po, "PROJECT", project, "VENDOR", vendor, "PN", number, "PA", type, "PCODE",
				productCode, "PFROM", partFrom, "D_FROM", from, "D_TO", to, "STATUS", status, "CURRENCY", currency, "ACCT",
				account, "CO", companyUnit, "DECL", more == null ? null : more.get("DECLARATIONNUMBER")));
		return " from rcvi join rcv on rcv.rcv = rcvi.rcv left join po on po.po = rcvi.po left join ps on ps.pn = rcvi.pn"
				+ " and ps.pa = rcvi.pa where rcvi.po like concat(:PO, '%') and coalesce(po.project, '') like concat(:PROJECT, '%')"
				+ " and (:VENDOR = '' or rcv.id = :VENDOR) and rcvi.pn like concat(:PN, '%') and (:PA = '' or rcvi.pa = :PA)"
				+ " and (:PCODE = '' or ps.product_code = :PCODE) and (:PFROM = '' or rcvi.pn_from = :PFROM)"
				+ " and (:D_FROM is null or rcv.rcv_date >= date(:D_FROM)) and (:D_TO is null or rcv.rcv_date <= date(:D_TO))"
				+ " and (:STATUS = '' or rcv.status = :STATUS) and (:CURRENCY = '' or rcv.currency = :CURRENCY)"
				+ " and rcv.acct like concat(:ACCT, '%') and rcv.co_unit like concat(:CO, '%')"
				+ " and rcv.declaration_number like concat(:DECL, '%') and "
				+ OrderSql.startsWithAny("rcvi.warehouse", warehouses, p, "WH");
	}

	public Collection findPOReceiverItems(String po, String project, String vendor, String number, String type,
			String productCode, String partFrom, Date from, Date to, String status, String currency, String account,
			String companyUnit, String[] warehouses, Map more, int firstIndex, int maxLength) throws ServerActionException {
		HashMap<String, Object> p = new HashMap<String, Object>();
		String where = poReceiverItems(po, project, vendor, number, type, productCode, partFrom, from, to, status,
				currency, account, companyUnit, warehouses, more, p);
		return OrderSql.rows("select rcv.rcv as [receiverNumber], rcvi.item as [receiverItemNumber],"
				+ " rcv.rcv_date as [receiveDate], rcv.pr as [pfReceiverNumber], rcv.id as [vendorId], rcvi.po as [poNumber],"
				+ " rcvi.pi as [poItemNumber], rcvi.pn, rcvi.pa, rcvi.pn_from, coalesce(ps.description, '') as [description],"
				+ " rcvi.qty as [qty], rcvi.cost as [costPerUnit], rcvi.qty * rcvi.cost as [extendPrice], rcv.currency as [currency],"
				+ " rcvi.warehouse as [warehouse], rcv.status as [status]" + where + " order by rcv.rcv_date, rcv.rcv, rcvi.item",
				p, firstIndex, maxLength);
	}

	public int getPOReceiverItemsCount(String po, String project, String vendor, String number, String type,
			String productCode, String partFrom, Date from, Date to, String status, String currency, String account,
			String companyUnit, String[] warehouses, Map more) throws ServerActionException {
		HashMap<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + poReceiverItems(po, project, vendor, number, type, productCode, partFrom,
				from, to, status, currency, account, companyUnit, warehouses, more, p), p);
	}

	/** The totals of the receiver items per currency (not filtered by product code). */
	public Collection getTotalPOReceiverResult(String po, String project, String vendor, String number, String type,
			String partFrom, Date from, Date to, String status, String currency, String account, String companyUnit,
			String[] warehouses, Map more) throws ServerActionException {
		HashMap<String, Object> p = new HashMap<String, Object>();
		return Db.query(TotalByDateResult.class, "select rcv.currency, sum(rcvi.qty * rcvi.cost) as sub_total,"
				+ " sum(rcvi.tax) as total_tax, sum(rcvi.qty * rcvi.cost + rcvi.tax) as grand_total,"
				+ " sum(rcvi.qty * rcvi.std_cost) as total_standard_cost" + poReceiverItems(po, project, vendor, number, type,
				"", partFrom, from, to, status, currency, account, companyUnit, warehouses, more, p)
				+ " group by rcv.currency order by rcv.currency", p);
	}

	/** Items of transfer receivers (between departments) by receiving date. */
	private static final String TRANSFER_ITEMS = " from trcvi join trcv on trcv.trcv = trcvi.trcv left join ps"
			+ " on ps.pn = trcvi.pn and ps.pa = trcvi.pa where trcv.trcv like concat(:TRCV, '%')"
			+ " and (:FROMID = '' or trcv.from_id = :FROMID) and (:TOID = '' or trcv.to_id = :TOID)"
			+ " and trcvi.pn like concat(:PN, '%') and (:PA = '' or trcvi.pa = :PA) and (:PFROM = '' or trcvi.pn_from = :PFROM)"
			+ " and (:STATUS = '' or trcv.status = :STATUS) and (:PCODE = '' or ps.product_code = :PCODE)"
			+ " and (:D_FROM is null or trcv.trcv_date >= date(:D_FROM)) and (:D_TO is null or trcv.trcv_date <= date(:D_TO))";

	private static HashMap<String, Object> transferParams(String number, String fromId, String toId, String partNumber,
			String type, String partFrom, String status, String productCode, Date from, Date to) {
		return OrderSql.params("TRCV", number, "FROMID", fromId, "TOID", toId, "PN", partNumber, "PA", type, "PFROM",
				partFrom, "STATUS", status, "PCODE", productCode, "D_FROM", from, "D_TO", to);
	}

	public Collection findTransferReceiverItemsByDate(String number, String fromId, String toId, String partNumber,
			String type, String partFrom, String status, String productCode, Date from, Date to, int firstIndex,
			int maxLength) throws ServerActionException {
		return OrderSql.rows("select trcv.trcv as [transferReceiverNumber], trcvi.item as [itemNumber],"
				+ " trcv.trcv_date as [receiveDate], trcv.from_id as [fromId], trcv.to_id as [toId], trcvi.pn, trcvi.pa,"
				+ " trcvi.pn_from, coalesce(ps.description, '') as [description], trcvi.qty as [qty], trcv.status as [status]"
				+ TRANSFER_ITEMS + " order by trcv.trcv_date, trcv.trcv, trcvi.item", transferParams(number, fromId, toId,
				partNumber, type, partFrom, status, productCode, from, to), firstIndex, maxLength);
	}

	public int getTransferReceiverItemsCountByDate(String number, String fromId, String toId, String partNumber,
			String type, String partFrom, String status, String productCode, Date from, Date to)
			throws ServerActionException {
		return Db.count("select count(*)" + TRANSFER_ITEMS, transferParams(number, fromId, toId, partNumber, type,
				partFrom, status, productCode, from, to));
	}

	/** Items of shippers by shipping date; the shipper number is a start. */
	private static String shipperItems(Date from, Date to, String shipper, String so, String salesman, String project,
			String number, String type, String productCode, String customer, String status, String account,
			String companyUnit, String[] warehouses, HashMap<String, Object> p) {
		p.putAll(OrderSql.params("D_FROM", from, "D_TO", to, "SHP", shipper, "SO", so, "SALESMAN", salesman, "PROJECT",
				project, "PN", number, "PA", type, "PCODE", productCode, "CUST", customer, "STATUS", status, "ACCT", account,
				"CO", companyUnit));
		return " from shpi join shp on shp.shp = shpi.shp left join ps on ps.pn = shpi.pn and ps.pa = shpi.pa"
				+ " where (:D_FROM is null or shp.shp_date >= date(:D_FROM)) and (:D_TO is null or shp.shp_date <= date(:D_TO))"
				+ " and shp.shp like concat(:SHP, '%') and shpi.so like concat(:SO, '%') and (:SALESMAN = '' or shp.salesman = :SALESMAN)"
				+ " and shp.project like concat(:PROJECT, '%') and shpi.pn like concat(:PN, '%') and (:PA = '' or shpi.pa = :PA)"
				+ " and (:PCODE = '' or ps.product_code = :PCODE) and (:CUST = '' or shp.id = :CUST)"
				+ " and (:STATUS = '' or shp.status = :STATUS) and shp.acct like concat(:ACCT, '%')"
				+ " and shp.co_unit like concat(:CO, '%') and " + OrderSql.startsWithAny("shpi.warehouse", warehouses, p, "WH");
	}

	public Collection findShipperItemListResults(Date from, Date to, String shipper, String so, String salesman,
			String project, String number, String type, String productCode, String customer, String status,
			String account, String companyUnit, String[] warehouses, int firstIndex, int maxLength)
			throws ServerActionException {
		HashMap<String, Object> p = new HashMap<String, Object>();
		String where = shipperItems(from, to, shipper, so, salesman, project, number, type, productCode, customer,
				status, account, companyUnit, warehouses, p);
		return OrderSql.rows("select shp.shp as [shipperNumber], shpi.item as [shipperItemNumber], shp.shp_date as [shipDate],"
				+ " shp.id as [customerId], shpi.so as [soNumber], shpi.si as [soItemNumber], shpi.pn, shpi.pa,"
				+ " shpi.description as [description], shpi.qty as [qty], shpi.price as [pricePerUnit], shpi.discount as [discount],"
				+ " shpi.qty * shpi.price - shpi.discount as [extendPrice], shp.currency as [currency], shpi.warehouse as [warehouse],"
				+ " shp.salesman as [salesman], shp.status as [status]" + where + " order by shp.shp_date, shp.shp, shpi.item",
				p, firstIndex, maxLength);
	}

	public int getShipperItemListResultsCount(Date from, Date to, String shipper, String so, String salesman,
			String project, String number, String type, String productCode, String customer, String status,
			String account, String companyUnit, String[] warehouses) throws ServerActionException {
		HashMap<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + shipperItems(from, to, shipper, so, salesman, project, number, type,
				productCode, customer, status, account, companyUnit, warehouses, p), p);
	}

	/** The totals of the shipper items per currency; the project and product code come in more under PROJECT and PRODUCT_CODE. */
	public Collection findShipperItemListResultsTotal(Date from, Date to, String shipper, String so, String salesman,
			String number, String type, String customer, String status, String account, String companyUnit,
			String[] warehouses, Map more) throws ServerActionException {
		HashMap<String, Object> p = new HashMap<String, Object>();
		return Db.query(TotalByDateResult.class, "select shp.currency, sum(shpi.qty * shpi.price) as sub_total,"
				+ " sum(shpi.discount) as total_discount, sum(shpi.qty * shpi.price - shpi.discount) as total_open,"
				+ " sum(shpi.tax) as total_tax, sum(shpi.qty * shpi.price - shpi.discount + shpi.tax) as grand_total"
				+ shipperItems(from, to, shipper, so, salesman, (String) more.get("PROJECT"), number, type, (String) more.get("PRODUCT_CODE"), customer,
						status, account, companyUnit, warehouses, p) + " group by shp.currency order by shp.currency", p);
	}
	// --- physical inventory and cycle counts ---
	/** Kinds of count work sheets (count_sheet.kind): physical inventory, cycle count, cycle count with multi. */
	public static final String PI = "PI", CC = "CC", CCM = "CCM";

	/** Lines on one page of a count work sheet. */
	public static final int COUNT_PAGE_SIZE = 20;

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static String currentYear() {
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}

	// part categories (table part_category) and part classes (part_class): id, times a year, comments
	private PartCategoryVO getGroup(String table, String id) throws ServerActionException {
		return Db.queryOne(PartCategoryVO.class, "select id, times, comments from " + table + " where id = :ID",
				Db.params("ID", id));
	}

	private void addGroup(String table, PartCategoryVO vo) throws ServerActionException {
		Db.update("insert into " + table + " (id, times, comments) values (:ID, :T, :C)",
				Db.params("ID", vo.getId(), "T", vo.getTimes() > 0 ? vo.getTimes() : 1, "C", nz(vo.getComments())));
	}

	private void updateGroup(String table, PartCategoryVO vo) throws ServerActionException {
		Db.update("update " + table + " set times = :T, comments = :C where id = :ID",
				Db.params("ID", vo.getId(), "T", vo.getTimes(), "C", nz(vo.getComments())));
	}

	private List<String> groupIds(String table) throws ServerActionException {
		List<String> ids = new ArrayList<String>();
		for (Map<String, Object> row : Db.query("select id from " + table + " order by id", null)) {
			ids.add((String) row.get("id"));
		}
		return ids;
	}

	public PartCategoryVO getPartCategoryByID(String id) throws ServerActionException {
		return getGroup("part_category", id);
	}

	public PartCategoryVO addPartCategory(PartCategoryVO vo) throws ServerActionException {
		addGroup("part_category", vo);
		return getPartCategoryByID(vo.getId());
	}

	public void updatePartCategory(PartCategoryVO vo) throws ServerActionException {
		updateGroup("part_category", vo);
	}

	public Collection<String> getPartCategoryList() throws ServerActionException {
		return groupIds("part_category");
	}

	/** Categories whose id starts with the input (all for null). */
	public List<PartCategoryVO> findPartCategoryByPartCategory(String input, int firstIndex, int maxLength)
			throws ServerActionException {
		return Db.query(PartCategoryVO.class, "select id, times, comments from part_category where id like :ID order by id",
				Db.params("ID", nz(input).trim() + "%"), firstIndex, maxLength);
	}

	public int getPartCategoryByPartCategoryCount(String input) throws ServerActionException {
		return Db.count("select count(*) from part_category where id like :ID", Db.params("ID", nz(input).trim() + "%"));
	}

	/**
	 * Each category with its parts and, by the current fiscal year's sheets per period, the parts a
	 * sheet of each period counts: parts * times / sheets, rounded up.
	 */
	public List<PartCategoryFiscalYearInfoResult> findPartCategoryFiscalYear(int firstIndex, int maxLength)
			throws ServerActionException {
		return Db.query(PartCategoryFiscalYearInfoResult.class, "select c.id part_category, c.times, c.comments description,"
				+ " count(t.pn) parts_count, count(t.pn) total_parts_count,"
				+ " ceil(count(t.pn) * c.times / f.daily) daily_parts_count, ceil(count(t.pn) * c.times / f.weekly) weekly_parts_count,"
				+ " ceil(count(t.pn) * c.times / f.monthly) monthly_parts_count,"
				+ " ceil(count(t.pn) * c.times / f.quarterly) quarterly_parts_count,"
				+ " ceil(count(t.pn) * c.times / f.semiannually) semiannually_parts_count"
				+ " from part_category c left join pt_count t on t.part_category = c.id left join cycle_fy f on f.fy = :FY"
				+ " group by c.id, c.times, c.comments, f.daily, f.weekly, f.monthly, f.quarterly, f.semiannually order by c.id",
				Db.params("FY", currentYear()), firstIndex, maxLength);
	}

	public int getPartCategoryFiscalYearCount() throws ServerActionException {
		return Db.count("select count(*) from part_category", null);
	}

	/**
	 * Parts with (or, with=false, without) a category or class (column part_category or part_class),
	 * filtered by part number start, description, part type ("" or ALL for any), commodity (the
	 * part's commodity code, as the Parts page sets it), the group (for "with") and an average cost range (an empty or zero high bound has no
	 * limit).
	 */
	private String partGroupWhere(String column, boolean with) {
		return " from ps p left join pt on pt.pn = p.pn and pt.pa = p.pa left join pt_count t on t.pn = p.pn and t.pa = p.pa"
				+ " where p.isdeleted = '0' and coalesce(t." + column + ", '') " + (with ? "<> ''" : "= ''")
				+ " and p.pn like :PN and (:PA = '' or p.pa = :PA) and p.description like :DESC and p.commodity_code like :COM"
				+ " and (:GRP = '' or t." + column + " = :GRP) and (:LOW is null or coalesce(pt.avg_cost, 0) >= :LOW)"
				+ " and (:HIGH is null or :HIGH = 0 or coalesce(pt.avg_cost, 0) <= :HIGH)";
	}

	private static Map<String, Object> partGroupParams(String pn, String desc, String pa, String commodity,
			String group, BigDecimal low, BigDecimal high) {
		return Db.params("PN", nz(pn).trim() + "%", "DESC", "%" + nz(desc).trim() + "%", "PA",
				"ALL".equalsIgnoreCase(nz(pa)) ? "" : nz(pa), "COM", "%" + nz(commodity).trim() + "%", "GRP", nz(group),
				"LOW", low, "HIGH", high);
	}

	private List<PartCategoryInfoResult> findPartGroup(String column, boolean with, Map<String, Object> params,
			int firstIndex, int maxLength) throws ServerActionException {
		List<PartCategoryInfoResult> result = new ArrayList<PartCategoryInfoResult>();
		for (Map<String, Object> row : Db.query("select p.pn, p.pa, p.description, coalesce(t." + column + ", '') part_category,"
				+ " coalesce(pt.avg_cost, 0) average_cost, p.cost standard_cost,"
				+ " round(coalesce(pt.onhand * pt.avg_cost, 0), 2) total_average_cost, round(coalesce(pt.onhand, 0) * p.cost, 2)"
				+ " total_standard_cost, p.commodity_code commodity" + partGroupWhere(column, with)
				+ " order by p.pn, p.pa", params, firstIndex, maxLength)) {
			PartCategoryInfoResult r = Db.toBean(row, PartCategoryInfoResult.class);
			r.setPart(new BB2Part((String) row.get("pn"), (String) row.get("pa"), ""));
			result.add(r);
		}
		return result;
	}

	public List<PartCategoryInfoResult> findPartCategoryInfoResult(String pn, String pa, String category, int firstIndex,
			int maxLength) throws ServerActionException {
		return findPartGroup("part_category", true, partGroupParams(pn, "", pa, "", category, null, null), firstIndex, maxLength);
	}

	public int getPartCategoryInfoResultCount(String pn, String pa, String category) throws ServerActionException {
		return Db.count("select count(*)" + partGroupWhere("part_category", true),
				partGroupParams(pn, "", pa, "", category, null, null));
	}

	public List<PartCategoryInfoResult> findPartWithoutCategoryInfoResult(String pn, String desc, String pa,
			String commodity, BigDecimal low, BigDecimal high, int firstIndex, int maxLength) throws ServerActionException {
		return findPartGroup("part_category", false, partGroupParams(pn, desc, pa, commodity, "", low, high), firstIndex,
				maxLength);
	}

	public int getPartWithoutCategoryInfoResultCount(String pn, String desc, String pa, String commodity,
			BigDecimal low, BigDecimal high) throws ServerActionException {
		return Db.count("select count(*)" + partGroupWhere("part_category", false),
				partGroupParams(pn, desc, pa, commodity, "", low, high));
	}

	private void updatePartGroup(String column, Set<PartPK> parts, String group) throws ServerActionException {
		for (PartPK pk : parts) {
			Db.update("insert into pt_count (pn, pa, " + column + ") values (:PN, :PA, :G) on duplicate key update " + column
					+ " = :G", Db.params("PN", pk.getPartNumber(), "PA", nz(pk.getPartType()), "G", group));
		}
	}

	public void updatePartPartCategory(Set<PartPK> parts, String category) throws ServerActionException {
		updatePartGroup("part_category", parts, category);
	}

	/** A new fiscal year's cycle: every part counts as not yet counted. */
	public void emptyPartPnCategory() throws ServerActionException {
		Db.update("update pt_count set counted = 0", null);
	}

	// part classes (cycle count)
	public PartCategoryVO getPartClassByID(String id) throws ServerActionException {
		return getGroup("part_class", id);
	}

	public PartCategoryVO addPartClass(PartCategoryVO vo) throws ServerActionException {
		addGroup("part_class", vo);
		return getPartClassByID(vo.getId());
	}

	public void updatePartClass(PartCategoryVO vo) throws ServerActionException {
		updateGroup("part_class", vo);
	}

	public Collection<String> getPartClassList() throws ServerActionException {
		return groupIds("part_class");
	}

	public List<PartCategoryVO> findPartClasses(int firstIndex, int maxLength) throws ServerActionException {
		return Db.query(PartCategoryVO.class, "select id, times, comments from part_class order by id", null, firstIndex,
				maxLength);
	}

	public int getPartClassesCount() throws ServerActionException {
		return Db.count("select count(*) from part_class", null);
	}

	public List<PartCategoryInfoResult> findPartClassInfoResult(String pn, String pa, String cls, boolean with,
			int firstIndex, int maxLength) throws ServerActionException {
		return findPartGroup("part_class", with, partGroupParams(pn, "", pa, "", with ? cls : "", null, null), firstIndex,
				maxLength);
	}

	public int getPartClassInfoResultCount(String pn, String pa, String cls, boolean with) throws ServerActionException {
		return Db.count("select count(*)" + partGroupWhere("part_class", with),
				partGroupParams(pn, "", pa, "", with ? cls : "", null, null));
	}

	public void updatePartPartClass(Set<PartPK> parts, String cls) throws ServerActionException {
		updatePartGroup("part_class", parts, cls);
	}

	// fiscal years of cycle counts with multi
	private static final String FY_SELECT = "select fy fiscal_year, daily, weekly, monthly, quarterly, semiannually from cycle_fy";

	public CycleWithMultiFiscalYearVO getCycleWithMultiFiscalYear(String fiscalYear) throws ServerActionException {
		return Db.queryOne(CycleWithMultiFiscalYearVO.class, FY_SELECT + " where fy = :FY", Db.params("FY", fiscalYear));
	}

	public boolean isCycleWithMultiFiscalYearExist(String fiscalYear) throws ServerActionException {
		return getCycleWithMultiFiscalYear(fiscalYear) != null;
	}

	private static Map<String, Object> fyParams(CycleWithMultiFiscalYearVO vo) {
		return Db.params("FY", vo.getFiscalYear(), "D", vo.getDaily(), "W", vo.getWeekly(), "M", vo.getMonthly(), "Q",
				vo.getQuarterly(), "S", vo.getSemiannually());
	}

	public CycleWithMultiFiscalYearVO addCycleWithMultiFiscalYear(CycleWithMultiFiscalYearVO vo) throws ServerActionException {
		Db.update("insert into cycle_fy (fy, daily, weekly, monthly, quarterly, semiannually) values (:FY, :D, :W, :M, :Q, :S)",
				fyParams(vo));
		return getCycleWithMultiFiscalYear(vo.getFiscalYear());
	}

	public void updateCycleWithMultiFiscalYear(CycleWithMultiFiscalYearVO vo) throws ServerActionException {
		Db.update("update cycle_fy set daily = :D, weekly = :W, monthly = :M, quarterly = :Q, semiannually = :S where fy = :FY",
				fyParams(vo));
	}

	public List<CycleWithMultiFiscalYearVO> findCycleWithMultiFiscalYears(int firstIndex, int maxLength)
			throws ServerActionException {
		return Db.query(CycleWithMultiFiscalYearVO.class, FY_SELECT + " order by fy desc", null, firstIndex, maxLength);
	}

	public int getCycleWithMultiFiscalYearsCount() throws ServerActionException {
		return Db.count("select count(*) from cycle_fy", null);
	}

	// count work sheets
	private static final String SHEET_SELECT = "select ws work_sheet_number, part_category, create_date, creator, total_pages,"
			+ " sheet_type, description, status from count_sheet where kind = :KIND";

	/** Sheets of a kind, newest first; ws null for all. */
	public List<CycleCountWithMultiStatusVO> findCountSheets(String kind, Integer ws, int firstIndex, int maxLength)
			throws ServerActionException {
		return Db.query(CycleCountWithMultiStatusVO.class, SHEET_SELECT + " and (:WS is null or ws = :WS) order by ws desc",
				Db.params("KIND", kind, "WS", ws), firstIndex, maxLength);
	}

	public int getCountSheetsCount(String kind, Integer ws) throws ServerActionException {
		return Db.count("select count(*) from count_sheet where kind = :KIND and (:WS is null or ws = :WS)",
				Db.params("KIND", kind, "WS", ws));
	}

	public CycleCountWithMultiStatusVO getCountSheet(String kind, int ws) throws ServerActionException {
		List<CycleCountWithMultiStatusVO> list = findCountSheets(kind, ws, 0, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	public boolean isCountWorkSheetExist(String kind, int ws) throws ServerActionException {
		return getCountSheet(kind, ws) != null;
	}

	public int getCountWorkSheetTotalPages(String kind, int ws) throws ServerActionException {
		CycleCountWithMultiStatusVO vo = getCountSheet(kind, ws);
		return vo == null ? 0 : vo.getTotalPages();
	}

	public Integer getNextCountWorkSheetNumber(String kind) throws ServerActionException {
		return Db.count("select coalesce(max(ws), 0) + 1 from count_sheet where kind = :KIND", Db.params("KIND", kind));
	}

	/** Cancels, or (COMMITTED) final commits, a sheet; a cancelled sheet's parts count as not counted again. */
	public void updateCountSheetStatus(final String kind, final int ws, final String status) throws ServerActionException {
		if ("COMMITTED".equals(status)) {
			finalCommitCountSheet(kind, ws);
			return;
		}
		Db.transaction(() -> {
			if (Db.update("update count_sheet set status = :ST where kind = :KIND and ws = :WS and status = 'OPEN'",
					Db.params("ST", status, "KIND", kind, "WS", ws)) == 0) {
				throw new ServerActionException("Work sheet " + ws + " is not open.");
			}
			// only a cycle count with multi sheet marks its parts counted in the year's cycle
			if ("CANCEL".equals(status) && CCM.equals(kind)) {
				Db.update("update pt_count t join count_line l on l.pn = t.pn and l.pa = t.pa set t.counted = 0"
						+ " where l.kind = :KIND and l.ws = :WS", Db.params("KIND", kind, "WS", ws));
			}
			return null;
		});
	}

	/**
	 * Takes a new sheet of the parts that the select (columns pn, pa, category, location, onhand,
	 * avg_cost, std_cost, in order) gives: COUNT_PAGE_SIZE lines a page.
	 */
	private int takeSheet(String kind, int ws, String categories, String sheetType, String description,
			List<HashMap<String, Object>> parts) throws ServerActionException {
		if (isCountWorkSheetExist(kind, ws)) {
			throw new ServerActionException("Work sheet " + ws + " already exists.");
		}
		if (parts.isEmpty()) {
			throw new ServerActionException("There is no part to count.");
		}
		int i = 0;
		for (HashMap<String, Object> part : parts) {
			part.put("KIND", kind);
			part.put("WS", ws);
			part.put("PG", i / COUNT_PAGE_SIZE + 1);
			part.put("ITEM", i % COUNT_PAGE_SIZE + 1);
			// the count starts at the system's quantity and location (the screens edit them from there)
			Db.update("insert into count_line (kind, ws, page, item, pn, pa, part_category, location, new_location, onhand,"
					+ " new_onhand, avg_cost, std_cost) values (:KIND, :WS, :PG, :ITEM, :pn, :pa, :category, :location, :location,"
					+ " :onhand, :onhand, :avg_cost, :std_cost)", part);
			if (CCM.equals(kind)) {
				Db.update("update pt_count set counted = 1 where pn = :pn and pa = :pa", part);
			}
			i++;
		}
		Db.update("insert into count_sheet (kind, ws, part_category, creator, total_pages, sheet_type, description)"
				+ " values (:KIND, :WS, :CAT, :USER, :PAGES, :TYPE, :DESC)", Db.params("KIND", kind, "WS", ws, "CAT",
				nz(categories), "USER", CompanySettingServerActionManager.user(), "PAGES", (i - 1) / COUNT_PAGE_SIZE + 1,
				"TYPE", nz(sheetType), "DESC", nz(description)));
		LogServerActionManager.record("takeCountSheet", kind + " " + ws);
		return i;
	}

	private static final String PART_SELECT = "select p.pn, p.pa, coalesce(t.part_category, '') category,"
			+ " coalesce(pt.location, '') location, coalesce(pt.onhand, 0) onhand, coalesce(pt.avg_cost, 0) avg_cost,"
			+ " p.cost std_cost from ps p join pt on pt.pn = p.pn and pt.pa = p.pa"
			+ " left join pt_count t on t.pn = p.pn and t.pa = p.pa where p.isdeleted = '0'";

	private static String partOrder(String orderBy) {
		return "PART_NO".equals(orderBy) ? " order by p.pn, p.pa"
				: "TOTAL_AVG_COST".equals(orderBy) ? " order by pt.onhand * pt.avg_cost desc, p.pn, p.pa"
						: "TOTAL_STANDARD_COST".equals(orderBy) ? " order by pt.onhand * p.cost desc, p.pn, p.pa"
								: " order by pt.location, p.pn, p.pa";
	}

	public Integer getNextCycleWithMultiWorkSheetNumber() throws ServerActionException {
		return getNextCountWorkSheetNumber(CCM);
	}

	public boolean isOtherOpenSheetExist() throws ServerActionException {
		return Db.count("select count(*) from count_sheet where kind = 'CCM' and status = 'OPEN'", null) > 0;
	}

	/** True when no cycle count with multi sheet (but cancelled ones) was taken this calendar year. */
	public boolean isFirstWorkSheetInThisYear() throws ServerActionException {
		return Db.count("select count(*) from count_sheet where kind = 'CCM' and status <> 'CANCEL'"
				+ " and year(create_date) = :Y", Db.params("Y", currentYear())) == 0;
	}

	/**
	 * Takes a cycle count with multi sheet: of each chosen category (";" between them) the parts
	 * not yet counted in this fiscal year's cycle, as many as parts * times / the year's sheets of
	 * the sheet type (rounded up), in the chosen order.
	 */
	public void takeInitCycleCountWithMulti(final TakeCycleCountWithMultiAgent agent) throws ServerActionException {
		Db.transaction(() -> {
			CycleWithMultiFiscalYearVO fy = getCycleWithMultiFiscalYear(currentYear());
			if (fy == null) {
				throw new ServerActionException("The cycle count of fiscal year " + currentYear() + " is not set.");
			}
			String type = agent.getSheetType();
			int sheets = "daily".equals(type) ? fy.getDaily() : "weekly".equals(type) ? fy.getWeekly()
					: "monthly".equals(type) ? fy.getMonthly() : "quarterly".equals(type) ? fy.getQuarterly()
							: fy.getSemiannually();
			List<HashMap<String, Object>> parts = new ArrayList<HashMap<String, Object>>();
			for (String category : agent.getPartCategory().split(";")) {
				PartCategoryVO vo = getPartCategoryByID(category);
				if (vo == null) {
					throw new ServerActionException("Part category " + category + " does not exist.");
				}
				int all = Db.count("select count(*) from pt_count where part_category = :C", Db.params("C", category));
				int n = (int) Math.ceil((double) all * vo.getTimes() / sheets);
				// n 0 (a category counted 0 times a year) takes none: a maxLength of 0 would take all
				if (n > 0) {
					parts.addAll(Db.query(PART_SELECT + " and t.part_category = :C and t.counted = 0"
							+ partOrder(agent.getOrderBy()), Db.params("C", category), 0, n));
				}
			}
			takeSheet(CCM, agent.getWorkSheetNumber(), agent.getPartCategory(), type, agent.getDescription(), parts);
			return null;
		});
	}

	/**
	 * Takes a cycle count sheet of the parts due for a count: parts of the class (any class for
	 * "") not counted within the last 365 / times days of their class.
	 */
	public int takeInitCycleCount(final int ws, final String partClass, final String orderBy, final String description)
			throws ServerActionException {
		return Db.transaction(() -> takeSheet(CC, ws, partClass, "", description, Db.query(PART_SELECT + DUE
				+ partOrder(orderBy), Db.params("CLS", nz(partClass)))));
	}

	private static final String DUE = " and t.part_class <> '' and (:CLS = '' or t.part_class = :CLS) and (t.last_count_date is null"
			+ " or t.last_count_date < now() - interval (365 / (select greatest(c.times, 1) from part_class c where c.id = t.part_class)) day)";

	/** Takes a physical inventory sheet of every part with an inventory row. */
	public int takeInitPhysicalInventory(final int ws, final String orderBy, final String description)
			throws ServerActionException {
		return Db.transaction(() -> takeSheet(PI, ws, "", "", description, Db.query(PART_SELECT + partOrder(orderBy), null)));
	}

	// lines
	private static final String LINE_SELECT = "select l.ws, l.page, l.item, l.part_category, s.create_date start_date,"
			+ " l.pn part_number, l.pa part_type, coalesce(p.unit, '') unit, coalesce(p.description, '') description, l.location,"
			+ " l.new_location, l.onhand system_onhand, l.new_onhand, l.new_onhand - l.onhand diffcount, l.committed,"
			+ " l.avg_cost, l.counted_by, l.counted_date, round(l.onhand * l.avg_cost, 2) total_avg_cost,"
			+ " round(l.onhand * l.std_cost, 2) total_standard_cost from count_line l join count_sheet s on s.kind = l.kind and s.ws = l.ws"
			+ " left join ps p on p.pn = l.pn and p.pa = l.pa where l.kind = :KIND";

	/** Lines of a kind (CCM, CC or PI rows) that the where part selects, in sheet, page and item order. */
	public <T extends CycleCountWithMultiListResult> List<T> findCountLines(String kind, String where, Map<String, Object> params,
			int firstIndex, int maxLength) throws ServerActionException {
		Class<?> type = PI.equals(kind) ? PhysicalInventoryListResult.class
				: CC.equals(kind) ? CycleCountListResult.class : CycleCountWithMultiListResult.class;
		params.put("KIND", kind);
		List<T> result = new ArrayList<T>();
		for (Map<String, Object> row : Db.query(LINE_SELECT + where + " order by l.ws, l.page, l.item", params, firstIndex,
				maxLength)) {
			@SuppressWarnings("unchecked")
			T r = (T) Db.toBean(row, type);
			r.setPk(new CycleCountWithMultiPK((Integer) row.get("ws"), (Integer) row.get("page"), (Integer) row.get("item")));
			result.add(r);
		}
		return result;
	}

	public int getCountLinesCount(String kind, String where, Map<String, Object> params) throws ServerActionException {
		params.put("KIND", kind);
		return Db.count("select count(*) from (" + LINE_SELECT + where + ") x", params);
	}

	private static final String PAGE = " and l.ws = :WS and l.page = :PG";

	public List<CycleCountWithMultiListResult> findCycleCountWithMultiListResults(int ws, int pg, int firstIndex,
			int maxLength) throws ServerActionException {
		return findCountLines(CCM, PAGE, Db.params("WS", ws, "PG", pg), firstIndex, maxLength);
	}

	public List<CycleCountWithMultiListResult> findCycleCountWithMultiListResultsWithAvgCost(int ws, int pg,
			int firstIndex, int maxLength) throws ServerActionException {
		return findCycleCountWithMultiListResults(ws, pg, firstIndex, maxLength);
	}

	public List<CycleCountListResult> findCycleCountListResults(int ws, int pg, int firstIndex, int maxLength)
			throws ServerActionException {
		return findCountLines(CC, PAGE, Db.params("WS", ws, "PG", pg), firstIndex, maxLength);
	}

	public List<CycleCountListResult> findCycleCountListResultsWithAvgCost(int ws, int pg, int firstIndex, int maxLength)
			throws ServerActionException {
		return findCycleCountListResults(ws, pg, firstIndex, maxLength);
	}

	public List<PhysicalInventoryListResult> findPhysicalInventoryListResults(int ws, int pg, int firstIndex,
			int maxLength) throws ServerActionException {
		return findCountLines(PI, PAGE, Db.params("WS", ws, "PG", pg), firstIndex, maxLength);
	}

	/** Lines of a physical inventory sheet whose part number starts with pn (and of part type pa, location, if given). */
	public List<PhysicalInventoryListResult> findPhysicalInventoryListByPartNumber(int ws, String pn, String pa,
			String location, int firstIndex, int maxLength) throws ServerActionException {
		return findCountLines(PI, " and l.ws = :WS and l.pn like :PN and (:PA = '' or l.pa = :PA) and (:LOC = '' or l.location = :LOC)",
				Db.params("WS", ws, "PN", nz(pn).trim() + "%", "PA", nz(pa), "LOC", nz(location)), firstIndex, maxLength);
	}

	public List<CycleCountWithMultiListResult> findCommitCycleCountWithMultiListResults(int ws, boolean unCommittedOnly,
			int firstIndex, int maxLength) throws ServerActionException {
		return findCountLines(CCM, " and l.ws = :WS and (:ALL or l.committed = 0)",
				Db.params("WS", ws, "ALL", !unCommittedOnly), firstIndex, maxLength);
	}

	private static final String BY_PART = " and (:WS < 0 or l.ws = :WS) and l.pn like :PN and (:PA = '' or l.pa = :PA)";

	private static Map<String, Object> byPart(int ws, String pn, String pa) {
		return Db.params("WS", ws, "PN", nz(pn).trim() + "%", "PA", "ALL".equalsIgnoreCase(nz(pa)) ? "" : nz(pa));
	}

	/** Lines of the part (number start, type) on one sheet, or on all sheets for ws -1. */
	public List<CycleCountWithMultiListResult> findCycleCountWithMultiWorkSheetAndPartList(int ws, String pn, String pa,
			int firstIndex, int maxLength) throws ServerActionException {
		return findCountLines(CCM, BY_PART, byPart(ws, pn, pa), firstIndex, maxLength);
	}

	public int getCycleCountWithMultiWorkSheetAndPartListCount(int ws, String pn, String pa) throws ServerActionException {
		return getCountLinesCount(CCM, BY_PART, byPart(ws, pn, pa));
	}

	public List<CycleCountWithMultiListResult> findCountLinesByPart(String kind, int ws, String pn, String pa,
			int firstIndex, int maxLength) throws ServerActionException {
		return findCountLines(kind, BY_PART, byPart(ws, pn, pa), firstIndex, maxLength);
	}

	public int getCountLinesByPartCount(String kind, int ws, String pn, String pa) throws ServerActionException {
		return getCountLinesCount(kind, BY_PART, byPart(ws, pn, pa));
	}

	private static final String AUDIT = " and s.status = 'COMMITTED' and l.new_onhand <> l.onhand";

	/** Lines of final committed physical inventory sheets whose count differed from the system's on-hand quantity. */
	public List<CycleCountWithMultiListResult> findNeedToBeAuditedLines(int firstIndex, int maxLength)
			throws ServerActionException {
		return findCountLines(PI, AUDIT, Db.params(), firstIndex, maxLength);
	}

	public int getNeedToBeAuditedLinesCount() throws ServerActionException {
		return getCountLinesCount(PI, AUDIT, Db.params());
	}

	public int getCycleWithMultiWorkSheetTotalPagesNumber(int ws) throws ServerActionException {
		return getCountWorkSheetTotalPages(CCM, ws);
	}

	public int getCycleWorkSheetTotalPagesNumber(int ws) throws ServerActionException {
		return getCountWorkSheetTotalPages(CC, ws);
	}

	public int getPhysicalWorkSheetTotalPagesNumber(int ws) throws ServerActionException {
		return getCountWorkSheetTotalPages(PI, ws);
	}

	public boolean isCycleWithMultiWorkSheetExist(int ws) throws ServerActionException {
		return isCountWorkSheetExist(CCM, ws);
	}

	private boolean isPageExist(String kind, int ws, int pg) throws ServerActionException {
		return Db.count("select count(*) from count_line where kind = :KIND and ws = :WS and page = :PG",
				Db.params("KIND", kind, "WS", ws, "PG", pg)) > 0;
	}

	public boolean isCycleWithMultiWorkSheetPageExist(int ws, int pg) throws ServerActionException {
		return isPageExist(CCM, ws, pg);
	}

	public boolean isCycleWorkSheetPageExist(int ws, int pg) throws ServerActionException {
		return isPageExist(CC, ws, pg);
	}

	public String getWorksheetStatus(String ws) throws ServerActionException {
		CycleCountWithMultiStatusVO vo = getCountSheet(CCM, Integer.parseInt(ws));
		return vo == null ? null : vo.getStatus();
	}

	public CycleCountWithMultiStatusVO getCycleCountStatusVO(int ws) throws ServerActionException {
		return getCountSheet(CC, ws);
	}

	public CycleCountWithMultiStatusVO getPhysicalInventoryStatusVO(int ws) throws ServerActionException {
		return getCountSheet(PI, ws);
	}

	public void updateCycleCountWithMultiWorksheetStatus(String ws, String status) throws ServerActionException {
		updateCountSheetStatus(CCM, Integer.parseInt(ws), status);
	}

	public void updateCycleCountWorksheetStatus(String ws, String status) throws ServerActionException {
		updateCountSheetStatus(CC, Integer.parseInt(ws), status);
	}

	public void updatePhysicalInventoryStatus(String ws, String status) throws ServerActionException {
		updateCountSheetStatus(PI, Integer.parseInt(ws), status);
	}

	public List<CycleCountWithMultiStatusVO> findCycleWithMultiWorkSheetListResults(int firstIndex, int maxLength)
			throws ServerActionException {
		return findCountSheets(CCM, null, firstIndex, maxLength);
	}

	public List<CycleCountWithMultiStatusVO> findCycleWithMultiWorkSheetListResults(int ws, int firstIndex, int maxLength)
			throws ServerActionException {
		return findCountSheets(CCM, ws, firstIndex, maxLength);
	}

	public int getCycleWithMultiWorkSheetListResultsCount() throws ServerActionException {
		return getCountSheetsCount(CCM, null);
	}

	public int getCycleWithMultiWorkSheetListResultsCount(int ws) throws ServerActionException {
		return getCountSheetsCount(CCM, ws);
	}

	/**
	 * Enters counts (and found locations) on lines of an open sheet; commit also marks the lines
	 * committed. Committed lines keep their count.
	 */
	public void updateCountLines(final String kind, final Collection<CycleCountWithMultiAgent> agents, final boolean commit)
			throws ServerActionException {
		Db.transaction(() -> {
			for (CycleCountWithMultiAgent a : agents) {
				CycleCountWithMultiPK pk = a.getPk();
				if (Db.update("update count_line l join count_sheet s on s.kind = l.kind and s.ws = l.ws set l.new_onhand = :QTY,"
						+ " l.new_location = :LOC, l.committed = :COMMIT, l.counted_by = :USER, l.counted_date = now()"
						+ " where l.kind = :KIND and l.ws = :WS and l.page = :PG and l.item = :ITEM and l.committed = 0"
						+ " and s.status = 'OPEN'", Db.params("QTY", a.getPhysicalCount(), "LOC", a.getLocation(), "COMMIT", commit,
						"USER", CompanySettingServerActionManager.user(), "KIND", kind, "WS", pk.getWorkSheetNumber(), "PG",
						pk.getPageNumber(), "ITEM", pk.getRowNumber())) == 0) {
					throw new ServerActionException("Line " + pk.getPageNumber() + "-" + pk.getRowNumber() + " of work sheet "
							+ pk.getWorkSheetNumber() + " is committed or its sheet is not open.");
				}
			}
			return null;
		});
	}

	public void updateCycleCountWithMulti(ArrayList<CycleCountWithMultiAgent> agents) throws ServerActionException {
		updateCountLines(CCM, agents, false);
	}

	/**
	 * Final commit of an open sheet: lines not counted keep the system quantity, every line is
	 * committed, each part's on-hand quantity becomes its count (and its location the location
	 * found), the parts' last count date is today, and the sheet is COMMITTED.
	 */
	public void finalCommitCountSheet(final String kind, final int ws) throws ServerActionException {
		Db.transaction(() -> {
			Map<String, Object> p = Db.params("KIND", kind, "WS", ws, "USER", CompanySettingServerActionManager.user());
			if (Db.update("update count_sheet set status = 'COMMITTED' where kind = :KIND and ws = :WS and status = 'OPEN'", p) == 0) {
				throw new ServerActionException("Work sheet " + ws + " is not open.");
			}
			Db.update("update count_line set new_onhand = coalesce(new_onhand, onhand), committed = 1,"
					+ " counted_by = coalesce(counted_by, :USER), counted_date = coalesce(counted_date, now())"
					+ " where kind = :KIND and ws = :WS", p);
			Db.update("update pt join count_line l on l.pn = pt.pn and l.pa = pt.pa set pt.onhand = l.new_onhand,"
					+ " pt.location = coalesce(nullif(l.new_location, ''), pt.location) where l.kind = :KIND and l.ws = :WS", p);
			Db.update("insert into pt_count (pn, pa, last_count_date) select pn, pa, now() from count_line"
					+ " where kind = :KIND and ws = :WS on duplicate key update last_count_date = now()", p);
			LogServerActionManager.record("finalCommitCountSheet", kind + " " + ws);
			return null;
		});
	}

	/** Totals of a sheet's lines, of one page (pg not null) or of all. */
	public CycleCountListTotalResult getCountTotals(String kind, int ws, Integer pg) throws ServerActionException {
		return Db.queryOne(CycleCountListTotalResult.class, "select coalesce(sum(onhand), 0) total_system_onhand,"
				+ " coalesce(sum(new_onhand), 0) total_new_onhand, coalesce(sum(new_onhand - onhand), 0) total_diffcount,"
				+ " round(coalesce(sum(onhand * avg_cost), 0), 2) total_avg_cost,"
				+ " round(coalesce(sum(onhand * std_cost), 0), 2) total_standard_cost"
				+ " from count_line where kind = :KIND and ws = :WS and (:PG is null or page = :PG)",
				Db.params("KIND", kind, "WS", ws, "PG", pg));
	}

	public CycleCountListTotalResult getCycleCountWithMultiListTotalResultWithAvgCost(int ws, int pg)
			throws ServerActionException {
		return getCountTotals(CCM, ws, pg);
	}

	public CycleCountListTotalResult getCycleCountWithMultiTotalResultWithAvgCost(int ws) throws ServerActionException {
		return getCountTotals(CCM, ws, null);
	}

	private static final String STATISTIC = " from count_line l join count_sheet s on s.kind = l.kind and s.ws = l.ws"
			+ " where l.kind = 'CCM' and l.counted_date is not null and (:FROM is null or s.create_date >= :FROM)"
			+ " and (:TO is null or s.create_date < :TO + interval 1 day) and (:ST = 'ALL' or s.status = :ST)"
			+ " group by l.part_category";

	private static Map<String, Object> statisticParams(Date from, Date to, String status) {
		return Db.params("FROM", from == null ? null : new java.sql.Date(from.getTime()), "TO",
				to == null ? null : new java.sql.Date(to.getTime()), "ST", status == null ? "ALL" : status);
	}

	/**
	 * Per part category, the counted lines of cycle count with multi sheets taken between the
	 * dates (with the sheet status, ALL for any): lines counted, counted value, variance in
	 * quantity and value, and the variance value in percent of the system value.
	 */
	public List<PartCategoryStatistic> getPartCategoryStatisticCostVariation(Date from, Date to, String status,
			int firstIndex, int maxLength) throws ServerActionException {
		return Db.query(PartCategoryStatistic.class, "select l.part_category, count(*) parts_counted,"
				+ " sum(l.new_onhand * l.avg_cost) count_value, sum(l.new_onhand - l.onhand) variance,"
				+ " sum((l.new_onhand - l.onhand) * l.avg_cost) variance_value,"
				+ " coalesce(round(100 * sum((l.new_onhand - l.onhand) * l.avg_cost) / nullif(sum(l.onhand * l.avg_cost), 0), 2), 0)"
				+ " variance_percent" + STATISTIC + " order by l.part_category", statisticParams(from, to, status), firstIndex,
				maxLength);
	}

	public int getPartCategoryStatisticCostVariationCount(Date from, Date to, String status) throws ServerActionException {
		return Db.count("select l.part_category" + STATISTIC, statisticParams(from, to, status));
	}

	/** Every line of one page of a sheet of the kind. */
	public List<CycleCountWithMultiListResult> findCountPageLines(String kind, int ws, int pg) throws ServerActionException {
		return findCountLines(kind, PAGE, Db.params("WS", ws, "PG", pg), 0, 0);
	}

	/** Every line of a sheet of the kind (with unCommittedOnly those not committed yet). */
	public List<CycleCountWithMultiListResult> findCountSheetLines(String kind, int ws, boolean unCommittedOnly)
			throws ServerActionException {
		return findCountLines(kind, " and l.ws = :WS and (:ALL or l.committed = 0)", Db.params("WS", ws, "ALL", !unCommittedOnly),
				0, 0);
	}

	// --- accounting inventory, inventory searches, standard cost ---

	private static boolean given(String v) {
		return v != null && v.trim().length() > 0;
	}

	/** The rows with a "part" (BB2Part of their pn and pa, from inventory) added. */
	static List<HashMap<String, Object>> withInventoryPart(List<HashMap<String, Object>> rows) {
		for (HashMap<String, Object> row : rows) {
			row.put("part", new BB2Part((String) row.get("pn"), (String) row.get("pa"), "INVENTORY"));
		}
		return rows;
	}

	static <T> List<T> inventoryBeans(List<HashMap<String, Object>> rows, Class<T> type) throws ServerActionException {
		List<T> result = new ArrayList<T>();
		for (HashMap<String, Object> row : withInventoryPart(rows)) {
			result.add(Db.toBean(row, type));
		}
		return result;
	}

	/** Open demand of a part: what the part details of open work order items still need. */
	private static final String OPEN_WO_DEMAND = "(select coalesce(sum(s.qty - s.isu), 0) from wois s join woi w on w.wo = s.wo"
			+ " and w.wi = s.wi where w.status = 'OPEN' and s.pn = ps.pn and s.pa = ps.pa and s.qty > s.isu)";

	/** Usage: the quantities issued to work order part details in the last year and quarter. */
	private static final String INVENTORY_COLUMNS = "select ps.pn, ps.pa, ps.description, ps.product_code,"
			+ " coalesce(pt.onhand, 0) as onhand, coalesce(pt.min_qty, 0) as min_qty, coalesce(pt.max_qty, 0) as max_qty,"
			+ " (select coalesce(sum(i.isu), 0) from wois i where i.pn = ps.pn and i.pa = ps.pa"
			+ " and i.LDATE >= now() - interval 1 year) as year_usage,"
			+ " (select coalesce(sum(i.isu), 0) from wois i where i.pn = ps.pn and i.pa = ps.pa"
			+ " and i.LDATE >= now() - interval 3 month) as quarter_usage";

	/**
	 * The parts of the inventory searches: part numbers from pnFrom to pnTo (both included),
	 * with stock on hand unless allParts; a part type, description, commodity code and model number
	 * (contained) and product code when given. Stock of the part list is from INVENTORY.
	 */
	private static String inventoryWhere(String pnFrom, String pnTo, Boolean allParts, String partType, String partFrom,
			String description, String commodityCode, String modelNumber, String productCode, Map<String, Object> p) {
		StringBuilder w = new StringBuilder(" from ps left join pt on pt.pn = ps.pn and pt.pa = ps.pa where ps.isdeleted = '0'");
		String[][] filters = { { pnFrom, " and ps.pn >= :PNFROM", "PNFROM" }, { pnTo, " and ps.pn <= :PNTO", "PNTO" },
				{ partType, " and ps.pa = :PA", "PA" }, { productCode, " and ps.product_code = :PCODE", "PCODE" },
				{ description, " and ps.description like :DESCR", "DESCR" },
				{ commodityCode, " and ps.commodity_code like :COMMODITY", "COMMODITY" },
				{ modelNumber, " and ps.model_number like :MODEL", "MODEL" } };
		for (String[] f : filters) {
			if (given(f[0])) {
				w.append(f[1]);
				p.put(f[2], f[1].contains("like") ? "%" + f[0].trim() + "%" : f[0].trim());
			}
		}
		if (given(partFrom) && !"INVENTORY".equals(partFrom)) {
			w.append(" and 1 = 0");
		}
		if (allParts == null || !allParts.booleanValue()) {
			w.append(" and pt.onhand <> 0");
		}
		return w.toString();
	}

	/** branchWarehouse: the company has one warehouse, so it filters nothing. */
	public Collection findInventoryListResult(String pnFrom, String pnTo, Boolean allParts, String partType,
			String partFrom, String description, String commodityCode, String modelNumber, String branchWarehouse,
			String productCode, int firstIndex, int maxLength) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		String where = inventoryWhere(pnFrom, pnTo, allParts, partType, partFrom, description, commodityCode,
				modelNumber, productCode, p);
		return inventoryBeans(Db.query(INVENTORY_COLUMNS + where + " order by ps.pn, ps.pa", p, firstIndex, maxLength),
				InventoryListResult.class);
	}

	public int getInventoryListResultCount(String pnFrom, String pnTo, Boolean allParts, String partType,
			String partFrom, String description, String commodityCode, String modelNumber, String branchWarehouse,
			String productCode) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + inventoryWhere(pnFrom, pnTo, allParts, partType, partFrom, description,
				commodityCode, modelNumber, productCode, p), p);
	}

	private static String maxWhere(String productCode, String commodityCode, Map<String, Object> p) {
		return inventoryWhere(null, null, true, null, null, null, commodityCode, null, productCode, p)
				+ " and pt.max_qty > 0 and pt.onhand > pt.max_qty";
	}

	/** Parts with a max quantity that have more on hand. */
	public Collection findInventoryListResultGTMaxQty(String productCode, String commodityCode, int firstIndex,
			int maxLength) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return inventoryBeans(Db.query(INVENTORY_COLUMNS + maxWhere(productCode, commodityCode, p) + " order by ps.pn, ps.pa",
				p, firstIndex, maxLength), InventoryListResult.class);
	}

	public int getInventoryListResultGTMaxQtyCount(String productCode, String commodityCode)
			throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + maxWhere(productCode, commodityCode, p), p);
	}

	/**
	 * Parts with a min quantity whose stock after the open demand is under it (under zero when
	 * the more parameter isExcludeMinQty is true); only parts with open demand when excludeWithoutDemand.
	 */
	private static String minWhere(String productCode, String commodityCode, Boolean excludeWithoutDemand, Map more,
			Map<String, Object> p) {
		boolean noMin = more != null && Boolean.TRUE.equals(more.get("isExcludeMinQty"));
		return inventoryWhere(null, null, true, null, null, null, commodityCode, null, productCode, p)
				+ " and pt.min_qty > 0 and pt.onhand - " + OPEN_WO_DEMAND + (noMin ? " < 0" : " < pt.min_qty")
				+ (Boolean.TRUE.equals(excludeWithoutDemand) ? " and " + OPEN_WO_DEMAND + " > 0" : "");
	}

	public Collection findInventoryListResultOnlyWithMinQty(String productCode, String commodityCode,
			Boolean excludeWithoutDemand, Map more, int firstIndex, int maxLength) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return inventoryBeans(Db.query(INVENTORY_COLUMNS + minWhere(productCode, commodityCode, excludeWithoutDemand, more, p)
				+ " order by ps.pn, ps.pa", p, firstIndex, maxLength), InventoryListResult.class);
	}

	public int getInventoryListResultCountOnlyWithMinQty(String productCode, String commodityCode,
			Boolean excludeWithoutDemand, Map more) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + minWhere(productCode, commodityCode, excludeWithoutDemand, more, p), p);
	}

	/**
	 * Stock at a location (all when none), of a part number and type when given, only rows with
	 * stock above zero when onhandGTZero. A part's stock stands at one location (pt.location).
	 */
	private static String locateWhere(String location, String partNumber, String partType, String partFrom,
			boolean onhandGTZero, String productCode, Map<String, Object> p) {
		String w = inventoryWhere(partNumber, partNumber, true, partType, partFrom, null, null, null, productCode, p)
				.replace(" left join pt", " join pt") + (onhandGTZero ? " and pt.onhand > 0" : "");
		if (given(location)) {
			p.put("LOC", location.trim());
			w += " and pt.location = :LOC";
		}
		return w;
	}

	/** listOtherLocations: a part's stock stands at one location here, so no other rows come with it. */
	public Collection findPartOnhandResultsByLocate(String location, String partNumber, String partType,
			String partFrom, boolean onhandGTZero, boolean listOtherLocations, String productCode, int firstIndex,
			int maxLength) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return withInventoryPart(Db.query("select pt.location, ps.pn, ps.pa, ps.rv as revision, ps.description, ps.unit,"
				+ " ps.product_code as productCode, ps.commodity_code as commodityCode, ps.make_buy as makeBuy,"
				+ " pt.onhand, pt.sit, pt.min_qty as minQty, pt.max_qty as maxQty, ps.list_price as listPrice,"
				+ " pt.avg_cost as avgCost, ps.cost as stdCost, pt.onhand * pt.avg_cost as totalAvgCost,"
				+ " pt.onhand * ps.cost as totalStdCost"
				+ locateWhere(location, partNumber, partType, partFrom, onhandGTZero, productCode, p)
				+ " order by pt.location, ps.pn, ps.pa", p, firstIndex, maxLength));
	}

	public int getPartOnhandResultsCountByLocate(String location, String partNumber, String partType,
			String partFrom, boolean onhandGTZero, String productCode) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + locateWhere(location, partNumber, partType, partFrom, onhandGTZero,
				productCode, p), p);
	}

	public PartOnhandResult findPartOnhandTotalResultsByLocate(String location, String partNumber, String partType,
			String partFrom, boolean onhandGTZero) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.queryOne(PartOnhandResult.class, "select coalesce(sum(pt.onhand), 0) as total_onhand,"
				+ " coalesce(sum(pt.onhand * pt.avg_cost), 0) as total_avg_cost,"
				+ " coalesce(sum(pt.onhand * ps.cost), 0) as total_std_cost"
				+ locateWhere(location, partNumber, partType, partFrom, onhandGTZero, null, p), p);
	}

	/** The stock row of a part of the part list (zeros when it has none yet), or null. */
	public HashMap<String, Object> getPartInventory(PartPK pk) throws ServerActionException {
		return Db.queryRow("select ps.pn, ps.pa, ps.description, coalesce(pt.location, '') as location,"
				+ " coalesce(pt.onhand, 0) as onhand, coalesce(pt.min_qty, 0) as min_qty,"
				+ " coalesce(pt.max_qty, 0) as max_qty, coalesce(pt.avg_cost, 0) as avg_cost, ps.cost"
				+ " from ps left join pt on pt.pn = ps.pn and pt.pa = ps.pa where ps.pn = :PN and ps.pa = :PA",
				Db.params("PN", pk.getPartNumber(), "PA", pk.getPartType() == null ? "" : pk.getPartType()));
	}

	/** Sets a part's location, on-hand, min and max quantity and average cost. */
	public void updatePartInventory(PartPK pk, String location, BigDecimal onhand, BigDecimal minQty,
			BigDecimal maxQty, BigDecimal avgCost) throws ServerActionException {
		if (getPartInventory(pk) == null) {
			throw new ServerActionException("The part " + pk.getPartNumber() + " does not exist.");
		}
		Db.update("insert into pt (pn, pa, location, onhand, min_qty, max_qty, avg_cost)"
				+ " values (:PN, :PA, :LOC, :ONHAND, :MIN, :MAX, :AVG) on duplicate key update location = :LOC,"
				+ " onhand = :ONHAND, min_qty = :MIN, max_qty = :MAX, avg_cost = :AVG",
				Db.params("PN", pk.getPartNumber(), "PA", pk.getPartType() == null ? "" : pk.getPartType(), "LOC",
						location == null ? "" : location, "ONHAND", onhand, "MIN", minQty, "MAX", maxQty, "AVG", avgCost));
		LogServerActionManager.record("updatePartInventory", pk.getPartNumber());
	}

	private static BigDecimal recordStdCost(String pn, String pa, BigDecimal newCost, boolean rollup, String comments)
			throws ServerActionException {
		Object old = Db.queryValue("select cost from ps where pn = :PN and pa = :PA", Db.params("PN", pn, "PA", pa));
		if (old == null) {
			throw new ServerActionException("The part " + pn + " does not exist.");
		}
		HashMap<String, Object> p = Db.params("PN", pn, "PA", pa, "OLD", old, "NEW", newCost, "ROLLUP", rollup,
				"COMMENTS", comments == null ? "" : comments, "USER", CompanySettingServerActionManager.user());
		Db.update("update ps set cost = :NEW where pn = :PN and pa = :PA", p);
		Db.update("insert into std_cost_change (rollup, pn, pa, old_cost, new_cost, change_date, comments, LUSER)"
				+ " values (:ROLLUP, :PN, :PA, :OLD, :NEW, now(), :COMMENTS, :USER)", p);
		return newCost;
	}

	/** Gives a part a new standard cost and records the change. */
	public void changeStandardCost(final PartPK pk, final BigDecimal newCost, final String comments)
			throws ServerActionException {
		Db.transaction(() -> recordStdCost(pk.getPartNumber(), pk.getPartType() == null ? "" : pk.getPartType(),
				newCost, false, comments));
		LogServerActionManager.record("changeStandardCost", pk.getPartNumber());
	}

	/**
	 * Rolls up the standard cost of a part from its BOM: the sum of each component's quantity
	 * times its standard cost, components with a BOM of their own rolled up first (each roll-up
	 * recorded). Returns the new cost; refused when the part has no BOM.
	 */
	public BigDecimal rollUpBomStandardCost(final PartPK pk, final String comments) throws ServerActionException {
		BigDecimal cost = Db.transaction(() -> rollUp(pk.getPartNumber(), pk.getPartType() == null ? ""
				: pk.getPartType(), comments, 0));
		if (cost == null) {
			throw new ServerActionException("The part " + pk.getPartNumber() + " has no BOM.");
		}
		LogServerActionManager.record("rollUpBomStandardCost", pk.getPartNumber());
		return cost;
	}

	private static BigDecimal rollUp(String pn, String pa, String comments, int depth) throws ServerActionException {
		List<HashMap<String, Object>> items = Db.query("select b.c_pn, b.c_pa, b.qty, coalesce(ps.cost, 0) as cost"
				+ " from bom b left join ps on ps.pn = b.c_pn and ps.pa = b.c_pa where b.pn = :PN and b.pa = :PA",
				Db.params("PN", pn, "PA", pa));
		if (items.isEmpty() || depth > 20) {
			return null;
		}
		BigDecimal sum = BigDecimal.ZERO;
		for (HashMap<String, Object> item : items) {
			BigDecimal cost = rollUp((String) item.get("c_pn"), (String) item.get("c_pa"), comments, depth + 1);
			sum = sum.add(((BigDecimal) item.get("qty")).multiply(cost == null ? (BigDecimal) item.get("cost") : cost));
		}
		return recordStdCost(pn, pa, sum.setScale(4, RoundingMode.HALF_UP), true, comments);
	}

	private static String changeWhere(boolean rollup, String partNumber, Date from, Date to, Map<String, Object> p) {
		p.put("ROLLUP", rollup);
		String w = " from std_cost_change c left join ps on ps.pn = c.pn and ps.pa = c.pa where c.rollup = :ROLLUP";
		if (given(partNumber)) {
			p.put("PN", partNumber.trim());
			w += " and c.pn = :PN";
		}
		if (from != null) {
			p.put("FROM", WorkOrderServerActionManager.sqlDate(from));
			w += " and c.change_date >= :FROM";
		}
		if (to != null) {
			p.put("TO", WorkOrderServerActionManager.sqlDate(to));
			w += " and c.change_date < :TO + interval 1 day";
		}
		return w;
	}

	/** The recorded standard cost changes (rollup false) or roll-ups (true), newest first. */
	public Collection findStdCostChanges(boolean rollup, String partNumber, Date from, Date to, int firstIndex,
			int maxLength) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return withInventoryPart(Db.query("select c.id, c.pn, c.pa, ps.description, c.old_cost as oldCost,"
				+ " c.new_cost as newCost, c.new_cost - c.old_cost as difference, c.change_date as changeDate,"
				+ " c.comments, c.LUSER as changedBy" + changeWhere(rollup, partNumber, from, to, p)
				+ " order by c.id desc", p, firstIndex, maxLength));
	}

	public int getStdCostChangesCount(boolean rollup, String partNumber, Date from, Date to)
			throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + changeWhere(rollup, partNumber, from, to, p), p);
	}

	private static String varianceWhere(String partNumber, Map<String, Object> p) {
		return inventoryWhere(partNumber, partNumber, false, null, null, null, null, null, null, p)
				+ " and pt.avg_cost <> ps.cost";
	}

	/** Parts on hand whose average cost differs from their standard cost. */
	public Collection findPartCostVariance(String partNumber, int firstIndex, int maxLength)
			throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return withInventoryPart(Db.query("select ps.pn, ps.pa, ps.description, pt.onhand, pt.avg_cost as avgCost,"
				+ " ps.cost as stdCost, pt.avg_cost - ps.cost as variance,"
				+ " case when ps.cost = 0 then null else (pt.avg_cost - ps.cost) * 100 / ps.cost end as variancePercent,"
				+ " pt.onhand * (pt.avg_cost - ps.cost) as totalVariance" + varianceWhere(partNumber, p)
				+ " order by abs(pt.onhand * (pt.avg_cost - ps.cost)) desc", p, firstIndex, maxLength));
	}

	public int getPartCostVarianceCount(String partNumber) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + varianceWhere(partNumber, p), p);
	}

	/** The items of a part's BOM with their standard cost and extended cost (quantity times cost). */
	public Collection findBomStdCostItems(PartPK pk) throws ServerActionException {
		return withInventoryPart(Db.query("select b.item, b.c_pn as pn, b.c_pa as pa, ps.description, b.qty,"
				+ " coalesce(ps.cost, 0) as stdCost, b.qty * coalesce(ps.cost, 0) as extendedCost"
				+ " from bom b left join ps on ps.pn = b.c_pn and ps.pa = b.c_pa where b.pn = :PN and b.pa = :PA"
				+ " order by b.item", Db.params("PN", pk.getPartNumber(), "PA", pk.getPartType() == null ? ""
				: pk.getPartType())));
	}
}
