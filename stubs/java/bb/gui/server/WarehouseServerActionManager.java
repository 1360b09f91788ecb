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

	// --- issue 18: receiving and shipping ---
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

	/** The totals of the shipper items per currency; the project comes in more under PROJECT. */
	public Collection findShipperItemListResultsTotal(Date from, Date to, String shipper, String so, String salesman,
			String number, String type, String customer, String status, String account, String companyUnit,
			String[] warehouses, Map more) throws ServerActionException {
		HashMap<String, Object> p = new HashMap<String, Object>();
		return Db.query(TotalByDateResult.class, "select shp.currency, sum(shpi.qty * shpi.price) as sub_total,"
				+ " sum(shpi.discount) as total_discount, sum(shpi.qty * shpi.price - shpi.discount) as total_open,"
				+ " sum(shpi.tax) as total_tax, sum(shpi.qty * shpi.price - shpi.discount + shpi.tax) as grand_total"
				+ shipperItems(from, to, shipper, so, salesman, (String) more.get("PROJECT"), number, type, "", customer,
						status, account, companyUnit, warehouses, p) + " group by shp.currency order by shp.currency", p);
	}
}
