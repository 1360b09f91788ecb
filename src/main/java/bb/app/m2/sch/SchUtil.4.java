package bb.app.m2.sch;

import bb.common.BB2TimeFactory;
import bb.common.BB2Util;
import bb.common.PartPK;
import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemListResult;
import bb.common.WorkOrderItemPK;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SchUtil {
	private static CompanySettingServerActionManager server = null;

	/**
	 * get WCs which the current user can see
	 */
	private static Set<String> getMyWc() throws ServerActionException {
		String sql = "select wc ";
		sql += " from woi,wo_wi ";
		// The same setting is read twice and must give the same answer both times, or the joined
		// table and its conditions get out of step.
		if (SchUtil.onlyShowMyWorkList())
			sql += " , app_m2_sch_my_woi_list mywo ";
		sql += " where woi.wo = wo_wi.wo ";
		sql += " and woi.wi = wo_wi.wi ";
		sql += " and woi.app_m2_sch_pick = true ";
		sql += " and woi.status = :STATUS ";
		HashMap queryParams = new HashMap();
		queryParams.put("STATUS", "OPEN");
		if (SchUtil.onlyShowMyWorkList()) {
			sql += " and woi.wo = mywo.wo and woi.wi = mywo.wi ";
			sql += " and mywo.username = :USERNAME ";
			queryParams.put("USERNAME", ClientContext.getUserName());
		}
		Collection<Map> data = server.findAppDataBySql(sql, queryParams, 0,
				Integer.MAX_VALUE);
		Set<String> set = new HashSet<String>();
		if (data != null && data.size() > 0) {
			for (Map obj : data) {
				if (obj != null) {
					String wc = (String) obj.get("wc");
					if (BB2Util.isNotEmptyString(wc))
						set.add(wc);
				}
			}
			// get the parent WCs
			if (set != null && set.size() > 0) {
				HashMap param = new HashMap();
				sql = " select wcg as wc from wc where wc in (:WCS) ";
				param.put("WCS", set.toArray());
				data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
				if (data != null && data.size() > 0) {
					for (Map obj : data) {
						if (obj != null) {
							String wc = (String) obj.get("wc");
							if (BB2Util.isNotEmptyString(wc))
								set.add(wc);
						}
					}
				}
			}
		}
		return set;
	}
	
	/**
	 * Returns null, not an empty list, when the user has no visible work centers.
	 */
	public static Collection<WorkCenterVO> findWorkCenters() throws ServerActionException {

		Set<String> set = getMyWc();
		if( set!=null && set.size() > 0 )
			return findWorkCenters("",set.toArray(), "","", null, null);
		
		return null;
	}
	
	public static Collection<WorkCenterVO> findWorkCentersByFilters(String workorder, String wcNumber, String productCode) throws ServerActionException {
		Set<String> set = getMyWcByFilters(workorder, wcNumber, productCode);
		if( set!=null && set.size() > 0 )
			return findWorkCenters("",set.toArray(), "","", null, null);
		
		return null;
	}
	
	/**
	 * Same as getMyWc, with each non-empty filter narrowing the items; the product code filter
	 * joins ps on part number and part type.
	 */
	private static Set<String> getMyWcByFilters( String workorder, String wcNumber, String productCode) throws ServerActionException {
		String sql = "select wc ";
		sql += " from woi,wo_wi ";
		if (SchUtil.onlyShowMyWorkList())
			sql += " , app_m2_sch_my_woi_list mywo ";
		// The ps table is added only when the product code condition below is also added, so the
		// two checks must stay alike.
		if( productCode!=null && !productCode.equalsIgnoreCase("") )
			sql +=" , ps";
		sql += " where woi.wo = wo_wi.wo ";
		sql += " and woi.wi = wo_wi.wi ";
		sql += " and woi.app_m2_sch_pick = true ";
		sql += " and woi.status = :STATUS ";
		HashMap queryParams = new HashMap();
		queryParams.put("STATUS", "OPEN");
		if( workorder!=null && !workorder.equalsIgnoreCase("")){
			sql+= " and woi.wo = :WO ";
			queryParams.put("WO", workorder );
		}
		if( wcNumber!=null && !wcNumber.equalsIgnoreCase("")){
			sql+= " and wo_wi.wc = :WC ";
			queryParams.put("WC",wcNumber);
		}
		if( productCode!=null && !productCode.equalsIgnoreCase("") ){
			sql += " and woi.pn = ps.pn and woi.pa = ps.pa and ps.product_code = :PRODUCTCODE";
			queryParams.put("PRODUCTCODE", productCode);
		}
		if (SchUtil.onlyShowMyWorkList()) {
			sql += " and woi.wo = mywo.wo and woi.wi = mywo.wi ";
			sql += " and mywo.username = :USERNAME ";
			queryParams.put("USERNAME", ClientContext.getUserName());
		}
		Collection<Map> data = server.findAppDataBySql(sql, queryParams, 0,
				Integer.MAX_VALUE);
		Set<String> set = new HashSet<String>();
		if (data != null && data.size() > 0) {
			for (Map obj : data) {
				if (obj != null) {
					String wc = (String) obj.get("wc");
					if (BB2Util.isNotEmptyString(wc))
						set.add(wc);
				}
			}
			// get the parent WCs
			if (set != null && set.size() > 0) {
				HashMap param = new HashMap();
				sql = " select wcg as wc from wc where wc in (:WCS) ";
				param.put("WCS", set.toArray());
				data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
				if (data != null && data.size() > 0) {
					for (Map obj : data) {
						if (obj != null) {
							String wc = (String) obj.get("wc");
							if (BB2Util.isNotEmptyString(wc))
								set.add(wc);
						}
					}
				}
			}
		}
		return set;
	}
	
	public static ArrayList<WorkCenterVO> findWorkCenters(String wcNumber,Object[] wcSet,String wcg,
			String description, String[] depts, HashMap clientMap) throws ServerActionException {

		String sql = "";
		HashMap map = new HashMap();
		sql = "select wc,LDATE,";
		sql += " LUSER,";
		sql += " origin,wcg_flag,days_per_week,";
		sql += " department,cost_center,wc_type,";
		sql += " machine_hours,machine_performance,machine_pay,";
		sql += " machine_qty,";
		sql += " description,";
		sql += " wcg,";
		sql += " worker_hours,";
		sql += " worker_qty, ";
		sql += " wc_type,";
		sql += " equipment_id, ";
		sql += " spe ";
		sql += " from wc where wc like :WC_NUMBER ";
		// An empty wcNumber becomes "%" and matches every work center.
		map.put("WC_NUMBER", wcNumber + "%");
		// An empty or null wcSet adds no restriction; callers that need a restriction must pass at
		// least one id.
		if (wcSet != null && wcSet.length > 0) {
			sql += " and wc in ( :WCS )";
			map.put("WCS", wcSet);
		}
		if (BB2Util.isNotEmptyString(description)) {

			sql += " and wc.description like :DESCRIPTION";
			map.put("DESCRIPTION", description + "%");
		}
		if (BB2Util.isNotEmptyString(wcg)) {
			sql += " and wcg = :WCG ";
			map.put("WCG", wcg);
		}
		if (depts != null && depts.length > 0) {
			sql += " and department in (:DEPS) ";
			map.put("DEPS", depts);
		}
		sql += " order by wc.wc ASC ";
		Collection<Map> data = server.findAppDataBySql(sql, map, 0,
				Integer.MAX_VALUE);
		if (data != null && data.size() >= 1) {
			Set<WorkCenterVO> setAllWc = new HashSet<WorkCenterVO>();
			for (Map item : data) {
				if (item == null)
					continue;
				WorkCenterVO vo = new WorkCenterVO();
				String workCenterId = (String) item.get("wc");
				Date lastChangeDate = (Date) item.get("LDATE");
				String lastChangeUser = (String) item.get("LUSER");
				String origin = (String) item.get("origin");
				String workCenterGroupFlag = (String) item.get("wcg_flag");
				// Null numeric columns become zero rather than null in the value object.
				BigDecimal daysPerWeek = new BigDecimal(item
						.get("days_per_week") != null ? item.get(
						"days_per_week").toString() : "0");
				String department = (String) item.get("department");
				String costCenter = (String) item.get("cost_center");
				String workCenterType = (String) item.get("wc_type");
				BigDecimal machineQty = new BigDecimal(item
						.get("machine_qty") != null ? item.get("machine_qty")
						.toString() : "0");
				BigDecimal machineHoursPerDay = new BigDecimal(item
						.get("machine_hours") != null ? item
						.get("machine_hours").toString() : "0");
				BigDecimal machinePerformance = new BigDecimal(item
						.get("machine_performance") != null ? item.get(
						"machine_performance").toString() : "0");
				BigDecimal machinePay = new BigDecimal(item
						.get("machine_pay") != null ? item.get("machine_pay")
						.toString() : "0");
				BigDecimal workerQty = new BigDecimal(item.get("worker_qty") != null ? item
						.get("worker_qty").toString() : "0");
				BigDecimal workerHours = new BigDecimal(item
						.get("worker_hours") != null ? item.get("worker_hours")
						.toString() : "0");
				String desc = (String) item.get("description");
				String workCenterGroupId = (String) item.get("wcg");
				String equipmentId = (String) item.get("equipment_id");
				String wcType = (String) item.get("wc_type");
				String specific = (String) item.get("spe");
				vo.setWorkCenterId(workCenterId);
				vo.setLastChangeDate(lastChangeDate);
				vo.setLastChangeUser(lastChangeUser);
				vo.setOrigin(origin);
				vo.setWorkCenterGroupFlag(workCenterGroupFlag);
				vo.setDaysPerWeek(daysPerWeek);
				vo.setDepartment(department);
				vo.setCostCenter(costCenter);
				vo.setWorkCenterType(workCenterType);
				vo.setMachineQty(machineQty);
				vo.setMachineHoursPerDay(machineHoursPerDay);
				vo.setMachinePerformance(machinePerformance);
				vo.setMachinePay(machinePay);
				vo.setDescription(desc);
				vo.setWorkCenterGroupId(workCenterGroupId);
				vo.setEquipmentID(equipmentId);
				vo.setSpecific(specific);
				// machine work centers use the machine figures as worker figures
				if (wcType != null
						&& wcType.equalsIgnoreCase("Machine")) {
					vo.setWorkerQty(machineQty);
					vo.setWorkerHoursPerDay(machineHoursPerDay);
				} else {
					vo.setWorkerQty(workerQty);
					vo.setWorkerHoursPerDay(workerHours);
				}
				// collect the work centers grouped under this one
				if (BB2Util.isNotEmptyString(workCenterId)) {
					// Recursive call with this work center as the group; each child queries its
					// own children in turn, so a cycle in the wcg links would never end.
					ArrayList<WorkCenterVO> items = findWorkCenters("", null, workCenterId, "",
							null, null);
					if (items != null && items.size() > 0) {
						Set<WorkCenterVO> sets = new HashSet<WorkCenterVO>();
						for (WorkCenterVO wcvo : items) {
							if (wcvo != null)
								sets.add(wcvo);
						}
						vo.setWorkCenterItems(sets);
						// Children are also added to the flat result, and the set merges any child
						// that was already found as a top-level row only if WorkCenterVO equality
						// treats them as the same.
						setAllWc.addAll(items);
					}
				}
				setAllWc.add(vo);
			}
			// Results come from a HashSet, so the SQL ordering by wc is not kept.
			ArrayList<WorkCenterVO> results = new ArrayList<WorkCenterVO>();
			results.addAll(setAllWc);

			return results;
		} else
			return null;

	}
	
	public static int getObsoleteJobCount()throws ServerActionException{
		String sql="select count(*) as total from ";
		sql+="app_m2_sch_job as job ";
		sql+=" left join woi on ";
		sql+="(job.wo=woi.wo and job.wi=woi.wi)";
		sql+=" where 1=1";
		// Job rows with no matching woi have a null status, which fails both comparisons, so they
		// are not counted.
		sql+=" and (woi.status<>'OPEN' and woi.status<>'SETUP')";
		// Only jobs scheduled after today count; past or current-day jobs for closed items are
		// left alone.
		sql+=" and day > '"+SchUtil.getDateString(BB2TimeFactory.getBB2Time())+"'";
		Object result=server.queryBySql(sql);
		// strip the column label from the query result to get the number
		String resultString=result.toString();
		resultString=resultString.replaceAll("total", "");
		resultString=resultString.trim();
		return Integer.valueOf(resultString);

	}
	
	public static void finishJobsWoClosed()throws ServerActionException{
		String sql="update ";
		sql+="app_m2_sch_job as job ";
		sql+=" left join woi on ";
		sql+="(job.wo=woi.wo and job.wi=woi.wi)";
		// Op state 3 is the value the overdue queries exclude, so jobs set here stop counting as
		// overdue.
		sql+=" set job.op_state= 3";
		sql+=" where 1=1";
		// Unlike the delete and count, this has no day condition, so jobs on every date for
		// non-open items are marked.
		sql+=" and (woi.status<>'OPEN' and woi.status<>'SETUP')";
		server.executeJobSql(sql);
		
	}
	
	public static void removeObsoleteJobs()throws ServerActionException{
		String sql="delete job.* from ";
		sql+="app_m2_sch_job as job ";
		sql+=" left join woi on ";
		sql+="(job.wo=woi.wo and job.wi=woi.wi)";
		sql+=" where 1=1";
		sql+=" and (woi.status<>'OPEN' and woi.status<>'SETUP')";
		// Uses the same conditions as getObsoleteJobCount, so that count is the number of rows
		// this delete removes.
		sql+=" and day > '"+SchUtil.getDateString(BB2TimeFactory.getBB2Time())+"'";
		server.executeSql(sql);
		
	}
	
	public static boolean hasOverdueJobs()throws ServerActionException{
		String sql="select count(*) as total from ";
		sql+= "app_m2_sch_job where ";
		// The day is compared as a quoted date string, so getDateString must produce a format that
		// sorts the same way as the column.
		sql+=" day < '"+SchUtil.getDateString(BB2TimeFactory.getBB2Time())+"'";
		sql+=" and op_state<>3";
		
		Object result=server.queryBySql(sql);
		String resultString=result.toString();
		resultString=resultString.replaceAll("total", "");
		resultString=resultString.trim();
		int count=Integer.valueOf(resultString);
		
		return count>0;

	}
	
	public static int getOverdueJobCount()throws ServerActionException{
		String todayDateString=getDateString(BB2TimeFactory.getBB2Time());
		String sql="select count(*) as total";
		sql+=" from app_m2_sch_job as job ";
		sql+=" where job.day < '"+todayDateString+"' ";
		sql+=" and job.op_state <> 3";
		
		HashMap<String, Object> param=new HashMap<String, Object>();

		Object result=server.queryBySql(sql);
		String resultString=result.toString();
		resultString=resultString.replaceAll("total", "");
		resultString=resultString.trim();
		int count=Integer.valueOf(resultString);
		return count;
	}
	
	/**
	 * Lists past-day jobs not in op state 3, paged by firstIndex and maxLength, ordered by day,
	 * work center and job index.
	 */
	public static Collection<JobReviewVO> findOverdueJobs(int firstIndex,int maxLength) throws ServerActionException {
		String todayDateString=getDateString(BB2TimeFactory.getBB2Time());
		String sql="select job.id, job.job_index, ";
		sql += " job.sch_wc as wc_id, ";
		sql += " wc.description as wc_description, ";
		sql += " woi.pn, woi.pa, woi.pn_from, woi.description as part_description, ";
		sql += " job.job_time, ";
		sql += " time.job_time_used as job_time_used, ";
		sql += " job.day, ";
		sql += " job.wo, job.wi, job.seq, ";
		sql += " job.op_state, job.op_last_begin_time, ";
		sql += " job.sch_state, ";
		sql += " job.op_last_emp_id, ";
		sql += " emp.user_name as emp_name, ";
		sql += " time.job_time_used, ";
		sql += " job.comments ";
		sql += " from app_m2_sch_job as job ";
		sql += " left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
		sql += " left join wc as wc on (wc.wc=job.sch_wc) ";
		sql += " left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
		sql += " left join ";
		sql += getJobTimeUsedTable(null, null);
		sql += " as time on time.job_id =job.id ";
		sql += " where job.day < '"+todayDateString+"' ";
		sql += " and job.op_state <> 3";
		sql += " order by day, job.sch_wc, job_index";
		
		HashMap<String, Object> param=new HashMap<String, Object>();

		
		Collection<Map> data=server.findAppDataBySql(sql, param, firstIndex,maxLength);
		if (data != null) {

			ArrayList<JobReviewVO> result = new ArrayList<JobReviewVO>();
			for (Map map : data) {
				JobReviewVO vo = new JobReviewVO();
				// These casts assume the database returns Integer for these columns; another
				// numeric type throws ClassCastException.
				vo.setIndex((Integer) map.get("job_index"));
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

				// used time comes in seconds, stored in milliseconds
				long usedTime = 0l;
				// The seconds value is truncated to whole seconds before scaling, e.g. 12.7
				// becomes 12000 ms.
				if (map.get("job_time_used") != null) {
					usedTime = (Double
							.valueOf(map.get("job_time_used").toString()))
							.longValue() * 1000;
				}
				vo.setUsedTime(usedTime);
				vo.setScheduledDate((Date) map.get("day"));
				vo.setLastEmployeeID((String) map.get("op_last_emp_id"));
				
				vo.setLastEmployeeName((String) map.get("emp_name"));
				
				// Job id and work center id are required; a null in either throws
				// NullPointerException.
				String id = map.get("id").toString();
				vo.setJobID(id);

				String workCenterID = map.get("wc_id").toString();
				vo.setWorkCenterID(workCenterID);

				vo.setJobTime((Integer) map.get("job_time"));

				vo.setComments((String) map.get("comments"));
				vo.setWorkCenterName((String) map.get("wc_description"));
				
				
				result.add(vo);
			}
			return result;

		} else {
			return null;
		}

	}
	
	/**
	 * dateType must not be null; values other than REQDATE or STARTDATE apply no date filter.
	 */
	public static Collection<WorkOrderItemListResult> findPickWorkOrderItems(
			String dateType, Date fromDate, Date toDate, String woNumber,
			String partNumberLike, String partType, String vendorID,
			String project, boolean isPick, Map moreParameters, int firstIndex,
			int maxLength) throws ServerActionException {
		
		HashMap<String, Object> param = new HashMap<String, Object>();
		boolean onlyShowMyWorkList=false;
		boolean onlyShowWOWIInWO=true;
		// The map values must be Boolean; any other type throws ClassCastException.
		if( moreParameters!=null && moreParameters.containsKey("OnlyWOWIInWO") )
			onlyShowWOWIInWO=(Boolean)moreParameters.get("OnlyWOWIInWO");
		if( moreParameters!=null && moreParameters.containsKey("OnlyMyWorkCenter") )
			onlyShowMyWorkList=(Boolean)moreParameters.get("OnlyMyWorkCenter");

		
		// Latest start is end of delivery day minus total work time: delivery at midnight plus
		// 86399 s gives 23:59:59, then subtract (setup + hours per piece * qty) hours; e.g. setup
		// 2, hrs 0.5, qty 4 gives 4 hours, so 19:59:59 on the delivery day.
		String sql = "select woi.*, wo.id as vendor_id, wo.project, date_sub(date_add(woi.delivery, interval 24*3600-1 second), interval (wowi.total_est_setup + wowi.total_est_hrs*woi.qty)*3600 second) as latestart ";
		sql += " from woi ";
		sql += " left join wo on (wo.wo=woi.wo) ";
		if(onlyShowWOWIInWO) {
		//should only show the orders in WO
		sql += " inner join ";
		}
		else
		{
			//could show the orders which not belong to WO
			sql += " left join ";
		}
		
		// Setup and hours are summed per work order item first so each item joins to exactly one
		// row; with the inner join, items that have no wo_wi rows are dropped.
		sql +="(select wo,wi,sum(est_setup) as total_est_setup,sum(est_hrs) as total_est_hrs from wo_wi group by wo,wi) wowi on (woi.wo = wowi.wo and woi.wi = wowi.wi)";
		sql += " where 1=1 ";
		sql += " and (woi.status = 'OPEN' or woi.status = 'SETUP') ";

		if (isPick)
			sql += " and app_m2_sch_pick = true ";
		else {
			// When not picking, an item is still listed if it is unpicked or absent from this
			// user's own list.
			sql += " and (app_m2_sch_pick = false ";
			sql += " or not exists (select 1 from app_m2_sch_my_woi_list as l ";
			sql += "                where l.wo=woi.wo and l.wi=woi.wi and l.username = :USERNAME)) ";
			param.put("USERNAME", ClientContext.getUserName());

			// show only work order items belong to work centers which current
			// user assigned to
			if (onlyShowMyWorkList) {
				sql += " and exists(select 1 from wo_wi ";
				sql += " inner join app_m2_sch_assn assn on (wo_wi.wc = assn.wc_id) ";
				sql += " where woi.wo = wo_wi.wo and woi.wi = wo_wi.wi ";
				// The assignment is matched on emp_id against the user name, reusing the same
				// USERNAME parameter.
				sql += " and  assn.emp_id = :USERNAME )";
			}

		}

		if (dateType.equalsIgnoreCase("REQDATE")) {
			// date_delivery
			if (fromDate != null)
				sql += " and woi.delivery >= '" + getDateString(fromDate)
						+ "'";
			if (toDate != null)
				sql += " and woi.delivery <= '" + getDateString(toDate)
						+ "'";
		}
		if (dateType.equalsIgnoreCase("STARTDATE")) {
			if (fromDate != null)
				sql += " and woi.start_date >= '" + getDateString(fromDate)
						+ "'";
			if (toDate != null)
				sql += " and woi.start_date <= '" + getDateString(toDate)
						+ "'";
		}
		if (partNumberLike != null && !partNumberLike.trim().isEmpty()) {
			sql += " and woi.pn like  :PARTNUMBER ";
			param.put("PARTNUMBER", partNumberLike + "%");
		}

		if (partType != null && !partType.trim().isEmpty()) {
			sql += " and woi.pa = :PARTTYPE ";
			param.put("PARTTYPE", partType);
		}
		if (vendorID != null && !vendorID.trim().isEmpty()) {
			sql += " and wo.id= :VENDORID ";
			param.put("VENDORID", vendorID);
		}
		if (project != null && !project.trim().isEmpty()) {
			sql += " and wo.project= :PROJECT ";
			param.put("PROJECT", project);

		}
		if (BB2Util.isNotEmptyString(woNumber)) {
			sql += " and woi.wo like :WO";
			param.put("WO", woNumber + "%");
		}

		// Items with no wo_wi rows under the left join have a null latestart and sort by the
		// database's null ordering.
		sql += " order by latestart, woi.delivery, woi.wo, woi.wi";
		long start = System.currentTimeMillis();
		Collection<Map> data = server.findAppDataBySql(sql, param, firstIndex,
				maxLength);
		System.out.println(" findPickWorkOrderItems total times:"
				+ (System.currentTimeMillis() - start));
		if (data != null) {
			ArrayList<WorkOrderItemListResult> result = new ArrayList<WorkOrderItemListResult>();

			for (Map map : data) {

				WorkOrderItemListResult vo = new WorkOrderItemListResult();
				vo.setWoItemPk(new WorkOrderItemPK((String) map.get("wo"),
						(String) map.get("wi")));
				vo.setPartPk(new PartPK((String) map.get("pn"), (String) map
						.get("pa")));
				vo.setPartFrom((String) map.get("pn_from"));
				vo.setPartDesc((String) map.get("description"));
				vo.setQty((BigDecimal) map.get("qty"));
				vo.setAsm((BigDecimal) map.get("asm"));
				vo.setVendorId((String) map.get("vendor_id"));
				vo.setProject((String) map.get("project"));
				vo.setDueDate((Date) map.get("delivery"));

				vo.setStatus((String) map.get("status"));
				vo.setMfgStatus((String) map.get("man_status"));
				vo.setComments((String) map.get("comments"));
				vo.setNotes((String) map.get("notes"));
				vo.setLateStartDate((Date) map.get("latestart"));
				result.add(vo);
			}
			return result;
		} else
			return null;
	}
	
}
