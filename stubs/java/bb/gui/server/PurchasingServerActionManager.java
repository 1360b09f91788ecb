/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.CustomerVendorAddressInfoVO;
import bb.common.InventoryListResult;
import bb.common.PfReceiverItemPK;
import bb.common.PfReceiverItemResult;
import bb.common.PfReceiverItemVO;
import bb.common.PfReceiverVO;
import bb.common.PrPackingBoxItemPK;
import bb.common.PrPackingBoxItemVO;
import bb.common.PrPackingBoxVO;
import bb.common.PurchaseOrderItemListResult;
import bb.common.RequestForQuoteItemListResult;
import bb.common.RequestForQuoteItemPK;
import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import bb.common.RefdocVO;

/**
 * Stand-in for the application server: purchasing. Its methods are called only by the purchasing module
 * screens, which are written later.
 */
public class PurchasingServerActionManager {
	private static final PurchasingServerActionManager instance = new PurchasingServerActionManager();

	private PurchasingServerActionManager() {
	}

	public static PurchasingServerActionManager getInstance() {
		return instance;
	}

	// --- purchasing ---
	/** Purchase order items (poi of po) with the columns of PurchaseOrderItemListResult. */
	private static final String PO_ITEMS = "select poi.po as po_number, poi.pi as po_item_number, po.id as vendor_id,"
			+ " poi.pn, poi.pa, poi.pn_from, poi.description as item_description, poi.unit, poi.qty as order_qty,"
			+ " poi.rcv as received_qty, poi.cost as cost_per_unit, poi.qty * poi.cost as extend_price, po.currency,"
			+ " poi.delivery as delevery_date, poi.status as po_item_status, po.project, po.buyer, po.requester,"
			+ " po.po_date from poi join po on po.po = poi.po";

	private static final String PO_ITEMS_OF_PART = " where poi.pn like concat(:PN, '%') and (:PA = '' or poi.pa = :PA)"
			+ " and (:PFROM = '' or poi.pn_from = :PFROM)";

	/** The purchase order items of parts whose number starts with number (any type when type is empty). */
	public Collection findPurchaseOrderItemsByPartNumberLike(String number, String partType, int firstIndex,
			int maxLength) throws ServerActionException {
		return findPurchaseOrderItemsByPartNumberLikeForPORender("", number, partType, firstIndex, maxLength);
	}

	public int getPurchaseOrderItemCountByPartNumberLike(String number, String partType) throws ServerActionException {
		return getPurchaseOrderItemCountByPartNumberLikeForPORender("", number, partType);
	}

	/** As findPurchaseOrderItemsByPartNumberLike, of parts from the given source only. */
	public Collection findPurchaseOrderItemsByPartNumberLikeForPORender(String partFrom, String number, String partType,
			int firstIndex, int maxLength) throws ServerActionException {
		return OrderSql.beans(PurchaseOrderItemListResult.class, PO_ITEMS + PO_ITEMS_OF_PART
				+ " order by poi.po desc, poi.pi", OrderSql.params("PN", number, "PA", partType, "PFROM", partFrom),
				firstIndex, maxLength);
	}

	public int getPurchaseOrderItemCountByPartNumberLikeForPORender(String partFrom, String number, String partType)
			throws ServerActionException {
		return Db.count("select count(*) from poi" + PO_ITEMS_OF_PART,
				OrderSql.params("PN", number, "PA", partType, "PFROM", partFrom));
	}

	/** Purchase order items linked (refdoc) to work order items, one row per link. */
	private static final String PO_FOR_WO = " from poi join po on po.po = poi.po join refdoc r on r.forder = poi.po"
			+ " and r.fitem = poi.pi join wo on wo.wo = r.torder where poi.po like concat(:PO, '%')"
			+ " and (:WO = '' or r.torder = :WO) and (:WI = '' or r.titem = :WI) and (:D_FROM is null or po.po_date >= date(:D_FROM))"
			+ " and (:D_TO is null or po.po_date <= date(:D_TO)) and (:STATUS = '' or poi.status = :STATUS)"
			+ " and (:VENDOR = '' or po.id = :VENDOR)";

	private static HashMap<String, Object> poForWoParams(String po, String wo, String wi, Date from, Date to,
			String status, Map more) {
		return OrderSql.params("PO", po, "WO", wo, "WI", wi, "D_FROM", from, "D_TO", to, "STATUS", status, "VENDOR",
				more == null ? null : more.get("vendorId"));
	}

	public Collection findPurchaseOrdersByRefdoc(String po, String wo, String wi, Date from, Date to, String status,
			Map more, int firstIndex, int maxLength) throws ServerActionException {
		List<PurchaseOrderItemListResult> rows = OrderSql.beans(PurchaseOrderItemListResult.class, PO_ITEMS.substring(0,
				PO_ITEMS.indexOf(" from poi")) + ", poi.rcv as received_to_wo, poi.rcv * poi.cost as received_to_wo_total,"
				+ " poi.qty as total_qty_to_wo, poi.qty * poi.cost as total_ext_price_to_wo, 0 as discount"
				+ PO_FOR_WO + " order by poi.po, poi.pi, r.torder, r.titem",
				poForWoParams(po, wo, wi, from, to, status, more), firstIndex, maxLength);
		// The link of each row as a RefdocVO (the quantity of the PO item, as Total Qty to WO takes
		// it): the All to WO columns read its qty, the Ref Doc 2 column its text (wo.item).
		List<RefdocVO> refs = Db.query(RefdocVO.class, "select r.forder as from_order, r.fitem as from_item,"
				+ " r.torder as to_order, r.titem as to_item, poi.qty" + PO_FOR_WO + " order by poi.po, poi.pi, r.torder,"
				+ " r.titem", poForWoParams(po, wo, wi, from, to, status, more), firstIndex, maxLength);
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).getRefDocTwoes().add(refs.get(i));
		}
		return rows;
	}

	public int getPurchaseOrdersCountByByRefdoc(String po, String wo, String wi, Date from, Date to, String status,
			Map more) throws ServerActionException {
		return Db.count("select count(*)" + PO_FOR_WO, poForWoParams(po, wo, wi, from, to, status, more));
	}

	/** The totals of findPurchaseOrdersByRefdoc, one result per currency. */
	public List getPurchaseOrdersByRefdocTotal(String po, String wo, String wi, Date from, Date to, String status,
			Map more) throws ServerActionException {
		return Db.query(PurchaseOrderItemListResult.class, "select po.currency, sum(poi.rcv) as received_to_wo,"
				+ " sum(poi.rcv * poi.cost) as received_to_wo_total, sum(poi.qty) as total_qty_to_wo,"
				+ " sum(poi.qty * poi.cost) as total_ext_price_to_wo" + PO_FOR_WO + " group by po.currency order by po.currency",
				poForWoParams(po, wo, wi, from, to, status, more));
	}

	/**
	 * Parts bought between the dates (purchase order date) with their stock; year usage is the
	 * quantity ordered between the dates, quarter usage the quantity of the last three months up to
	 * the to date.
	 */
	private static final String PURCHASED_PARTS = "select ps.pn, ps.pa, poi.pn_from, ps.description, ps.product_code,"
			+ " coalesce(pt.onhand, 0) as onhand, coalesce(pt.min_qty, 0) as min_qty, coalesce(pt.max_qty, 0) as max_qty,"
			+ " sum(poi.qty) as year_usage, sum(case when po.po_date > date(coalesce(:D_TO, now())) - interval 3 month"
			+ " then poi.qty else 0 end) as quarter_usage from poi join po on po.po = poi.po join ps on ps.pn = poi.pn"
			+ " and ps.pa = poi.pa left join pt on pt.pn = ps.pn and pt.pa = ps.pa where poi.pn_from = :PFROM"
			+ " and (:D_FROM is null or po.po_date >= date(:D_FROM)) and (:D_TO is null or po.po_date <= date(:D_TO))"
			+ " and ps.pn like concat(:PN, '%') and (:PA = '' or ps.pa = :PA) and (:VENDOR = '' or po.id = :VENDOR)"
			+ " and (:PCODE = '' or ps.product_code = :PCODE) group by ps.pn, ps.pa, poi.pn_from, ps.description,"
			+ " ps.product_code, pt.onhand, pt.min_qty, pt.max_qty order by ps.pn, ps.pa";

	public Collection findPurchasedPartInfor(Date from, Date to, String partFrom, String number, String type,
			String vendor, String productCode, int firstIndex, int maxLength) throws ServerActionException {
		return OrderSql.beans(InventoryListResult.class, PURCHASED_PARTS, OrderSql.params("D_FROM", from, "D_TO", to,
				"PFROM", partFrom, "PN", number, "PA", type, "VENDOR", vendor, "PCODE", productCode), firstIndex, maxLength);
	}

	public int getPurchasedPartInfor(Date from, Date to, String partFrom, String number, String type, String vendor,
			String productCode) throws ServerActionException {
		return Db.count(PURCHASED_PARTS, OrderSql.params("D_FROM", from, "D_TO", to, "PFROM", partFrom, "PN", number,
				"PA", type, "VENDOR", vendor, "PCODE", productCode));
	}

	/** RFQ items; the date type SHIP DATE filters on the item's delivery, any other on the RFQ date. */
	private static final String RFQ_ITEMS = " from rfqi join rfq on rfq.rfq = rfqi.rfq left join ab on ab.id = rfq.id"
			+ " where rfqi.pn like concat(:PN, '%') and (:PA = '' or rfqi.pa = :PA)"
			+ " and (:D_FROM is null or (case when :DT = 'SHIP DATE' then rfqi.delivery else rfq.rfq_date end) >= date(:D_FROM))"
			+ " and (:D_TO is null or (case when :DT = 'SHIP DATE' then rfqi.delivery else rfq.rfq_date end) <= date(:D_TO))"
			+ " and (:VENDOR = '' or rfq.id = :VENDOR) and rfq.buyer like concat(:BUYER, '%')"
			+ " and rfq.project like concat(:PROJECT, '%') and rfq.requester like concat(:REQUESTER, '%')"
			+ " and (:STATUS = '' or rfqi.status = :STATUS)";

	private static HashMap<String, Object> rfqParams(String number, String type, String dateType, Date from, Date to,
			String vendor, String buyer, String project, String requester, String status) {
		return OrderSql.params("PN", number, "PA", type, "DT", dateType, "D_FROM", from, "D_TO", to, "VENDOR", vendor,
				"BUYER", buyer, "PROJECT", project, "REQUESTER", requester, "STATUS", status);
	}

	public Collection findRequestForQuoteItemListResultsByPartNumberAndDateLike(String number, String type,
			String dateType, Date from, Date to, String vendor, String buyer, String project, String requester,
			String status, int firstIndex, int maxLength) throws ServerActionException {
		HashMap<String, Object> p = rfqParams(number, type, dateType, from, to, vendor, buyer, project, requester, status);
		List<RequestForQuoteItemListResult> rows = OrderSql.beans(RequestForQuoteItemListResult.class,
				"select rfqi.pn, rfqi.pa, rfqi.pn_from as part_from, rfqi.description as part_desc, rfqi.qty, rfqi.unit,"
				+ " rfq.id as vendor_id, coalesce(ab.name, '') as vendor_name, rfqi.delivery, rfqi.status, rfq.buyer,"
				+ " rfq.rfq_date, rfqi.cost as cost_per_unit, rfqi.qty * rfqi.cost as sub_total, rfq.requester,"
				+ " rfq.project as project_name" + RFQ_ITEMS + " order by rfqi.rfq, rfqi.item", p, firstIndex, maxLength);
		List<HashMap<String, Object>> keys = Db.query("select rfqi.rfq, rfqi.item" + RFQ_ITEMS
				+ " order by rfqi.rfq, rfqi.item", p, firstIndex, maxLength);
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).setRfqItemPk(new RequestForQuoteItemPK((String) keys.get(i).get("rfq"),
					(String) keys.get(i).get("item")));
		}
		return rows;
	}

	public int getRequestForQuoteItemListResultsCountByPartNumberAndDateLike(String number, String type,
			String dateType, Date from, Date to, String vendor, String buyer, String project, String requester,
			String status) throws ServerActionException {
		return Db.count("select count(*)" + RFQ_ITEMS,
				rfqParams(number, type, dateType, from, to, vendor, buyer, project, requester, status));
	}

	/** The proforma receiver with its items, packing boxes, totals and vendor address; null when none. */
	public PfReceiverVO getPfReceiver(String number) throws ServerActionException {
		HashMap<String, Object> p = Db.params("PR", number == null ? "" : number.trim());
		PfReceiverVO vo = Db.queryOne(PfReceiverVO.class, "select pr as pf_receiver_number, id as vendor_id, adate,"
				+ " ship_date, date_received, received_by, status, currency, buyer, carrier, tracking, bill_of_lading,"
				+ " ap_freight, ap_tax, ap_freight + ap_tax + (select coalesce(sum(pri.qty * poi.cost), 0) from pri join"
				+ " poi on poi.po = pri.po and poi.pi = pri.pi where pri.pr = pr.pr) as ap_total,"
				+ " (select coalesce(sum(pri.qty * poi.cost), 0) from pri join poi on poi.po = pri.po and poi.pi = pri.pi"
				+ " where pri.pr = pr.pr) as ap_sub from pr where pr = :PR", p);
		if (vo == null) {
			return null;
		}
		for (HashMap<String, Object> row : Db.query("select pri.po, pri.pi, pri.item as pf_receiver_item_number,"
				+ " poi.pn as part_number, poi.pa as part_type, poi.pn_from as part_from, pri.rv as revision,"
				+ " pri.qty as quantity, pri.status, pri.location from pri join poi on poi.po = pri.po and poi.pi = pri.pi"
				+ " where pri.pr = :PR order by pri.item", p)) {
			PfReceiverItemVO item = Db.toBean(row, PfReceiverItemVO.class);
			item.setPk(new PfReceiverItemPK(vo.getPfReceiverNumber(), (String) row.get("po"), (String) row.get("pi")));
			vo.getItems().add(item);
		}
		Map<String, PrPackingBoxVO> boxes = new HashMap<String, PrPackingBoxVO>();
		for (HashMap<String, Object> row : Db.query("select box, po, pi, qty from pr_box_item where pr = :PR"
				+ " order by box, po, pi", p)) {
			String box = (String) row.get("box");
			if (!boxes.containsKey(box)) {
				boxes.put(box, new PrPackingBoxVO());
				boxes.get(box).setPackingBoxNumber(box);
				vo.getPrPackingBoxes().add(boxes.get(box));
			}
			PrPackingBoxItemVO item = new PrPackingBoxItemVO();
			item.setPk(new PrPackingBoxItemPK(box, (String) row.get("po"), (String) row.get("pi")));
			item.setQuantity((BigDecimal) row.get("qty"));
			boxes.get(box).getPackingBoxItems().add(item);
		}
		vo.setPackingBoxNumbers(String.join(", ", new java.util.TreeSet<String>(boxes.keySet())));
		vo.setVendorAddressInfo(Db.queryOne(CustomerVendorAddressInfoVO.class, "select id, name, address1 as address,"
				+ " address2, city, state, zip, country, currency from ab where id = :ID", Db.params("ID", vo.getVendorId())));
		return vo;
	}

	/**
	 * The lines to receive of a proforma receiver: one per item and packing box (the box quantity as
	 * boxShip), or one per item without boxes; each with the stock locations to choose from.
	 */
	public List getPfReceiverItemResultForBox(String number) throws ServerActionException {
		List<String> locations = new ArrayList<String>();
		for (HashMap<String, Object> row : Db.query("select distinct location from pt where location <> ''"
				+ " order by location", null)) {
			locations.add((String) row.get("location"));
		}
		List<PfReceiverItemResult> result = new ArrayList<PfReceiverItemResult>();
		for (HashMap<String, Object> row : Db.query("select pri.pr, pri.po, pri.pi, pri.item as pf_receiver_item_number,"
				+ " poi.pn as part_number, poi.pa as part_type, poi.pn_from as part_from, pri.rv as revision,"
				+ " pri.qty as quantity, pri.status, coalesce(nullif(pri.location, ''), pt.location, '') as location,"
				+ " coalesce(b.box, '') as box, coalesce(b.qty, pri.qty) as box_ship, pri.pr as vendor_shipper_number,"
				+ " pri.receiver from pri join poi on poi.po = pri.po and poi.pi = pri.pi left join pt on pt.pn = poi.pn"
				+ " and pt.pa = poi.pa left join pr_box_item b on b.pr = pri.pr and b.po = pri.po and b.pi = pri.pi"
				+ " where pri.pr = :PR order by pri.item, b.box", Db.params("PR", number))) {
			PfReceiverItemResult r = Db.toBean(row, PfReceiverItemResult.class);
			r.setPk(new PfReceiverItemPK((String) row.get("pr"), (String) row.get("po"), (String) row.get("pi")));
			r.setLocations(new ArrayList<String>(locations));
			result.add(r);
		}
		return result;
	}

	/**
	 * Receives one line of a proforma receiver: its quantities (per location, locamap) go onto the
	 * PO receiver receiverNumber (a new receiver of the vendor when null), into stock and onto the
	 * purchase order item, which closes when all is received; the line becomes RECEIVED and the
	 * proforma receiver CLOSED when no line is left open. Returns the receiver number.
	 */
	public String finishProformaReceiver(final String pfReceiverNumber, final PfReceiverItemResult item,
			final LinkedHashSet<PrPackingBoxItemVO> boxItems, final String receiverNumber) throws ServerActionException {
		return Db.transaction(() -> {
			PfReceiverItemPK pk = item.getPk();
			HashMap<String, Object> p = Db.params("PR", pfReceiverNumber, "PO", pk.getPurchaseOrderNumber(), "PI",
					pk.getPurchaseOrderItemNumber(), "USER", CompanySettingServerActionManager.user(), "COND",
					item.getCondition() == null ? "" : item.getCondition());
			if (Db.count("select count(*) from pri where pr = :PR and po = :PO and pi = :PI and status <> 'RECEIVED'", p) == 0) {
				throw new ServerActionException("Item " + pk.getPurchaseOrderNumber() + "." + pk.getPurchaseOrderItemNumber()
						+ " of proforma receiver " + pfReceiverNumber + " is received already.");
			}
			String rcv = receiverNumber;
			if (rcv == null) {
				rcv = String.valueOf(Db.nextCounter("rcv"));
				p.put("RCV", rcv);
				Db.update("insert into rcv (rcv, id, rcv_date, pr, status, currency) select :RCV, po.id, curdate(), :PR,"
						+ " 'RECEIVED', po.currency from po where po.po = :PO", p);
			}
			p.put("RCV", rcv);
			Map<Object, Object> quantities = new HashMap<Object, Object>(item.getLocamap());
			if (quantities.isEmpty()) {
				quantities.put(item.getLocation(), item.getBoxShip());
			}
			BigDecimal total = BigDecimal.ZERO;
			for (Map.Entry<Object, Object> e : quantities.entrySet()) {
				BigDecimal qty = (BigDecimal) e.getValue();
				total = total.add(qty);
				p.put("QTY", qty);
				p.put("LOC", e.getKey() == null ? "" : e.getKey().toString());
				Db.update("insert into rcvi (rcv, item, po, pi, pn, pa, pn_from, qty, cost, std_cost, warehouse, cond)"
						+ " select :RCV, (select count(*) + 1 from rcvi where rcv = :RCV), poi.po, poi.pi, poi.pn, poi.pa,"
						+ " poi.pn_from, :QTY, poi.cost, coalesce(ps.cost, 0), :LOC, :COND from poi left join ps"
						+ " on ps.pn = poi.pn and ps.pa = poi.pa where poi.po = :PO and poi.pi = :PI", p);
				Db.update("insert into pt (pn, pa, onhand, location) select pn, pa, :QTY, :LOC from poi where po = :PO"
						+ " and pi = :PI and pn_from = 'INVENTORY' on duplicate key update onhand = pt.onhand + :QTY", p);
			}
			p.put("QTY", total);
			Db.update("update poi set rcv = rcv + :QTY, status = if(rcv >= qty, 'CLOSED', status) where po = :PO and pi = :PI", p);
			Db.update("update pri set status = 'RECEIVED', receiver = :RCV where pr = :PR and po = :PO and pi = :PI", p);
			Db.update("update pr set date_received = curdate(), received_by = :USER, status = if(exists(select 1 from pri"
					+ " where pri.pr = :PR and pri.status <> 'RECEIVED'), status, 'CLOSED') where pr = :PR", p);
			LogServerActionManager.record("finishProformaReceiver", pfReceiverNumber);
			return rcv;
		});
	}
}
