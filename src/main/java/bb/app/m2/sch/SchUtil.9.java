package bb.app.m2.sch;
import bb.common.BB2TimeFactory;
import bb.common.BB2Util;
import bb.common.CompanyVO;
import bb.common.EmployeeCardVO;
import bb.common.WorkOrderTimeCardVO;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import java.awt.Font;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers for the scheduling module: employee lookups, my-work-order-item list handling,
 * job start dates, time calculations, font sizing and single-task checks.
 */
public class SchUtil{

	public static final Font FONT_SIZE12;
	public static final Font FONT_DEFAULT;
	public static final Font FONT_SMALL;
	private static CompanySettingServerActionManager server;

    public static Collection<EmployeeCardVO> findAllEmployeeCards() throws ServerActionException{
        String sql = " select id,temp_worker,user_name,name_last,name_middle,name_first,department,status";
        sql += " from  emp_id ";
        Collection<Map> data = server.findAppDataBySql(sql, new HashMap(), 0, Integer.MAX_VALUE);
        ArrayList<EmployeeCardVO> result = new ArrayList<EmployeeCardVO>();
        if(data != null){
            for(Map map:data){
                EmployeeCardVO empVO = new EmployeeCardVO();
                empVO.setId((String)map.get("id"));
                // Unboxing fails with a NullPointerException if temp_worker is null in any row.
                int tempWork = (Integer)map.get("temp_worker");
                if(tempWork>0){
                    empVO.setTempWorker(true);
                }else{
                    empVO.setTempWorker(false);
                }
                empVO.setUserName((String)map.get("user_name"));
                empVO.setLastName((String)map.get("name_last"));
                empVO.setMiddleName((String)map.get("name_middle"));
                empVO.setFirstName((String)map.get("name_first"));
                empVO.setDepartment((String)map.get("department"));
                empVO.setStatus((String)map.get("status"));
                result.add(empVO);
            }
        }
        return result;
    }
    public static boolean isEmployeeExistent(String empId) throws ServerActionException{
        String sql = "select count(*) from emp_id where id = :EMPLOYEEId";
        HashMap param = new HashMap();
        param.put("EMPLOYEEId", empId);
        int data = server.getAppDataCountBySql(sql, param);
        if(data>0){
            return true;
        }else{
            return false;
        }

    }
	/**
	 * Removes every list entry of the current user in one statement.
	 */
	public static void deleteMyWorkOrderItemListByUser()throws ServerActionException{
		String userName=ClientContext.getUserName();
		String sql = " delete from app_m2_sch_my_woi_list";
		sql+=" where username = :USERNAME ";
        HashMap param = new HashMap();
        param.put("USERNAME", userName);
        server.updateAppData(sql, param);
	}
	
	/**
	 * Returns whether an entry exists in app_m2_sch_my_woi_list table for a given wo and wi
	 */
	public static boolean existsMyWorkOrderItem(String wo,String wi)throws ServerActionException{
		String userName=ClientContext.getUserName();
		// Without a logged-in user name the item is reported as absent.
		if(BB2Util.isEmptyString(userName)){
			return false;
		}
		String sql = "select count(*) from app_m2_sch_my_woi_list";
		sql+=" where username = :USERNAME ";
		sql+=" and wo = :WO ";
		sql+=" and wi = :WI ";
        HashMap param = new HashMap();
        param.put("USERNAME", userName);
        param.put("WO", wo);
        param.put("WI", wi);
        int data = server.getAppDataCountBySql(sql, param);
        if(data>0){
        	return true;
        }else{
        	return false;
        }
       
	}
	
	/**
	 * Adds a WO and WI in the list of My Work Order Items.
	 */
	public static void addMyWorkOrderItemList(String wo, String wi) throws ServerActionException{
		String userName=ClientContext.getUserName();
		// Without a logged-in user name nothing is stored.
		if(BB2Util.isEmptyString(userName)){
			return;
		}
		// Checking first keeps one row per user, wo and wi; the same parameter map is reused for
		// the insert.
		String sql = "select count(*) as count from app_m2_sch_my_woi_list";
		sql+=" where username = :USERNAME ";
		sql+=" and wo = :WO ";
		sql+=" and wi = :WI ";
        HashMap param = new HashMap();
        param.put("USERNAME", userName);
        param.put("WO", wo);
        param.put("WI", wi);
        int data = server.getAppDataCountBySql(sql, param);
        if(data>0){
        	return;
        }
        sql = "insert into app_m2_sch_my_woi_list (username,wo,wi)";
        sql += " values(:USERNAME,:WO,:WI)";
        server.updateAppData(sql, param);
       
	}
    /**
     * The my-list filter is on by default; only a client property of "false" (any case) turns it
     * off.
     */
    public static boolean onlyShowMyWorkList(){
        String value = ClientUtil.readClientProperty("use_My_WorkOrder_Item_List");
        if(value != null && value.equalsIgnoreCase("false")){
            return false;
        }
        return true;
    }
   
    /**
    * Returns the number of entries in woit table for a given job id
    */
    public static int getWorkOrderItemTimeCard(String jobID) throws ServerActionException{
        if(BB2Util.isEmptyString(jobID)){
            return 0;
        }
        String sql = " select count(*) from woit ";
        sql+=" where app_m2_job_id = :JOBID ";
        HashMap param = new HashMap();
        param.put("JOBID", jobID);
        return server.getAppDataCountBySql(sql, param);
    }
   
    /**
     * For converting String to Time .
     * The first colon is required , the second is optional
     */
    public static Time parseStringToTime(String str){
        if(str == null){
            return null;
        }
        str = str.trim();
        int firstColon = str.indexOf(':');
        // Searching from firstColon + 1 still works when there is no first colon (it scans from
        // 0), but the result is ignored because the next check returns null first.
        int secondColon = str.indexOf(':',firstColon + 1);
        if(firstColon < 0){
            return null;
        }
        try{
            int hour =  Integer.valueOf(str.substring(0, firstColon));
            int minute =0;
            int second =0;
            if(secondColon < 0){
                minute = Integer.valueOf(str.substring(firstColon + 1));
            }else{
                minute =  Integer.valueOf(str.substring(firstColon + 1, secondColon));
                second = Integer.valueOf(str.substring(secondColon + 1));
            }
            // Seconds are not range-checked, so "10:30:75" is accepted and handed to Time as is.
            if(hour < 0 || hour > 23 || minute < 0 || minute > 59){
                return null;
            }
            // Example: " 9:05 " trims to "9:05" and gives 09:05:00; "9" or "25:00" gives null.
            return new Time(hour,minute,second);
        }catch(NumberFormatException e){
           return null;
        }
    }
    
	public static String getEmpId() throws ServerActionException {
		EmployeeCardVO emp = getEmployeeSelf();
		String employeeID = "";
		if(emp != null ){
			employeeID = emp.getId();
		}
		return employeeID;
	}
	
	/**
	 * An empty employee id counts as already logged on, so callers treat it as a match; an empty
	 * wo or wi counts as no match.
	 */
	public static boolean isLogonForSameWoWi(String wo, String wi, String seq, String empid) throws ServerActionException{
		if(BB2Util.isEmptyString(empid)){
			return true;
		}
		if(BB2Util.isEmptyString(wo) || BB2Util.isEmptyString(wi)){
			return false;
		}
		String sql = "select count(*) from woit ";
		HashMap param = new HashMap();
		// The woit id column is matched against the employee id here, trimmed of surrounding
		// blanks.
		sql += " where woit.id = :EMPID ";
		param.put("EMPID", empid.trim());
		
		if(BB2Util.isNotEmptyString(wo)){
			sql += " and woit.wo = :WO ";
			param.put("WO", wo);
		}
		if(BB2Util.isNotEmptyString(wi)){
			sql += " and woit.wi = :WI ";
			param.put("WI", wi);
		}
		// When seq is empty, any sequence of the same wo and wi counts as a match.
		if(BB2Util.isNotEmptyString(seq)){
			sql += " and woit.seq = :SEQ ";
			param.put("SEQ", seq);
		}
		int data = server.getAppDataCountBySql(sql, param);
		if(data > 0){
			return true;
		}
		
		return false;
	}
	
    /**
     * Get the worker_qty by work center id from worker center table .
     * @param workCenterId
     * @return
     */
    public static BigDecimal getWorkCenterWorkerQtyByPk(String workCenterId) throws ServerActionException{
        if(BB2Util.isEmptyString(workCenterId)){
            return BigDecimal.ONE;
        }
        String sql = " select worker_qty,worker_hours from wc where wc = :WC ";
        HashMap param = new HashMap();
        param.put("WC", workCenterId);
        Collection<Map> jobs = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        if(jobs == null || jobs.size() < 1){
            return BigDecimal.ONE;
        }
        for(Map map:jobs){
            if(map != null && map.get("worker_qty") != null){
                // The first row with a non-null worker_qty wins; a missing work center or empty
                // result falls back to one worker.
                BigDecimal workerQty = new BigDecimal(map.get("worker_qty") != null ? map.get("worker_qty").toString() : "1");
                return workerQty;
            }
        }

        return BigDecimal.ONE;
    }
	
	/**
	 * Returns the ed field from ps table for the given pa ,pn
	 * @param pa
	 * @param pn
	 * @return
	 * @throws ServerActionException
	 */
	public static String getPartDescriptionByPk(String pa,String pn) throws ServerActionException{
		if(BB2Util.isEmptyString(pa) || BB2Util.isEmptyString(pn)){
			return "";
		}
		String sql = " select ed from ps where pa = :PA and pn = :PN ";
		HashMap param = new HashMap();
		param.put("PA", pa);
		param.put("PN", pn);	
		Collection<Map> maps = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(maps == null || maps.size() < 1){
			return "";
		}
		String description = "";
		for(Map map:maps){
			// Only the first non-null description is returned; no match yields an empty string,
			// never null.
			if(map != null && map.get("ed") != null){
				description = (String)map.get("ed");
                break;
			}
		}
		return description;
	}
	
	/**
	 * Set job id in WOIT table
	 * @param jobID
	 * @param ii
	 */
	public static void setJobIDForWOIT(String jobID, long ii) throws ServerActionException{
        // Elapsed time of the update is printed to standard output.
        long start = System.currentTimeMillis();
		if(BB2Util.isEmptyString(jobID) || ii < 1){
			return;
		}
		
		String sql = " update woit set app_m2_job_id = :JOBID  ";
		sql += " where ii = :II ";
		HashMap params = new HashMap();
		params.put("JOBID",jobID);
		params.put("II",ii);
		
		server.updateAppData(sql,params);
        System.out.println("setJobIDForWOIT tiem:"+(System.currentTimeMillis() - start));
	}
	
	/**
	 * Set job start date
	 * @param jobID
	 * @param empID
	 */
	public static void setJobStartDate(String jobID,String empID) throws ServerActionException{
		// The guard on startDate makes this write once: a job that already has a real start date
		// keeps it and its starter.
		String sql = "update app_m2_sch_job set startDate = :STARTDATE , startBy = :STARTBY  where id = :JOBID and (startDate is null or startDate = '0000-00-00')";
		HashMap params = new HashMap();
		params.put("JOBID",jobID);
		params.put("STARTDATE",new Date());
		params.put("STARTBY",getEmployeeName(empID));
        server.updateAppData(sql, params);
	}
	
	/**
	 * Refresh the job's start date from woit and woic and update app_m2_sch_job's start date
	 * @param jobID
	 * @throws ServerActionException
	 */
	public static Date refJobStartDate(String jobID) throws ServerActionException {
		// The earliest time_on across open (woit) and closed (woic) cards wins because of the
		// order by and the page size of one; cards with the zero date are excluded so they never
		// become the start.
		String sql = " select * from (select woit.employee empName, woit.time_on startDate "
				+ " from woit where woit.app_m2_job_id = :JOBID and woit.time_on <> '0000-00-00' " 
				+ " UNION SELECT emp.LUSER empName, woic.time_on startDate "
				+ " FROM woic,emp_id emp " 
				+ " WHERE emp.id = woic.emp_id AND woic.app_m2_job_id = :JOBID AND woic.time_on <> '0000-00-00') s order by s.startDate ";
		HashMap params = new HashMap();
		params.put("JOBID", jobID);
		// Only the first row of the ordered union is fetched, which is the earliest start.
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, 1);
		sql = "update app_m2_sch_job job SET job.startDate = :STARTDATE , job.startBy = :STARTBY where job.id = :JOBID";
		Date startDate = null;
		if (data != null && data.size() != 0) {
			Map map = data.iterator().next();
			if (map.get("startDate") == null) {
				params.put("STARTDATE", "");				
			} else {
				params.put("STARTDATE", map.get("startDate"));
				startDate = (Date)map.get("startDate");
			}
			if (map.get("empName") == null) {
				params.put("STARTBY", "");				
			} else {
				params.put("STARTBY", map.get("empName"));
			}
		} else {
			// With no cards at all the job's start date and starter are overwritten with empty
			// strings, so a job can lose a previously stored start; the method then returns null.
			params.put("STARTDATE", "");	
			params.put("STARTBY", "");
		}
		server.updateAppData(sql, params);
		return startDate;
	}
	
	/**
	 * get the total time used (in milliseconds) for a given job.
	 * @param jobID
	 * @return
	 * @throws ServerActionException 
	 */
	public static long getTotalTimeUsedByWoWiSeq(String jobID) throws ServerActionException{
		if(BB2Util.isEmptyString(jobID)){
			return 0;
		}
		// Whole seconds per closed card are summed and scaled to milliseconds, so sub-second parts
		// are dropped; a job with no woic rows makes sum() null, which the loop turns into 0.
		String sql = " select sum(timestampdiff(second,time_on,time_off))*1000 as total_time_used ";
		sql += " from woic ";
		sql += " where app_m2_job_id = :JOBID ";
		HashMap params = new HashMap();
		params.put("JOBID",jobID);
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		if(data == null || data.size() < 1){
			return 0;
		}
		for(Map map:data){
			if(map != null && map.get("total_time_used") != null){
                Object v = map.get("total_time_used");
				BigDecimal total = new BigDecimal(v != null?v.toString():"0");
				return total.longValue();
			}
		}
		return 0;
	}
    /**
     * get the count of running time cards and their start time for a given job.
     * @param jobID
     * @return  the first is count the second is  running time in milliseconds;
     * @throws ServerActionException
     */
    public static Object[] getCountAndStart(String jobID) throws ServerActionException{
        if(BB2Util.isEmptyString(jobID)){
            return null;
        }
        // Rows still in woit are the running cards; each one contributes now minus time_on, in
        // seconds, scaled to milliseconds. Example: two cards on for 60 s and 120 s give
        // totalstart 180000.
        String sql = " select count(*) as cou,sum(timestampdiff(second,time_on,now()))*1000 as totalstart ";
        sql += " from woit ";
        sql += " where app_m2_job_id = :JOBID ";
        HashMap params = new HashMap();
        params.put("JOBID",jobID);
        Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
        if(data == null || data.size() < 1){
            return null;
        }
        for(Map map:data){
            if(map != null && map.get("cou") != null){
                BigInteger count = (BigInteger)map.get("cou");
                Object tot = map.get("totalstart");
                BigDecimal total = new BigDecimal(tot != null?tot.toString():"0");
                // Only jobs with at least one woit row produce a result; zero rows yields null,
                // the same as an empty job id.
                if(count != null && total != null  && count.intValue() > 0){
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(BB2TimeFactory.getBB2Time());
                    // The summed running time is cast to int milliseconds here, so a total above
                    // about 24.8 days (2^31 ms) wraps and moves the computed start forward instead
                    // of back.
                    cal.add(Calendar.MILLISECOND, - total.intValue());
                    long millsecond = cal.getTime().getTime();
                    if(count.intValue() > 1 ){
                        // For each running card after the first this adds the whole current epoch
                        // time again, so with two cards the value is roughly twice "now"; callers
                        // must know this encoding before reading it as a plain start instant.
                        millsecond += (count.intValue() -1 )* BB2TimeFactory.getBB2Time().getTime();
                    }
                    return new Object[]{count,millsecond};
                }
            }
        }
        return null;
    }
	
	public static String getJobIdByWoitID(long ii) throws ServerActionException {
		if (ii < 1)
			return "";
		String sql = " select app_m2_job_id as jobid from woit where ii = :II ";
		HashMap param = new HashMap();
		param.put("II", ii);
		// A first-row value of Integer.MIN_VALUE is passed here, unlike the zero used elsewhere.
		Collection<Map> datas = server.findAppDataBySql(sql, param,
				Integer.MIN_VALUE, Integer.MAX_VALUE);
		if (datas == null || datas.size() < 1)
			return "";
		for (Map data : datas) {
			if (data == null || data.size() < 1) {
				continue;
			}
			String jobid = (String) data.get("jobid");
			return jobid;
		}
		return "";

	}
	
	public static long getWoicIIByWoit(WorkOrderTimeCardVO woic)
			throws ServerActionException {
		// Criteria are added only for non-empty fields, so a card with every field empty matches
		// every woic row; the newest ii is returned.
		if (woic == null)
			return 0;
		String sql = " select ii from woic ";
		sql += " where 1=1 ";
		HashMap param = new HashMap();
		String wo = woic.getWorkOrderNumber();
		String wi = woic.getWorkOrderItemNumber();
		String seq = woic.getWorkInsctructionSequence();
		String employeeId = woic.getEmployeeId();
		String workCenter = woic.getWorkCenter();
		Date timeOn = woic.getTimeOn();
		if (BB2Util.isNotEmptyString(wo)) {
			sql += " and wo = :WO ";
			param.put("WO", wo);
		}
		if (BB2Util.isNotEmptyString(wi)) {
			sql += " and wi = :WI ";
			param.put("WI", wi);
		}
		if (BB2Util.isNotEmptyString(seq)) {
			sql += " and seq = :SEQ ";
			param.put("SEQ", seq);
		}
		if (BB2Util.isNotEmptyString(employeeId)) {
			sql += " and emp_id = :EMPID ";
			param.put("EMPID", employeeId);
		}
		if (BB2Util.isNotEmptyString(workCenter)) {
			sql += " and wc = :WORKCENTER ";
			param.put("WORKCENTER", workCenter);
		}
		if (timeOn != null) {
			sql += " and time_on = :TIMEON ";
			param.put("TIMEON", timeOn);
		}
		sql += " order by ii desc ";
		Collection<Map> data = server.findAppDataBySql(sql, param, 0,
				Integer.MAX_VALUE);
		if (data == null || data.size() < 1)
			return 0;
		for (Map map : data) {
			if (map == null || map.get("ii") == null) {
				continue;
			}
			// The ii column is expected to arrive as BigInteger; another numeric type would fail
			// this cast.
			BigInteger bii = (BigInteger) map.get("ii");
			return bii.longValue();
		}
		return 0;
	}
	/**
	 * get the setting font size from the client properties
	 */
	public static int getFontSize(){
		String strSize = ClientUtil.readClientProperty("font_size");
		// Font size 2 is the default; a missing or non-numeric property keeps it, and any value
		// other than 1 or 3 selects the default font and offset.
		int fsize = 2;
		if(BB2Util.isNotEmptyString(strSize)) {
			try {
				fsize = Integer.parseInt(strSize);
			} catch (NumberFormatException e) {
			}
		}
		return fsize;
	}
	/**
	 * select the will use font by setting
	 */
	public static Font getSchFont() {
		int fsize = getFontSize();
		if (fsize == 1) {
			return FONT_SMALL;
		} else if (fsize == 3) {
			return FONT_SIZE12;
		} else {
			return FONT_DEFAULT;
		}
	}
	/**
	 * select offset by setting, but only relative with half height
	 * location of Baseline
	 */
	public static int getOffsetForFontSize() {
		int fsize = getFontSize();
		if (fsize == 1) {
			return 0;
		} else if (fsize == 3) {
			return 4;
		} else {
			return 1;
		}
	}	
	/**
	 * Returns whether a job exists in app_m2_sch_job table for a
	 * given wo and wi
	 */
	public static boolean hasWoJob(String wo, String wi)throws ServerActionException{
		String sql = " select count(*) count from app_m2_sch_job";
		sql += " where wo = :WO ";
		sql += " and wi = :WI ";
		HashMap<String,Object> param = new HashMap();
		param.put("WO", wo);
		param.put("WI", wi);
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		if(data != null && data.size()>=1){
			if(data != null){
				for(Map map:data){
					if(map == null || map.size() < 1){
						continue;
					}
					// A row without a count entry would throw here, since count is used unchecked.
					BigInteger count = (BigInteger)map.get("count");
					if(count.intValue() > 0){
						return true;
					}
				}
			}
			return false;
		}else{
			return false;
		}
	}
	    /**
     * whether exists in my work order item list (app_m2_sch_my_woi_list table
     * )
     * 
     * @param wo
     * @param wi
     * @return
     * @throws ServerActionException
     */
    private static boolean isWoiUsedByWorkItemList(String wo , String wi) throws ServerActionException{
        String sql = " select count(*) as count from app_m2_sch_my_woi_list"; 
        sql+=" where  wo = :WO ";
        sql+=" and wi = :WI ";
        HashMap<String,Object> param = new HashMap();
        param.put("WO", wo);
        param.put("WI", wi);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        if(data != null && data.size()>=1){
            if(data != null){
                for(Map map:data){
                    if(map == null || map.size() < 1){
                        continue;
                    }
                    BigInteger count = (BigInteger)map.get("count");
                    if(count.intValue() > 0){
                        return true;
                    }
                }
            }
            return false;
        }else{
            return false;
        }
    }
    /**
     * Whether a scheduling for a given wo and wi is running on your time card
     * list page the program will check the job state is running or have a
     * time card is running
     * 
     * @param wo
     * @param wi
     * @return
     * @throws ServerActionException
     */
    public static boolean isYourSchRunning(String wo, String wi)
            throws ServerActionException {
        String sql = " select count(*) as count from ";
        sql += " (select job.id as job_id,";
        sql += " job.op_state as job_state,";
        sql += " count(woic.app_m2_job_id) as time_count ";
        sql += " from app_m2_sch_job job ";
        sql += " left join woic on job.id=woic.app_m2_job_id ";
        // Only jobs added by the current user are considered; a job counts as running when it has
        // closed cards in woic or its op_state is 1.
        sql += " where addby = :ADDBY ";
        sql += " and job.wo=:WO and job.wi=:WI ";
        sql += " group by job.id,job.op_state) as t ";
        sql += " where (time_count != 0 or job_state = 1)";
        HashMap<String, Object> param = new HashMap();
        param.put("ADDBY", ClientContext.getUserName());
        param.put("WO", wo);
        param.put("WI", wi);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        if (data != null && data.size() >= 1) {
            if (data != null) {
                for (Map map : data) {
                    if (map == null || map.size() < 1) {
                        continue;
                    }
                    BigInteger count = (BigInteger) map.get("count");
                    if (count.intValue() > 0) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }

    }

    
    /**
     * when user remove wo item from my work item list
     * the app_m2_sch_pick flag of the wi is cleared if the wi is not used by
     * any job or any work item list
     * @param wo    the wo of work order item
     * @param wi    the wi of work order item
     * @throws ServerActionException
     */
	public static void removeYourWorkOrderItem(String wo,String wi) throws ServerActionException{
		String userName=ClientContext.getUserName();
		String sql = " delete from app_m2_sch_my_woi_list";
		sql+=" where username = :USERNAME ";
		sql+=" and wo = :WO ";
		sql+=" and wi = :WI ";
        HashMap param = new HashMap();
        param.put("USERNAME", userName);
        param.put("WO", wo);
        param.put("WI", wi);
        server.updateAppData(sql, param);
        // The pick flag is cleared only after this user's row is gone and neither a job nor any
        // other user's list still refers to the item, so the order of the delete and this check
        // matters.
        if(!hasWoJob(wo,wi) && !isWoiUsedByWorkItemList(wo,wi)){
        	sql = "update woi";
        	sql += " set app_m2_sch_pick = false ";
        	sql += " where wo = :WO ";
    		sql += " and wi = :WI ";
    		param.clear();
    		param.put("WO", wo);
            param.put("WI", wi);
            server.updateAppData(sql, param);
        }
	}
	/**
	 * check issingletask tag if exist
	 * 
	 * @param wc
	 * @param empID
	 * @return
	 */
	public static boolean isSingleTask(String wc, String empID) throws ServerActionException {
		boolean single = false;

		CompanyVO coVO = CompanySettingServerActionManager.getInstance()
				.getCompanySettings();
		if (coVO != null && coVO.getCustomProperties() != null
				&& coVO.getCustomProperties().size() > 0) {
			coVO.getCustomProperties();
			Object obj = coVO.getCustomProperties().get(
					"issingletask");
			// The setting is true only when the stored value reads as "true"; the cast assumes
			// that such a value is stored as a Boolean, otherwise it throws.
			if (obj != null && Boolean.valueOf(obj.toString())) {
				single = (Boolean) obj;
			}
		}
		
	   if(single) {
		   // Single-task mode never applies without an employee id.
		   if(BB2Util.isEmptyString(empID)) {
			   single = false;
		   }
	   }

		return single;
	}
}
