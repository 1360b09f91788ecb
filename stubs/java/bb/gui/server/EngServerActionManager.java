/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.BillItemOnHandWithPartInfoResult;
import bb.common.BillItemPK;
import bb.common.BillPK;
import bb.common.PartPK;
import bb.gui.ServerActionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import bb.common.PartVendorVO;
import bb.common.PartBasicInfo;
import bb.common.ProductCodeVO;
import bb.common.BillItemWithPartInfoResult;
import bb.common.BillWithPartInfoResult;
import bb.common.PartBasicInfoForList;
import bb.common.PartBasicInfoWithNewListPrice;
import bb.common.PartInventoryVO;
import bb.common.PartVO;
import bb.common.ProductCodeVO;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import bb.common.ProductCodeVO;

/**
 * Stand-in for the application server: engineering. Parts (ps), bills of material (bom, with the
 * components' stock in pt) and part drawings (ps_dwf).
 */
public class EngServerActionManager {
	private static final EngServerActionManager instance = new EngServerActionManager();

	private EngServerActionManager() {
	}

	public static EngServerActionManager getInstance() {
		return instance;
	}

	/** True for a part that exists and is not deleted. */
	public boolean isPartExist(PartPK pk) throws ServerActionException {
		return Db.count("select count(*) from ps where pn = :PN and pa = :PA and isdeleted = '0'",
				Db.params("PN", pk.getPartNumber(), "PA", pk.getPartType())) > 0;
	}

	/**
	 * The components of the bill (bill number and type are the parent part) with their stock on
	 * hand and in transit; bill is "BOM" for a component that has a bill of its own (else ""). Deleted
	 * components are left out unless includeDeleted; buyerCode, when given, keeps only the
	 * components of that buyer. The language is the client's; part texts have one language here.
	 */
	public Collection<BillItemOnHandWithPartInfoResult> findBillItemOnHandWithPartInfoByBillPk(BillPK pk,
			String language, boolean includeDeleted, String buyerCode) throws ServerActionException {
		Map<String, Object> p = Db.params("PN", pk.getBillNumber(), "PA", pk.getBillType());
		String sql = "select b.item, b.c_pn, b.c_pa, coalesce(ps.description, '') as description,"
				+ " case when exists (select 1 from bom c where c.pn = b.c_pn and c.pa = b.c_pa) then 'BOM' else '' end as bill,"
				+ " b.qty as part_quantity, coalesce(pt.onhand, 0) as onhand, coalesce(pt.sit, 0) as in_sit,"
				+ " ps.make_buy, ps.buyer as buyer_code from bom b left join ps on ps.pn = b.c_pn and ps.pa = b.c_pa"
				+ " left join pt on pt.pn = b.c_pn and pt.pa = b.c_pa where b.pn = :PN and b.pa = :PA";
		if (!includeDeleted) {
			sql += " and coalesce(ps.isdeleted, '0') = '0'";
		}
		if (buyerCode != null && !buyerCode.isEmpty()) {
			sql += " and ps.buyer = :BUYER";
			p.put("BUYER", buyerCode);
		}
		List<BillItemOnHandWithPartInfoResult> result = new ArrayList<BillItemOnHandWithPartInfoResult>();
		for (HashMap<String, Object> row : Db.query(sql + " order by b.item", p)) {
			BillItemOnHandWithPartInfoResult r = Db.toBean(row, BillItemOnHandWithPartInfoResult.class);
			r.setBillItemPk(new BillItemPK(pk.getBillNumber(), pk.getBillType(), (String) row.get("item")));
			r.setPartPk(new PartPK((String) row.get("c_pn"), (String) row.get("c_pa")));
			result.add(r);
		}
		return result;
	}

	private static String dwfWhere(String pn, String pa, String partFrom, String revision, Map<String, Object> p) {
		p.putAll(Db.params("PN", pn, "PA", pa, "FROM", partFrom));
		String where = " where pn = :PN and pa = :PA and part_from = :FROM";
		if (revision != null && !revision.isEmpty()) {
			where += " and rv = :RV";
			p.put("RV", revision);
		}
		return where;
	}

	/**
	 * The drawings of exactly this part (and revision, when given), as rows with the keys id,
	 * partNumber, partType, partFrom, revision, fileName, description, lastChangeDate and
	 * lastChangeUser, plus drawing (the file) when includeDrawing.
	 */
	public Collection findPartDwfFullMatch(String partNumber, String partType, String partFrom, String revision,
			boolean includeDrawing, int firstIndex, int maxLength) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.query("select id, pn as partNumber, pa as partType, part_from as partFrom, rv as revision,"
				+ " file_name as fileName, description, LDATE as lastChangeDate, LUSER as lastChangeUser"
				+ (includeDrawing ? ", drawing" : "") + " from ps_dwf" + dwfWhere(partNumber, partType, partFrom,
				revision, p) + " order by id", p, firstIndex, maxLength);
	}

	public int getPartDwfCountFullMatch(String partNumber, String partType, String partFrom, String revision,
			boolean includeDrawing) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*) from ps_dwf" + dwfWhere(partNumber, partType, partFrom, revision, p), p);
	}

	// --- manufacturing and work orders ---

	/** The primary vendor of the part (ps_vendor), or null when it has none. */
	public PartVendorVO findPartPrimaryVendorByPartPk(PartPK pk) throws ServerActionException {
		Object vendor = Db.queryValue("select id from ps_vendor where pn = :PN and pa = :PA and primary_vendor = 1",
				Db.params("PN", pk.getPartNumber(), "PA", pk.getPartType()));
		if (vendor == null) {
			return null;
		}
		PartVendorVO vo = new PartVendorVO();
		vo.setPartPk(pk);
		vo.setVendorId((String) vendor);
		return vo;
	}

	// --- proforma receiver and product code filters ---
	/** The basic information of a part (revision, description, unit ...); null when there is none. */
	public PartBasicInfo getPartBasicInfo(PartPK pk) throws ServerActionException {
		PartBasicInfo info = Db.queryOne(PartBasicInfo.class, "select rv as revision, description, unit as part_unit,"
				+ " make_buy, buyer as buyer_code, product_code from ps where pn = :PN and pa = :PA and isdeleted = '0'",
				Db.params("PN", pk.getPartNumber(), "PA", pk.getPartType()));
		if (info != null) {
			info.setPartPk(pk);
		}
		return info;
	}

	// --- engineering (parts, product codes, list prices, BOM tree) ---

	/** Adds a product code; returns it as stored. */
	public ProductCodeVO addProductCode(ProductCodeVO vo) throws ServerActionException {
		Long id = Db.insert("insert into product_code (product_code, description) values (:CODE, :DESC)",
				Db.params("CODE", vo.getProductCode(), "DESC", vo.getDescription() == null ? "" : vo.getDescription()));
		LogServerActionManager.record("addProductCode", vo.getProductCode());
		return getProductCodeByID(id);
	}

	public boolean isProductCodeExist(String productCode) throws ServerActionException {
		return Db.count("select count(*) from product_code where product_code = :CODE", Db.params("CODE", productCode)) > 0;
	}

	/** The product codes starting with the text, by code. */
	public Collection<ProductCodeVO> findProductCodeByProductCodeLike(String regex, int firstIndex, int maxLength)
			throws ServerActionException {
		return Db.query(ProductCodeVO.class, "select id, product_code, description from product_code"
				+ " where product_code like :CODE order by product_code", Db.params("CODE", like(regex)), firstIndex, maxLength);
	}

	public int getProductCodeByProductCodeLikeCount(String regex) throws ServerActionException {
		return Db.count("select count(*) from product_code where product_code like :CODE", Db.params("CODE", like(regex)));
	}

	public ProductCodeVO getProductCodeByID(Long id) throws ServerActionException {
		return Db.queryOne(ProductCodeVO.class, "select id, product_code, description from product_code where id = :ID",
				Db.params("ID", id));
	}

	/** Saves the description of a product code (the code itself stays). */
	public void updateProductCode(ProductCodeVO vo) throws ServerActionException {
		Db.update("update product_code set description = :DESC where id = :ID", Db.params("DESC", vo.getDescription(),
				"ID", vo.getId()));
	}

	public void deleteProductCode(Long id) throws ServerActionException {
		Db.update("delete from product_code where id = :ID", Db.params("ID", id));
		LogServerActionManager.record("deleteProductCode", String.valueOf(id));
	}

	/** True while a part (deleted or not) names the product code. */
	public boolean isProductCodeUsing(String productCode) throws ServerActionException {
		return Db.count("select count(*) from ps where product_code = :CODE", Db.params("CODE", productCode)) > 0;
	}

	private static String like(String text) {
		return (text == null ? "" : text.trim()) + "%";
	}

	private static boolean given(String text) {
		return text != null && text.trim().length() > 0 && !"ALL".equalsIgnoreCase(text.trim());
	}

	static final String PART_LIST_COLUMNS = "select ps.pn, ps.pa, ps.rv as revision, ps.hold, ps.dwf as drawing,"
			+ " ps.bom as bill, ps.traceable, ps.LUSER as last_user, ps.LDATE as last_change_date, ps.description, ps.wi,"
			+ " ps.unit as part_unit, ps.make_buy, ps.shipping_weight as weight, ps.shipping_weight_unit as weight_unit,"
			+ " ps.volume, ps.volume_unit, ps.buyer as buyer_code, ps.model_number, ps.commodity_code, ps.product_code,"
			+ " ps.eng_group, ps.security_level, ps.list_price as price, ps.cost as last_purchase_cost,"
			+ " coalesce(pt.avg_cost, 0) as average_cost from ps left join pt on pt.pn = ps.pn and pt.pa = ps.pa";

	/** Part list rows of the query (its columns those of PART_LIST_COLUMNS). */
	static List<PartBasicInfoForList> toPartList(List<HashMap<String, Object>> rows) throws ServerActionException {
		List<PartBasicInfoForList> result = new ArrayList<PartBasicInfoForList>();
		for (HashMap<String, Object> row : rows) {
			PartBasicInfoForList part = Db.toBean(row, PartBasicInfoForList.class);
			part.setPartPk(new PartPK((String) row.get("pn"), (String) row.get("pa")));
			result.add(part);
		}
		return result;
	}

	/** The where clause of the part search by a part number range and the other filters. */
	private static String partAndDescWhere(Map<String, Object> p, String partFrom, String partTo, String partType,
			String description, String model, String commodityCode, String productCode, String organization,
			String securityLevel, String makeBuy) {
		String where = " where ps.isdeleted = '0'";
		Object[][] filters = { { partFrom, " and ps.pn >= :FROM" }, { partTo, " and ps.pn <= :TO" },
				{ partType, " and ps.pa = :PA" }, { description, " and ps.description like :DESC" },
				{ model, " and ps.model_number like :MODEL" }, { commodityCode, " and ps.commodity_code like :CC" },
				{ productCode, " and ps.product_code = :PC" }, { organization, " and ps.eng_group = :ORG" },
				{ securityLevel, " and ps.security_level = :LEVEL" }, { makeBuy, " and ps.make_buy = :MB" } };
		String[] names = { "FROM", "TO", "PA", "DESC", "MODEL", "CC", "PC", "ORG", "LEVEL", "MB" };
		for (int i = 0; i < filters.length; i++) {
			String value = (String) filters[i][0];
			if (given(value)) {
				where += filters[i][1];
				p.put(names[i], i == 3 || i == 4 || i == 5 ? "%" + value.trim() + "%" : value.trim());
			}
		}
		return where;
	}

	/**
	 * The parts (not deleted) from partFrom to partTo (either may be blank), of the type, with the
	 * description, model and commodity code containing the texts, of the product code,
	 * organization, security level and make/buy; blank or ALL filters are left out.
	 */
	public Collection<PartBasicInfoForList> findPartsByPartAndDesc(String partFrom, String partTo, String partType,
			String description, String model, String commodityCode, String productCode, String language,
			String organization, String securityLevel, String makeBuy, int firstIndex, int maxLength)
			throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		String where = partAndDescWhere(p, partFrom, partTo, partType, description, model, commodityCode, productCode,
				organization, securityLevel, makeBuy);
		return toPartList(Db.query(PART_LIST_COLUMNS + where + " order by ps.pn, ps.pa", p, firstIndex, maxLength));
	}

	public int getPartsCountByPartAndDesc(String partFrom, String partTo, String partType, String description,
			String model, String commodityCode, String productCode, String language, String organization,
			String securityLevel, String makeBuy) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		String where = partAndDescWhere(p, partFrom, partTo, partType, description, model, commodityCode, productCode,
				organization, securityLevel, makeBuy);
		return Db.count("select count(*) from ps" + where, p);
	}

	/**
	 * The where clause of a part search of the part home page; kind names the search: PN, PN_CONTAIN,
	 * DESC, DESC_CONTAIN, DESC_WORDS (every word of the text), MFR_PART, MFR_PART_CONTAIN, MFR_ID,
	 * ON_HOLD, WITH_BOM, WITH_WI, DELETED (part number starting with the text) or WHERE_USED (the
	 * parents of the component numbered text).
	 */
	private static String searchWhere(String kind, String text, Map<String, Object> p) {
		String t = text == null ? "" : text.trim();
		p.put("T", t + "%");
		p.put("C", "%" + t + "%");
		String live = " where ps.isdeleted = '0' and ";
		if ("PN_CONTAIN".equals(kind)) {
			return live + "ps.pn like :C";
		} else if ("DESC".equals(kind)) {
			return live + "ps.description like :T";
		} else if ("DESC_CONTAIN".equals(kind)) {
			return live + "ps.description like :C";
		} else if ("DESC_WORDS".equals(kind)) {
			String where = live + "1 = 1";
			String[] words = t.split("\\s+");
			for (int i = 0; i < words.length; i++) {
				where += " and ps.description like :W" + i;
				p.put("W" + i, "%" + words[i] + "%");
			}
			return where;
		} else if (kind.startsWith("MFR_")) {
			return live + "exists (select 1 from ps_mfr m where m.pn = ps.pn and m.pa = ps.pa and "
					+ ("MFR_ID".equals(kind) ? "m.mfr_id like :T)" : "m.mfr_part like " + ("MFR_PART".equals(kind) ? ":T)" : ":C)"));
		} else if ("ON_HOLD".equals(kind)) {
			return live + "ps.hold <> '' and ps.pn like :T";
		} else if ("WITH_BOM".equals(kind)) {
			return live + "exists (select 1 from bom b where b.pn = ps.pn and b.pa = ps.pa) and ps.pn like :T";
		} else if ("WITH_WI".equals(kind)) {
			return live + "exists (select 1 from ps_wi w where w.pn = ps.pn and w.pa = ps.pa) and ps.pn like :T";
		} else if ("DELETED".equals(kind)) {
			return " where ps.isdeleted = '1' and ps.pn like :T";
		} else if ("WHERE_USED".equals(kind)) {
			p.put("T", t);
			return live + "exists (select 1 from bom b where b.pn = ps.pn and b.pa = ps.pa and b.c_pn = :T)";
		}
		return live + "ps.pn like :T";
	}

	/** The parts of a part home page search (see searchWhere), by part number. */
	public Collection<PartBasicInfoForList> findPartsBySearch(String kind, String text, int firstIndex, int maxLength)
			throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return toPartList(Db.query(PART_LIST_COLUMNS + searchWhere(kind, text, p) + " order by ps.pn, ps.pa", p,
				firstIndex, maxLength));
	}

	public int getPartsCountBySearch(String kind, String text) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*) from ps" + searchWhere(kind, text, p), p);
	}

	/** Adds a part and its inventory row; a part that exists (even deleted) is refused. */
	public void addPart(final PartVO vo) throws ServerActionException {
		final PartPK pk = vo.getPk();
		if (Db.count("select count(*) from ps where pn = :PN and pa = :PA", Db.params("PN", pk.getPartNumber(), "PA",
				pk.getPartType())) > 0) {
			throw new ServerActionException("The part " + pk.getPartNumber() + " " + pk.getPartType() + " exists already.");
		}
		Db.transaction(() -> {
			Db.update("insert into ps (pn, pa, description, product_code, unit, make_buy, buyer, rv, model_number,"
					+ " commodity_code, LUSER) values (:PN, :PA, :DESC, :PC, :UNIT, :MB, :BUYER, :RV, :MODEL, :CC, :LUSER)",
					Db.params("PN", pk.getPartNumber(), "PA", pk.getPartType(), "DESC", vo.getDescription(), "PC",
							vo.getProductCode(), "UNIT", vo.getPartUnit(), "MB", vo.getMakeBuy(), "BUYER", vo.getBuyerCode(),
							"RV", vo.getRevision(), "MODEL", vo.getModelNumber(), "CC", vo.getCommodityCode(), "LUSER",
							CompanySettingServerActionManager.user()));
			Db.update("insert ignore into pt (pn, pa) values (:PN, :PA)", Db.params("PN", pk.getPartNumber(), "PA",
					pk.getPartType()));
			return null;
		});
		LogServerActionManager.record("addPart", pk.getPartNumber() + "," + pk.getPartType());
	}

	/** The part with its general data; null when it does not exist. */
	public PartVO getPartByPk(PartPK pk) throws ServerActionException {
		HashMap<String, Object> row = Db.queryRow("select ps.*, ps.unit as part_unit, ps.buyer as buyer_code,"
				+ " ps.rv as revision, ps.LUSER as last_user, ps.LDATE as last_change_date, ps.isdeleted = '1' as deleted"
				+ " from ps where pn = :PN and pa = :PA", Db.params("PN", pk.getPartNumber(), "PA", pk.getPartType()));
		if (row == null) {
			return null;
		}
		PartVO vo = Db.toBean(row, PartVO.class);
		vo.setPk(new PartPK((String) row.get("pn"), (String) row.get("pa")));
		return vo;
	}

	/** Saves the general data of a part (the data of the general step of its update). */
	public void updatePart(PartVO vo) throws ServerActionException {
		Db.update("update ps set description = :DESC, product_code = :PC, unit = :UNIT, make_buy = :MB, buyer = :BUYER,"
				+ " model_number = :MODEL, commodity_code = :CC, traceable = :TRACE, new_part = :NEW, shipping_weight = :SW,"
				+ " shipping_weight_unit = :SWU, shipping_length = :SL, shipping_width = :SWI, shipping_depth = :SD,"
				+ " volume = :VOL, volume_unit = :VU, part_po_unit = :POU, part_po_unit_rate = :POR, hs_code = :HS,"
				+ " ir_type = :IR, recoil = :RECOIL, use_backflush = :BF, LUSER = :LUSER where pn = :PN and pa = :PA",
				Db.params("DESC", vo.getDescription(), "PC", vo.getProductCode(), "UNIT", vo.getPartUnit(), "MB",
						vo.getMakeBuy(), "BUYER", vo.getBuyerCode(), "MODEL", vo.getModelNumber(), "CC",
						vo.getCommodityCode(), "TRACE", vo.getTraceable(), "NEW", vo.getNewPart(), "SW",
						vo.getShippingWeight(), "SWU", vo.getShippingWeightUnit(), "SL", vo.getShippingLength(), "SWI",
						vo.getShippingWidth(), "SD", vo.getShippingDepth(), "VOL", vo.getVolume(), "VU",
						vo.getVolumeUnit(), "POU", vo.getPartPoUnit(), "POR", vo.getPartPoUnitRate(), "HS",
						vo.getHsCode(), "IR", vo.getIrType(), "RECOIL", vo.isRecoil(), "BF", vo.isUseBackflush(),
						"LUSER", CompanySettingServerActionManager.user(), "PN", vo.getPk().getPartNumber(), "PA",
						vo.getPk().getPartType()));
		LogServerActionManager.record("updatePart", vo.getPk().getPartNumber() + "," + vo.getPk().getPartType());
	}

	/**
	 * Gives a part another type: the part, its stock, bill of material, work instructions,
	 * drawings and manufacturers, and the bill items that use it. Refused when the part does not
	 * exist or a part of the new type does.
	 */
	public void changePartType(final PartPK pk, final String newType) throws ServerActionException {
		final Map<String, Object> p = Db.params("PN", pk.getPartNumber(), "PA", pk.getPartType(), "NEW", newType);
		if (Db.count("select count(*) from ps where pn = :PN and pa = :PA", p) == 0) {
			throw new ServerActionException("The part " + pk.getPartNumber() + " " + pk.getPartType() + " does not exist.");
		}
		if (Db.count("select count(*) from ps where pn = :PN and pa = :NEW", p) > 0) {
			throw new ServerActionException("The part " + pk.getPartNumber() + " " + newType + " exists already.");
		}
		Db.transaction(() -> {
			for (String table : new String[] { "ps", "pt", "bom", "ps_wi", "ps_dwf", "ps_mfr" }) {
				Db.update("update " + table + " set pa = :NEW where pn = :PN and pa = :PA", p);
			}
			Db.update("update bom set c_pa = :NEW where c_pn = :PN and c_pa = :PA", p);
			return null;
		});
		LogServerActionManager.record("changePartType", pk.getPartNumber() + "," + pk.getPartType() + " -> " + newType);
	}

	/** Gives the parts (not deleted) from partFrom to partTo the engineering group; returns how many. */
	public int updatePartsEngGroup(String partFrom, String partTo, String engGroup) throws ServerActionException {
		int n = Db.update("update ps set eng_group = :GROUP, LUSER = :LUSER where isdeleted = '0' and pn >= :FROM"
				+ " and pn <= :TO", Db.params("GROUP", engGroup, "FROM", partFrom, "TO", partTo, "LUSER",
				CompanySettingServerActionManager.user()));
		LogServerActionManager.record("updatePartsEngGroup", partFrom + " - " + partTo + ": " + engGroup);
		return n;
	}

	// list prices: the parts (not deleted) of the commodity code (starting with) and product code

	private static String listPriceWhere(String commodityCode, String productCode, Map<String, Object> p) {
		String where = " from ps left join pt on pt.pn = ps.pn and pt.pa = ps.pa where ps.isdeleted = '0'"
				+ " and ps.commodity_code like :CC";
		p.put("CC", like(commodityCode));
		if (given(productCode)) {
			where += " and ps.product_code = :PC";
			p.put("PC", productCode.trim());
		}
		return where;
	}

	private static BigDecimal newPrice(BigDecimal base, BigDecimal percent) {
		return base.multiply(BigDecimal.valueOf(100).add(percent)).divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP);
	}

	/**
	 * The parts of the codes with their list price, last purchase cost and the new list price: the
	 * list price (priceFrom LIST PRICE) or the purchase cost (PURCHASE COST) changed by percent.
	 */
	public Collection<PartBasicInfoWithNewListPrice> findPartsBySameCode(BigDecimal percent, String commodityCode,
			int firstIndex, int maxLength, String productCode, String priceFrom) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		List<PartBasicInfoWithNewListPrice> result = new ArrayList<PartBasicInfoWithNewListPrice>();
		for (HashMap<String, Object> row : Db.query("select ps.pn, ps.pa, ps.rv as revision, ps.description,"
				+ " ps.unit as part_unit, ps.make_buy, ps.hold, ps.buyer as buyer_code, ps.model_number, ps.commodity_code,"
				+ " ps.product_code, ps.list_price, ps.cost as purchase_cost, coalesce(pt.avg_cost, 0) as avg_cost"
				+ listPriceWhere(commodityCode, productCode, p) + " order by ps.pn, ps.pa", p, firstIndex, maxLength)) {
			PartBasicInfoWithNewListPrice part = Db.toBean(row, PartBasicInfoWithNewListPrice.class);
			part.setPartPk(new PartPK((String) row.get("pn"), (String) row.get("pa")));
			part.setNewListPrice(newPrice("PURCHASE COST".equals(priceFrom) ? part.getPurchaseCost() : part.getListPrice(),
					percent));
			result.add(part);
		}
		return result;
	}

	public int getPartsByPartCommodityCode(BigDecimal percent, String commodityCode, String productCode)
			throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + listPriceWhere(commodityCode, productCode, p), p);
	}

	/** Sets the new list price (as findPartsBySameCode gives it) of the parts checked true. */
	public void updatePartsListPriceFromSome(BigDecimal percent, String commodityCode, String productCode,
			String priceFrom, HashMap<PartPK, Boolean> checks) throws ServerActionException {
		List<Object[]> updates = new ArrayList<Object[]>();
		String base = "PURCHASE COST".equals(priceFrom) ? "cost" : "list_price";
		for (Map.Entry<PartPK, Boolean> e : checks.entrySet()) {
			if (Boolean.TRUE.equals(e.getValue())) {
				updates.add(new Object[] { "update ps set list_price = round(" + base + " * (100 + :PCT) / 100, 4),"
						+ " LUSER = :LUSER where pn = :PN and pa = :PA", Db.params("PCT", percent, "PN",
						e.getKey().getPartNumber(), "PA", e.getKey().getPartType(), "LUSER",
						CompanySettingServerActionManager.user()) });
			}
		}
		Db.batch(updates);
	}

	public void batchInsertListPriceLog(BigDecimal percent, String commodityCode) throws ServerActionException {
		Db.update("insert into list_price_log (percent, commodity_code, LUSER) values (:PCT, :CC, :LUSER)",
				Db.params("PCT", percent, "CC", commodityCode == null ? "" : commodityCode, "LUSER",
						CompanySettingServerActionManager.user()));
	}

	// BOM tree: the parts that have a bill of material, and the items of a bill

	private static String billWhere(Date fromDate, Date toDate, String fromBn, String billType, String lastChangeUser,
			String origin, String toBn, Map<String, Object> p) {
		String where = " where ps.isdeleted = '0' and exists (select 1 from bom b where b.pn = ps.pn and b.pa = ps.pa)";
		Object[][] filters = { { fromDate, " and ps.LDATE >= :FD" }, { toDate, " and ps.LDATE < :TD + interval 1 day" },
				{ fromBn, given(toBn) ? " and ps.pn >= :FBN" : " and ps.pn like :FBN" }, { billType, " and ps.pa = :BT" },
				{ lastChangeUser, " and ps.LUSER like :LU" }, { toBn, " and ps.pn <= :TBN" } };
		String[] names = { "FD", "TD", "FBN", "BT", "LU", "TBN" };
		for (int i = 0; i < filters.length; i++) {
			Object v = filters[i][0];
			if (v instanceof Date || (v instanceof String && given((String) v))) {
				where += filters[i][1];
				p.put(names[i], i == 4 || (i == 2 && !given(toBn)) ? like((String) v) : v instanceof String ? ((String) v).trim() : v);
			}
		}
		return where;
	}

	/**
	 * The parts with a bill of material from fromBn to toBn (fromBn alone: starting with it), of
	 * the type, changed between the dates and by the user (starting with); origin is not kept here.
	 */
	public Collection<BillWithPartInfoResult> findBillsWithPartInfoForTreeView(Date fromDate, Date toDate, String fromBn,
			String billType, String language, String lastChangeUser, String origin, String toBn, int firstIndex,
			int maxLength) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		List<BillWithPartInfoResult> result = new ArrayList<BillWithPartInfoResult>();
		for (HashMap<String, Object> row : Db.query("select ps.pn, ps.pa, ps.rv as revision, ps.hold, ps.dwf as drawing,"
				+ " ps.traceable, ps.description, ps.wi, ps.unit as part_unit, ps.make_buy, ps.shipping_weight as weight,"
				+ " ps.shipping_weight_unit as weight_unit, ps.volume, ps.volume_unit, ps.buyer as buyer_code,"
				+ " ps.model_number, ps.commodity_code from ps" + billWhere(fromDate, toDate, fromBn, billType,
				lastChangeUser, origin, toBn, p) + " order by ps.pn, ps.pa", p, firstIndex, maxLength)) {
			BillWithPartInfoResult bill = Db.toBean(row, BillWithPartInfoResult.class);
			bill.setPartPk(new PartPK((String) row.get("pn"), (String) row.get("pa")));
			bill.setBillPk(new BillPK((String) row.get("pn"), (String) row.get("pa")));
			result.add(bill);
		}
		return result;
	}

	public int findBillsWithPartInfoForTreeViewCount(Date fromDate, Date toDate, String fromBn, String billType,
			String language, String lastChangeUser, String origin, String toBn, int firstIndex, int maxLength)
			throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*) from ps" + billWhere(fromDate, toDate, fromBn, billType, lastChangeUser, origin,
				toBn, p), p);
	}

	/** The items of the bill with their parts' data; bill is "BOM" for a component with a bill of its own. */
	public Collection<BillItemWithPartInfoResult> findBillItemWithPartInfoByBillPk(BillPK pk, String language,
			boolean includeDeleted) throws ServerActionException {
		List<BillItemWithPartInfoResult> result = new ArrayList<BillItemWithPartInfoResult>();
		for (HashMap<String, Object> row : Db.query("select b.item, b.c_pn, b.c_pa, b.qty as part_quantity,"
				+ " case when exists (select 1 from bom c where c.pn = b.c_pn and c.pa = b.c_pa) then 'BOM' else '' end as bill,"
				+ " ps.rv as revision, ps.hold, ps.dwf as drawing, ps.traceable, ps.description, ps.wi, ps.unit as part_unit,"
				+ " ps.make_buy, ps.buyer as buyer_code, ps.model_number, ps.commodity_code from bom b"
				+ " left join ps on ps.pn = b.c_pn and ps.pa = b.c_pa where b.pn = :PN and b.pa = :PA"
				+ (includeDeleted ? "" : " and coalesce(ps.isdeleted, '0') = '0'") + " order by b.item",
				Db.params("PN", pk.getBillNumber(), "PA", pk.getBillType()))) {
			BillItemWithPartInfoResult item = Db.toBean(row, BillItemWithPartInfoResult.class);
			item.setBillItemPk(new BillItemPK(pk.getBillNumber(), pk.getBillType(), (String) row.get("item")));
			item.setPartPk(new PartPK((String) row.get("c_pn"), (String) row.get("c_pa")));
			result.add(item);
		}
		return result;
	}

	/** The part's list price; null when the part does not exist. */
	public PartInventoryVO getPartInventoryByPk(PartPK pk) throws ServerActionException {
		HashMap<String, Object> row = Db.queryRow("select list_price from ps where pn = :PN and pa = :PA",
				Db.params("PN", pk.getPartNumber(), "PA", pk.getPartType()));
		if (row == null) {
			return null;
		}
		PartInventoryVO vo = Db.toBean(row, PartInventoryVO.class);
		vo.setPk(pk);
		return vo;
	}
	/** Shares the engineering data of a part (that exists, not deleted) with a company. */
	public void addEngSharing(PartPK pk, String shareTo, String comment) throws ServerActionException {
		if (!isPartExist(pk)) {
			throw new ServerActionException("The part " + pk.getPartNumber() + " " + pk.getPartType() + " does not exist.");
		}
		Db.update("insert into eng_sharing (pn, pa, share_to, comment, LUSER) values (:PN, :PA, :TO, :COMMENT, :LUSER)",
				Db.params("PN", pk.getPartNumber(), "PA", pk.getPartType(), "TO", shareTo, "COMMENT", comment, "LUSER",
						CompanySettingServerActionManager.user()));
	}

	/** Adds a login user to an engineering group; refused for an unknown group or user or a user already in it. */
	public void addEngGroupUser(String engGroup, String userName) throws ServerActionException {
		Map<String, Object> p = Db.params("GROUP", engGroup, "USER", userName);
		if (Db.count("select count(*) from eng_group where id = :GROUP", p) == 0) {
			throw new ServerActionException("The engineering group " + engGroup + " does not exist.");
		}
		if (Db.count("select count(*) from bizbox_user where username = :USER", p) == 0) {
			throw new ServerActionException("The user " + userName + " does not exist.");
		}
		if (Db.count("select count(*) from eng_group_user where eng_group = :GROUP and username = :USER", p) > 0) {
			throw new ServerActionException("The user " + userName + " is in the group " + engGroup + " already.");
		}
		Db.update("insert into eng_group_user (eng_group, username) values (:GROUP, :USER)", p);
	}
}
