package bb.app.m2.sch;

import bb.common.BB2TimeFactory;
import bb.common.BB2Util;
import bb.common.EmployeeCardVO;
import bb.common.PartPK;
import bb.common.ShareWorkCenterGroupVO;
import bb.common.WorkCenterVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import twaver.Element;
import twaver.TDataBox;

public class SchUtil {
	static private CompanySettingServerActionManager server = null;
	

	
	static public int getJobsByDateCount(String woNumber,
			String woItemNumber, String workCenter, Date dateFrom, Date dateTo,
			final String operateState, Map moreParameters) throws ServerActionException {
		// The result of this call is not used.
		getDateString(BB2TimeFactory.getBB2Time());

		String sql = "select count(*) as total";
		sql += " from app_m2_sch_job as job ";
		sql += " where 1=1 ";
		HashMap params = new HashMap();

		if (BB2Util.isNotEmptyString(woNumber)) {
			// Work order, work center and staff filters are prefix matches, so "W1" also matches
			// "W10"; the item number is matched exactly.
			sql += " and job.wo like :WONUMBER ";
			params.put("WONUMBER", woNumber + "%");
		}

		if (BB2Util.isNotEmptyString(woItemNumber)) {
			sql += " and job.wi = :WOITEMNUMBER ";
			params.put("WOITEMNUMBER", woItemNumber);
		}

		if (BB2Util.isNotEmptyString(workCenter)) {
			sql += " and job.sch_wc like :WORKCENTER ";
			params.put("WORKCENTER", workCenter + "%");
		}

		String dateType = "";
		if (moreParameters != null && moreParameters.containsKey("DateType")) {
			dateType = (String) moreParameters.get("DateType");
		}
		
		// The "Activity Date" match is case-sensitive while "Schedule Date" ignores case; any
		// other or missing value applies no date filter at all.
		if(dateType.equals("Activity Date")){
			if (dateFrom != null) {
				sql += " and job.day >= :DATEFROM ";
				params.put("DATEFROM", dateFrom);
			}
			if (dateTo != null) {
				sql += " and job.day <= :DATETO ";
				params.put("DATETO", dateTo);
			}
		} else if(dateType.equalsIgnoreCase("Schedule Date")) {
			if (dateFrom != null) {
				sql += " and job.adate >= :DATEFROM ";
				params.put("DATEFROM", dateFrom);
			}
			if (dateTo != null) {
				sql += " and job.adate <= :DATETO ";
				params.put("DATETO", dateTo);
			}
		}
		
		String scheduleStaff = "";
		if (moreParameters != null && moreParameters.containsKey("ScheduleStaff")) {
			scheduleStaff = (String) moreParameters.get("ScheduleStaff");
		}
		if (BB2Util.isNotEmptyString(scheduleStaff)) {
			sql += " and job.addby like :ADDBY ";
			params.put("ADDBY", scheduleStaff + "%");
		}
		
		// operateState must not be null; "ALL" in any case skips the state filter, any other value
		// is matched exactly.
		if (!operateState.equalsIgnoreCase("ALL")) {
			sql += " and job.op_state = :OPERATESTATE ";
			params.put("OPERATESTATE", operateState);
		}

		// Must keep the same filters as findJobsByDate so the count matches the paged rows.
		return server.getAppDataCountBySql(sql, params);
	}

	@SuppressWarnings("unchecked")
	static public Collection<JobReviewVO> findJobsByDate(String woNumber,
			String woItemNumber, String workCenter, Date dateFrom, Date dateTo,
			final String operateState, Map moreParameters, int firstIndex, int maxLength) throws ServerActionException {
		String sql = "select job.id, job.job_index, "
				+ " job.sch_wc as wc_id, "
				+ " wc.description as wc_description, "
				+ " woi.pn, woi.pa, woi.pn_from, woi.description as part_description, "
				+ " job.job_time, "
				+ " time.job_time_used as job_time_used, "
				+ " job.day, "
				+ " job.wo, job.wi, job.seq, "
				+ " job.op_state, job.op_last_begin_time, "
				+ " job.sch_state, "
				+ " job.op_last_emp_id, " + " time.job_time_used, "
				+ " job.comments, " + " job.adate, " + " job.addby, " + " job.startDate";
		sql += ", sum(woic.hrs) as hrs";
		sql += " from app_m2_sch_job as job ";
		sql += " left join woic on (woic.app_m2_job_id=job.id) ";
		sql += " left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
		sql += " left join wc as wc on (wc.wc=job.sch_wc) ";
		sql += " left join ";
		// Job time used is joined in as a derived table keyed by job id, so jobs with no time rows
		// still appear with a null time used.
		sql += getJobTimeUsedTable(null, null);
		sql += " as time on time.job_id =job.id ";
		sql += " where 1=1 ";
		HashMap params = new HashMap();

		if (BB2Util.isNotEmptyString(woNumber)) {
			sql += " and job.wo like :WONUMBER ";
			params.put("WONUMBER", woNumber + "%");
		}

		if (BB2Util.isNotEmptyString(woItemNumber)) {
			sql += " and job.wi = :WOITEMNUMBER ";
			params.put("WOITEMNUMBER", woItemNumber);
		}

		if (BB2Util.isNotEmptyString(workCenter)) {
			sql += " and job.sch_wc like :WORKCENTER ";
			params.put("WORKCENTER", workCenter + "%");
		}

		String dateType = "";
		if (moreParameters != null && moreParameters.containsKey("DateType")) {
			dateType = (String) moreParameters.get("DateType");
		}
		
		if(dateType.equals("Activity Date")){
			if (dateFrom != null) {
				sql += " and job.day >= :DATEFROM ";
				params.put("DATEFROM", dateFrom);
			}
			if (dateTo != null) {
				sql += " and job.day <= :DATETO ";
				params.put("DATETO", dateTo);
			}
		} else if(dateType.equalsIgnoreCase("Schedule Date")) {
			if (dateFrom != null) {
				sql += " and job.adate >= :DATEFROM ";
				params.put("DATEFROM", dateFrom);
			}
			if (dateTo != null) {
				sql += " and job.adate <= :DATETO ";
				params.put("DATETO", dateTo);
			}
		}
		
		String scheduleStaff = "";
		if (moreParameters != null && moreParameters.containsKey("ScheduleStaff")) {
			scheduleStaff = (String) moreParameters.get("ScheduleStaff");
		}
		if (BB2Util.isNotEmptyString(scheduleStaff)) {
			sql += " and job.addby like :ADDBY ";
			params.put("ADDBY", scheduleStaff + "%");
		}
		
		if (!operateState.equalsIgnoreCase("ALL")) {
			sql += " and job.op_state = :OPERATESTATE ";
			params.put("OPERATESTATE", operateState);
		}
		// Grouping by job id collapses the one-to-many woic join so each job appears once with its
		// hours summed; dropping it would repeat a job per woic row.
		sql += " group by job.id ";
		sql += " order by day, job.sch_wc, job_index";
		// Paging is done by the server call through firstIndex and maxLength; a null result is
		// passed on as null rather than an empty list.
		Collection<Map> data = (Collection<Map>) server.findAppDataBySql(sql, params, firstIndex, maxLength);
		if (data != null) {
			ArrayList<JobReviewVO> result = new ArrayList<JobReviewVO>();
			for (Map map : data) {
				JobReviewVO vo = new JobReviewVO();
				vo.setIndex((Integer)map.get("job_index"));
				vo.setWorkOrderNumber((String) map.get("wo"));
				vo.setWorkOrderItemNumber((String) map.get("wi"));
				vo.setSeqNumber((String) map.get("seq"));
				vo.setPartNumber((String) map.get("pn"));
				vo.setPartType((String) map.get("pa"));
				vo.setPartFrom((String) map.get("pn_from"));
				vo.setPartDescription((String) map.get("part_description"));
				vo.setScheduledState((Integer) map.get("sch_state"));
				vo.setOperateState((Integer) map.get("op_state"));
				vo.setLastBeginTime((Date) map.get("op_last_begin_time"));
				long usedTime = 0;
				if(map.get("job_time_used") != null){
					// The time-used column is read as seconds of any numeric type and scaled to
					// milliseconds; the fraction is dropped before scaling, so 90.7 becomes 90000.
					usedTime = Double.valueOf(map.get("job_time_used").toString()).longValue() * 1000L;
				}
				vo.setUsedTime(usedTime);
				vo.setScheduledDate((Date) map.get("day"));
				vo.setLastEmployeeID((String) map.get("op_last_emp_id"));
				String id = map.get("id").toString();
				vo.setJobID(id);
				String workCenterID = map.get("wc_id").toString();
				vo.setWorkCenterID(workCenterID);
				vo.setJobTime((Integer)map.get("job_time"));
				vo.setComments((String)map.get("comments"));
				vo.setWorkCenterName((String)map.get("wc_description"));
				vo.setADate((Date)map.get("adate"));
				String addby = (String)map.get("addby");
				vo.setAddby(addby);
				if(map.get("hrs") != null){
					vo.setHours((BigDecimal)map.get("hrs"));
				}
				// A job with no stored start date gets one looked up separately only when its
				// operate state is non-zero; a state of zero keeps the null from the row.
				if(map.get("startDate") == null && vo.getOperateState()!=0){
					vo.setStartDate(refJobStartDate(vo.getJobID()));
				}else{
					vo.setStartDate((Date)map.get("startDate"));
				}
				result.add(vo);
			}
			return result;
		} else {
			return null;
		}
	}
	
	static public List<WorkCenterVO> findWcByWcNumber(String wcNumber,int firstIndex, int maxLength) throws ServerActionException{
		String sql = "select wc,description,department,cost_center,days_per_week ";
		sql += " from wc ";
		sql += " where  1=1 ";
		HashMap params = new HashMap();

		if (BB2Util.isNotEmptyString(wcNumber)) {
			sql += " and wc.wc like :WC_NUMBER ";
			params.put("WC_NUMBER", wcNumber + "%");
		}
		
		Collection<Map> collection = (Collection<Map>) server.findAppDataBySql(sql, params, firstIndex, maxLength);
		
		// Returns null, not an empty list, when nothing matches.
		if(collection == null || collection.isEmpty()){
			return null;
		}
		
		ArrayList<WorkCenterVO> list = new ArrayList<WorkCenterVO>();
		
		for(Map obj : collection){
			if(obj == null || obj.size() < 1){
				continue;
			}
			String wc = (String)obj.get("wc");
			String description = (String)obj.get("description");
			String department = (String)obj.get("department");
			String costCenter = (String)obj.get("cost_center");
			// A missing days-per-week value is stored as zero rather than null.
			BigDecimal days_per_week = new BigDecimal(obj.get("days_per_week") != null 
					? obj.get("days_per_week").toString() : "0");
			WorkCenterVO workCenter = new WorkCenterVO();
			workCenter.setWorkCenterId(wc);
			workCenter.setDescription(description);
			workCenter.setDepartment(department);
			workCenter.setCostCenter(costCenter);
			workCenter.setDaysPerWeek(days_per_week);
			list.add(workCenter);
		}
		
		return list;
	}
	
	static public WorkCenterVO getWorkCenterByID(String wc) throws ServerActionException{
		if (BB2Util.isEmptyString(wc)) {
			return null;
		}
		String sql = " select wc,wc_type from wc where wc = :WORKCENTER ";
		HashMap params = new HashMap();
		params.put("WORKCENTER", wc);
		Collection<Map> collection = (Collection<Map>) server.findAppDataBySql(sql, params, 0,
				Integer.MAX_VALUE);
		if (collection == null || collection.size() < 1) {
			return null;
		}
		WorkCenterVO vo = new WorkCenterVO();
		// Only the first non-empty row is used.
		for (Map obj : collection) {
			if (obj == null || obj.size() < 1) {
				continue;
			}
			String workCenterId = (String) obj.get("wc");
			String wcType = (String) obj.get("wc_type");
			vo.setWorkCenterId(workCenterId);
			vo.setWorkCenterType(wcType);
			return vo;
		}
		return null;
	}
	
	/**
	 * Returns the raw column map of the first matching row, or null for an empty id or no match.
	 */
	static public Map getJobById(String jobId) throws ServerActionException{
		if(BB2Util.isEmptyString(jobId)){
			return null;
		}
		String sql = " select id,wo,wi,seq,sch_wc,day,";
		sql     += " sch_state,sch_state,op_last_emp_id,job_time,";
		sql     += " job_index,addby, op_last_begin_time ";
		sql     += " from app_m2_sch_job";
		sql     += " where id = :JOBID ";
		HashMap params = new HashMap();
		params.put("JOBID",jobId.trim() );
		Collection<Map> collection = (Collection<Map>) server.findAppDataBySql(sql, params, 0,Integer.MAX_VALUE);
		if(collection == null || collection.size() < 1){
			return null;
		}
		for (Map obj : collection) {
			if (obj == null || obj.size() < 1) {
				continue;
			}
			return obj;
		}
		
		return null;
	}

	/**
	 * Builds shared work center to employee ids; both keys and ids are upper-cased, so entries
	 * differing only in case merge.
	 */
	static public HashMap<String, HashSet<String>> findShareWorkCenter() throws ServerActionException {
		HashMap<String, HashSet<String>> result = new HashMap<String, HashSet<String>>();
		String sql = "select swc,emp_id from swc_emp";
		HashMap<String, Object> param = new HashMap<String, Object>();
		Collection<Map> data = (Collection<Map>) server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data != null) {
			for (Map map : data) {
				String workCenterID = map.get("swc").toString().toUpperCase();
				String employeeID = map.get("emp_id").toString().toUpperCase();
				HashSet<String> empIds = null;
				if (result.keySet().contains(workCenterID)) {
					empIds = result.get(workCenterID);
				} else {
					empIds = new HashSet<String>();
					result.put(workCenterID, empIds);
				}
				empIds.add(employeeID);
			}
		}
				
		return result;
	}

	public static List<String> findShareWorkCenterGroup() throws ServerActionException {
		List<String> result = new ArrayList<String>();
		String sql = "select swc from swc";
		HashMap<String, Object> param = new HashMap<String, Object>();
		Collection<Map> data = (Collection<Map>) server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if (data != null) {
			for (Map map : data) {
				String shareWorkCenterID = map.get("swc").toString().toUpperCase();			
				result.add(shareWorkCenterID);
			}
		}
		return result;
	}
	public static List<EmployeeCardVO> findEmpByswcNumber(String swcNumber, int firstIndex, int maxLength) throws ServerActionException{
		List<EmployeeCardVO> result = new ArrayList<EmployeeCardVO>();
		String sql = "select emp.id ,emp.user_name name,emp.start_date,emp.department  from bizbox_user user ";
		sql = sql+" right JOIN emp_id emp on user.ref_id = emp.id AND user.locked='0' ";
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Without a shared work center number the query has no where clause and returns every
		// employee row from the right join.
		if (BB2Util.isNotEmptyString(swcNumber)) {
			sql += " RIGHT JOIN swc_emp ON swc_emp.emp_id = emp.id ";
			sql += " where swc_emp.swc = :SWCNUMBER";
			param.put("SWCNUMBER",swcNumber);
		}
		Collection<Map> data = (Collection<Map>) server.findAppDataBySql(sql, param, firstIndex, maxLength);
		if (data != null) {
			for (Map map : data) {
				String id = (String)map.get("id");
				String userName = (String)map.get("name");
				Date startDate = (Date)map.get("start_date");
				String department = (String)map.get("department");
				EmployeeCardVO vo = new EmployeeCardVO();
				vo.setId(id);
				vo.setUserName(userName);
				vo.setStartDate(startDate);
				vo.setDepartment(department);
				result.add(vo);
			}
		}
		return result;		             
	}
	/**
	 * For each shared work center all existing employee links are deleted before the new set is
	 * inserted, so the given set replaces the old one; centers not in the map are untouched. The
	 * statements go to the server as one list in this order.
	 */
	public static void updateShareWorkCenterGroup(HashMap<String, HashSet<String>> data)
			throws ServerActionException {
		ArrayList<Object[]> sqls = new ArrayList<Object[]>();
		Set<String> workCenterIds = data.keySet();
		for (String workCenterId : workCenterIds) {
			HashSet<String> empIds = data.get(workCenterId);
			Object[] sqlPair = new Object[2];
			HashMap<String, Object> deleteParams = new HashMap<String, Object>();
			deleteParams.put("SWC", workCenterId);
			sqlPair[0] = "delete from swc_emp where swc = :SWC";
			sqlPair[1] = deleteParams;
			sqls.add(sqlPair);
			// An empty set clears the center's employees entirely.
			for (String empId : empIds) {
				String sql = "insert into swc_emp ";
				sql += " (swc, emp_id) VALUES (:SWC, :EMP_ID)";
				HashMap<String, Object> insertParams = new HashMap<String, Object>();
				insertParams.put("SWC", workCenterId);
				insertParams.put("EMP_ID", empId);
				sqlPair = new Object[2];
				sqlPair[0] = sql;
				sqlPair[1] = insertParams;
				sqls.add(sqlPair);
			}
		}
		server.updateAppData(sqls);
	}

	public static boolean checkShareWorkCenterGroupExists(String swc) throws ServerActionException {
		String sql = "select count(*) from swc where swc =:SWC";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("SWC", swc);
		int data = server.getAppDataCountBySql(sql, param);
		if (data > 0) {
			return true;
		} else {
			return false;
		}
	}

	public static void addShareWorkCenterGroup(ShareWorkCenterGroupVO vo) throws ServerActionException {
		String sql = "insert into swc (swc,originator,original,description) values( ";
		sql += " :SWC, :ORIGINATOR, :ORIGINAL, :DESCRIPTION )";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("SWC", vo.getSwc());
		// The originator is the current client user and the original date is the local time of the
		// call.
		param.put("ORIGINATOR", ClientContext.getUserName());
		param.put("ORIGINAL", new Date());
		param.put("DESCRIPTION", vo.getDescription());
		server.updateAppData(sql, param);
	}

	public static String[] findAllShareWorkCenterGroupUserNamebyUserName(
			String userName) throws ServerActionException {
		// Finds the user names of everyone sharing any shared work center with the given user.
		String sql = "select username from bizbox_user user, (select DISTINCT(swc_emp.emp_id) from swc_emp INNER JOIN  (select swc from swc_emp ";
		sql += " INNER JOIN bizbox_user user  on swc_emp.emp_id = user.ref_id where username = :USERNAME) swc on ";
		sql += "swc_emp.swc = swc.swc) emp  where user.ref_id = emp.emp_id";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("USERNAME", userName);
		List data = (List) server.findAppDataBySqlWithOutOrderBy(sql, param, 0, Integer.MAX_VALUE);
		String[] result = null;
		if (data != null && data.size() > 0) {
			result = new String[data.size()];
			int i = 0;
			for (Object object : data) {
				userName = (String)object;
				result[i] = userName;
				i++;
			}
		} else {
			// When nothing is found the result holds only the given user name, so it is never
			// empty.
			result = new String[]{userName};
		}
		
		return result;
	}
	
	public static boolean useSpecific(String property) throws ServerActionException{
		String sql = "select b from co_ext where property = :PROPERTY";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("PROPERTY", property);
		Collection<Map> data = (Collection<Map>) server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		Boolean useSpecific = false;
		// True if any row for the property has b equal to 1; a null b would fail on unboxing.
		for(Map map : data){
			Integer b = (Integer)map.get("b");
			if(b==1){
				useSpecific = true;
			}
		}
		return useSpecific;
	}
	
	public static void updateWOIState(String wo, String wi) throws ServerActionException{
		HashMap params = new HashMap();
		String sql = "";
		sql = "update woi ";
		sql += " set woi.app_m2_sch_state = 0 ";
		// With both wo and wi empty, the schedule state of every woi row is reset to zero.
		sql += " where 1=1 ";
		if(BB2Util.isNotEmptyString(wo)){
			sql += " and woi.wo = :WO ";
			params.put("WO", wo);
		}
		if(BB2Util.isNotEmptyString(wi)){
			sql += " and woi.wi = :WI ";
			params.put("WI", wi);
		}
		server.updateAppData(sql, params);
	}

	public static boolean isSplitLabor() throws ServerActionException {
		// True when any company row has tc_cal_equal set to 1.
		String sql = "select count(*) from co where tc_cal_equal=:CAL";
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("CAL", 1);
		int data = server.getAppDataCountBySql(sql, param);
		if (data > 0) {
			return true;
		} else {
			return false;
		}
	}

	public static void saveCustomizedWorkDay(boolean isCustomizedWorkDay) throws ServerActionException {
		// Stored as "true" or "false" and read back by isCustomizedWorkDay, which treats a missing
		// value as false.
		server.setAppProperty("app_m2_sch_conf_wcworkday", String.valueOf(isCustomizedWorkDay));
	}

	public static boolean isCustomizedWorkDay() throws ServerActionException {
		String customizedWorkDay = server.getAppProperty("app_m2_sch_conf_wcworkday");
		if (BB2Util.isNotEmptyString(customizedWorkDay)) {
			return Boolean.valueOf(customizedWorkDay);
		} else {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	public static int[] getWCWorkDayByWC(String workCenterId)
			throws ServerActionException {
		// Without a work center id every row is read and the last non-empty row's value wins.
		String sql = " select customized_offworkday from wc where 1=1 ";
		HashMap<String, String> map = new HashMap<String, String>();
		if (workCenterId != null
				&& !"".equalsIgnoreCase(workCenterId)) {
			sql += " and wc=:WC ";
			map.put("WC", workCenterId);
		}
		String confOffDays = "";
		Collection<Map> datas = (Collection<Map>) server.findAppDataBySql(sql, map,
				0, Integer.MAX_VALUE);
		if (datas != null ) {
			for (Map data : datas) {
				if (data == null || data.size() < 1) {
					continue;
				}
					confOffDays = (String) data.get("customized_offworkday");
			}
		}
		
		// The value is a comma list of day numbers, e.g. "1,7" gives {1, 7}; blank parts are
		// skipped and non-numeric parts are logged and dropped. A null column value gives an empty
		// array.
		if(confOffDays!=null){
			String[] splits = confOffDays.split(",");
			ArrayList<Integer> offDays = new ArrayList<Integer>();
		      for (int i = 0; i < splits.length; i++) {
		          if (splits[i] != null && !splits[i].trim().isEmpty()) {
		        	  try {
		        		  int day = Integer.valueOf(splits[i]);
		        		  offDays.add(day);
		        	  }catch(NumberFormatException ex) {
		        		  ex.printStackTrace();
		        	  }
		        	  
		          }
		      }
		      int[] result = new int[offDays.size()];
		      for(int i =0; i<offDays.size(); i++) {
		    	  result[i] = offDays.get(i);
		      }
		      return result;
		}
		return new int[0];
	}
	/**
	 * Returns the box's elements in reverse order in a new list; the reverse is applied to the
	 * list returned by getAllElements.
	 */
	public static Collection cacheDataBox(TDataBox oldDataBox) {
		LinkedList<Element> cacheElements = new LinkedList<>();
		List<Element> allElements = oldDataBox.getAllElements();
		Collections.reverse(allElements);
		for (Element element : allElements) {
			cacheElements.add(element);
		}
		return cacheElements;
	}
	/**
	 * Returns an empty list, never null, when no part has this product code.
	 */
	public static List<PartPK> findPartPKByProductCode(String productCode) throws ServerActionException {
		String sql = "select pn,pa from ps where product_code =:PRODUCT_CODE";
        HashMap<String, Object> param = new HashMap<String,Object>();
        param.put("PRODUCT_CODE",productCode);
        Collection<Map> data = (Collection<Map>)server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        List<PartPK> result = new ArrayList<PartPK>();
        if(data != null){
            for(Map map : data){
                String pn = (String)map.get("pn");
                String pa = (String)map.get("pa");
                PartPK pk = new PartPK();
                pk.setPartNumber(pn);
                pk.setPartType(pa);
                result.add(pk);
            }
        }
        return result;
	}
}
