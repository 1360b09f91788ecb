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

	// --- issue 14: the product code choice of the inventory searches (issue 15 writes the product codes: keep theirs) ---

	/** The product codes the parts have, starting with the text. */
	public Collection<ProductCodeVO> findProductCodeByProductCodeLike(String productCode, int firstIndex, int maxLength)
			throws ServerActionException {
		return Db.query(ProductCodeVO.class, "select distinct product_code from ps where product_code <> ''"
				+ " and product_code like :CODE order by product_code", Db.params("CODE", productCode + "%"), firstIndex,
				maxLength);
	}
}
