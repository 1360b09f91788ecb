package bb.app.m2.sch;

import bb.common.BB2TimeFactory;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import twaver.TDataBox;

/**
 * Static helpers that read and write the scheduling tables through the shared server manager.
 * Every query passes 0 and Integer.MAX_VALUE as the row window, so all matching rows are loaded at
 * once.
 */
public class SchUtil {
  
 
	/**
	 * Never assigned in this class. Every method that queries or updates data needs it set before
	 * the call.
	 */
	private static CompanySettingServerActionManager server;
	
	
	/**
	 * Get the job elements list for the given date
	 * @throws bb.gui.ServerActionException
	 */
	public static ArrayList<JobElement> findJobElements(Date date) throws ServerActionException {
		
		// Asks for a one-day range and picks out that day's list. Returns null when the day has no
		// jobs or the query returned nothing.
		HashMap<String,ArrayList<JobElement>> data = findJobElements(date, date);
		
		String key = getDateStringWithoutTime(date);
		if (data != null && data.containsKey(key)) return data.get(key);
			
		return null;
	}
	
	/**
	 * Get the job elements list within the date range
	 * @return <DateString, JobElements>
	 * @throws bb.gui.ServerActionException
	 */
	public static HashMap<String,ArrayList<JobElement>> findJobElements(Date from, Date to) throws ServerActionException {
		return findJobElements(from, to, null, null);
	}
	
	public static HashMap<String,ArrayList<JobElement>> findJobElements(Date from, Date to, String workOrder, String productCode) throws ServerActionException {
		
		String fromDateString = null;
		if (from != null) fromDateString = SchUtil.getDateString(from);
		String toDateString = null;
		if (to != null) toDateString = SchUtil.getDateString(to);
		
		String sql = "select ";
		sql +=" job.day, job.id, job.wo, job.wi, ";
		sql +=" job.seq, job.job_time, job.job_index, job.sch_wc, ";
		sql +=" job.sch_state, job.op_state, job.op_last_begin_time, ";
		sql +=" job.comments, ";
		sql +=" job.addby,";
		sql +=" job.op_last_emp_id, emp.user_name as emp_name, ";
		sql +=" time.job_time_used as job_time_used, ";
		sql +=" wowi.wc, wowi.description as seq_description, ";
		sql +=" wowi.est_setup as est_setup_time, wowi.avg_setup as avg_setup_time, ";
		sql +=" wowi.est_hrs as est_run_time, wowi.avg_hrs as avg_run_time, ";
		sql +=" woi.qty, woi.pn, woi.pa, woi.delivery as due_date ";
		sql +=" from app_m2_sch_job as job";
                
                // The join keeps only work orders in the personal list, so it has to stay an inner
                // join.
                if (SchUtil.onlyShowMyWorkList()){
                 sql +=" inner join app_m2_sch_my_woi_list mywo ";
                 sql +="  on job.wo = mywo.wo and job.wi=mywo.wi ";
                                
                }
		sql +=" left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
		sql +=" left join wo_wi as wowi on (wowi.wo=job.wo and wowi.wi=job.wi and wowi.seq=job.seq)";
		sql +=" left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
		sql +=" left join wc on (wc.wc = job.sch_wc) ";
		// The inner join to the product subquery removes jobs whose part does not match the
		// product code. The :ProductCode value is added to the parameters further down.
		if (productCode != null && !productCode.equalsIgnoreCase("")) {
			sql +=" inner join " +
					"(select woi.wo, woi.wi from woi, ps where ps.product_code = :ProductCode and ps.pn = woi.pn and ps.pa = woi.pa) as woi_filtred " +
					" on (job.wo=woi_filtred.wo and job.wi=woi_filtred.wi) ";
		}
                sql +=" left join ";
                sql +=getJobTimeUsedTable(null, null);
                sql +=" as time on time.job_id =job.id ";
                // "1=1" lets every optional filter below start with "and".
                sql +=" where 1=1 ";
                
		
		HashMap<String,Object> param = new HashMap<String,Object>();
		
		if (workOrder != null && !workOrder.equalsIgnoreCase("")) {
			sql +=" and job.wo =:WORKORDER ";
			param.put("WORKORDER",workOrder);
		}
		
		if (productCode != null && !productCode.equalsIgnoreCase("")) {
			param.put("ProductCode",productCode);
		}
		
		if (from != null) {
			sql +=" and job.day>=:fromDateString ";
			param.put("fromDateString",fromDateString);
		}
		
		if (to != null) {
			sql +=" and job.day<=:toDateString ";
			param.put("toDateString",toDateString);
		}
		// Ordering by job_index keeps each day's list in schedule order, because rows are added to
		// their day in the order they arrive.
		sql +=" order by job.job_index";
		
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		
		if (data != null) {
			HashMap<String,ArrayList<JobElement>> result = new HashMap<String,ArrayList<JobElement>>();
			for (Map map : data) {
				// Rows are grouped under the text form of their day, which is the same key
				// findJobElements(Date) looks up.
				Date date = (Date)map.get("day");
				String dateString = getDateStringWithoutTime(date);
				ArrayList<JobElement> dayJobs = result.get(dateString);
				if (dayJobs == null) {
					dayJobs = new ArrayList<JobElement>();
					result.put(dateString, dayJobs);
				}
				
				String id = (String)map.get("id");
				String workOrderNumber = (String)map.get("wo");
				String workOrderItemNumber = (String)map.get("wi");
				String seqNumber = (String)map.get("seq");
				String seqDescription = (String)map.get("seq_description");
				String employeeID = (String)map.get("op_last_emp_id");
				String employeeName = (String)map.get("emp_name");
				// Unboxing throws NullPointerException if job_time, job_index, sch_state or
				// op_state is null in the row.
				int jobTime = (Integer)map.get("job_time");
				int index = (Integer)map.get("job_index");
				int scheduledState = (Integer)map.get("sch_state");
				int operateState = (Integer)map.get("op_state");
				Date lastBeginTime = (Date)map.get("op_last_begin_time");
				String scheduledWorkCenterID = (String)map.get("sch_wc");
				String workCenterID = (String)map.get("wc");
				BigDecimal estSetupTime = (BigDecimal)map.get("est_setup_time");
				BigDecimal avgSetupTime = (BigDecimal)map.get("avg_setup_time");
				BigDecimal estRunTime = (BigDecimal)map.get("est_run_time");
				BigDecimal avgRunTime = (BigDecimal)map.get("avg_run_time");
				BigDecimal quantity = (BigDecimal)map.get("qty");
				String partNumber = (String)map.get("pn");
				String partType = (String)map.get("pa");
				Date dueDate = (Date)map.get("due_date");
				String comments = (String)map.get("comments");
				String addBy = (String)map.get("addby");
				
				
				int setupTime =SchUtil.calculateSeqSetupTime(estSetupTime, avgSetupTime);
                                int runTime = SchUtil.calculateSeqRunTime(estRunTime, avgRunTime, quantity);
                                AppBaseVO vo = new AppBaseVO();
                                vo.setWorkOrderNumber(workOrderNumber);
                                vo.setWorkOrderItemNumber(workOrderItemNumber);
                                vo.setSeqNumber(seqNumber);
                                vo.setWorkCenterID(workCenterID);
                                vo.setSeqDescription(seqDescription);
                                vo.setSetupTime(setupTime);
                                vo.setRunTime(runTime);
                                vo.setPartNumber(partNumber);
                                vo.setPartType(partType);
                                vo.setQuantity(quantity);
                                vo.setDueDate(dueDate);

                                JobElement job = new JobElement(id, vo);
				job.setJobTime(jobTime);
				job.setJobIndex(index);
				job.setScheduledWorkCenterID(scheduledWorkCenterID);
				job.setScheduledState(scheduledState);
				job.setLastBeginTime(lastBeginTime);
				job.setLastBeginEmployeeID(employeeID);
				job.setLastBeginEmployeeName(employeeName);
				job.setScheduledDate(date);
				job.setComments(comments);
				job.setAddBy(addBy);
				
				long usedTime = 0;
				// The summed time comes back as a number of unknown type, so it is parsed through
				// its text form. Fractions are dropped before scaling by 1000, so 12.7 becomes
				// 12000.
				if (map.get("job_time_used") != null) usedTime = Double.valueOf(map.get("job_time_used").toString()).longValue() * 1000;
		                job.setUsedTime(usedTime);
						            
                // The operate state is set last, after used time and the other fields have been
                // filled in.
                job.setOperateState(operateState);
				dayJobs.add(job);
			}
			return result;
		}
		return null;
	}
	
	/**
	 * This method is for quickly refreshing today's job information.
	 * @throws bb.gui.ServerActionException
	 */
	public static HashMap<String, JobUpdatedInfoVO> refreshTodayJobInfo() throws ServerActionException {		
		
		// The same timestamp is used as both bounds, so the range covers only today's date string.
		return SchUtil.refreshJobInfo(BB2TimeFactory.getBB2Time(),BB2TimeFactory.getBB2Time());
	}
	
	public static HashMap<String, JobUpdatedInfoVO> refreshPendingJobInfo() throws ServerActionException {		
		
		// A null upper bound drops the end filter, so this covers today and every later day.
		return SchUtil.refreshJobInfo(BB2TimeFactory.getBB2Time(),null);
	}
	
    public static HashMap<String, JobUpdatedInfoVO> refreshJobInfo(Date from, Date to) throws ServerActionException {		
		
		// Schedule states are recalculated before the read, so the returned sch_state values are
		// current.
		recalculateScheduleState();
		
		String fromDateString = from == null ? null : getDateString(from);
		String toDateString = to == null ? null : getDateString(to);
		String sql = "select job.id, ";
		sql +=" job.sch_wc as wc_id, ";
		sql +=" job.job_time, ";
		sql +=" job.day, ";
		sql +=" job.op_state, job.op_last_begin_time, ";
		sql +=" job.sch_state, ";
		sql +=" job.op_last_emp_id, ";
		sql +=" emp.user_name as emp_name, ";
		sql +=" time.job_time_used, ";
		sql +=" job.comments, ";
		sql +=" woi.delivery as due_date ";
        sql +=" from app_m2_sch_job as job ";
        sql +=" left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
		sql +=" left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
		sql +=" left join wc on (wc.wc = job.sch_wc) ";
		
		sql +=" left join ";
		sql +=getJobTimeUsedTable(null, null);
		sql +=" as time on time.job_id =job.id ";
		
		sql +=" where 1=1 ";
		if (fromDateString != null) sql +=" and job.day>=:fromDateString ";
		if (toDateString != null) sql +=" and job.day<=:toDateString ";
		
		HashMap<String,Object> param = new HashMap<String,Object>();
		if (fromDateString != null) param.put("fromDateString",fromDateString);
		if (toDateString != null) param.put("toDateString",toDateString);
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		
		if (data != null) {
			HashMap<String, JobUpdatedInfoVO> result = new HashMap<String, JobUpdatedInfoVO>();
			for (Map map : data) {
				
				JobUpdatedInfoVO vo = new JobUpdatedInfoVO();
				vo.setScheduledState((Integer)map.get("sch_state"));
				vo.setOperateState((Integer)map.get("op_state"));
				vo.setLastBeginTime((Date)map.get("op_last_begin_time"));
				long usedTime = 0;
				// Same conversion as in findJobElements: 12.7 becomes 12000, and the fraction is
				// lost before the multiply.
				if (map.get("job_time_used") != null) usedTime = Double.valueOf(map.get("job_time_used").toString()).longValue() * 1000;
				vo.setUsedTime(usedTime);
				vo.setScheduledDate((Date)map.get("day"));
				vo.setDueDate((Date)map.get("due_date"));
				vo.setLastEmployeeID((String)map.get("op_last_emp_id"));
				vo.setLastEmployeeName((String)map.get("emp_name"));
				// toString() throws if id or sch_wc is null. Results are keyed by job id.
				String id = map.get("id").toString();
				vo.setJobID(id);
				String workCenterID = map.get("wc_id").toString();
				vo.setWorkCenterID(workCenterID);
				vo.setJobTime((Integer)map.get("job_time"));
				vo.setComments((String)map.get("comments"));
				result.put(id, vo);
			}
			return result;
		}
		return null;
    }
    
    /**
     * This method is for refreshing WOI information.
     * It recalculates the schedule state first.
     * @throws bb.gui.ServerActionException
     */
    public static HashMap<String, Integer> refreshWoiInfo() throws ServerActionException {
        
        // The state is recalculated first, so app_m2_sch_state reflects the current jobs.
        recalculateScheduleState();
        
        String sql = "select woi.wo,woi.wi,woi.app_m2_sch_state";
        sql +=" from woi ";
        
        sql +=" where 1=1 ";
        sql += " and woi.app_m2_sch_pick=true ";
        sql +=" and (status='OPEN' or woi.status = 'SETUP')";
        HashMap<String,Object> param = new HashMap<String,Object>();

        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        
        if (data != null) {
            HashMap<String, Integer> result = new HashMap<String, Integer>();
            for (Map map : data) {
                
                String wo = (String)map.get("wo");
                String wi = (String)map.get("wi");
                int schState = (Integer)map.get("app_m2_sch_state");
                
                // The key joins work order and item with a dot, for example "W1.2".
                result.put(wo+"."+wi, schState);
            }
            return result;
        }
        return null;
    }
	
	public static String getDateStringWithoutTime(Date date) {
		return getDateString(date);
	}
	
	public static ArrayList<MapWorkCenterElement> findMapMonitorElements() throws ServerActionException {
		String sql = "select map.wc_id as wc_id, ";
		sql +=" map.x as x, map.y as y, map.width as width, map.height as height, ";
		sql +=" wc.description as description ";
		sql +=" from app_m2_sch_map as map ";
		sql +=" left join wc as wc on (wc.wc=map.wc_id) ";
		
		HashMap<String,Object> param = new HashMap<String,Object>();
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<MapWorkCenterElement> result = new ArrayList<MapWorkCenterElement>();
		
		if (data != null) {
			
			for (Map map : data) {
				String id = (String)map.get("wc_id");
				
				int x = (Integer)map.get("x");
				int y = (Integer)map.get("y");
				int width = (Integer)map.get("width"); 
				int height = (Integer)map.get("height"); 
				String description = (String)map.get("description");
				
				MapWorkCenterElement node = new MapWorkCenterElement(id, description);
				
				node.setLocation(x, y);
				node.setSize(width, height);
				node.setImage(SchUtil.getImageURL("console_wc.png"));
				
				result.add(node);
			}
		}
		
		return result;
	}
	
	/**
	 * Deletes all map rows and then inserts one row per work-center element in the box. Other node
	 * types are ignored. Both steps go in a single updateAppData call.
	 */
	public static void saveMap(TDataBox box) throws ServerActionException {
		ArrayList<Object[]> sqls = new ArrayList<Object[]>();
		
		HashMap<String,Object> param = new HashMap<String,Object>();
		Object[] sqlPair = new Object[2];

		sqlPair[0] = "delete from app_m2_sch_map";
		sqlPair[1] = param;
		sqls.add(sqlPair);
		
		Iterator it = box.iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (o instanceof MapWorkCenterElement) {
				String sql = "insert into app_m2_sch_map";
				sql +=" (wc_id, x, y, width, height) ";
				sql +=" VALUES (:wc_id, :x, :y, :width, :height)";
				
				MapWorkCenterElement element = (MapWorkCenterElement)o;
				String wcID = element.getID().toString();
				int x = element.getLocation().x;
				int y = element.getLocation().y;
				int width = element.getWidth();
				int height = element.getHeight();
				
				param = new HashMap<String,Object>();
				param.put("x", x);
				param.put("y", y);
				param.put("width", width);
				param.put("height", height);
				param.put("wc_id", wcID);
				sqlPair = new Object[2];
				sqlPair[0] = sql;
				sqlPair[1] = param;
				sqls.add(sqlPair);
			}
		}
		
		server.updateAppData(sqls);
	}

	/**
	 * Only jobs with today's database date are counted. SUM returns a decimal, which is truncated
	 * to an int.
	 */
	public static HashMap<String, Integer> findWorkCenterTimeTotal() throws ServerActionException {
		HashMap<String, Integer> result = new HashMap<String, Integer>();
		String sql = "select sch_wc as wc_id, sum(job_time) as total_time from app_m2_sch_job";
		sql +=" where day = curdate()";
		sql +=" group by sch_wc";
		HashMap params = new HashMap();
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		if (data != null) {
			for (Map map : data) {
				String workCenterID = (String)map.get("wc_id");
				// Groups always contain at least one job, so the sum is null only when every
				// job_time in the group is null. In that case this line throws.
				int totalTime = ((BigDecimal)map.get("total_time")).intValue();
				result.put(workCenterID, totalTime);
			}
		}
		return result;
	}
	
	public static Color getLoadRateColor(int loadRate) {
		if (loadRate>100) {
			// Above 100 percent the color turns red. An overload under 100 points is a lighter
			// red, and more overload gives a darker one.
			int overload = loadRate-100;
			if (overload<100) {
				return getLightColor(Color.red, overload);
			} else {
				
				// Each full 100 points of overload darkens red by one step. For example, a load of
				// 350 gives overload 250 and two darker steps.
				int overloadRate = overload/100;
								
				Color overloadColor = Color.red;
				for (int i=0;i<overloadRate;i++) {
					
					overloadColor = overloadColor.darker();
					// darker() scales each channel by about 0.7 and rounds down, so red reaches
					// black after enough steps. The loop stops there, because darker black stays
					// black.
					if (overloadColor.getRGB()==0) {
						break;
					}
				}
				
				return  overloadColor;
			}
		} else if (loadRate<=0) {
			return Color.green;
		} else {
			// Between 1 and 100 percent the color is green, and it gets darker as the load rises.
			return getLightColor(Color.green, loadRate);
		}
	}
	
	private static Color getLightColor(Color color, int lightRate) {
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		float[] hsb = Color.RGBtoHSB(r, g, b, null);
		// Brightness falls from 1.0 at rate 0 to 0.5 at rate 100. For example, rate 40 gives
		// brightness 0.8. Callers keep the rate between 1 and 99, so brightness stays within
		// range.
		hsb[2] = 1 - ((float)lightRate)/200;
		
		return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
	}
	
	public static HashMap<String, String> findUsers() throws ServerActionException {
		LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
		
		// Locked users are left out. The LinkedHashMap keeps username order. Keys are upper-cased,
		// so names that differ only in case collapse into one entry.
		String sql = "select username as id, emp_id.user_name as user_name, emp_id.name_first, emp_id.name_last";
		sql +=" from bizbox_user user left join emp_id on user.ref_id = emp_id.id ";
		sql +=" where user.locked='0' ";
		sql +=" order by username ";
		HashMap<String,Object> param = new HashMap<String,Object>();
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		
		if (data != null) {
			for (Map map : data) {
				String id = map.get("id").toString().toUpperCase();
				String systemName = (String)map.get("user_name");
				
				
				result.put(id, systemName);
			}
			
			
		}
		
		return result;
	}
	
	public static HashMap<String, HashSet<String>> findWorkCenterAssignment() throws ServerActionException {
		HashMap<String, HashSet<String>> result = new HashMap<String, HashSet<String>>();
		
		String sql = "select * from app_m2_sch_assn";
		HashMap<String,Object> param = new HashMap<String,Object>();
		
		Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		
		if (data != null) {
			for (Map map : data) {
				// Both ids are upper-cased, so lookups must use upper case. Duplicate pairs
				// collapse inside the set.
				String workCenterID = map.get("wc_id").toString().toUpperCase();
				String employeeID = map.get("emp_id").toString().toUpperCase();
				
				HashSet<String> workCenters = null;
				if (result.keySet().contains(employeeID)) {
					workCenters = result.get(employeeID);
				} else {
					workCenters = new HashSet<String>();
					result.put(employeeID, workCenters);
				}
				
				workCenters.add(workCenterID);
			}
			
			
		}
		
		return result;
	}

	public static void updateWorkCenterAssignment(HashMap<String, HashSet<String>> data) throws ServerActionException {
		ArrayList<Object[]> sqls = new ArrayList<Object[]>();
		// Only employees present in the map are replaced: their rows are deleted and then
		// re-inserted. An employee mapped to an empty set ends up with no assignments. Employees
		// not in the map are left as they are.
		for (String empID : data.keySet()) {
			HashSet<String> workCenters = data.get(empID);
			
			// delete the existed records
			HashMap<String,Object> param = new HashMap<String,Object>();
			param.put("emp_id", empID);
			Object[] sqlPair = new Object[2];
			sqlPair[0] = "delete from " +
					"app_m2_sch_assn " +
					"where emp_id = :emp_id";
			sqlPair[1] = param;
			sqls.add(sqlPair);
			
			for (String workCenterID : workCenters) {

				String sql = "insert into app_m2_sch_assn";
				sql +=" (wc_id, emp_id) VALUES (:wc_id, :emp_id)";

				param = new HashMap<String,Object>();
				param.put("wc_id", workCenterID);
				param.put("emp_id", empID);
				sqlPair = new Object[2];
				sqlPair[0] = sql;
				sqlPair[1] = param;
				
				sqls.add(sqlPair);
			}
		}
		
		server.updateAppData(sqls);
	}
	
	/**
	 * A null seq covers all sequences of the work-order item. The dates come back distinct and in
	 * ascending order.
	 */
	public static ArrayList<Date> findWoiScheduledDates(String wo, String wi, String seq) throws ServerActionException {
		String sql = "select distinct day from app_m2_sch_job";
		sql +=" where ";
		sql +=" wo = :wo ";
		sql +=" and wi = :wi ";
		if (seq != null) {
			sql += " and seq= :seq ";
		}
		sql += " order by day";
		HashMap<String,Object> param = new HashMap<String,Object>();
		param.put("wo", wo);
		param.put("wi", wi);
		if (seq != null) {
			param.put("seq", seq);
		}
		
		Collection<Map> maps = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		ArrayList<Date> result = new ArrayList<Date>();
		// The result is iterated without a null check, unlike most methods here.
		for (Map map : maps) {
			Date date = (Date)map.get("day");
			result.add(date);
		}
		
		return result;
	}

	public static HashMap<String, Integer> findWcTotalScheduledTime() throws ServerActionException {
		
		String sql = "select sch_wc, sum(job_time) as time from app_m2_sch_job";
		sql +=" where ";
		// Jobs with op_state 3 are left out of the total.
		sql +=" op_state <> 3";
		sql +=" group by sch_wc ";
		sql +=" order by sch_wc ";
		HashMap<String,Object> param = new HashMap<String,Object>();
		
		Collection<Map> maps = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
		HashMap<String, Integer> result = new HashMap<String, Integer>();
		
		for (Map map : maps) {
			String wc = (String)map.get("sch_wc");
			// The sum is parsed from text and truncated to an int.
			Integer time = Double.valueOf(map.get("time").toString()).intValue();
			result.put(wc, time);
		}
		
		return result;
	}

	public static boolean isSunday(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		
		return dayOfWeek == Calendar.SUNDAY;
	}
	
	public static boolean isSaturday(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		
		return dayOfWeek == Calendar.SATURDAY;
	}
	
	public static HashMap<String, String> getCalendarDays(Date from, Date to, int type) throws ServerActionException {
		String sql = "select date_id, name ";
		sql +=" from app_m2_sch_cal";
		// The type and the dates are written into the SQL text instead of being bound as
		// parameters.
		sql +=" where type = " + type;
		
		if (from != null) {
			sql +=" and date(date_id) >= '" + getDateStringWithoutTime(from) + "'";
		}
		if (to != null) {
			sql +=" and date(date_id) <= '" + getDateStringWithoutTime(to) + "'";
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		
		HashMap<String, String> result = new HashMap<String, String>();
		
		if (data != null) {
			for (Map map : data) {
				String id = (String)map.get("date_id");
				String name = (String)map.get("name");
				result.put(id, name);
			}
		}
		
		return result;
	}

	public static void removeCalendarDay(Date date) throws ServerActionException {
		String sql = "delete from app_m2_sch_cal";
		sql +=" where date_id = '" + getDateStringWithoutTime(date) + "'";
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		server.updateAppData(sql, params);
	}

	public static void addCalendarDay(Date date, String name, int type) throws ServerActionException {
		// A null name is stored as an empty string, because name is bound as a parameter.
		if (name == null) {
			name = "";
		}
		String sql = "select date_id from app_m2_sch_cal";
		sql +=" where date_id = '" + getDateStringWithoutTime(date) + "'";
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
		
		// If the date already exists, the row is updated. Otherwise a new row is inserted. This
		// keeps one row per date_id for the dates this method writes.
		if (data != null && data.size() > 0) {
			sql = " update app_m2_sch_cal";
			sql +=" set type = " + type + ", ";
			sql +=" name = :name";
			sql +=" where date_id = '" + getDateStringWithoutTime(date) + "'";
		} else {
			sql = " insert into app_m2_sch_cal";
			sql +=" (date_id, name, type) values (";
			sql +=" '" + getDateStringWithoutTime(date) + "', ";
			sql +=" :name, ";
			sql += type + ")";
		}
		params.put("name", name);
		server.updateAppData(sql, params);
	}
}
