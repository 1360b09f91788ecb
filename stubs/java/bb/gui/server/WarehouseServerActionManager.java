/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.PullFromWorkOrderPartDetailAgent;
import bb.gui.ServerActionException;

import java.util.HashMap;
import java.util.Set;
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

	// --- issue 14: accounting inventory, inventory searches, standard cost ---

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
