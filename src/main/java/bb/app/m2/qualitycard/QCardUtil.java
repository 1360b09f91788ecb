/*
 * Reads and writes quality-card records for production items through one shared server manager.
 * Card IDs are generated from a work order and item and stored in the product ID table. Each card
 * is then filled step by step with batch, copper, pre-vulcanizing, air-sac shaping, vulcanizing
 * and inspection rows keyed by product_id. Every step-recording method inserts its row and then
 * calls updateProductStatus to move the card to RUNNING, which leaves a FINISHED card unchanged.
 * Searches filter by status, where UNDO also matches an empty status and ALL or a blank value adds
 * no filter. A separate group links cards to equipment slots so autoAddVulcanizing can record
 * readings for whichever card sits in a slot.
 */
package bb.app.m2.qualitycard;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.common.BB2Util;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.PermissionPanel;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members and is never instantiated by its own code; all database access goes
 * through the single server field, so there is no setup to call first.
 */
public class QCardUtil {
	// QC table
	public static final String PRODUCT_ID_TABLE = "m2_qc_product_id";
	public static final String PRODUCT_BATCH = "m2_qc_batch";
	public static final String PRODUCT_COPPER = "m2_qc_copper";
	public static final String PRODUCT_PRE_VULCANIZING = "m2_qc_prevulcanizing";
	public static final String PRODUCT_AIR_SAC_SHAPING = "m2_qc_air_sac_shaping";
	public static final String PRODUCT_VULCANIZING = "m2_qc_vulcanizing";
	public static final String PRODUCT_INSPECT_LOG = "m2_qc_inspect_log";
	
	/**
	 * Fetched once when the class loads; every query and batched update in this class goes through
	 * this one manager instance.
	 */
	private static CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	// QC type
	// WI TYPE
	public static final String PRE_VULCANIZING = "PRE_VULCANIZING";
	/**
	 * These three type strings are the accepted wiType values in the employee statistics methods,
	 * compared ignoring case; PRE_VULCANIZING also serves as the status label shown for
	 * pre-vulcanizing rows.
	 */
	public static final String AIR_SAC_SHAPPING = "AIR_SAC_SHAPPING";
	public static final String VULCANIZING = "VULCANIZING";

	// product status
	// Air sac shapping
	public static final String INNER_WEIGHT = "INNER_WEIGHT";
	/**
	 * Air-sac labels are chosen from the row's seq column: INNER_WEIGHT for 0, the three layout
	 * weights for 1 to 3 and OUTSIDE_WEIGHT for 4.
	 */
	public static final String FIRST_LAYOUT_WEIGHT = "FIRST_LAYOUT_WEIGHT";
	public static final String SECOND_LAYOUT_WEIGHT = "SECOND_LAYOUT_WEIGHT";
	public static final String THIRD_LAYOUT_WEIGHT = "THIRD_LAYOUT_WEIGHT";
	public static final String OUTSIDE_WEIGHT = "OUTSIDE_WEIGHT";

	// Vulcanizing
	public static final String ENTERS_THE_MOLD = "ENTERS_THE_MOLD";
	/**
	 * Vulcanizing labels by seq: ENTERS_THE_MOLD is 0, VULTEMP1 to VULTEMP5 are 1 to 5 and COOLING
	 * is 6, the last seq that autoAddVulcanizing will write.
	 */
	public static final String VULTEMP1 = "VULTEMP1";
	public static final String VULTEMP2 = "VULTEMP2";
	public static final String VULTEMP3 = "VULTEMP3";
	public static final String VULTEMP4 = "VULTEMP4";
	public static final String VULTEMP5 = "VULTEMP5";
	public static final String COOLING = "COOLING";

	/**
	 * Values of the status column in the product ID table. ALL is only a filter value meaning no
	 * status condition, and an UNDO filter also matches rows whose status is an empty string.
	 */
	public static final class Status {
		public static final String finished = "FINISHED";
		public static final String running = "RUNNING";
		public static final String undo = "UNDO";
		public static final String all = "ALL";
	}
	
	/**
	 * Asks the permission panel whether the current user holds UPDATE_QUALITY_CARD; no database
	 * call is made.
	 */
	public static boolean canUpdateQCard(){
		return PermissionPanel.containPermission("UPDATE_QUALITY_CARD");
	}

	/*Start------------------------------------------------- QC ID search by work order and WI-----------------------------------------------------*/
	/**
	 * find All QCard by WO And WI
	 * @param WO work order
	 * @param WI work order item
	 * @param status card status
	 * @return
	 * @throws ServerActionException
	 */
	public static ArrayList<ProductIDVO> findAllQCardIDByWoWi(String WO, String WI, String status) throws ServerActionException {
		// The ps table is left joined on part type and part number, so cards whose part has no row
		// there are still returned, with work_instructur null.
		String sql = " select ii,qcid.product_id ,";
		sql += " qcid.wo,qcid.wi,qcid.pa,qcid.pn,pn_from,qcid.description,";
		sql += " createt_date,delivery ";
		sql += " ,ps.wi as work_instructur ";
		sql += " ,qcid.status as status ";
		sql += " from " + PRODUCT_ID_TABLE + " qcid ";
		sql += " left join ps on ps.pa = qcid.pa and ps.pn = qcid.pn ";
		sql += " where qcid.wo = :WO ";
		sql += " and qcid.wi = :WI ";
		HashMap param = new HashMap();
		param.put("WO", WO);
		param.put("WI", WI);
		// No status condition is added when status is blank or ALL. UNDO matches both the stored
		// value and an empty string, and any other value must equal the column.
		if(BB2Util.isNotEmptyString(status) && !status.equalsIgnoreCase(Status.all)){
			if (status.equalsIgnoreCase(Status.undo)) {
				sql += " and (qcid.status = :STATUS or qcid.status = '' )";
			} else {
				sql += " and qcid.status = :STATUS ";
			}
			param.put("STATUS", status);
		}
		// Starting at index 0 with Integer.MAX_VALUE as the length asks the server for every
		// matching row at once.
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		// No rows gives null rather than an empty list, so callers must test for null before
		// iterating.
		if (data == null || data.size() < 1) {
			return null;
		}
		ArrayList<ProductIDVO> list = new ArrayList<ProductIDVO>();
		for (Map map : data) {
			if (map == null) {
				continue;
			}
			// The cast unboxes ii directly, so a row whose ii is null throws here.
			int ii = (Integer) map.get("ii");
			String workNumber = (String) map.get("wo");
			String wiNumber = (String) map.get("wi");
			String cardID = (String) map.get("product_id");
			String partType = (String) map.get("pa");
			String partNumber = (String) map.get("pn");
			String partFrom = (String) map.get("pn_from");
			String desc = (String) map.get("description");
			Date createDate = (Date) map.get("createt_date");
			Date deliveryDate = (Date) map.get("delivery");
			String work_instructur = (String) map.get("work_instructur");
			String strStatus =  (String) map.get("status");
			ProductIDVO item = new ProductIDVO();
			item.setWo(workNumber);
			item.setWi(wiNumber);
			item.setProductID(cardID);
			item.setPartFrom(partFrom);
			item.setPartType(partType);
			item.setPartNumber(partNumber);
			item.setPDescription(desc);
			item.setIi(ii);
			item.setCreateDate(createDate);
			item.setDeliveryDate(deliveryDate);
			item.setWork_instructur(work_instructur);
			item.setStatus(strStatus);
			list.add(item);
		}
		return list;
	}
	
	/**
	 * generate QC ID
	 * 
	 * @param WO
	 * @param WI
	 * @return
	 * @throws ServerActionException
	 */
	public static Object[] generateQCardID(ClientUI parent, String WO, String WI, int qty) throws ServerActionException {
		// A blank work order or item, or a quantity below 1, yields null without any database
		// access.
		if(BB2Util.isEmptyString(WO) || BB2Util.isEmptyString(WI) || qty < 1){
			return null;
		}
		WorkOrderItemPK itemPk = new WorkOrderItemPK(WO, WI);
		// The work order item supplies the part data and dates copied into every generated card;
		// when it is missing, the user sees a message and null is returned.
		WorkOrderItemVO itemVO = SchUtil.getWorkOrderItemVOByPK(itemPk);
		if (itemVO == null) {
			ClientUtil.showMessage(parent, M2Util.getString("HomeLobbyPane.WoiNotFound", WO + "." + WI));
			return null;
		}
		String description = SchUtil.getPartDescriptionByPk(itemVO.getPartType(), itemVO.getPartNumber());
		//QC date 
		Date dateRequire = itemVO.getDateRequired();
		if(dateRequire == null){
			dateRequire = new Date();
		}
		// id logic: WO + WI + 3-digit sequence + MM + last digit of the year
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateRequire);
		// Calendar.MONTH counts from 0, so one is added and values under 10 are zero-padded: month
		// index 10 becomes "11" and index 2 becomes "03".
		int month = cal.get(Calendar.MONTH);
		month = month + 1;
		String monAndYear = "";
		if(month < 10){
			monAndYear = "0" + month;
		}else{
			monAndYear = "" + month;
		}
		int year = cal.get(Calendar.YEAR);
		String strYear = year +"";
		// Only the last digit of a four-digit year is kept, so a year ending in 5 adds "5" and the
		// suffix is three characters, such as "115".
		if(strYear.length() >= 4){
			strYear = strYear.substring(3);
		}
		monAndYear = monAndYear + strYear;
		// get last card id
		int index = 1;
		// Numbering continues after the highest sequence already stored for this work order, item
		// and suffix, otherwise it starts at 1; if getMaxSeq finds nothing numeric it returns 0,
		// which also gives 1.
		boolean haveGenerate = alreadyGenerate(WO, WI, monAndYear);
		if (haveGenerate) {
			int lastSeq = getMaxSeq(WO, WI, monAndYear);
			index = lastSeq + 1;
		}
		// Keeps the first sequence at 1 or more whatever getMaxSeq returned.
		if(index < 1){
			index = 1;
		}
		ArrayList<ProductIDVO> results = new ArrayList<ProductIDVO>();
		// Builds qty IDs as WO + WI + sequence + suffix. With WO "A12", WI "3", suffix "115" and a
		// stored maximum of 7, qty 3 gives A123008115, A123009115 and A123010115. From 100 upward
		// no padding is added, so 1000 produces a four-digit sequence part.
		for (int i = index; i < index + qty; i++) {
			String qcId = WO + WI;
			String num = "";
			if (i < 10 && i > 0) {
				num = "00" + i;
			} else if (i > 9 && i < 100) {
				num = "0" + i;
			} else {
				num = i + "";
			}
			qcId += num;
			qcId += monAndYear;
			ProductIDVO vo = new ProductIDVO();
			vo.setProductID(qcId);
			vo.setWo(WO);
			vo.setWi(WI);
			// The item's original date becomes the card's create date and its required date the
			// delivery date; nothing is written to the database until saveToDB is called with the
			// returned list.
			vo.setCreateDate(itemVO.getOriginal());
			vo.setDeliveryDate(itemVO.getDateRequired());	
			vo.setPartNumber(itemVO.getPartNumber());
			vo.setPartType(itemVO.getPartType());
			vo.setPDescription(description);
			vo.setPartFrom(itemVO.getPartFrom());
			results.add(vo);
		}
		// Element 0 is the list of generated cards, followed by part number, part type and
		// description in that order.
		return new Object[]{results,itemVO.getPartNumber(),itemVO.getPartType(),description};
	}

	/**
	 * save qcard to DB
	 * 
	 * @param results
	 * @throws ServerActionException 
	 */
	public static void saveToDB(ArrayList<ProductIDVO> results) throws ServerActionException {
		// Null or empty input does nothing.
		if (results == null || results.size() < 1) {
			return;
		}
		ArrayList<Object[]> sqls = new ArrayList<Object[]>();
		// One insert per card is queued and all of them are sent together in a single
		// updateAppData call; status is not part of the insert.
		for (ProductIDVO vo : results) {
			String sql = " insert into " + PRODUCT_ID_TABLE
					+ "(product_id,wo,wi,pa,pn,pn_from,description,createt_date,delivery)";
			sql += " values(:QCID,:WO,:WI,:PARTTYPE,:PARTNUMBERE,:PARTFROM,:DESC,:CREATETDATE,:DELIVERY) ";
			HashMap param = new HashMap();
			// The product ID is stored upper-cased and must not be null; the work order is
			// upper-cased only when present, while WI and the other fields are stored as given.
			param.put("QCID", vo.getProductID().toUpperCase());
			param.put("WO", vo.getWo()!=null?vo.getWo().toUpperCase():vo.getWo());
			param.put("WI", vo.getWi());
			param.put("PARTTYPE", vo.getPartType());
			param.put("PARTNUMBERE", vo.getPartNumber());
			param.put("PARTFROM", vo.getPartFrom());
			param.put("DESC", vo.getPDescription());
			param.put("CREATETDATE", vo.getCreateDate());
			param.put("DELIVERY", vo.getDeliveryDate());
			sqls.add(new Object[]{sql,param});
		}
		if(!sqls.isEmpty()){
			server.updateAppData(sqls);
		}
	}

	
	/**
	 * check if already generate QC card ID in this month
	 * @throws ServerActionException 
	 */
	private static boolean alreadyGenerate(String WO, String WI, String monAndYear) throws ServerActionException {
		// Any blank key answers false, so generation then starts at sequence 1.
		if(BB2Util.isEmptyString(WO) || BB2Util.isEmptyString(WI) || BB2Util.isEmptyString(monAndYear)){
			return false;
		}
		String sql = " select count(*) from " + PRODUCT_ID_TABLE;
		// Two LIKE patterns are combined: the ID must start with WO+WI and end with the suffix,
		// for example A123% and %115.
		sql += " where product_id like :IDSTART ";
		sql += " and product_id like :IDEND ";
		HashMap param = new HashMap();
		param.put("IDSTART", WO + WI + "%");
		param.put("IDEND", "%" + monAndYear);
		int data = server.getAppDataCountBySql(sql, param);
		if (data > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the highest three-character sequence among IDs for this work order, item and suffix,
	 * or 0 when the keys are blank or the result is not an integer.
	 */
	private static int getMaxSeq(String WO, String WI, String monAndYear) throws ServerActionException {
		if(BB2Util.isEmptyString(WO) || BB2Util.isEmptyString(WI) || BB2Util.isEmptyString(monAndYear)){
			return 0;
		}
		// SQL substring positions start at 1, so the sequence begins one past the WO+WI length:
		// for "A123" it reads characters 5 to 7, giving "008" from A123008115. MAX compares these
		// as strings, which follows numeric order while they stay three zero-padded digits.
		int lengthWowi = (WO + WI).length() + 1;
		int lengthMonAndYear = monAndYear.length();
		String sql = " select max(substring(product_id," + lengthWowi + ",3)) as maxid,";
		// postfix is only printed to the console below and does not affect the returned value.
		sql += " max(substring(product_id," + lengthWowi + ",length(product_id)-" + lengthMonAndYear + ")) as postfix from "
				+ PRODUCT_ID_TABLE;
		sql += " where product_id like :IDSTART ";
		sql += " and product_id like :IDEND ";
		HashMap param = new HashMap();
		param.put("IDSTART", WO + WI + "%");
		param.put("IDEND", "%" + monAndYear);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		String maxId = "0";
		if (data != null && data.size() > 0) {
			for (Map map : data) {
				if (map == null || map.size() < 1) {
					continue;
				}
				// An aggregate query without grouping yields one row, so only the first non-empty
				// map is read.
				maxId = (String) map.get("maxid");
				String postfix = (String) map.get("postfix");
				System.out.println(" max ID :" + maxId + ";postfix:" + postfix);
				break;
			}
		}
		// Any value that fails ClientUtil's integer check, including the initial "0" fallback
		// path, ends as 0.
		if(ClientUtil.isInteger(maxId, false)){
			return Integer.parseInt(maxId);
		}
		return 0;
	}

	/**
	 * delete unwanted card id 
	 * @param productIdVo
	 * @throws ServerActionException 
	 */
	public static void deleteProductId(ProductIDVO productIdVo) throws ServerActionException{
		if(productIdVo == null){
			return;
		}
		// Only cards in UNDO or with an empty status are removed; a RUNNING or FINISHED card stays
		// and no error is raised.
		String sql = " delete from " + PRODUCT_ID_TABLE;
		sql += " where product_id = :PRODUCTID ";
		sql += " and (status = :STATUS or status = '') ";
		HashMap params = new HashMap();
		params.put("PRODUCTID", productIdVo.getProductID());
		params.put("STATUS", Status.undo);
		server.updateAppData(sql, params);
	}

	/*End------------------------------------------------- QC ID search by work order and WI-----------------------------------------------------*/

	/*Start------------------------------------------------- QC UPDATE FOR EMPLOYEE -----------------------------------------------------*/
	public static Collection<EmployeeJobStatisticsResult> findEmployeeJobStatistics(String employee,String wiType,Date fromDate,Date toDate, int firstIndex, int maxLength) throws ServerActionException {
		// The step table is chosen from wiType and joined to the product table. employee is a
		// prefix match on luser, and fromDate and toDate go through BB2Util's min-time and
		// max-time helpers before binding.
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select product.pn as pn, product.wo as wo, product.product_id as product_id, ";
		if(BB2Util.isNotEmptyString(wiType)){
			if(wiType.equalsIgnoreCase(PRE_VULCANIZING)){
				sql += " pre.luser as luser, pre.ldate as ldate from " + PRODUCT_PRE_VULCANIZING + " pre, ";
				sql += PRODUCT_ID_TABLE + " product where product.product_id = pre.product_id";
				if(BB2Util.isNotEmptyString(employee)){
					sql += " and pre.luser like :EMPLOYEE" ;
					param.put("EMPLOYEE",employee + "%" );
				}
				if(fromDate != null){
					sql += " and pre.ldate >= :FORMDATE";
					param.put("FORMDATE", BB2Util.getDateWithMinTime(fromDate));
				}
				if(toDate != null){
					sql += " and pre.ldate <= :TODATE";
					param.put("TODATE", BB2Util.getDateWithMaxTime(toDate));
				}
			}else if(wiType.equalsIgnoreCase(AIR_SAC_SHAPPING)){
				// Air-sac and vulcanizing queries also select seq so a status label can be derived
				// below; the pre-vulcanizing query does not, leaving seq null for its rows.
				sql += " air.seq as seq, air.luser as luser, air.ldate as ldate from " + PRODUCT_AIR_SAC_SHAPING + " air, ";
				sql += PRODUCT_ID_TABLE + " product where product.product_id = air.product_id";
				if(BB2Util.isNotEmptyString(employee)){
					sql += " and air.luser like :EMPLOYEE" ;
					param.put("EMPLOYEE",employee + "%" );
				}
				if(fromDate != null){
					sql += " and air.ldate >= :FORMDATE";
					param.put("FORMDATE", BB2Util.getDateWithMinTime(fromDate));
				}
				if(toDate != null){
					sql += " and air.ldate <= :TODATE";
					param.put("TODATE", BB2Util.getDateWithMaxTime(toDate));
				}
			}else if(wiType.equalsIgnoreCase(VULCANIZING)){
				sql += " vul.seq as seq, vul.luser as luser, vul.ldate as ldate from " + PRODUCT_VULCANIZING + " vul, ";
				sql += PRODUCT_ID_TABLE + " product where product.product_id = vul.product_id";
				if(BB2Util.isNotEmptyString(employee)){
					sql += " and vul.luser like :EMPLOYEE" ;
					param.put("EMPLOYEE",employee + "%" );
				}
				if(fromDate != null){
					sql += " and vul.ldate >= :FORMDATE";
					param.put("FORMDATE", BB2Util.getDateWithMinTime(fromDate));
				}
				if(toDate != null){
					sql += " and vul.ldate <= :TODATE";
					param.put("TODATE", BB2Util.getDateWithMaxTime(toDate));
				}
			}
		}
		// Sorted by part number, then paged by the server with firstIndex and maxLength.
		sql += " order by pn asc";
		Collection<Map> data = server.findAppDataBySql(sql, param, firstIndex, maxLength);
		// A null collection from the server gives null; an empty one gives an empty list.
		if(data != null){
			ArrayList<EmployeeJobStatisticsResult> result = new ArrayList<EmployeeJobStatisticsResult>();
			for(Map map : data){
				EmployeeJobStatisticsResult vo = new EmployeeJobStatisticsResult();
				vo.setProductNumber((String)map.get("pn"));
				vo.setWorkOrderNumber((String)map.get("wo"));
				vo.setProductId((String)map.get("product_id"));
				vo.setLastUser((String)map.get("luser"));
				vo.setLastChangeDate((Date)map.get("ldate"));
				Integer seq = (Integer) map.get("seq");
				// seq picks the label: for air-sac shaping 0 is INNER_WEIGHT up to 4
				// OUTSIDE_WEIGHT, for vulcanizing 0 is ENTERS_THE_MOLD up to 6 COOLING; other
				// values leave the status unset. Pre-vulcanizing rows always get PRE_VULCANIZING.
				if(wiType.equalsIgnoreCase(AIR_SAC_SHAPPING) && seq != null){
					if(seq.intValue() == 0){
						vo.setProductStatus(INNER_WEIGHT);
					}else if(seq.intValue() == 1){
						vo.setProductStatus(FIRST_LAYOUT_WEIGHT);
					}else if(seq.intValue() == 2){
						vo.setProductStatus(SECOND_LAYOUT_WEIGHT);
					}else if(seq.intValue() == 3){
						vo.setProductStatus(THIRD_LAYOUT_WEIGHT);
					}else if(seq.intValue() == 4){
						vo.setProductStatus(OUTSIDE_WEIGHT);
					}
				}else if(wiType.equalsIgnoreCase(VULCANIZING) && seq != null){
					if(seq.intValue() == 0){
						vo.setProductStatus(ENTERS_THE_MOLD);
					}else if(seq.intValue() == 1){
						vo.setProductStatus(VULTEMP1);
					}else if(seq.intValue() == 2){
						vo.setProductStatus(VULTEMP2);
					}else if(seq.intValue() == 3){
						vo.setProductStatus(VULTEMP3);
					}else if(seq.intValue() == 4){
						vo.setProductStatus(VULTEMP4);
					}else if(seq.intValue() == 5){
						vo.setProductStatus(VULTEMP5);
					}else if(seq.intValue() == 6){
						vo.setProductStatus(COOLING);
					}
				}else if(wiType.equalsIgnoreCase(PRE_VULCANIZING)){
					vo.setProductStatus(PRE_VULCANIZING);
				}
				// wiType is stored exactly as passed, keeping the caller's letter case.
				vo.setWiType(wiType);
				result.add(vo);
			}
			return result;
		}
		return null;
	}
	
	/**
	 * Builds the same FROM and WHERE clauses as findEmployeeJobStatistics but counts rows, so the
	 * total matches what that method pages through for the same arguments.
	 */
	public static int getEmployeeJobStatisticsCount(String employee,String wiType,Date fromDate,Date toDate) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = "select count(*) as total";
		if(BB2Util.isNotEmptyString(wiType)){
			if(wiType.equalsIgnoreCase(PRE_VULCANIZING)){
				sql += " from " + PRODUCT_PRE_VULCANIZING + " pre, ";
				sql += PRODUCT_ID_TABLE + " product where product.product_id = pre.product_id";
				
				if(BB2Util.isNotEmptyString(employee)){
					sql += " and pre.luser like :EMPLOYEE" ;
					param.put("EMPLOYEE",employee + "%" );
				}
				if(fromDate != null){
					sql += " and pre.ldate >= :FROMDATE";
					param.put("FROMDATE", BB2Util.getDateWithMinTime(fromDate));
				}
				if(toDate != null){
					sql += " and pre.ldate <= :TODATE";
					param.put("TODATE", BB2Util.getDateWithMaxTime(toDate));
				}
			}else if(wiType.equalsIgnoreCase(AIR_SAC_SHAPPING)){
				sql += " from " + PRODUCT_AIR_SAC_SHAPING + " air, ";
				sql += PRODUCT_ID_TABLE + " product where product.product_id = air.product_id";
				if(BB2Util.isNotEmptyString(employee)){
					sql += " and air.luser like :EMPLOYEE" ;
					param.put("EMPLOYEE",employee + "%" );
				}
				if(fromDate != null){
					sql += " and air.ldate >= :FROMDATE";
					param.put("FROMDATE", BB2Util.getDateWithMinTime(fromDate));
				}
				if(toDate != null){
					sql += " and air.ldate <= :TODATE";
					param.put("TODATE", BB2Util.getDateWithMaxTime(toDate));
				}
			}else if(wiType.equalsIgnoreCase(VULCANIZING)){
				sql += " from " + PRODUCT_VULCANIZING + " vul, ";
				sql += PRODUCT_ID_TABLE + " product where product.product_id = vul.product_id";
				if(BB2Util.isNotEmptyString(employee)){
					sql += " and vul.luser like :EMPLOYEE" ;
					param.put("EMPLOYEE",employee + "%" );
				}
				if(fromDate != null){
					sql += " and vul.ldate >= :FROMDATE";
					param.put("FROMDATE", BB2Util.getDateWithMinTime(fromDate));
				}
				if(toDate != null){
					sql += " and vul.ldate <= :TODATE";
					param.put("TODATE", BB2Util.getDateWithMaxTime(toDate));
				}
			}
		}
		// The count comes back under the alias total and is cast to BigInteger; the first
		// non-empty row gives the answer and no rows give 0.
		Collection<Map> result = server.findAppDataBySql(sql, param, Integer.MIN_VALUE, Integer.MAX_VALUE);
		if(result != null && result.size() >= 1){
			for(Map obj : result){
				if(obj == null || obj.size() < 1){
					continue;
				}
				BigInteger bint =(BigInteger) obj.get("total");
				return bint.intValue();
			}
		}
		return 0;
	}
	
	/*End------------------------------------------------- QC UPDATE FOR EMPLOYEE -----------------------------------------------------*/
	
	/*Start------------------------------------------------- ALL INPUT INFORMATION -----------------------------------------------------*/
	public static int getAllInputInformationCount(String workOrderNumber,String woItem,String productId ,Date fromDate,Date toDate )throws ServerActionException {
		// Counts product rows joined to batch rows with the same filters as the first query of
		// findAllInputInformation, so it counts one per batch record rather than one per card.
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = " select count(*) as total from " + PRODUCT_ID_TABLE + " pro, " + PRODUCT_BATCH + " bat where pro.product_id = bat.product_id ";
		if(BB2Util.isNotEmptyString(workOrderNumber)){
			sql += " and pro.wo = :WO ";
			param.put("WO", workOrderNumber);
		}
		if(BB2Util.isNotEmptyString(woItem)){
			sql += " and pro.wi = :WI ";
			param.put("WI", woItem);
		}
		if(BB2Util.isNotEmptyString(productId)){
			sql += " and pro.product_id = :PRODUCTID ";
			param.put("PRODUCTID", productId);
		}
		if(fromDate != null){
			sql += " and bat.ldate >= :FORMDATE";
			param.put("FORMDATE", BB2Util.getDateWithMinTime(fromDate));
		}
		if(toDate != null){
			sql += " and bat.ldate <= :TODATE";
			param.put("TODATE", BB2Util.getDateWithMaxTime(toDate));
		}
		Collection<Map> result = server.findAppDataBySql(sql, param, Integer.MIN_VALUE, Integer.MAX_VALUE);
		if(result != null && result.size() >= 1){
			for(Map obj : result){
				if(obj == null || obj.size() < 1){
					continue;
				}
				BigInteger bint =(BigInteger) obj.get("total");
				return bint.intValue();
			}
		}
		return 0;
	}
	
	/**
	 * Builds one result per batch record, paged and filtered by work order, item, product ID and
	 * batch date. Five unpaged queries then read pre-vulcanizing, copper, air-sac, inspection and
	 * vulcanizing rows and copy their values onto every result whose product ID matches ignoring
	 * case. Those later queries filter only by work order and product ID, the inspection query by
	 * product ID alone, so rows for cards outside the page match no result and are dropped.
	 */
	public static Collection<AllInputInformationRestlt> findAllInputInformation(String workOrderNumber,String woItem,String productId ,Date fromDate,Date toDate, int firstIndex, int maxLength) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<String, Object>();
		String sql = " select pro.pn, pro.wo, pro.wi, pro.product_id, bat.batch_id, bat.weight, bat.ldate,bat.luser ";
		sql += " from " + PRODUCT_ID_TABLE + " pro, " + PRODUCT_BATCH + " bat where pro.product_id = bat.product_id ";
		if(BB2Util.isNotEmptyString(workOrderNumber)){
			sql += " and pro.wo = :WO";
			param.put("WO", workOrderNumber);
		}
		if(BB2Util.isNotEmptyString(woItem)){
			sql += " and pro.wi = :WI ";
			param.put("WI", woItem);
		}
		if(BB2Util.isNotEmptyString(productId)){
			sql += " and pro.product_id = :PRODUCTID";
			param.put("PRODUCTID", productId);
		}
		if(fromDate != null){
			sql += " and bat.ldate >= :FORMDATE";
			param.put("FORMDATE", BB2Util.getDateWithMinTime(fromDate));
		}
		if(toDate != null){
			sql += " and bat.ldate <= :TODATE";
			param.put("TODATE", BB2Util.getDateWithMaxTime(toDate));
		}
		sql += " order by pro.product_id ";
		Collection<Map> data = server.findAppDataBySql(sql, param, firstIndex, maxLength);
		ArrayList<AllInputInformationRestlt> result = new ArrayList<AllInputInformationRestlt>();
		if(data != null){
			for(Map map : data){
				// weight is read as a Double, narrowed to float and formatted by
				// ClientUtil.getNumberString; a row with a null weight throws here.
				String weight = ClientUtil.getNumberString(((Double)map.get("weight")).floatValue());
				Date date = (Date) map.get("ldate");
				AllInputInformationRestlt vo = new AllInputInformationRestlt();
				vo.setProductNumber((String)map.get("pn"));
				vo.setWorkOrderNumber((String)map.get("wo"));
				vo.setWorkOrderItem((String)map.get("wi"));
				vo.setProductId((String)map.get("product_id"));
				vo.setBatchNumber((String)map.get("batch_id"));
				vo.setWeight(weight);
				vo.setLuser_b((String)map.get("luser"));
				result.add(vo);
			}
		}
		
		// inner pre-vulcanizing
		param.clear();
		sql = " select pro.product_id, pre.temp, pre.times, pre.inner_press, pre.exter_press,pre.luser "; 
		sql += " from " + PRODUCT_ID_TABLE + " pro, " + PRODUCT_PRE_VULCANIZING + " pre where  pro.product_id = pre.product_id ";
		if(BB2Util.isNotEmptyString(workOrderNumber)){
			sql += " and pro.wo = :WO";
			param.put("WO", workOrderNumber);
		}
		if(BB2Util.isNotEmptyString(productId)){
			sql += " and pre.product_id = :PRODUCTID";
			param.put("PRODUCTID", productId);
		}
		sql += " order by pro.product_id ";
		data = server.findAppDataBySql(sql, param,Integer.MIN_VALUE,Integer.MAX_VALUE);
		if(data != null){
			for(Map map : data){
				String proId = (String) map.get("product_id");
				String temp = (String) map.get("temp");
				String time = ClientUtil.getNumberString(((Double)map.get("times")).floatValue());
				String innerPressure = ClientUtil.getNumberString(((Double)map.get("inner_press")).floatValue());
				String exterPress = ClientUtil.getNumberString(((Double)map.get("exter_press")).floatValue());
				String luser_pv = (String)map.get("luser");
				// Every result with this product ID gets the values, so a card with two batch rows
				// shows the same pre-vulcanizing data on both.
				for(AllInputInformationRestlt item : result){
					if(item.getProductId().equalsIgnoreCase(proId)){
						item.setTime(time);
						item.setInnerPressure(innerPressure);
						item.setTemperature(temp);
						item.setExternalPressure(exterPress);
						item.setLuser_prev(luser_pv);
					}
				}
			}
		}
		
		// copper number
		param.clear();
		sql = " select cop.product_id, cop.seq, cop.copper_id ";
		sql += " from " + PRODUCT_ID_TABLE + " pro, " + PRODUCT_COPPER + " cop ";
		sql += " where pro.product_id = cop.product_id ";
		if(BB2Util.isNotEmptyString(workOrderNumber)){
			sql += " and pro.wo = :WO";
			param.put("WO", workOrderNumber);
		}
		if(BB2Util.isNotEmptyString(productId)){
			sql += " and cop.product_id = :PRODUCTID";
			param.put("PRODUCTID", productId);
		}
		sql += " order by cop.product_id, cop.seq";
		data = server.findAppDataBySql(sql, param,Integer.MIN_VALUE,Integer.MAX_VALUE);
		if(data != null){
			// tempMap gathers each card's copper numbers in seq order joined by " : ", such as C1
			// : C2 : C3, before they are set on the results.
			Map<String,Object> tempMap = new HashMap<String, Object>();
			for(Map map : data){
				String proId = (String)map.get("product_id");
				String copper = (String)map.get("copper_id");
				for(AllInputInformationRestlt item : result){
					if(item.getProductId().equalsIgnoreCase(proId)){
						// A copper row is kept only when some result has its product ID; the
						// append runs inside the loop over results, once for each matching result.
						if(tempMap.containsKey(proId)){
							String co  = (String) tempMap.get(proId);
							co += " : " + copper;
							tempMap.put(proId, co);
						}else{
							tempMap.put(proId, copper);
						}
					}
				}
			}
			// copper combin
			Iterator iterator = tempMap.keySet().iterator();
			while (iterator.hasNext()) {
				Object key = iterator.next();
				for(AllInputInformationRestlt item : result){
					if(item.getProductId().equalsIgnoreCase((String)key)){
						item.setCopperNo((String)tempMap.get(key));
					}
				}
			}
		}
	
		// air sac shaping
		param.clear();
		sql = " select air.product_id, air.seq, air.weight,air.luser ";
		sql += " from " + PRODUCT_ID_TABLE + " pro, " + PRODUCT_AIR_SAC_SHAPING + " air ";
		sql += " where pro.product_id = air.product_id ";
		if(BB2Util.isNotEmptyString(workOrderNumber)){
			sql += " and pro.wo = :WO";
			param.put("WO", workOrderNumber);
		}
		if(BB2Util.isNotEmptyString(productId)){
			sql += " and air.product_id = :PRODUCTID";
			param.put("PRODUCTID", productId);
		}
		sql += " order by air.product_id, air.seq";
		data = server.findAppDataBySql(sql, param,Integer.MIN_VALUE,Integer.MAX_VALUE);
		if(data != null){
			for(Map map : data){
				String proId = (String)map.get("product_id");
				int seq = (Integer) map.get("seq");
				String luser_air = (String)map.get("luser");
				String weight = ClientUtil.getNumberString(((Double)map.get("weight")).floatValue());
				for(AllInputInformationRestlt item : result){
					if(item.getProductId().equalsIgnoreCase(proId)){
						// seq 0 to 4 fills inner, first, second, third and outside weights; other
						// seq values only set the user. Rows arrive ordered by seq, so luser_air
						// ends as the user of the card's highest seq.
						if(seq == 0){
							item.setInnerWeight(weight);
						}else if(seq == 1){
							item.setFirstLayoutWeight(weight);
						}else if(seq == 2){
							item.setSecondLayoutWeight(weight);
						}else if(seq == 3){
							item.setThirdLayoutWeight(weight);
						}else if(seq == 4){
							item.setOutsideWeight(weight);
						}
						item.setLuser_air(luser_air);
					}
				}
			}
		}
		
		//Inspection notes inspect_log
		param.clear();
		// Inspection notes are filtered by product ID only; if several rows match one card, the
		// last one read sets the comment.
		sql = " select ins.product_id,ins.inspect_log ";
		sql += " from "+ PRODUCT_INSPECT_LOG +" ins,"+ PRODUCT_ID_TABLE +" pro "; 
		sql += " where  pro.product_id = ins.product_id ";
		if(BB2Util.isNotEmptyString(productId)){
			sql += " and ins.product_id = :PRODUCTID";
			param.put("PRODUCTID", productId);
		}
		sql += " order by ins.product_id ";
		data = server.findAppDataBySql(sql, param,Integer.MIN_VALUE,Integer.MAX_VALUE);
		if(data != null){
			for(Map map : data){
				String proId = (String)map.get("product_id");
				String comments  = (String)map.get("inspect_log");
				for(AllInputInformationRestlt item:result){
					if(item.getProductId().equalsIgnoreCase(proId)){
						item.setComments(comments);						
					}
				}
			}
		}
		
		// Vulcanizing
		param.clear();
		sql = " select vul.product_id, vul.seq, vul.temp, vul.inner_press, vul.exter_press, vul.ldate,vul.luser ";
		sql += " from " + PRODUCT_ID_TABLE + " pro, " + PRODUCT_VULCANIZING + " vul where pro.product_id = vul.product_id ";
		if(BB2Util.isNotEmptyString(workOrderNumber)){
			sql += " and pro.wo = :WO";
			param.put("WO", workOrderNumber);
		}
		if(BB2Util.isNotEmptyString(productId)){
			sql += " and vul.product_id = :PRODUCTID";
			param.put("PRODUCTID", productId);
		}
		sql += " order by vul.product_id, vul.seq";
		data = server.findAppDataBySql(sql, param,Integer.MIN_VALUE,Integer.MAX_VALUE);
		if(data != null){
			for(Map map : data){
				String proId = (String)map.get("product_id");
				int seq = (Integer) map.get("seq");
				String temp = (String)map.get("temp");
				String innerPress = ClientUtil.getNumberString(((Double)map.get("inner_press")).floatValue());
				String exterPress = ClientUtil.getNumberString(((Double)map.get("exter_press")).floatValue());
				Date date = (Date) map.get("ldate");
				String luser_v =(String) map.get("luser");
				for(AllInputInformationRestlt item : result){
					if(item.getProductId().equalsIgnoreCase(proId)){
						// seq 0 stores only the temperature; seq 1 to 6 store temperature,
						// external and internal pressure joined by " : ", such as 150 : 12 : 8.
						if(seq == 0){
							item.setEntersTheMold(temp);
						}else if(seq == 1){
							item.setVulTemp1(temp + " : " + exterPress + " : " + innerPress);
						}else if(seq == 2){
							item.setVulTemp2(temp + " : " + exterPress + " : " + innerPress);
						}else if(seq == 3){
							item.setVulTemp3(temp + " : " + exterPress + " : " + innerPress);
						}else if(seq == 4){
							item.setVulTemp4(temp + " : " + exterPress + " : " + innerPress);
						}else if(seq == 5){
							item.setVulTemp5(temp + " : " + exterPress + " : " + innerPress);
						}else if(seq == 6){
							item.setCooling(temp +" : " + exterPress + " : " + innerPress);
						}
						item.setLuser_v(luser_v);	
					}
				}
			}
			// The list is returned only from inside this branch; when the vulcanizing query gives
			// null, the method returns null even if earlier steps filled results.
			return result;
		}
		return null;
	}
	
	/*End------------------------------------------------- ALL INPUT INFORMATION -----------------------------------------------------*/
	
	/*Start------------------------------------------------- QC UPDATE FOR PRODUCTID------------------------------ ----------------------*/
	public static ArrayList<ProductIDVO> findAllQCardIDWO(String status) throws ServerActionException {
		// Lists each work order that has cards, with the same status filter as
		// findAllQCardIDByWoWi; where 1=1 lets every optional condition start with and.
		String sql = "select distinct qcid.wo  ";
		sql += " from " + PRODUCT_ID_TABLE + " qcid ";
		sql += " where 1=1 ";
		HashMap param = new HashMap();
		if(BB2Util.isNotEmptyString(status) && !status.equalsIgnoreCase(Status.all)){
			if (status.equalsIgnoreCase(Status.undo)) {
				sql += " and (qcid.status = :STATUS or qcid.status = '') ";
			} else {
				sql += " and qcid.status = :STATUS ";
			}
			param.put("STATUS", status);
		}
		sql += " order by qcid.wo ";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data == null || data.size() < 1) {
			return null;
		}
		ArrayList<ProductIDVO> list = new ArrayList<ProductIDVO>();
		for (Map map : data) {
			if (map == null) {
				continue;
			}
			String workNumber = (String) map.get("wo");
			ProductIDVO item = new ProductIDVO();
			item.setWo(workNumber);
			// WI and product ID are set to empty strings so the object carries only the work
			// order.
			item.setWi("");
			item.setProductID("");
			list.add(item);
		}
		return list;
	}

	public static ArrayList<ProductIDVO> findAllQCardIDWIByWO(String WO, String status) throws ServerActionException {
		// A blank work order returns null without querying.
		if(BB2Util.isEmptyString(WO)){
			return null;
		}
		// Distinct work order, item, part number and part type, so each item appears once however
		// many cards it has; product ID is left empty for that reason.
		String sql = "select distinct qcid.wo,qcid.wi,qcid.pn as pn,qcid.pa as pa  ";
		sql += " from " + PRODUCT_ID_TABLE + " qcid ";
		sql += " where 1 = 1 ";
		HashMap param = new HashMap();
		sql += " and wo = :WO ";
		param.put("WO", WO);
		if(BB2Util.isNotEmptyString(status) && !status.equalsIgnoreCase(Status.all)){
			if (status.equalsIgnoreCase(Status.undo)) {
				sql += " and (qcid.status = :STATUS or qcid.status = '' )";
			} else {
				sql += " and qcid.status = :STATUS ";
			}
			param.put("STATUS", status);
		}
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data == null || data.size() < 1) {
			return null;
		}
		ArrayList<ProductIDVO> list = new ArrayList<ProductIDVO>();
		for (Map map : data) {
			if (map == null) {
				continue;
			}
			String workNumber = (String) map.get("wo");
			String wiNumber = (String) map.get("wi");
			String pn = (String) map.get("pn");
			String pa = (String) map.get("pa");
			ProductIDVO item = new ProductIDVO();
			item.setWo(workNumber);
			item.setWi(wiNumber);
			item.setPartNumber(pn);
			item.setPartType(pa);
			item.setProductID("");
			list.add(item);
		}
		return list;
	}
	
	public static ProductIDVO getProductIDByPk(String productID) throws ServerActionException{
		if(BB2Util.isEmptyString(productID)){
			return null;
		}
		// Same lookup as findAllQCardIDByWoWi without dates and status; the first non-null row is
		// returned, or null when nothing matches.
		String sql = " select ii,qcid.product_id ,qcid.wo,qcid.wi,qcid.pa,qcid.pn,pn_from,qcid.description ";
		sql += " ,ps.wi as work_instructur ";
		sql += " from " + PRODUCT_ID_TABLE + " qcid ";
		sql += " left join ps ";
		sql += " on ps.pa = qcid.pa ";
		sql += " and ps.pn = qcid.pn ";
		sql += " where product_id = :PRODUCTID ";
		HashMap param = new HashMap();
		param.put("PRODUCTID", productID);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data == null || data.size() < 1) {
			return null;
		}
		for (Map map : data) {
			if (map == null) {
				continue;
			}
			String workNumber = (String) map.get("wo");
			String wiNumber = (String) map.get("wi");
			String cardID = (String) map.get("product_id");
			String partType = (String) map.get("pa");
			String partNumber = (String) map.get("pn");
			String partFrom = (String) map.get("pn_from");
			String desc = (String) map.get("description");
			String work_instructur = (String) map.get("work_instructur");
			int ii = (Integer) map.get("ii");
			ProductIDVO item = new ProductIDVO();
			item.setWo(workNumber);
			item.setWi(wiNumber);
			item.setProductID(cardID);
			item.setPartFrom(partFrom);
			item.setPartType(partType);
			item.setPartNumber(partNumber);
			item.setPDescription(desc);
			item.setIi(ii);
			item.setWork_instructur(work_instructur);
			return item;
		}
		return null;
	}
	
	// update the product status
	public static void updateProductStatus(String productID,String status) throws ServerActionException{
		// Does nothing when either argument is blank. The WHERE clause skips rows already at the
		// target status and rows that are FINISHED, so a finished card is not reopened by the add
		// methods; rows whose status is NULL fail the != tests in SQL and are also left unchanged.
		if(BB2Util.isNotEmptyString(productID) && BB2Util.isNotEmptyString(status)){
			String sql = " update " + PRODUCT_ID_TABLE + " set status = :STATUS ";
			sql += " where product_id = :PRODUCTID ";
			sql += " and status != :STATUS ";
			sql += " and status != :FINISHED ";
			HashMap params = new HashMap();
			params.put("PRODUCTID", productID);
			params.put("STATUS", status);
			params.put("FINISHED", Status.finished);
			server.updateAppData(sql, params);
		}
	}
	/*End-------------------------------------------------QC UPDATE FOR PRODUCTID-------------------------------------------------*/
	
	// Batch
	public static void addProductBatchVO(ProductBatchVO batch) throws ServerActionException{
		if(batch == null){
			return;
		}
		// Inserts one batch row without a date column.
		String sql = " insert into " + PRODUCT_BATCH + "(product_id,batch_id,weight,luser)";
		sql += " values(:PRODUCTID,:BATCHID,:WEIGHT,:LUSER) ";
		HashMap param = new HashMap();
		param.put("PRODUCTID", batch.getProductID());
		param.put("BATCHID", batch.getBatchNumber());
		param.put("WEIGHT", batch.getWeight());
		param.put("LUSER", batch.getLuser());
		server.updateAppData(sql, param);
		// The status change is a separate server call made after the insert, moving the card to
		// RUNNING unless it is FINISHED.
		updateProductStatus(batch.getProductID(), Status.running);
	}
	
	/**
	 * Returns the first batch row for the card, with weight narrowed from Double to float; null
	 * when the ID is blank or nothing matches.
	 */
	public static ProductBatchVO getProductBatchVOByProductID(String productID) throws ServerActionException{
		if(BB2Util.isEmptyString(productID)){
			return null;
		}
		String sql = " select product_id ," ;
		sql += " batch_id , ";
		sql += " weight, ";
		sql += " luser , ";
		sql += " ldate from "+ PRODUCT_BATCH ;
		sql += " where product_id = :PRODUCTID ";
		HashMap param = new HashMap();
		param.put("PRODUCTID", productID);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data == null || data.size() < 1) {
			return null;
		}
		for (Map map : data) {
			if (map == null) {
				continue;
			}
			String pID = (String) map.get("product_id");
			String batchNumber = (String) map.get("batch_id");
			Double weight = (Double) map.get("weight");
			Date ldate = (Date) map.get("ldate");
			String luser = (String)map.get("luser");
			ProductBatchVO item = new ProductBatchVO();
			item.setProductID(pID);
			item.setBatchNumber(batchNumber);
			item.setWeight(weight.floatValue());
			item.setLdate(ldate);
			item.setLuser(luser);
			return item;
		}
		return null;
	}
	
	/**
	 * Looks up by batch number instead of card; if several cards share a batch number, only the
	 * first row read is returned.
	 */
	public static ProductBatchVO getProductBatchByBatchNumber(String batchNumber) throws ServerActionException{
		if(BB2Util.isEmptyString(batchNumber)){
			return null;
		}
		String sql = " select product_id ," ;
		sql += " batch_id , ";
		sql += " weight, ";
		sql += " luser , ";
		sql += " ldate from "+ PRODUCT_BATCH ;
		sql += " where batch_id = :BATCHNUMBER ";
		HashMap param = new HashMap();
		param.put("BATCHNUMBER", batchNumber);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data == null || data.size() < 1) {
			return null;
		}
		for (Map map : data) {
			if (map == null) {
				continue;
			}
			String pID = (String) map.get("product_id");
			String batNumber = (String) map.get("batch_id");
			Double weight = (Double) map.get("weight");
			Date ldate = (Date) map.get("ldate");
			String luser = (String)map.get("luser");
			ProductBatchVO item = new ProductBatchVO();
			item.setProductID(pID);
			item.setBatchNumber(batNumber);
			item.setWeight(weight.floatValue());
			item.setLdate(ldate);
			item.setLuser(luser);
			return item;
		}
		return null;
	}
	
	// copper
	
	public static boolean existsProductCopperExists(String copperID) throws ServerActionException{
		// A null copperID adds no condition, so the count covers the whole table and the method
		// returns true whenever any copper row exists; an empty string is still bound as a
		// condition.
		String sql = " select count(*) as count from " + PRODUCT_COPPER;
		sql += " where 1=1 ";
		HashMap params = new HashMap();
		if(copperID != null){
			sql += " and copper_id = :COPPERID ";
			params.put("COPPERID", copperID);
		}
		int data = server.getAppDataCountBySql(sql, params);
		if(data > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Tests whether a copper slot seq is already taken for the card; a blank productID drops that
	 * condition and tests the seq across all cards.
	 */
	public static boolean existsProductCopper(String productID,int seq) throws ServerActionException{
		String sql = " select count(*) count from " + PRODUCT_COPPER;
		sql += " where 1=1 ";
		HashMap params = new HashMap();
		if(BB2Util.isNotEmptyString(productID)){
			sql += " and product_id = :PRODUCTID ";
			params.put("PRODUCTID", productID);
		}
		sql += " and seq = :SEQ ";
		params.put("SEQ", seq);
		int data = server.getAppDataCountBySql(sql, params);
		if(data > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Every copper number is checked before anything is sent, because inserts are only queued; the
	 * first number already in use throws ServerActionException with a localized message and
	 * nothing from this call is written.
	 */
	public static void addProductCopper(Set<ProductCopperVO> coppers) throws ServerActionException{
		if(coppers == null || coppers.size() < 1){
			return;
		}
		ArrayList<Object[]> sqls = new ArrayList<Object[]>();
		String productID = "";
		for(ProductCopperVO copper : coppers){
			if(copper == null){
				continue;
			}
			if(existsProductCopperExists(copper.getCopperNumber())){
				throw new ServerActionException(M2Util.getString("QCardUtil.CopperNumberAlreadyExists", copper.getCopperNumber()));
			}
			// The product ID of the first non-null copper that has one is kept, and only that
			// card's status is updated after the batch.
			if(BB2Util.isEmptyString(productID)){
				productID = copper.getProductID();
			}
			String sql = " insert into " + PRODUCT_COPPER + "(product_id,copper_id,seq,luser) ";
			sql += " values(:PRODUCTID,:COPPERNUMBER,:SEQ,:LUSER)";
			HashMap param = new HashMap();
			param.put("PRODUCTID", copper.getProductID());
			param.put("COPPERNUMBER", copper.getCopperNumber());
			param.put("SEQ", copper.getSeq());
			param.put("LUSER", copper.getLuser());
			sqls.add(new Object[] { sql, param});
		}
		if(sqls != null && sqls.size() > 0){
			server.updateAppData(sqls);
			updateProductStatus(productID, Status.running);
		}
	}
	
	/**
	 * For each copper, an existing row with the same product ID and seq is updated in place;
	 * otherwise a new row is inserted. All statements go in one batch, followed by one status
	 * update.
	 */
	public static void updateProductCoppers(Set<ProductCopperVO> coppers)throws ServerActionException{
		if(coppers == null || coppers.size() < 1){
			return;
		}
		ArrayList<Object[]> sqls = new ArrayList<Object[]>();
		String productID = "";
		for(ProductCopperVO copper : coppers){
			if(copper == null){
				continue;
			}
			if(BB2Util.isEmptyString(productID)){
				productID = copper.getProductID();
			}
			String sql = "";
			HashMap param = new HashMap();
			// Only the insert branch calls existsProductCopperExists before queuing its statement.
			if(existsProductCopper(copper.getProductID(),copper.getSeq())){
				sql  = " update " + PRODUCT_COPPER + " set copper_id =:COPPERNUMBER,luser = :LUSER ";
				sql += " where product_id = :PRODUCTID and seq = :SEQ ";
			}else{
				if(existsProductCopperExists(copper.getCopperNumber())){
					throw new ServerActionException(M2Util.getString("QCardUtil.CopperNumberAlreadyExists", copper.getCopperNumber()));
				}
				sql = " insert into " + PRODUCT_COPPER + "(product_id,copper_id,seq,luser) ";
				sql += " values(:PRODUCTID,:COPPERNUMBER,:SEQ,:LUSER)";
			}
			param.put("PRODUCTID", copper.getProductID());
			param.put("COPPERNUMBER", copper.getCopperNumber());
			param.put("SEQ", copper.getSeq());
			param.put("LUSER", copper.getLuser());
			sqls.add(new Object[] { sql, param});
		}
		if(sqls != null && sqls.size() > 0){
			server.updateAppData(sqls);
			updateProductStatus(productID, Status.running);
		}
	}
	
	public static ArrayList<ProductCopperVO> findProductCopperByProductID(String productID)throws ServerActionException{
		if(BB2Util.isEmptyString(productID)){
			return null;
		}
		String sql = " select product_id,copper_id,luser,ldate,seq ";
		sql += " from " + PRODUCT_COPPER;
		sql += " where product_id = :PRODUCTID ";
		// Newest first by ldate.
		sql += " order by ldate desc ";
		HashMap param = new HashMap();
		param.put("PRODUCTID", productID);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data == null || data.size() < 1) {
			return null;
		}
		ArrayList<ProductCopperVO> list = new ArrayList<ProductCopperVO>();
		for (Map map : data) {
			if (map == null) {
				continue;
			}
			String pID = (String) map.get("product_id");
			String copperNumber = (String) map.get("copper_id");
			Date ldate = (Date) map.get("ldate");
			String luser = (String)map.get("luser");
			int seq = (Integer)map.get("seq");
			ProductCopperVO copper = new ProductCopperVO();
			copper.setCopperNumber(copperNumber);
			copper.setProductID(pID);
			copper.setLuser(luser);
			copper.setLdate(ldate);
			copper.setSeq(seq);
			list.add(copper);
		}
		return list;
	}
	
	/**
	 * Rows are ordered newest first, so the most recent row holding this copper number is
	 * returned, or null.
	 */
	public static ProductCopperVO getProductCopperByCopperNumber(String copperNumber)throws ServerActionException{
		if(BB2Util.isEmptyString(copperNumber)){
			return null;
		}
		String sql = " select product_id,copper_id,luser,ldate,seq ";
		sql += " from " + PRODUCT_COPPER;
		sql += " where copper_id = :COPPERNUMBER ";
		sql += " order by ldate desc ";
		HashMap param = new HashMap();
		param.put("COPPERNUMBER", copperNumber);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data == null || data.size() < 1) {
			return null;
		}
		for (Map map : data) {
			if (map == null) {
				continue;
			}
			String pID = (String) map.get("product_id");
			String copperID = (String) map.get("copper_id");
			Date ldate = (Date) map.get("ldate");
			String luser = (String)map.get("luser");
			int seq = (Integer)map.get("seq");
			ProductCopperVO copper = new ProductCopperVO();
			copper.setCopperNumber(copperID);
			copper.setProductID(pID);
			copper.setLuser(luser);
			copper.setLdate(ldate);
			copper.setSeq(seq);
			return copper;
		}
		return null;
	}
	
	// Pre-Vulcanizing
	public static void addPreVulcanizing(PreVulcanizingVO preVul) throws ServerActionException{
		// Inserts one pre-vulcanizing record, then marks the card RUNNING unless it is FINISHED.
		if(preVul == null){
			return;
		}
		String sql = "insert into " + PRODUCT_PRE_VULCANIZING;
		sql += " (product_id,temp,times,inner_press,exter_press,luser) ";
		sql += " values(:PRODUCTID,:TEMPER,:TIMES,:INNERPRESS,:EXTERPRESS,:LUSER) ";
		HashMap param = new HashMap();
		param.put("PRODUCTID", preVul.getProductID());
		param.put("TEMPER", preVul.getTemp());
		param.put("TIMES", preVul.getTimes());
		param.put("INNERPRESS", preVul.getInner_press());
		param.put("EXTERPRESS", preVul.getExter_press());
		param.put("LUSER", preVul.getLuser());
		server.updateAppData(sql, param);
		updateProductStatus(preVul.getProductID(), Status.running);
	}
	public static PreVulcanizingVO getPreVulcanizingByProductID(String productID) throws ServerActionException{
		if(BB2Util.isEmptyString(productID)){
			return null;
		}
		String sql = " select product_id,temp,times,inner_press,exter_press,luser,ldate ";
		sql += " from " + PRODUCT_PRE_VULCANIZING;
		sql += " where product_id = :PRODUCTID ";
		HashMap param = new HashMap();
		param.put("PRODUCTID", productID);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data == null || data.size() < 1) {
			return null;
		}
		for(Map map : data){
			if(map == null){
				continue;
			}
			PreVulcanizingVO item = new PreVulcanizingVO();
			String pID =  (String)map.get("product_id");
			String temperature = (String)map.get("temp");
			// The numeric columns are unboxed from Double, so a null value in any of them throws.
			double times = (Double)map.get("times");
			double inner_press =(Double) map.get("inner_press");
			double exter_press = (Double)map.get("exter_press");
			String luser =  (String)map.get("luser");
			Date ldate =(Date)map.get("ldate");
			item.setProductID(pID);
			item.setTemp(temperature);
			item.setTimes(times);
			item.setInner_press(inner_press);
			item.setExter_press(exter_press);
			item.setLuser(luser);
			item.setLdate(ldate);
			return item;
		}
		return null;
	}
	
	/**
	 * Looks for a non-empty luser in the card's copper rows first and only then in its
	 * pre-vulcanizing rows, returning an empty string when neither has one. Neither query sets an
	 * order, so with several users any one of them may come back.
	 */
	public static String getPreVulcanizingLastUser(String productID)throws ServerActionException{
		if(BB2Util.isEmptyString(productID)){
			return "";
		}
		String sql = " select luser from " + PRODUCT_COPPER;
		sql += " where product_id = :PRODUCTID ";
		sql += " and luser != '' ";
		sql += " and luser is not null ";
		HashMap params = new HashMap();
		params.put("PRODUCTID", productID);
		Collection<Map> objs = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		if (objs != null && objs.size() > 0) {
			for(Map item : objs){
				if(item == null){
					continue;
				}
				String luser = (String)item.get("luser");
				if(BB2Util.isNotEmptyString(luser)){
					return luser;
				}
			}
		}
		sql = " select luser from " + PRODUCT_PRE_VULCANIZING;
		sql += " where  product_id = :PRODUCTID ";
		sql += " and luser != '' ";
		sql += " and luser is not null ";
		params.clear();
		params.put("PRODUCTID", productID);
		objs = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		if (objs != null && objs.size() > 0) {
			for(Map item : objs){
				if(item == null){
					continue;
				}
				String luser = (String)item.get("luser");
				if(BB2Util.isNotEmptyString(luser)){
					return luser;
				}
			}
		}
		return "";
	}
	
	// air sac shaping
	public static void addAirSacShaping(AirSacShapingVO airSac) throws ServerActionException{
		// seq is stored as the caller set it; its value picks the weight label used by the report
		// methods.
		if(airSac == null){
			return;
		}
		String sql = "insert into " + PRODUCT_AIR_SAC_SHAPING;
		sql += " (product_id , seq, weight, luser)" ;
		sql += " values(:PRODUCTID , :SEQ, :WEIGHT, :LUSER)";
		HashMap param = new HashMap();
		param.put("PRODUCTID", airSac.getProductID());
		param.put("SEQ", airSac.getSeq());
		param.put("WEIGHT", airSac.getWeight());
		param.put("LUSER", airSac.getLuser());
		server.updateAppData(sql, param);
		updateProductStatus(airSac.getProductID(), Status.running);
	}
	/**
	 * Returns all air-sac rows for the card, newest first, or null when there are none or the ID
	 * is blank.
	 */
	public static ArrayList<AirSacShapingVO> fingAirSacShapingByProductID(String productID) throws ServerActionException{
		if(BB2Util.isEmptyString(productID)){
			return null;
		}
		String sql = " select product_id , seq, weight, luser, ldate ";
		sql += " from " + PRODUCT_AIR_SAC_SHAPING;
		sql += " where product_id = :PRODUCTID ";
		sql += " order by ldate desc ";
		HashMap param = new HashMap();
		param.put("PRODUCTID", productID);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data == null || data.size() < 1) {
			return null;
		}
		ArrayList<AirSacShapingVO> results = new  ArrayList<AirSacShapingVO>();
		for(Map map : data){
			if(map == null){
				continue;
			}
			String pID = (String)map.get("product_id");
			int seq = (Integer)map.get("seq");
			double weight = (Double)map.get("weight");
			String luser = (String)map.get("luser");
			Date ldate = (Date)map.get("ldate");
			AirSacShapingVO airSac = new AirSacShapingVO();
			airSac.setProductID(pID);
			airSac.setSeq(seq);
			airSac.setWeight(weight);
			airSac.setLuser(luser);
			airSac.setLdate(ldate);
			results.add(airSac);
		}
		return results;
	}
	
	/**
	 * First non-empty luser among the card's air-sac rows, or an empty string.
	 */
	public static String getAirSacShipingLastUser(String productID)throws ServerActionException{
		if(BB2Util.isEmptyString(productID)){
			return "";
		}
		String sql = " select luser from " + PRODUCT_AIR_SAC_SHAPING;
		sql += " where product_id = :PRODUCTID ";
		sql += " and luser != '' ";
		sql += " and luser is not null ";
		HashMap params = new HashMap();
		params.put("PRODUCTID", productID);
		Collection<Map> objs = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		if (objs != null && objs.size() > 0) {
			for(Map item : objs){
				if(item == null){
					continue;
				}
				String luser = (String)item.get("luser");
				if(BB2Util.isNotEmptyString(luser)){
					return luser;
				}
			}
		}
		return "";
	}

	// Vulcanizing
	public static void addVulcanizing(VulcanizingVO item) throws ServerActionException{
		// seq comes from the caller; autoAddVulcanizing sets it to the number of rows already
		// stored for the card.
		if(item == null){
			return;
		}
		String sql = " insert into " +  PRODUCT_VULCANIZING;
		sql += " (product_id,seq,temp,inner_press,exter_press,luser) " ;
		sql += " values(:PRODUCTID,:SEQ,:TEMPE,:INNERPRESS,:EXTERPRESS,:LUSER)";
		HashMap param = new HashMap();
		param.put("PRODUCTID", item.getProductID());
		param.put("SEQ", item.getSeq());
		param.put("TEMPE", item.getTemp());
		param.put("INNERPRESS", item.getInner_press());
		param.put("EXTERPRESS", item.getExter_press());
		param.put("LUSER", item.getLuser());
		server.updateAppData(sql, param);
		updateProductStatus(item.getProductID(), Status.running);
	}
	
	/**
	 * Returns all vulcanizing rows for the card, newest first, or null when there are none or the
	 * ID is blank.
	 */
	public static ArrayList<VulcanizingVO> fingVulcanizingByProductID(String productID) throws ServerActionException{
		if(BB2Util.isEmptyString(productID)){
			return null;
		}
		String sql = " select product_id ,seq,temp,inner_press,exter_press,luser,ldate" ;
		sql += " from " + PRODUCT_VULCANIZING;
		sql += " where product_id = :PRODUCTID " ;
		sql += " order by ldate desc ";
		HashMap param = new HashMap();
		param.put("PRODUCTID", productID);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data == null || data.size() < 1) {
			return null;
		}
		ArrayList<VulcanizingVO> results = new ArrayList<VulcanizingVO>();
		for(Map map : data){
			if(map == null){
				continue;
			}
			String pID = (String)map.get("product_id");
			int seq  = (Integer)map.get("seq");
			String temp = (String)map.get("temp");
			double inner_press = (Double)map.get("inner_press");
			double exter_press = (Double)map.get("exter_press");
			String luser = (String)map.get("luser");
			Date ldate = (Date)map.get("ldate");
			VulcanizingVO vulItem = new VulcanizingVO();
			vulItem.setProductID(pID);
			vulItem.setSeq(seq);
			vulItem.setTemp(temp);
			vulItem.setInner_press(inner_press);
			vulItem.setExter_press(exter_press);
			vulItem.setLuser(luser);
			vulItem.setLdate(ldate);
			results.add(vulItem);
		}
		return results;
	}
	
	/**
	 * First non-empty luser among the card's vulcanizing rows, including AUTO from automatic
	 * entries, or an empty string.
	 */
	public static String getVulcanizingLastUser(String productID)throws ServerActionException{
		if(BB2Util.isEmptyString(productID)){
			return "";
		}
		String sql = " select luser from " + PRODUCT_VULCANIZING;
		sql += " where product_id = :PRODUCTID ";
		sql += " and luser != '' ";
		sql += " and luser is not null ";
		HashMap params = new HashMap();
		params.put("PRODUCTID", productID);
		Collection<Map> objs = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		if (objs != null && objs.size() > 0) {
			for(Map item : objs){
				if(item == null){
					continue;
				}
				String luser = (String)item.get("luser");
				if(BB2Util.isNotEmptyString(luser)){
					return luser;
				}
			}
		}
		return "";
	}
	
	// product inspection log
	public static void addInspectLog(InspectLogVO log) throws ServerActionException{
		if(log == null){
			return;
		}
		String sql = " ";
		// Chooses update when a row exists and insert otherwise; both use the SET column form, so
		// one column list serves either statement, and the update also rewrites product_id to its
		// own value.
		boolean isExists = existsInspectLog(log.getProductID());
		if(isExists){
			sql = " update ";
		}else{
			sql = " insert into ";
		}
		sql += PRODUCT_INSPECT_LOG;
		sql += " set product_id = :PRODUCTID,inspect_log =:INSPECTLOG ,luser =:LUSER ";
		if(isExists){
			sql += " where product_id = :PRODUCTID ";
		}
		HashMap param = new HashMap();
		param.put("PRODUCTID", log.getProductID());
		param.put("INSPECTLOG", log.getInspectLog());
		param.put("LUSER", log.getLuser());
		server.updateAppData(sql, param);
		// Saving a note also moves the card to RUNNING unless it is FINISHED.
		updateProductStatus(log.getProductID(), Status.running);
	}
	
	/**
	 * Reads the full row just to test presence; a blank ID gives false.
	 */
	public static boolean existsInspectLog(String productID) throws ServerActionException{
		return getInspectLogByProductID(productID) != null;
	}
	
	/**
	 * Returns the first inspection row for the card, or null when the ID is blank or none exists.
	 */
	public static InspectLogVO getInspectLogByProductID(String productID) throws ServerActionException{
		if(BB2Util.isEmptyString(productID)){
			return null;
		}
		String sql = " select product_id,inspect_log,luser,ldate";
		sql += " from " + PRODUCT_INSPECT_LOG ;
		sql += " where product_id = :PRODUCTID ";
		HashMap param = new HashMap();
		param.put("PRODUCTID", productID);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data == null || data.size() < 1) {
			return null;
		}
		for(Map map : data){
			if(map == null){
				continue;
			}
			String pID = (String)map.get("product_id");
			String inspectLog = (String)map.get("inspect_log");
			String luser = (String)map.get("luser");
			Date ldate = (Date)map.get("ldate");
			InspectLogVO logVO = new InspectLogVO();
			logVO.setProductID(pID);
			logVO.setInspectLog(inspectLog);
			logVO.setLuser(luser);
			logVO.setLdate(ldate);
			return logVO;
		}
		return null;
	}

	
	/**
	 * Lists cards placed on one piece of equipment in slot order ii, paged by firstIndex and
	 * maxLength; returns an empty list, never null, when the server gives nothing.
	 */
	public static List<ProductIDResult> findProductByEquipmentID(String equipmentID, int firstIndex, int maxLength) throws ServerActionException {
		List<ProductIDResult> result = new ArrayList<ProductIDResult>();
		String sql = "select p.product_id, p.wo, p.wi, p.pn, p.pa, p.pn_from, createt_date, delivery, description, pd.ii ";
		sql += "from  m2_qc_product_id p,m2_qc_equip_product pd ";
		sql += "where p.product_id = pd.product_id and pd.equip_id = :EQUIPMENTID order by pd.ii";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("EQUIPMENTID", equipmentID);
		Collection<Map> data = server.findAppDataBySql(sql, param, firstIndex, maxLength);
		if(data != null){
			for(Map map : data){
				String productId = (String)map.get("product_id");
				String wo = (String) map.get("wo");
				String wi = (String) map.get("wi");
				String pn = (String) map.get("pn");
				String pa = (String) map.get("pa");
				String partFrom = (String) map.get("pn_from");
				Date createDate = (Date) map.get("createt_date");
				Date delivery = (Date) map.get("delivery");
				String description = (String) map.get("description");
				// ii is the card's slot on the equipment; getProductByEquipmentID looks cards up
				// by the same value.
				int item = (Integer) map.get("ii");
				ProductIDResult vo = new ProductIDResult();
				vo.setProductID(productId);
				vo.setWo(wo);
				vo.setWi(wi);
				vo.setPartNumber(pn);
				vo.setPartType(pa);
				vo.setPartFrom(partFrom);
				vo.setCreateDate(createDate);
				vo.setDeliveryDate(delivery);
				vo.setPDescription(description);
				vo.setItem(item);
				result.add(vo);
			}
		}
		return result;
	}

	
	
	/**
	 * Maps each equipment ID to the set of card IDs linked to it, both upper-cased, so IDs
	 * differing only in case share one entry; a null column value throws.
	 */
	public static HashMap<String, HashSet<String>> findProductwithEquipment() throws ServerActionException{
		HashMap<String, HashSet<String>> result = new HashMap<String, HashSet<String>>();
		String sql = "select equip_id,product_id from m2_qc_equip_product";
		HashMap<String, Object> param = new HashMap<String, Object>();
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(data != null){
			for(Map map : data){
				String equipmentID = map.get("equip_id").toString().toUpperCase();
				String productID = map.get("product_id").toString().toUpperCase();
				HashSet<String> productIDs = null;
				if(result.keySet().contains(equipmentID)){
					productIDs = result.get(equipmentID);
				}else{
					productIDs = new HashSet<String>();
					result.put(equipmentID, productIDs);
				}
				productIDs.add(productID);
			}
		}
		return result;
	}
	
	/**
	 * Equipment ID to name, both upper-cased; a later row with the same upper-cased ID replaces
	 * the earlier name.
	 */
	public static Map<String, String> findAllEquipment() throws ServerActionException{
		Map<String, String> result = new HashMap<String, String>();
		String sql = "select equip_id,equip_name from m2_qc_equip";
		HashMap<String, Object> param = new HashMap<String, Object>();
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(data != null){
			for(Map map : data){
				String equipmentID = map.get("equip_id").toString().toUpperCase();
				String equipmentName = map.get("equip_name").toString().toUpperCase();
				result.put(equipmentID, equipmentName);
			}
		}
		return result;
	}
	
	/**
	 * The add date is the client's current time and the originator is the user name from
	 * ClientContext; no existence check is made here, so checkQualityCardEquipmentExists has to be
	 * called first to avoid a duplicate.
	 */
	public static void addQualityCardEquipment(QualityCardEquipmentVO vo) throws ServerActionException{
		String sql = "insert into m2_qc_equip (equip_id,equip_name,ADATE,originator,description) VALUES(" +
				" :EQUIPMENTID, :EQUIPMENTNAME, :ADATE, :ORIGINATOR, :DESCRIPTION) ";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("EQUIPMENTID", vo.getEquipmentID());
		param.put("EQUIPMENTNAME", vo.getEquipmentName());
		param.put("ADATE", new Date());
		param.put("ORIGINATOR", ClientContext.getUserName());
		param.put("DESCRIPTION", vo.getDescription());
		server.updateAppData(sql, param);
	}

	public static boolean checkQualityCardEquipmentExists(String equipmentID)throws ServerActionException {
		String sql = "select count(*) from m2_qc_equip where equip_id =:EQUIPMENTID";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("EQUIPMENTID", equipmentID);
		int data = server.getAppDataCountBySql(sql, param);
		if(data > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces the card list of each equipment in the map: a delete of all its links is queued
	 * before inserts of the new ones, and everything is sent in one updateAppData call. Equipment
	 * absent from the map is untouched, and an empty set just clears that equipment.
	 */
	public static void updateQualityCardProductwithEquipment(HashMap<String, HashSet<ProductIDResult>> data)throws ServerActionException{
		ArrayList<Object[]> sqls = new ArrayList<Object[]>();
		for(String equipmentID : data.keySet()){
			HashSet<ProductIDResult> productIDs = data.get(equipmentID);
			Object[] sqlPair  = new Object[2];
			sqlPair[0] = "delete from m2_qc_equip_product where equip_id = :EQUIPMENTID";
			HashMap deleteParam = new HashMap();
			deleteParam.put("EQUIPMENTID", equipmentID);
			sqlPair[1] = deleteParam;
			sqls.add(sqlPair);
			for (ProductIDResult productID : productIDs) {
				String sql = "insert into m2_qc_equip_product ";
				sql += " (ii, equip_id, product_id) VALUES (:ITEM, :EQUIPMENTID, :PRODUCTID)";
				HashMap insertParam = new HashMap();
				// The slot number is bound as a string built from getItem.
				insertParam.put("ITEM", String.valueOf(productID.getItem()));
				insertParam.put("EQUIPMENTID", equipmentID);
				insertParam.put("PRODUCTID", productID.getProductID());
				sqlPair  = new Object[2];
				sqlPair[0] = sql;
				sqlPair[1] = insertParam;
				sqls.add(sqlPair);
			}
			
		}
		server.updateAppData(sqls);
	}

	/**
	 * Lists cards not linked to any equipment other than equipID, so cards already on equipID stay
	 * in the list; with a blank equipID the subquery has no filter and only cards on no equipment
	 * are returned.
	 */
	public static List<ProductIDResult> findAllQCardID(String equipID, int firstIndex, int maxLength) throws ServerActionException{
		List<ProductIDResult> result = new ArrayList<ProductIDResult>();
		String sql = "select p.product_id, p.wo, p.wi, p.pn, p.pa, p.pn_from, createt_date, delivery, description ";
		sql += "from  m2_qc_product_id p ";
		sql += "where p.product_id not in (select ep.product_id from m2_qc_equip_product ep ";
		HashMap param = new HashMap();
		if(BB2Util.isNotEmptyString(equipID)){
			sql += " where ep.equip_id <> :EQUIID ";
			param.put("EQUIID", equipID);
		}
		sql += " )";
		Collection<Map> data = server.findAppDataBySql(sql, param, firstIndex, maxLength);
		if(data != null){
			for(Map map : data){
				String productId = (String)map.get("product_id");
				String wo = (String) map.get("wo");
				String wi = (String) map.get("wi");
				String pn = (String) map.get("pn");
				String pa = (String) map.get("pa");
				String partFrom = (String) map.get("pn_from");
				Date createDate = (Date) map.get("createt_date");
				Date delivery = (Date) map.get("delivery");
				String description = (String) map.get("description");
				ProductIDResult vo = new ProductIDResult();
				vo.setProductID(productId);
				vo.setWo(wo);
				vo.setWi(wi);
				vo.setPartNumber(pn);
				vo.setPartType(pa);
				vo.setPartFrom(partFrom);
				vo.setCreateDate(createDate);
				vo.setDeliveryDate(delivery);
				vo.setPDescription(description);
				result.add(vo);
			}
		}
		return result;
	}
	
	/**
	 * Returns the card in slot seq of the equipment, or an empty string when the slot is empty.
	 */
	public static String getProductByEquipmentID(String equipID,int seq) throws ServerActionException{
		String sql = "select p.product_id from m2_qc_product_id p,m2_qc_equip_product pd  " +
				"where p.product_id = pd.product_id and pd.equip_id = :EQUIPMENTID and pd.ii = :SEQ order by pd.ii";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("EQUIPMENTID", equipID);
		param.put("SEQ", seq);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(data != null && data.size() > 0){
			for(Iterator iterator = data.iterator(); iterator.hasNext();){
				Map map = (Map)iterator.next();
				return (String)map.get("product_id");
			}
		}
		return "";
	}
	
	/**
	 * Removes every card link of the equipment; the cards and their step rows remain.
	 */
	public static void deleteProductByEquipmentID(String equipID)throws ServerActionException {
		String sql = "delete from m2_qc_equip_product where equip_id = :EQUIP";
		HashMap param = new HashMap();
		param.put("EQUIP", equipID);
		server.updateAppData(sql, param);
	}

	/**
	 * Counts vulcanizing rows for the card, which autoAddVulcanizing uses as the next seq; a blank
	 * ID gives 0.
	 */
	public static int getVulcanizingCountByProductID(String productID) throws ServerActionException{
		if(BB2Util.isEmptyString(productID)){
			return 0;
		}
		String sql = " select count(*) from " + PRODUCT_VULCANIZING;
		sql += " where product_id = :PRODUCTID " ;
		sql += " order by ldate desc ";
		HashMap param = new HashMap();
		param.put("PRODUCTID", productID);
		return server.getAppDataCountBySql(sql, param);
	}

	/**
	 * Records one automatic vulcanizing reading for the card in slot seq of the equipment. With
	 * three rows already stored, seq 0 to 2, the new row gets seq 3 and shows as VULTEMP3.
	 */
	public static void autoAddVulcanizing(String equipID,int seq,String temp,double inner_press,double exter_press) throws ServerActionException {
		String productID = QCardUtil.getProductByEquipmentID(equipID,seq);
		int vulcanizingSeq = QCardUtil.getVulcanizingCountByProductID(productID);
		// Once seven or more rows exist, filling seq 0 to 6 up to COOLING, the reading is not
		// stored and all card links of that equipment are removed instead.
		if(vulcanizingSeq > 6){
			QCardUtil.deleteProductByEquipmentID(equipID);
			return;
		}
		VulcanizingVO vulcanizingVO = new VulcanizingVO(); 
		vulcanizingVO.setExter_press(exter_press);
		vulcanizingVO.setInner_press(inner_press);
		vulcanizingVO.setProductID(productID);
		vulcanizingVO.setSeq(vulcanizingSeq);
		vulcanizingVO.setTemp(temp);
		vulcanizingVO.setLdate(new Date());
		// Automatic rows carry the user name AUTO.
		vulcanizingVO.setLuser("AUTO");
		QCardUtil.addVulcanizing(vulcanizingVO);
	}
}
