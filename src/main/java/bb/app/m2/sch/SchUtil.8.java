package bb.app.m2.sch;

import bb.app.m2.sch.terminal.InspectionItemVO;
import bb.app.m2.sch.terminal.InspectionSpecVO;
import bb.common.BB2Util;
import bb.common.EmployeeCardVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static helpers for the scheduling module: inspection specs and results, employee lookups,
 * customer lookups and the cached module settings. All database access goes through the static
 * server manager.
 */
public class SchUtil {
	public static final Color COLOR_JOB_FINISHED;
	private static CompanySettingServerActionManager server;

	private static M2SettingVO cachedAppConfigVO;

	public static Collection<InspectionSpecVO> findInspectionSpec(String pn, String pa, String setID, String seq) throws ServerActionException {
		// Empty strings are treated like null, so an empty filter adds no condition instead of
		// matching blank columns.
		if("".equals(pn)) pn = null;
		if("".equals(pa)) pa = null;
		if("".equals(setID)) setID = null;
		if("".equals(seq)) seq = null;
		HashMap param = new HashMap();
		if(pa != null)
			param.put("pa", pa);
		if(setID != null)
			param.put("set_id", setID);
		if(seq != null)
			param.put("seq", seq);
		String sql = "select * from app_m2_sch_spec";
		sql += " where 1=1 ";
		if(pn!=null) {
			// The part number is a substring match, so "AB" also matches "XAB1". The other filters
			// are exact matches.
			sql += " and pn like :PN ";
			param.put("PN", "%"+pn+"%");
		}
		if(pa!=null)
			sql += " and pa=:pa ";
		if(setID!=null)
			sql += " and set_id=:set_id ";
		if(seq!=null)
			sql += " and seq=:seq ";
		sql += " order by pn, pa, set_id, seq, id ";
		// Offset 0 with Integer.MAX_VALUE as the limit fetches every matching row.
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<InspectionSpecVO> result = new ArrayList<>();
		for(Map map : data) {
			InspectionSpecVO vo = new InspectionSpecVO();
			vo.setId(((Number)map.get("id")).intValue());
			// Part number and part type come back upper-cased, so callers comparing them to raw
			// input should upper-case that input too.
			vo.setPartNumber(((String)map.get("pn")).toUpperCase());
			vo.setPartType(((String)map.get("pa")).toUpperCase());
			vo.setSetID(((String)map.get("set_id")));
			vo.setSeq(((String)map.get("seq")));
			vo.setName(((String)map.get("name")));
			vo.setStandardValue((String)map.get("std_value"));
			vo.setNameEnglish((String)map.get("name_en"));
			result.add(vo);
		}
		return result;
	}

	public static Collection<InspectionSpecVO> findInspectionSpecWithoutSeq(String pn, String pa) throws ServerActionException {
		if("".equals(pn)) pn = null;
		if("".equals(pa)) pa = null;
		HashMap param = new HashMap();
		if(pa != null)
			param.put("pa", pa);
		String sql = "select * from app_m2_sch_spec";
		sql += " where 1=1 ";
		if(pn!=null) {
			sql += " and pn like :PN ";
			param.put("PN", "%"+pn+"%");
		}
		if(pa!=null)
			sql += " and pa=:pa ";
		// Only specs with no set ID and no sequence are returned here. Both SQL NULL and an empty
		// string count as missing.
		sql += " and (isnull(set_id) or set_id = '') ";
		sql += " and (isnull(seq) or seq = '') ";
		sql += " order by pn, pa, id ";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<InspectionSpecVO> result = new ArrayList<>();
		for(Map map : data) {
			InspectionSpecVO vo = new InspectionSpecVO();
			vo.setId(((Number)map.get("id")).intValue());
			vo.setPartNumber(((String)map.get("pn")).toUpperCase());
			vo.setPartType(((String)map.get("pa")).toUpperCase());
			vo.setSetID(((String)map.get("set_id")));
			vo.setSeq(((String)map.get("seq")));
			vo.setName(((String)map.get("name")));
			vo.setNameEnglish((String)map.get("name_en"));
			vo.setStandardValue((String)map.get("std_value"));
			result.add(vo);
		}
		return result;
	}
	public static InspectionSpecVO getInspectionSpec(int id) throws ServerActionException {
		HashMap param = new HashMap();
		param.put("id", id);
		String sql = "select * from app_m2_sch_spec";
		sql += " where id=:id ";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		// Returns null when no row has this id. If several rows match, only the first is used.
		if(data!=null && data.size() > 0) {
			Map map = data.iterator().next();
			InspectionSpecVO spec = new InspectionSpecVO();
			spec.setId(((Number)map.get("id")).intValue());
			spec.setPartNumber(((String)map.get("pn")).toUpperCase());
			spec.setPartType(((String)map.get("pa")).toUpperCase());
			spec.setSetID(((String)map.get("set_id")));
			spec.setSeq(((String)map.get("seq")));
			spec.setName(((String)map.get("name")));
			spec.setNameEnglish((String)map.get("name_en"));
			spec.setStandardValue((String)map.get("std_value"));
			return spec;
		}
		return null;
	}
	public static int getInspectionSpecCount(String pn, String pa, String setID, String seq) throws ServerActionException {
		if("".equals(pn)) pn = null;
		if("".equals(pa)) pa = null;
		if("".equals(setID)) setID = null;
		if("".equals(seq)) seq = null;
		HashMap param = new HashMap();
		if(pa != null)
			param.put("pa", pa);
		if(setID != null)
			param.put("set_id", setID);
		if(seq != null)
			param.put("seq", seq);
		String sql = "select count(*) as total from ";
		sql += "app_m2_sch_spec";
		sql += " where 1=1 ";
		if(pn!=null) {
			sql += " and pn like :PN ";
			param.put("PN", "%"+pn+"%");
		}
		if(pa!=null)
			sql += " and pa=:pa ";
		if(setID!=null)
			sql += " and set_id=:set_id ";
		if(seq!=null)
			sql += " and seq=:seq ";
		Object result = server.getAppDataCountBySql(sql, param);
		// The count result is parsed from its string form after removing the column name "total",
		// so a result printed like "total 5" yields 5.
		String resultString = result.toString();
		resultString = resultString.replaceAll("total", "");
		resultString = resultString.trim();
		return Integer.valueOf(resultString);
	}
	/**
	 * A null set deletes nothing. An empty set builds "in (  )", which the database rejects.
	 */
	public static void deleteInspectionSpec(HashSet<Integer> ids) throws ServerActionException {
		if(ids != null) {
			String where = "";
			// The ids are Integers, so joining them straight into the SQL text puts only digits
			// and separators in the statement.
			for(Integer id : ids) {
				if(where.isEmpty()) {
					where = ""+id;
				} else {
					where += ", "+id;
				}
			}
			where = " where id in ( "+where+" ) ";
			String sql = " delete from app_m2_sch_spec "+where+"";
			server.updateAppData(sql, new HashMap());
		}
	}

	public static Collection<InspectionItemVO> findInspections(String wo, String wi) throws ServerActionException {
		if("".equals(wo)) wo = null;
		if("".equals(wi)) wi = null;

		HashMap param = new HashMap();
		if(wo!=null)
			param.put("wo", wo);
		if(wi!=null)
			param.put("wi", wi);
		// Columns of isp are selected after def, so where both tables share a column name the isp
		// value is the one the row map most likely keeps.
		String sql = "select def.*, isp.*, emp.user_name as inspector_name ";
		sql += " from app_m2_sch_isp isp ";
		sql += " left join app_m2_sch_spec as def on (isp.def_id=def.id) ";
		sql += " left join emp_id as emp on (isp.inspector_id=emp.id)";
		sql += " where 1=1 ";
		if(wo!=null)
			sql += " and wo=:wo ";
		if(wi!=null)
			sql += " and wi=:wi ";
		sql += " order by wo, wi, qty_index ";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		// Rows are grouped into one item per work order, item and quantity index. For example,
		// "W1.01.3" gathers every spec result for the third unit. Insertion order keeps the SQL
		// sort.
		LinkedHashMap<String, InspectionItemVO> items = new LinkedHashMap<>();
		for(Map map : data) {
			String thisWO = ((String)map.get("wo"));
			String thisWI = ((String)map.get("wi"));
			int thisQtyIndex = ((Number)map.get("qty_index")).intValue();
			String key = thisWO + "."+thisWI+"."+thisQtyIndex;
			InspectionItemVO item = items.get(key);
			if(item==null) {
				item = new InspectionItemVO();
				items.put(key, item);
			}
			item.setWorkOrderNumber(thisWO);
			item.setWorkOrderItemNumber(thisWI);
			item.setQtyIndex(thisQtyIndex);

			// Each row adds one spec result to the item, keyed by the spec id. A later row with
			// the same spec id replaces the earlier one.
			int defID = ((Number)map.get("def_id")).intValue();
			String value = (String)map.get("value");
			String inspectorID = (String)map.get("inspector_id");
			String inspectorName = (String)map.get("inspector_name");
			Date time = (Date)map.get("inspect_time");
			String comments = (String)map.get("comments");
			item.setValue(defID, value);
			item.setInspectorID(defID, inspectorID);
			item.setInspectorName(defID, inspectorName);
			item.setInspectTime(defID, time);
			item.setComments(defID, comments);
		}
		return items.values();
	}
	/**
	 * Creates one empty result row per spec and per unit. For example, quantity 3 with 4 matching
	 * specs gives 12 inserts, all sent in one batch.
	 */
	public static void initWorkOrderInspections(String wo, String wi) throws ServerActionException {
		WorkOrderServerActionManager.getInstance();
		// This fails with a NullPointerException when the work order item is not found, since the
		// lookup returns null.
		WorkOrderItemVO woVO = getWorkOrderItemVOByPK(new WorkOrderItemPK(wo, wi));
		// Quantity is truncated to an int, so 2.9 yields 2 units, and zero or negative quantities
		// yield no rows.
		int qty = woVO.getQuantity().intValue();
		String pn = woVO.getPartNumber();
		String pa = woVO.getPartType();
		// Specs are chosen by part number substring and exact part type, across every set and
		// sequence.
		Collection<InspectionSpecVO> defs = findInspectionSpec(pn, pa, null, null);
		if(defs!=null && !defs.isEmpty()) {
			ArrayList<Object[]> sqls = new ArrayList<>();
			for(int i=0; i<qty; i++) {
				for(InspectionSpecVO def : defs) {
					Object[] sqlPair = new Object[2];
					// "insert ignore" leaves existing rows alone, so running this again for the
					// same item does not duplicate or reset recorded results.
					String sql = "insert ignore into app_m2_sch_isp";
					sql += " set ";
					sql += " def_id = "+def.getId();
					sql += ", wo=:wo";
					sql += ", wi=:wi";
					// The quantity index is 1-based.
					sql += ", qty_index="+(i+1);
					HashMap param = new HashMap();
					param.put("wo", wo);
					param.put("wi", wi);
					sqlPair[0] = sql;
					sqlPair[1] = param;
					sqls.add(sqlPair);
				}
			}
			if(!sqls.isEmpty()) {
				server.updateAppData(sqls);
			}
		}
	}
	/**
	 * Replaces one result by deleting the old row and inserting a new one stamped with the
	 * database's current time. A null value or null comments are stored as empty strings.
	 */
	public static void updateInspection(int defID, String wo, String wi, int qtyIndex, String value, String inspectorID, String comments) throws ServerActionException {
		if(value == null)
			value = "";
		if(comments == null)
			comments = "";
		HashMap param = new HashMap();
		param.put("wo", wo);
		param.put("wi", wi);
		param.put("def_id", defID);
		param.put("qty_index", qtyIndex);
		String sql = "delete from app_m2_sch_isp";
		sql += " where ";
		sql += " def_id=:def_id and wo=:wo and wi=:wi and qty_index=:qty_index";
		// These two statements are separate calls, so a failure after the delete leaves the result
		// missing.
		server.updateAppData(sql, param);

		param.put("value", value);
		param.put("inspector_id", inspectorID);
		param.put("comments", comments);

		sql = "insert into app_m2_sch_isp";
		sql += " set ";
		sql += " def_id = :def_id";
		sql += ", wo=:wo";
		sql += ", wi=:wi";
		sql += ", qty_index=:qty_index ";
		sql += ", value=:value";
		sql += ", inspector_id=:inspector_id";
		sql += ", inspect_time=now() ";
		sql += ", comments=:comments ";

		server.updateAppData(sql, param);

	}
	/**
	 * Finished jobs always get the finished color. Otherwise the color depends on days until the
	 * due date: past due is black, 0 to 1 days is red, 2 is orange, 3 to 4 is yellow, and anything
	 * later is green.
	 */
	public static Color getDueDateWarningColor(boolean finished, Date dueDate) {
		if(finished)
			return COLOR_JOB_FINISHED;
		int dueDateOffset = getDateOffsetToToday(dueDate);
		if(dueDateOffset < 0)
			return Color.black;
		else if(dueDateOffset <= 1)
			return Color.red;
		else if(dueDateOffset <= 2)
			return Color.orange;
		else if(dueDateOffset <= 4)
			return Color.yellow;
		else
			return Color.green;
	}
	public static String getMyEmployeeName() throws ServerActionException {
		String[] values = getMyEmployeeIdName();
		// Returns null when the current user has no linked employee or the employee has no name.
		if(values != null && values.length==2) {
			return values[1];
		} else {
			return null;
		}
	}
	public static String getEmployeeName(String empID) throws ServerActionException {
		String sql = "select user_name ";
		sql+= " from emp_id ";
		sql += " where id = :id";
		HashMap param = new HashMap();
		param.put("id", empID);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(data!=null && data.size() > 0) {
			Map map = data.iterator().next();
			return (String)map.get("user_name");
		} else {
			return null;
		}
	}
	/**
	 * 
	 * @return string array[2] as the employee id and name;
	 * null if not found
	 */
	public static String[] getMyEmployeeIdName() throws ServerActionException {
		// Looks up the logged-in user and the employee record linked through ref_id. The result is
		// null unless both the id and the name are present.
		String sql = "select username, ref_id, user_name ";
		sql+= " from bizbox_user ";
		sql+= " left join emp_id on emp_id.id=bizbox_user.ref_id ";
		sql += " where username = :username";
		HashMap param = new HashMap();
		param.put("username", ClientContext.getUserName());
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(data!=null && data.size() > 0) {
			Map map = data.iterator().next();
			String id = (String)map.get("ref_id");
			String name = (String)map.get("user_name");
			if(id != null && name != null) {
				return new String[] {id, name};
			}
		}
		return null;
	}
	/**
	 * 获取工单的计划时间
	 */
	public static HashMap<String, Integer> refreshSeqScheduledTotalTime(String wo,
			String wi) throws ServerActionException {
		// Sums job time per sequence for one work order item. The map key is the sequence, so a
		// null sequence shares the single null key. Fractional sums are truncated.
		String sql = "select sum(job_time) as total, seq ";
		sql+=" from app_m2_sch_job";
		sql+=" where wo=:wo and wi=:wi ";
		sql += " group by wo,wi, seq ";
		HashMap param = new HashMap();
		param.put("wo", wo);
		param.put("wi", wi);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(data!=null) {
			HashMap<String, Integer> result = new HashMap<>();
			for(Map map : data) {
				int total = ((Number)map.get("total")).intValue();
				String seq = (String)map.get("seq");
				result.put(seq, total);
			}
			return result;
		}
		return null;
	}
	/**
	 * The settings are loaded once and then reused until clearCache or saveAppConfigVO. This
	 * static cache is not synchronized.
	 */
	public static M2SettingVO getAppConfigVO() throws ServerActionException {
		if(cachedAppConfigVO==null) {
			cachedAppConfigVO = new M2SettingVO();
			cachedAppConfigVO.setDaysOff(getConfOffDays());
			cachedAppConfigVO.setWorkingDayHours(getWorkingDayHour());
			cachedAppConfigVO.setSeqTimePolicy(getSeqTimePolicy());
			cachedAppConfigVO.setAllowFutureJob(isAllowFutureJob());
			cachedAppConfigVO.setAllowRepeatJob(isAllowRepeatJob());
			cachedAppConfigVO.setShowCustomerInfo(isShowCustomerInfo());
			cachedAppConfigVO.setManufacturingCostAccount(getManufacturingCostAccount());
			cachedAppConfigVO.setConfirmAddTimeCard(isConfirmAddTimeCard());
			cachedAppConfigVO.setWorkingDayMaxHours(getWorkingDayMaxHour());
			cachedAppConfigVO.setShowWhatifManu(isShowWhatifManu());
			cachedAppConfigVO.setCustomizedWorkDay(isCustomizedWorkDay());

		}
		return cachedAppConfigVO;
	}
	/**
	 * Returns the elapsed hours as a double converted to BigDecimal. For example, 90 minutes gives
	 * 1.5, and a "to" earlier than "from" gives a negative value.
	 */
	public static BigDecimal getTimeDetailHours(Date from, Date to) {
		return new BigDecimal((to.getTime()-from.getTime())/1000D/60/60);
	}
	public static void saveAppConfigVO(M2SettingVO vo) throws ServerActionException {
		saveConfOffDays(vo.getDaysOff());
		saveWorkingDayHour(vo.getWorkingDayHours());
		saveSeqTimePolicy(vo.getSeqTimePolicy());
		saveAllowFutureJob(vo.isAllowFutureJob());
		saveAllowRepeatJob(vo.isAllowRepeatJob());
		saveShowCustomerInfo(vo.isShowCustomerInfo());
		saveManufacturingCostAcct(vo.getManufacturingCostAccount());
		saveConfirmAddTimeCard(vo.isConfirmAddTimeCard());
		saveWorkingDayMaxHour(vo.getWorkingDayMaxHours());
		saveShowWhatifManu(vo.isShowWhatifManu());
		saveCustomizedWorkDay(vo.isCustomizedWorkDay());

		// Each field is saved first, and the cache then holds the caller's object itself. Later
		// changes to that object show up in the cache.
		cachedAppConfigVO = vo;
	}
	public static HashMap<String, String> getJobCustomers(String jobID) throws ServerActionException {
		JobHelper helper = new JobHelper(SchUtil.getJob(jobID));
		return getJobCustomers(helper.getWorkOrderNumber(), helper.getWorkOrderItemNumber());
	}
	public static HashMap<String, String> getJobCustomers(String wo, String wi) throws ServerActionException {
		String sql = "select forder, fitem, torder, titem, so.id, ab.name ";
		sql += " from refdoc ";
		sql += " left join so on (torder=so.so) ";
		sql += " left join ab on (ab.id=so.id) ";
		// Customers come from documents linked to this item whose target order starts with "s",
		// joined to so and ab. The key is the customer id, so repeated customers collapse into one
		// entry.
		sql += " where forder=:wo and fitem=:wi and torder like 's%'";
		HashMap params = new HashMap();
		params.put("wo", wo);
		params.put("wi", wi);
		HashMap<String, String> result = new HashMap<>();
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		if(data!=null) {
			for(Map map : data) {
				String id = (String)map.get("id");
				String name = (String)map.get("name");
				result.put(id, name);
			}
		}
		return result;
	}
	/**
	 * Builds entries like "C01 - Name" joined by the separator, in HashMap order, which is not
	 * sorted. A null map throws a NullPointerException.
	 */
	public static String getJobCustomerString(HashMap<String, String> customers, String separator) throws ServerActionException {
		String result = "";
		if(!customers.isEmpty()) {
			for(String id : customers.keySet()) {
				if(!result.isEmpty())
					result += separator;
				result += id;
				result += " - ";
				result += customers.get(id);
			}
		}
		return result.trim();
	}
	public static String getJobCustomerString(JobHelper helper, String separator) throws ServerActionException {
		return getJobCustomerString(getJobCustomers(helper.getWorkOrderNumber(), helper.getWorkOrderItemNumber()), separator);
	}

	public static void clearCache() {
		cachedAppConfigVO = null;
	}
	public static EmployeeCardVO getEmployeeSelf() throws ServerActionException {
		String user = ClientContext.getUserName();
		String sql = "select id,user_name from emp_id ";
		sql += " where id in (select u.ref_id from bizbox_user u where u.username = :USER)";
		HashMap params  =new HashMap();
		params.put("USER", user);
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		// Only the first non-null row is used. If every row is null, an empty VO is returned
		// instead of null.
		if(data!=null && data.size() >= 1) {
			EmployeeCardVO empVO = new EmployeeCardVO();
			for(Map map : data) {
				if(map==null)
					continue;
				String id = (String)map.get("id");
				String userName = (String)map.get("user_name");
				empVO.setId(id);
				empVO.setUserName(userName);
				break;
			}
			return empVO;
		}
		return null;
	}
	public static WorkOrderVO getWorkOrderVOByPK(String woNumber) throws ServerActionException {
		// Returns null for an empty number or an unknown work order.
		if(BB2Util.isEmptyString(woNumber)) {
			return null;
		} else {
			String sql = "select wo,id from wo ";
			sql +=" where wo = :WO ";
			HashMap params = new HashMap();
			params.put("WO", woNumber);
			Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
			if(data!=null && data.size() >= 1) {
				WorkOrderVO woVO = new WorkOrderVO();
				for(Map map : data) {
					if(map==null)
						continue;
					String workOrderNumber = (String)map.get("wo");
					String vendorId = (String)map.get("id");
					woVO.setWorkOrderNumber(workOrderNumber);
					woVO.setVendorId(vendorId);
					break;
				}
				return woVO;
			} else {
				return null;
			}
		}
	}
	public static WorkOrderItemVO getWorkOrderItemVOByPK(WorkOrderItemPK woiPK) throws ServerActionException {
		if(woiPK==null) {
			return null;
		} else {
			String sql = "select wo,wi,pa,pn,set_id,pn_from,rv,qty,delivery,original from woi ";
			sql +=" where wo = :WO ";
			sql +=" and wi = :WI ";
			HashMap params = new HashMap();
			params.put("WO", woiPK.getWorkOrderNumber());
			params.put("WI", woiPK.getWorkOrderItemNumber());
			Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
			if(data!=null && data.size() >= 1) {
				WorkOrderItemVO itemVO = new WorkOrderItemVO();
				for(Map map : data) {
					if(map==null)
						continue;
					// The caller's key object is stored directly in the result, and a missing
					// quantity becomes 0.
					itemVO.setPk(woiPK);
					String pa = (String)map.get("pa");
					String pn = (String)map.get("pn");
					String setId = (String)map.get("set_id");
					String pn_from = (String)map.get("pn_from");
					BigDecimal quantity = new BigDecimal(map.get("qty")!=null ? map.get("qty").toString() : "0");
					String revision = (String)map.get("rv");
					Date delivery = (Date)map.get("delivery");
					Date original = (Date)map.get("original");
					itemVO.setPartFrom(pn_from);
					itemVO.setPartNumber(pn);
					itemVO.setPartType(pa);
					itemVO.setSetId(setId);
					itemVO.setQuantity(quantity);
					itemVO.setRevision(revision);
					itemVO.setDateRequired(delivery);
					itemVO.setOriginal(original);
					break;
				}
				return itemVO;
			} else {
				return null;
			}
		}
	}
}
