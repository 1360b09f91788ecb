/*
 * Helpers for a monthly cost-distribution worksheet and for the work order labor cost that feeds
 * it, all run as SQL through a shared server action manager. Dates become "yyyy-MM" period keys
 * through one shared formatter. Worksheets are stored in app_m2_cd_sheet, keyed by period, and
 * their rows in app_m2_cd_sheet_item, keyed by period, department and work order item. Labor cost
 * is worked out in SQL by clipping each time card in woic to a date window and multiplying the
 * clipped hours by the card's cost; the fragment builders add their named parameters to the map
 * the caller passes to the query. A worksheet is added once per period, its items are saved per
 * department, its count and amount are then recomputed, and the sheet's status is later set to
 * COMMITTED or CLOSED.
 */
package bb.app.m2.sch.acc;

import bb.app.m2.M2Util;
import bb.common.AccountingTransactionTypeVO;
import bb.common.BB2Util;
import bb.common.WOCostStatisticsReportListResult;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stateless utility; every member is static and shares the formatter and the server manager below.
 */
public class CDUtil {

	/**
	 * Shared SimpleDateFormat instance; SimpleDateFormat is not thread-safe, so every use of it
	 * synchronizes on it.
	 */
	public static final SimpleDateFormat PERIOD_FORMAT = new SimpleDateFormat("yyyy-MM");
	/**
	 * Code of the accounting transaction type that installDistributionTranType creates if it is
	 * missing.
	 */
	public static final String TRAN_TYPE_DISTRIBUTION = "D";

	/**
	 * Runs every query and update here except installDistributionTranType; SQL uses :name
	 * placeholders that are filled from a HashMap with matching keys.
	 */
	private static CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	/**
	 * Formats under the same lock as the parse methods, so concurrent callers never share the
	 * formatter's internal calendar at the same time.
	 */
	public static String getPeriodDateFormatString(Date date) {
		synchronized (PERIOD_FORMAT) {
			return PERIOD_FORMAT.format(date);
		}
	}
	
	/**
	 * Returns null for an empty period. The pattern has no day or time fields, so a parsed period
	 * is the first day of that month at midnight in the default time zone. Unparseable input is
	 * printed and gives null, not an exception.
	 */
	public static Date getPeriodStartDate(String period) {
		if (BB2Util.isEmptyString(period)) return null;
		try {
			synchronized (PERIOD_FORMAT) {
				return PERIOD_FORMAT.parse(period);
			}
		}catch (ParseException e) {
			e.printStackTrace();
			System.out.println("-----period:"+period);
			return null;
		}
	}
	
	/**
	 * Parses under the lock and then releases it; the month-end step is done by
	 * ClientUtil.getMonthEndDay on the first-of-month date. Empty or unparseable input returns
	 * null.
	 */
	public static Date getPeriodEndDate(String period) {
		if (BB2Util.isEmptyString(period)) return null;
		try {
			Date date;
			synchronized (PERIOD_FORMAT) {
				date = PERIOD_FORMAT.parse(period);
			}
			return ClientUtil.getMonthEndDay(date);
		}catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Builds the total_hour and total_cost sum columns. A time card counts only for its part
	 * inside the window [:LABORDATEFROM, :LABORDATETO), but never for more than its recorded hrs:
	 * a clipped span is used only when it is shorter than hrs. Cost is hours times the card's
	 * cost. Only offTimeFrom picks the branch. The placeholders must be filled by
	 * getTimeCardOnSubSqlByDate, which puts LABORDATEFROM in the map exactly when offTimeFrom is
	 * non-null, as this branch expects.
	 */
	private static String getTimeCardAndCostSubSqlByDate(Date offTimeFrom, Date offTimeTo) {
		String sql = "";
		// Open-start window. Example: a card with hrs=8 that is still open, or that ends after the
		// window, and began 6 hours before :LABORDATETO adds 6 hours and 6*cost. A card that ended
		// earlier adds its full 8 hours.
		if (offTimeFrom == null) {
			sql += " sum(case when time_off >= :LABORDATETO ";
			sql += "           and (timestampdiff(second,time_on,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "              then (timestampdiff(second,time_on,:LABORDATETO)/3600.0) ";
			sql += "          when time_off is null and (timestampdiff(second,time_on,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "              then (timestampdiff(second,time_on,:LABORDATETO)/3600.0) ";
			sql += "          else woic.hrs ";
			sql += "     end) as total_hour, ";
			
			sql += " sum(case when time_off >= :LABORDATETO ";
			sql += "           and (timestampdiff(second,time_on,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "              then (timestampdiff(second,time_on,:LABORDATETO)/3600.0)*woic.cost ";
			sql += "          when time_off is null and (timestampdiff(second,time_on,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "              then (timestampdiff(second,time_on,:LABORDATETO)/3600.0)*woic.cost ";
			sql += "          else woic.hrs*woic.cost ";
			sql += "     end) as total_cost ";
		} else {
			sql += " sum(case when woic.time_on <= :LABORDATEFROM and woic.time_off <= :LABORDATETO ";
			sql += "            and (timestampdiff(second,:LABORDATEFROM,woic.time_off)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,:LABORDATEFROM,woic.time_off)/3600.0) ";
			sql += "          when woic.time_off >= :LABORDATETO and woic.time_on >= :LABORDATEFROM ";
			sql += "            and  (timestampdiff(second,woic.time_on,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,woic.time_on,:LABORDATETO)/3600.0) ";
			sql += "          when woic.time_on <=  :LABORDATEFROM and woic.time_off >= :LABORDATETO ";
			sql += "            and (timestampdiff(second,:LABORDATEFROM,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,:LABORDATEFROM,:LABORDATETO)/3600.0) ";
			sql += "          when woic.time_on <=  :LABORDATEFROM and woic.time_off is null ";
			sql += "               and (timestampdiff(second,:LABORDATEFROM,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,:LABORDATEFROM,:LABORDATETO)/3600.0) ";
			sql += "          when woic.time_on >=  :LABORDATEFROM and woic.time_off is null ";
			sql += "               and (timestampdiff(second,woic.time_on,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,woic.time_on,:LABORDATETO)/3600.0) ";
			sql += "          else woic.hrs ";
			sql += " end) as total_hour, ";
			
			sql += " sum(case when woic.time_on <= :LABORDATEFROM and woic.time_off <= :LABORDATETO ";
			sql += "            and (timestampdiff(second,:LABORDATEFROM,woic.time_off)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,:LABORDATEFROM,woic.time_off)/3600.0)*woic.cost ";
			sql += "          when woic.time_off >= :LABORDATETO and woic.time_on >= :LABORDATEFROM ";
			sql += "            and  (timestampdiff(second,woic.time_on,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,woic.time_on,:LABORDATETO)/3600.0)*woic.cost ";
			sql += "          when woic.time_on <=  :LABORDATEFROM and woic.time_off >= :LABORDATETO ";
			sql += "            and (timestampdiff(second,:LABORDATEFROM,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,:LABORDATEFROM,:LABORDATETO)/3600.0)*woic.cost ";
			sql += "          when woic.time_on <=  :LABORDATEFROM and woic.time_off is null ";
			sql += "               and (timestampdiff(second,:LABORDATEFROM,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,:LABORDATEFROM,:LABORDATETO)/3600.0)*woic.cost ";
			sql += "          when woic.time_on >=  :LABORDATEFROM and woic.time_off is null ";
			sql += "               and (timestampdiff(second,woic.time_on,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,woic.time_on,:LABORDATETO)/3600.0)*woic.cost ";
			sql += "          else woic.hrs*woic.cost ";
			sql += " end) as total_cost ";
		}
		return sql;
	}
	
	/**
	 * Adds the join condition that keeps only cards overlapping the window, and fills the
	 * placeholder values. LABORDATETO is the day after offTimeTo, so the window ends at the start
	 * of the next day and includes all of the end day. When offTimeTo is null, the window ends at
	 * the start of tomorrow.
	 */
	private static String getTimeCardOnSubSqlByDate(Date offTimeFrom, Date offTimeTo, HashMap param) {
		String sql = "";
		sql += " and woic.time_on < :LABORDATETO ";
		// Cards that end before the window starts are dropped. Cards with no time_off are open and
		// always kept.
		if (offTimeFrom != null) {
			sql += " and (woic.time_off >= :LABORDATEFROM or woic.time_off is null) ";
			param.put("LABORDATEFROM", BB2Util.getDateLocalString(BB2Util.getDateWithMinTime(offTimeFrom)));
		}
		
		if (offTimeTo != null) { 
			param.put("LABORDATETO", BB2Util.getDateLocalString(BB2Util.getDateAddDay(offTimeTo, 1)));
		} else {
			param.put("LABORDATETO", BB2Util.getDateWithMinTime(BB2Util.getDateAddDay(new Date(), 1)));
		}
		return sql;
	}
		
	/**
	 * Lists OPEN work order items, optionally for one vendor (wo.id), with their time card count,
	 * hours and cost inside the window. Two queries run: the per-item grouped query here, and the
	 * aggregate from getOpenWoiTotalTimeCost. The aggregate object is shared by every returned
	 * item.
	 */
	public static Collection<WorkOrderItemTimeCardVO> findOpenWoiTimeCost(String vendor, Date offTimeFrom, Date offTimeTo) throws ServerActionException {
		String sql = "select woi.*, ";
		sql += " wo.id as vendor, ";
		sql += " count(woic.wo) as total_count, ";
		// The fragment builders must be called in this order relative to each other. The sum
		// columns come before FROM, and the join helper both extends the ON clause and fills
		// param.
		sql += getTimeCardAndCostSubSqlByDate(offTimeFrom, offTimeTo);
		HashMap<String, Object> param = new HashMap<>();
		sql += " from woi ";
		// The left join keeps items that have no matching card, so they appear with total_count 0.
		sql += " left join woic on (woic.wo=woi.wo and woic.wi=woi.wi ";
		sql += getTimeCardOnSubSqlByDate(offTimeFrom, offTimeTo, param);
		sql += " ) ";
		sql += " left join wo on (wo.wo=woi.wo) ";
		sql += " where woi.status ='OPEN' ";
		// A blank or all-space vendor means no vendor filter. The same test decides whether the
		// placeholder value is added below, so the two stay in step.
		if (vendor != null && !vendor.trim().isEmpty()) {
			sql += " and wo.id=:vendor ";
		}
		sql += " group by woi.wo, woi.wi ";
		if (vendor != null && !vendor.trim().isEmpty()) {
			param.put("vendor", vendor);
		}
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<WorkOrderItemTimeCardVO> result = new ArrayList<>();
		
		TimeCardTotalInfo totalInfo = getOpenWoiTotalTimeCost(vendor, offTimeFrom, offTimeTo);
		for (Map map : data) {
			WorkOrderItemTimeCardVO vo = new WorkOrderItemTimeCardVO();
			vo.setTimeCardTotalInfo(totalInfo);
			String wo = (String)map.get("wo");
			String wi = (String)map.get("wi");
			vo.setPk(new WorkOrderItemPK(wo, wi));
			vo.setPartNumber((String)map.get("pn"));
			vo.setPartType((String)map.get("pa"));
			vo.setDescription((String)map.get("description"));
			vo.setQuantity(BB2Util.getBigDecimal((Number)map.get("qty")));
			vo.setQuantityAsm(BB2Util.getBigDecimal((Number)map.get("asm")));
			vo.setCostPerUnit(BB2Util.getBigDecimal((Number)map.get("cost")));
			// Average cost is the item's cost per unit times its quantity, for example 2.5 * 4 =
			// 10.
			vo.setTotalAvgCost(vo.getCostPerUnit().multiply(vo.getQuantity()));
			vo.setVendor((String)map.get("vendor"));
			vo.setTotalTimeCardCount(((Number)map.get("total_count")).intValue());
			vo.setTotalTimeCardHour(BB2Util.getBigDecimal((Number)map.get("total_hour")));
			vo.setTotalTimeCardCost(BB2Util.getBigDecimal((Number)map.get("total_cost")));
			result.add(vo);
		}
		return result;
		
	}
	
	/**
	 * Wraps the same per-item grouped query used by findOpenWoiTimeCost in an outer SUM, so the
	 * totals match the listed rows. The subquery also adds woi.cost*woi.qty per item as
	 * total_avg_cost.
	 */
	public static TimeCardTotalInfo getOpenWoiTotalTimeCost(String vendor, Date offTimeFrom, Date offTimeTo) throws ServerActionException {
		
		HashMap<String, Object> param = new HashMap<>();
		
		String subSql = "select woi.*, ";
		subSql += " wo.id as vendor, ";
		subSql += " count(woic.wo) as total_count, ";
		subSql += getTimeCardAndCostSubSqlByDate(offTimeFrom, offTimeTo) +",";
		subSql += " woi.cost*woi.qty as total_avg_cost ";
		subSql += " from woi ";
		subSql += " left join woic on (woic.wo=woi.wo and woic.wi=woi.wi ";
		subSql += getTimeCardOnSubSqlByDate(offTimeFrom, offTimeTo, param);
		subSql += " ) ";
		subSql += " left join wo on (wo.wo=woi.wo) ";
		subSql += " where woi.status ='OPEN' ";
		if (vendor != null && !vendor.trim().isEmpty()) {
			subSql += " and wo.id=:vendor ";
		}
		subSql += " group by woi.wo, woi.wi ";
		
		String sql = "select sum(total_count) as total_count, ";
		sql += " sum(total_hour) as total_hour, ";
		sql += " sum(total_cost) as total_cost, ";
		sql += " sum(total_avg_cost) as total_avg_cost ";
		sql += " from (" + subSql + ") as t ";
		
		
		if (vendor != null && !vendor.trim().isEmpty()) {
			param.put("vendor", vendor);
		}
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		
		// An aggregate query with no GROUP BY returns one row even when no item matches, so next()
		// finds a row; its sums are then SQL NULL.
		Map map = data.iterator().next();
		TimeCardTotalInfo info = new TimeCardTotalInfo();
		// A null count sum is not a Number, so the count keeps its default instead of causing a
		// cast failure.
		if (map.get("total_count") instanceof Number)
			info.setTotalTimeCardCount(((Number)map.get("total_count")).intValue());
		info.setTotalTimeCardHour(BB2Util.getBigDecimal(map.get("total_hour")));
		info.setTotalTimeCardCost(BB2Util.getBigDecimal(map.get("total_cost")));
		info.setTotalAvgCost(BB2Util.getBigDecimal(map.get("total_avg_cost")));
		
		return info;
	}
	
	/**
	 * Fetches at most one row, because only the presence of the period matters.
	 */
	private static boolean checkWorksheetExists(String period) throws ServerActionException {
		String sql = " select period from ";
		sql += "app_m2_cd_sheet";
		sql += " where period = :period";
		
		HashMap<String, Object> param = new HashMap<>();
		param.put("period", period);
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, 1);
		boolean notExist = (data == null || data.isEmpty());
		return !notExist;
	}
	
	/**
	 * Inserts a new worksheet for the period and fails with a localized message if one already
	 * exists. The passed sheet is stamped with the current time and user before the insert, so the
	 * caller's object shows the stored audit values. departments is not written here;
	 * updateWorksheetDepartments sets it.
	 */
	public static void addWorksheet(WorksheetVO sheet) throws ServerActionException {

		boolean exist = checkWorksheetExists(sheet.getPeriod());
		
		if (exist) {
			throw new ServerActionException(M2Util.getString("CDUtil.WorksheetExist", sheet.getPeriod()));
		}
		
		sheet.setLastChangeTime(new Date());
		sheet.setLastChangeUser(ClientContext.getUserName());
		
		String sql = "insert into app_m2_cd_sheet";
		sql += " (period, status, qty, amount, comments,LDATE, LUSER) ";
		sql += " VALUES ";
		sql += " (:period, :status, :qty, :amount, :comments, :LDATE, :LUSER )";
		
		HashMap<String, Object> param = new HashMap<>();
		param.put("period", sheet.getPeriod());
		param.put("status", sheet.getStatus());
		param.put("qty", sheet.getQty());
		param.put("amount", sheet.getAmount());
		param.put("comments", sheet.getComments());
		param.put("LDATE", sheet.getLastChangeTime());
		param.put("LUSER", sheet.getLastChangeUser());
		
		server.updateAppData(sql, param);
	}


	/**
	 * Only the comments column and the audit fields change. The method fails if the period has no
	 * worksheet and returns the sheet as re-read from the table.
	 */
	public static WorksheetVO updateWorksheetComments(WorksheetVO sheet) throws ServerActionException {
		boolean exist = checkWorksheetExists(sheet.getPeriod());
		
		if (!exist) {
			throw new ServerActionException(M2Util.getString("CDUtil.WorksheetNotExist", sheet.getPeriod()));
		}
		
		String sql = "update app_m2_cd_sheet";
		sql += " set comments=:comments, ";
		sql += " LDATE=:LDATE, ";
		sql += " LUSER=:LUSER ";
		sql += " where period=:period ";
		HashMap<String, Object> param = new HashMap<>();
		param.put("period", sheet.getPeriod());
		param.put("comments", sheet.getComments());
		param.put("LDATE", new Date());
		param.put("LUSER", ClientContext.getUserName());
		
		server.updateAppData(sql, param);
		return getWorksheet(sheet.getPeriod());
	}


	/**
	 * departments is stored as a single space-separated string, the format built by
	 * getDepartmentsString and split by getDepartmentIDs.
	 */
	public static WorksheetVO updateWorksheetDepartments(String period, String departments) throws ServerActionException {
		boolean exist = checkWorksheetExists(period);
		
		if (!exist) {
			throw new ServerActionException(M2Util.getString("CDUtil.WorksheetNotExist", period));
		}
		
		String sql = "update app_m2_cd_sheet";
		sql += " set departments=:departments, ";
		sql += " LDATE=:LDATE, ";
		sql += " LUSER=:LUSER ";
		sql += " where period=:period ";
		HashMap<String, Object> param = new HashMap<>();
		param.put("period", period);
		param.put("departments", departments);
		param.put("LDATE", new Date());
		param.put("LUSER", ClientContext.getUserName());
		
		server.updateAppData(sql, param);
		return getWorksheet(period);
	}


	/**
	 * Marks the sheet and all of its items COMMITTED in two separate updates. There is no
	 * existence check, so a missing period updates nothing and the final getWorksheet returns
	 * null.
	 */
	public static WorksheetVO lockWorksheet(String period) throws ServerActionException {
		String sql = "update app_m2_cd_sheet";
		sql += " set status=:status, ";
		sql += " LDATE=:LDATE, ";
		sql += " LUSER=:LUSER ";
		sql += " where period=:period ";
		HashMap<String, Object> param = new HashMap<>();
		param.put("status", "COMMITTED");
		param.put("period", period);
		param.put("LDATE", new Date());
		param.put("LUSER", ClientContext.getUserName());
		
		server.updateAppData(sql, param);
		
		sql = "update app_m2_cd_sheet_item";
		sql += " set status=:status ";
		sql += " where period=:period ";
		param = new HashMap<>();
		param.put("status", "COMMITTED");
		param.put("period", period);
		server.updateAppData(sql, param);
		
		return getWorksheet(period);
	}
	

	/**
	 * Newest first: "yyyy-MM" strings sort in the same order as the months they name, so
	 * descending text order puts later periods first.
	 */
	public static Collection<WorksheetVO> findAllWorksheets() throws ServerActionException {
		
		String sql = "select sheet.* ";
		sql += " from app_m2_cd_sheet as sheet ";
		sql += " order by period desc ";
		
		HashMap<String, Object> param = new HashMap<>();
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		
		ArrayList<WorksheetVO> result = new ArrayList<>();
		if (data != null) {
			for (Map map : data) {
				String period = (String) map.get("period");
				String status = (String) map.get("status");
				// qty is read as a Number so that any integer column type works.
				int qty = ((Number)map.get("qty")).intValue();
				BigDecimal amount = BB2Util.getBigDecimal(map.get("amount"));
				String departments = (String) map.get("departments");
				String comments = (String) map.get("comments");
				String lastChangeUser = (String) map.get("LUSER");
				Date lastChangeTime = (Date) map.get("LDATE");
				
				WorksheetVO vo = new WorksheetVO();
				vo.setPeriod(period);
				vo.setStatus(status);
				vo.setQty(qty);
				vo.setAmount(amount);
				vo.setDepartments(departments);
				vo.setComments(comments);
				vo.setLastChangeUser(lastChangeUser);
				vo.setLastChangeTime(lastChangeTime);
				
				result.add(vo);
			}
		}
		return result;
	}


	/**
	 * A null or empty period or departmentID leaves that filter out, so passing both empty lists
	 * every item. "where 1=1" lets each optional condition start with "and".
	 */
	public static Collection<WorksheetItemVO> findWorksheetItems(String period, String departmentID) throws ServerActionException {
		
		HashMap<String, Object> param = new HashMap<>();
		
		String sql = "select * ";
		sql += " from app_m2_cd_sheet_item as item ";
		sql += " where 1=1 ";
		
		if (period != null && !period.isEmpty()) {
			sql += " and period=:period ";
			param.put("period", period);
		}
		
		if (departmentID != null && !departmentID.isEmpty()) {
			sql += " and department_id=:department_id ";
			param.put("department_id", departmentID);
		}
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<WorksheetItemVO> result = new ArrayList<>();
		if (data != null) {
			for (Map map : data) {
				
				period = (String)map.get("period");
				departmentID = (String)map.get("department_id");
				String wo = (String)map.get("wo");
				String wi = (String)map.get("wi");
				String distributeStatus = (String)map.get("status");
				BigDecimal amount = BB2Util.getBigDecimal(map.get("amount"));
				Long refID = null;
				if (map.get("ref_id") != null) {
					// Goes through toString so any numeric column type for ref_id converts to a
					// Long.
					refID = Long.valueOf(map.get("ref_id").toString());
				}
				WorksheetItemVO vo = new WorksheetItemVO();
				vo.setPeriod(period);
				vo.setDepartmentID(departmentID);
				vo.setWorkOrderNumber(wo);
				vo.setWorkOrderItemNumber(wi);
				vo.setDistributeStatus(distributeStatus);
				vo.setAmount(amount);
				vo.setRefID(refID);
				result.add(vo);
			}
		}
		return result;
	}

	/**
	 * Deletes the items of every department for the period, unlike saveWorksheetItems, which
	 * replaces only one department.
	 */
	public static void clearWorksheetItems(String period) throws ServerActionException {
		String sql = "delete from app_m2_cd_sheet_item";
		sql += " where period=:period ";
		
		HashMap<String, Object> param = new HashMap<>();
		param.put("period", period);
		
		server.updateAppData(sql, param);
	}
	
	
	/**
	 * Replaces one department's items for a period by sending a delete followed by inserts as a
	 * single list to the server. The delete uses the method's period and departmentID, but each
	 * insert uses the item's own values. Items must therefore carry the same period and
	 * department, or they are stored under keys that this delete does not clear. Saved items start
	 * as OPEN.
	 */
	public static void saveWorksheetItems(String period, String departmentID, Collection<WorksheetItemVO> items) throws ServerActionException {
		ArrayList<Object[]> sqls = new ArrayList<>();
		String sql;
		HashMap<String, Object> param = new HashMap<>();
		
		sql = "delete from app_m2_cd_sheet_item";
		sql += " where 1=1 ";
		sql += " and period=:period ";
		sql += " and department_id=:department_id ";
		param.put("period", period);
		param.put("department_id", departmentID);
		// Each entry pairs an SQL string with its own parameter map; a new map is made per insert
		// so no entry's values are overwritten.
		Object[] pair = new Object[2];
		pair[0] = sql;
		pair[1] = param;
		sqls.add(pair);
		
		for(WorksheetItemVO item: items) {
			// zero and empty amounts are not stored
			if (item.getAmount() == null || item.getAmount().compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			sql = "insert into app_m2_cd_sheet_item";
			sql += " set ";
			sql += " period=:period, ";
			sql += " department_id=:department_id, ";
			sql += " status=:status, ";
			sql += " wo=:wo, ";
			sql += " wi=:wi, ";
			sql += " amount=:amount ";
			
			param = new HashMap<>();
			param.put("period", item.getPeriod());
			param.put("department_id", item.getDepartmentID());
			param.put("status", "OPEN");
			param.put("wo", item.getWorkOrderNumber());
			param.put("wi", item.getWorkOrderItemNumber());
			param.put("amount", item.getAmount());
			pair = new Object[2];
			pair[0] = sql;
			pair[1] = param;
			sqls.add(pair);
		}
		
		if (!sqls.isEmpty()) {
			server.updateAppData(sqls);
		}
	}


	/**
	 * Recomputes qty and amount from the period's stored items. Call it after saving or clearing
	 * items. With no items, count(*) gives 0, and the case expression turns the null sum into 0.
	 */
	public static void updateWorksheetCountAndAmount(String period) throws ServerActionException {
		HashMap<String, Object> param = new HashMap<>();
		param.put("period", period);
		
		String sql = "update app_m2_cd_sheet";
		sql += " set ";
		sql += " qty = (select count(*) from app_m2_cd_sheet_item where period=:period), ";
		sql += " amount = (select case when sum(amount) is null then 0 else sum(amount) end from app_m2_cd_sheet_item where period=:period) ";
		sql += " where period=:period ";
		
		server.updateAppData(sql, param);
	}


	/**
	 * Returns null when the period has no worksheet; otherwise it builds the object from the first
	 * row.
	 */
	public static WorksheetVO getWorksheet(String period) throws ServerActionException {
		String sql = "select sheet.* ";
		sql += " from app_m2_cd_sheet as sheet ";
		sql += " where period=:period";
		HashMap<String, Object> param = new HashMap<>();
		param.put("period", period);
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data != null && !data.isEmpty()) {
			Map map = data.iterator().next();
			period = (String) map.get("period");
			String status = (String) map.get("status");
			int qty = ((Number)map.get("qty")).intValue();
			BigDecimal amount = BB2Util.getBigDecimal(map.get("amount"));
			String departments = (String) map.get("departments");
			String comments = (String) map.get("comments");
			String lastChangeUser = (String) map.get("LUSER");
			Date lastChangeTime = (Date) map.get("LDATE");
			
			WorksheetVO vo = new WorksheetVO();
			vo.setPeriod(period);
			vo.setStatus(status);
			vo.setQty(qty);
			vo.setAmount(amount);
			vo.setDepartments(departments);
			vo.setComments(comments);
			vo.setLastChangeUser(lastChangeUser);
			vo.setLastChangeTime(lastChangeTime);
			
			return vo;
		}
		return null;
	}


	/**
	 * A null refID is written as SQL NULL directly, so no ref_id parameter is bound in that case.
	 * Rows are matched by period, wo and wi, not by department.
	 */
	public static void updateWorksheetItemRefID(WorksheetItemVO item) throws ServerActionException {
		String sql = "update app_m2_cd_sheet_item";
		HashMap<String, Object> param = new HashMap<>();
		Long refID = item.getRefID();
		if (refID == null) {
			sql += " set ref_id=null ";
		} else {
			sql += " set ref_id=:ref_id ";
			param.put("ref_id", item.getRefID());
		}
		
		sql += " where period=:period and wo=:wo and wi=:wi ";
		param.put("period", item.getPeriod());
		param.put("wo", item.getWorkOrderNumber());
		param.put("wi", item.getWorkOrderItemNumber());
		
		server.updateAppData(sql, param);
		
	}


	/**
	 * Closes one item, matched by period, wo and wi.
	 */
	public static void closeWorksheetItem(WorksheetItemVO item) throws ServerActionException {
		String sql = "update app_m2_cd_sheet_item";
		sql += " set status=:status ";
		sql += " where period=:period and wo=:wo and wi=:wi ";
		HashMap<String, Object> param = new HashMap<>();
		param.put("status", "CLOSED");
		param.put("period", item.getPeriod());
		param.put("wo", item.getWorkOrderNumber());
		param.put("wi", item.getWorkOrderItemNumber());
		
		server.updateAppData(sql, param);
	}


	/**
	 * Sets only the sheet's status to CLOSED and stamps the audit fields; its items are not
	 * changed.
	 */
	public static void closeWorksheet(WorksheetVO vo) throws ServerActionException {
		String sql = "update app_m2_cd_sheet";
		sql += " set status=:status, ";
		sql += " LDATE=:LDATE, ";
		sql += " LUSER=:LUSER ";
		sql += " where period=:period";
		
		HashMap<String, Object> param = new HashMap<>();
		param.put("status", "CLOSED");
		param.put("period", vo.getPeriod());
		param.put("LDATE", new Date());
		param.put("LUSER", ClientContext.getUserName());
		
		server.updateAppData(sql, param);
		
	}


	/**
	 * Creates the distribution transaction type only if the lookup returns null, so calling it
	 * again does nothing. The local server is the accounting manager and hides the class's
	 * company-setting manager inside this method.
	 */
	public static void installDistributionTranType() throws ServerActionException {
		AccountingServerActionManager server = AccountingServerActionManager.getInstance();
		AccountingTransactionTypeVO vo = server.findAccountingTransactionTypeByPk(TRAN_TYPE_DISTRIBUTION);
		if (vo == null) {
			vo = new AccountingTransactionTypeVO();
			vo.setTransactionType(TRAN_TYPE_DISTRIBUTION);
			vo.setDescription("Manufacturing Cost Distribution");
			server.addTransactionType(vo);
		}
	}


	/**
	 * Joins IDs with single spaces. For example, ["A","B"] gives "A B", and an empty collection
	 * gives "". IDs must not contain spaces, or getDepartmentIDs will not split them back the same
	 * way.
	 */
	public static String getDepartmentsString(Collection<String> ids) {
		String departmentString = "";
		for (String department: ids) {
			departmentString += department+" ";
		}
		return departmentString.trim();
	}

	public static String[] getDepartmentIDs(WorksheetVO vo) {
		if (vo == null || vo.getDepartments() == null) return new String[0];
		// Inverse of getDepartmentsString. An empty departments string splits into one empty
		// element, not an empty array.
		return vo.getDepartments().split(" ");
	}

	/**
	 * Shared filters for the WIP labor cost reports. Cancelled items are always excluded. wo and
	 * wi match as prefixes, because a trailing % is appended, while the vendor must match exactly.
	 * Each filter adds its placeholder value to map only when it adds the condition.
	 */
	private static String getWorkOrderItemInWipByDateListCon(String workOrderNumber, String woItemNumber, String vendorId, HashMap map) {
		String sql = " and woi.status != 'CANCELLED' ";
		if(BB2Util.isNotEmptyString(workOrderNumber)) {
			sql += " and woi.wo like :WORKORDERNUMBER ";
			map.put("WORKORDERNUMBER", workOrderNumber + "%");
		}
		if(BB2Util.isNotEmptyString(woItemNumber)) {
			sql += " and woi.wi like :WORKORDERITEM ";
			map.put("WORKORDERITEM", woItemNumber + "%");
		}
		if(BB2Util.isNotEmptyString(vendorId)) {
			sql += " and wo.id = :VENDORID ";
			map.put("VENDORID", vendorId);
		}
		return sql;
	}
	
	/**
	 * dateStr is a column expression inserted into the SQL text. An empty one adds no condition.
	 * The upper bound is moved to the latest time of dateTo so the whole end day is included.
	 */
	private static String getWorkOrderItemInWipDateStr(String dateStr, Date dateFrom, Date dateTo
			,HashMap map) {
		String sql = "";
		if(BB2Util.isEmptyString(dateStr)) {
			return sql;
		}
		if(dateFrom != null) {
			sql += " and " + dateStr + " >= :PDATEFROM ";
			map.put("PDATEFROM", dateFrom);
		}
		if(dateTo != null) {
			sql += " and " + dateStr + " <= :PDATETO ";
			map.put("PDATETO", BB2Util.getDateWithMaxTime(dateTo));
		}
		return sql;
	}
	
	/**
	 * Counts the grouped item rows that the list query returns, for paging. Only items whose labor
	 * cost subquery has a row in the window pass the "timeCost is not null" test.
	 */
	public static int getWorkOrderItemInWipByDateListCount(String workOrderNumber, String woItemNumber, String ventorId
			,Date dateFrom, Date dateTo) throws ServerActionException {
		HashMap map = new HashMap();
		String sql = " select count(*) ";
		sql += " from wo inner join woi on wo.wo = woi.wo ";
		sql += " left join wois on woi.wi = wois.wi and woi.wo = wois.wo ";
		sql += " left join ("; 
		sql += getSplitWorkOrderItemLaborCostSqlByDate(dateFrom, dateTo, map);
		sql += "           ) woic on woi.wo = woic.wo and woi.wi = woic.wi ";
		sql += " where 1 = 1 ";
		sql += " and  woic.timeCost is not null "; 
		sql += getWorkOrderItemInWipByDateListCon(workOrderNumber, woItemNumber, ventorId, map);
		sql += " group by woi.wo,woi.wi ";
		return server.getAppDataCountBySql(sql, map);
	}
	
	/**
	 * Returns one page, starting at firstIndex with up to maxLength rows, of non-cancelled work
	 * order items that have labor cost in the window, newest wo first. Each result also carries
	 * the requested dateFrom and dateTo.
	 */
	public static Collection<WOCostStatisticsReportListResult> findWorkOrderItemInWipByDateList(String workOrderNumber
			, String woItemNumber, String vendorId, Date dateFrom, Date dateTo,int firstIndex,int maxLength) throws ServerActionException {
		HashMap map = new HashMap();
		String sql = " select woi.wo as workOrderNumber, ";
		sql += " woi.wi as workOrderItemNumber, ";
		sql += " woi.pn as partNumber,";
		sql += " woi.pa as partType,";
		sql += " woi.pn_from as partFrom,";
		sql += " woi.description as partDesc,";
		sql += " woi.start_date as startDate,";
		sql += " woi.delivery as dateRequired,";
		sql += " woi.qty as qty,";  
		sql += " woi.asm as quantityAsm,";
		sql += " woi.status as status,";
		sql += " woic.timeCost as totalTimeCost,"; 
		sql += " wo.id as vendorId ";
		sql += " from wo inner join woi on wo.wo = woi.wo ";
		sql += " left join ( "; 
		sql += getSplitWorkOrderItemLaborCostSqlByDate(dateFrom, dateTo, map);
		sql += "           ) woic on woi.wo = woic.wo and woi.wi = woic.wi ";
		sql += " where 1 = 1 ";
		sql += " and woic.timeCost is not null ";
		sql += getWorkOrderItemInWipByDateListCon(workOrderNumber, woItemNumber, vendorId, map);
		sql += " group by woi.wo,woi.wi,woi.pn,woi.pa,woi.pn_from,woi.description,wo.id ";
		sql += " order by woi.wo desc ";
		
		Collection<Map> data = server.findAppDataBySql(sql,map, firstIndex,maxLength);
		
		if(data == null)
			return null;

		Iterator iter = data.iterator();
		List<WOCostStatisticsReportListResult> list = new ArrayList<>();
		while(iter.hasNext()) {
			Map items = (Map)iter.next();
			if(items == null)
				continue;
			WOCostStatisticsReportListResult result = new WOCostStatisticsReportListResult();
			
			String woNumber = (String)items.get("workOrderNumber");
			String wiNumber = (String)items.get("workOrderItemNumber");
			String partNumber = (String)items.get("partNumber");
			String partType = (String)items.get("partType");
			String partFrom = (String)items.get("partFrom");
			String partDesc = (String)items.get("partDesc");
			Date startDate = (Date)items.get("startDate");
			Date dateRequired = (Date)items.get("dateRequired");
			String status = (String)items.get("status");
			// Values are converted through toString to BigDecimal, and null becomes 0. All three
			// are then rounded to 2 places half-up, so 12.345 becomes 12.35.
			BigDecimal qty =  new BigDecimal(items.get("qty") != null ? items.get("qty").toString() : "0");
			BigDecimal quantityAsm =  new BigDecimal(items.get("quantityAsm") != null ? items.get("quantityAsm").toString() : "0");
			BigDecimal totalTimeCost =  new BigDecimal(items.get("totalTimeCost") != null ? items.get("totalTimeCost").toString() : "0");
			String vendor = (String)items.get("vendorId");
			
			result.setWorkOrderNumber(woNumber);
			result.setWorkOrderItemNumber(wiNumber);
			result.setPartNumber(partNumber);
			result.setPartType(partType);
			result.setPartFrom(partFrom);
			result.setPartDesc(partDesc);
			result.setStartDate(startDate);
			result.setDateRequired(dateRequired);
			result.setStatus(status);
			result.setDateFrom(dateFrom);
			result.setDateTo(dateTo);
			result.setVendorId(vendor);
			if(qty != null)
				result.setQty(qty.setScale(2, BigDecimal.ROUND_HALF_UP));
			if(quantityAsm != null)
				result.setQuantityAsm(quantityAsm.setScale(2, BigDecimal.ROUND_HALF_UP));
			if(totalTimeCost != null)
				result.setTotalTimeCost(totalTimeCost.setScale(2, BigDecimal.ROUND_HALF_UP));
			list.add(result);
		}
		return list;
	}
	
	/**
	 * Sums labor cost over the same filters as the list. There is no timeCost filter here, because
	 * SQL SUM skips the NULLs of items without cost. The query has no GROUP BY, so it yields one
	 * row, and a null total becomes 0.
	 */
	public static List<WOCostStatisticsReportListResult> findWorkOrderItemInWipByDateListTotal(String workOrderNumber, String woItemNumber, String vendorId, Date dateFrom, Date dateTo) throws ServerActionException {
		HashMap map = new HashMap();
		String sql = " select ";
		sql += " sum(woic.timeCost) as totalTimeCost";
		sql += " from wo inner join woi on wo.wo = woi.wo ";
		sql += " left join ( ";
		sql += getSplitWorkOrderItemLaborCostSqlByDate(dateFrom, dateTo, map);
		sql += "           ) woic on woi.wo = woic.wo and woi.wi = woic.wi ";
		sql += " where 1 = 1 ";
		sql += getWorkOrderItemInWipByDateListCon(workOrderNumber, woItemNumber, vendorId, map);
		Collection<Map> data = server.findAppDataBySql(sql,map, Integer.MIN_VALUE,Integer.MAX_VALUE);
		
		if(data == null)
			return null;
		List<WOCostStatisticsReportListResult> list = new ArrayList<>();
		Iterator iter = data.iterator();
		while(iter.hasNext()) {
			Map items = (Map)iter.next();
			if(items == null)
				continue;
			WOCostStatisticsReportListResult result = new WOCostStatisticsReportListResult();
			BigDecimal totalTimeCost =  new BigDecimal(items.get("totalTimeCost") != null ? items.get("totalTimeCost").toString() : "0");
			if(totalTimeCost != null)
				result.setTotalTimeCost(totalTimeCost.setScale(2, BigDecimal.ROUND_HALF_UP));
			list.add(result);
		}
		return list;
	}
	
	// Labor cost per work order item, limited to the part of each time card inside the date range.
	private static String getSplitWorkOrderItemLaborCostSqlByDate(Date dateFrom, Date dateTo, HashMap map) {
		
		// Grouped by wo and wi so the outer query can join one cost row per item. The hour
		// clipping and the < hrs guard follow getTimeCardAndCostSubSqlByDate, but only the cost
		// column is produced.
		String sql = " select wo,wi, ";
		
		if(dateFrom == null) {
			sql += " sum(case when time_off >= :LABORDATETO ";
			sql += "           and (timestampdiff(second,time_on,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "              then (timestampdiff(second,time_on,:LABORDATETO)/3600.0)*woic.cost ";
			sql += "          when time_off is null and (timestampdiff(second,time_on,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "              then (timestampdiff(second,time_on,:LABORDATETO)/3600.0)*woic.cost ";
			sql += "          else woic.hrs*woic.cost ";
			sql += "     end) as timeCost ";
		} else {
			sql += " sum(case when woic.time_on <= :LABORDATEFROM and woic.time_off <= :LABORDATETO ";
			sql += "            and (timestampdiff(second,:LABORDATEFROM,woic.time_off)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,:LABORDATEFROM,woic.time_off)/3600.0)*woic.cost ";
			sql += "          when woic.time_off >= :LABORDATETO and woic.time_on >= :LABORDATEFROM ";
			sql += "            and  (timestampdiff(second,woic.time_on,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,woic.time_on,:LABORDATETO)/3600.0)*woic.cost ";
			sql += "          when woic.time_on <=  :LABORDATEFROM and woic.time_off >= :LABORDATETO ";
			sql += "            and (timestampdiff(second,:LABORDATEFROM,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,:LABORDATEFROM,:LABORDATETO)/3600.0)*woic.cost ";
			sql += "          when woic.time_on <=  :LABORDATEFROM and woic.time_off is null ";
			sql += "               and (timestampdiff(second,:LABORDATEFROM,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,:LABORDATEFROM,:LABORDATETO)/3600.0)*woic.cost ";
			sql += "          when woic.time_on >=  :LABORDATEFROM and woic.time_off is null ";
			sql += "               and (timestampdiff(second,woic.time_on,:LABORDATETO)/3600.0) < woic.hrs ";
			sql += "                    then (timestampdiff(second,woic.time_on,:LABORDATETO)/3600.0)*woic.cost ";
			sql += "          else woic.hrs*woic.cost ";
			sql += " end) as timeCost ";
		}
		sql += "            from woic ";
		// Same overlap filter and window bounds as getTimeCardOnSubSqlByDate. LABORDATETO is the
		// start of the day after dateTo, or of tomorrow when dateTo is null.
		sql += " where woic.time_on < :LABORDATETO ";
		if (dateFrom != null) {
			sql += " and (woic.time_off >= :LABORDATEFROM or woic.time_off is null) ";
			map.put("LABORDATEFROM", BB2Util.getDateLocalString(BB2Util.getDateWithMinTime(dateFrom)));
		}
		
		if(dateTo == null) {
			map.put("LABORDATETO", BB2Util.getDateWithMinTime(BB2Util.getDateAddDay(new Date(), 1)));
		} else {
			map.put("LABORDATETO", BB2Util.getDateLocalString(BB2Util.getDateAddDay(dateTo, 1)));
		}
		sql += "            group by wo,wi ";
		
		
		return sql;
	}

}
