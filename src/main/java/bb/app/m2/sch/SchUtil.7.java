package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.app.m2.sch.terminal.InspectionSpecVO;
import bb.common.BB2TimeFactory;
import bb.common.BB2Util;
import bb.common.PartPK;
import bb.common.WorkCenterVO;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.EngServerActionManager;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SchUtil {
    private static final LinkedHashMap<Integer, Integer> scheduledStateDays;

    private static CompanySettingServerActionManager server;

    public static Map getJob(String jobID) throws ServerActionException {
        Collection<Map> data = queryJobs(null, null, jobID, null, false);
        // Only the first row is returned. Any further rows for the same id are ignored.
        if (data != null && !data.isEmpty()) {
            Map result = data.iterator().next();
            return result;
        }
        return null;
    }

    public static Collection<Map> findMyRunningJobs(String scheduledWorkCenterID) throws ServerActionException {
        String[] idAndName = getMyEmployeeIdName();
        // An id is taken only when exactly [id, name] is returned. Anything else yields null
        // rather than an empty collection.
        if (idAndName != null && idAndName.length == 2) {
            String empID = idAndName[0];
            return queryJobs(empID, scheduledWorkCenterID, null, 1, false);
        } else {
            return null;
        }
    }

    public static Collection<Map> findAllRunningJobs() throws ServerActionException {
        return queryJobs(null, null, null, 1, false);
    }

    public static Collection<Map> findRunningJobs(String empID, String scheduledWorkCenterID) throws ServerActionException {
        return queryJobs(empID, scheduledWorkCenterID, null, 1, true);
    }

    public static Collection<Map> findWorkCenterOverdueJobs(String wc) throws ServerActionException {
        int[] states = {1, 2, 22, 21, 0};
        // Overdue means scheduled on yesterday or earlier and still in one of these op states.
        // Future jobs use the same states from tomorrow onward.
        return queryJobs(null, getYesterday(), null, wc, null, states);
    }

    public static Collection<Map> findWorkCenterFutureJobs(String wc) throws ServerActionException {
        int[] states = {1, 2, 22, 21, 0};
        return queryJobs(getTomorrow(), null, null, wc, null, states);
    }

    public static Collection<Map> findMyFinishedJobs(String scheduledWorkCenterID) throws ServerActionException {
        String[] idAndName = getMyEmployeeIdName();
        if (idAndName != null && idAndName.length == 2) {
            String empID = idAndName[0];
            return queryJobs(null, null, empID, scheduledWorkCenterID, null, new int[]{3});
        } else {
            return null;
        }

    }

    public static Collection<Map> findWorkCenterFinishedJobs(String wc) throws ServerActionException {
        int[] states = {3};
        return queryJobs(null, null, null, wc, null, states);
    }


    public static Collection<Map> queryJobs(String empID, String scheduledWorkCenterID, String jobID, Integer opState, boolean isOnlyToday) throws ServerActionException {
        Date date = BB2TimeFactory.getBB2Time();
        int[] opStates = null;
        if (opState != null) {
            opStates = new int[]{opState};
        }
        // "Today only" bounds both ends to the current date. Otherwise there is no lower bound and
        // jobs up to and including today match.
        if (isOnlyToday) {
            return queryJobs(date, date, empID, scheduledWorkCenterID, jobID, opStates);
        } else {
            return queryJobs(null, date, empID, scheduledWorkCenterID, jobID, opStates);
        }
    }

    private static String getJobTimeUsedTable(String jobID, String wc) throws ServerActionException {
        boolean isMachine = false;
        if (BB2Util.isNotEmptyString(jobID)) {
            // The job's own sch_wc, when set, replaces the wc argument. This choice decides both
            // the machine/labour branch and the woic wc filter.
            Map job = getJobById(jobID);
            if (job != null && job.get("sch_wc") != null) {
                String schWc = (String) job.get("sch_wc");
                if (BB2Util.isNotEmptyString(schWc)) {
                    wc = schWc;
                }
            }
        }
        if (BB2Util.isNotEmptyString(wc)) {
            WorkCenterVO wcVO = getWorkCenterByID(wc);
            if (wcVO != null && "Machine".equalsIgnoreCase(wcVO.getWorkCenterType())) {
                isMachine = true;
            }
        }
        String sql = "";
        // Machine work centers take their time from app_m2_sch_time as whole seconds (end minus
        // begin). Other centers sum woic seconds per job and left-join the schedule time as a
        // separate column.
        if (isMachine) {
            sql = " (select job_id, sum(time_to_sec(end_time)-time_to_sec(begin_time)) as job_time_used ";
            sql += " from app_m2_sch_time";
            sql += " where 1=1 ";
            if (BB2Util.isNotEmptyString(jobID)) {
                // values are inlined into the subquery, so quotes and backslashes are escaped
                sql += " and job_id = '" + jobID.replace("\\", "\\\\").replace("'", "''") + "'";
            }
            sql += " group by job_id) ";
        } else {
            sql += " (";
            sql += " select tw.job_id,job_time_used,job_time_used_for_job ";
            sql += " from ";
            sql += " (select app_m2_job_id as job_id,";
            sql += "        sum(timestampdiff(second,time_on,time_off)) as job_time_used ";
            sql += " from woic ";
            sql += " where app_m2_job_id !='' ";
            if (BB2Util.isNotEmptyString(jobID)) {
                sql += " and app_m2_job_id = '" + jobID.replace("\\", "\\\\").replace("'", "''") + "'";
            }
            if (BB2Util.isNotEmptyString(wc)) {
                sql += " and wc = '" + wc.replace("\\", "\\\\").replace("'", "''") + "'";
            }
            sql += " and app_m2_job_id is not null ";
            sql += " group by job_id) tw ";
            sql += " left join ";
            sql += " (select job_id, ";
            sql += "        sum(timestampdiff(second,begin_time,end_time)) as job_time_used_for_job ";
            sql += " from app_m2_sch_time";
            sql += " group by job_id ) jt";
            sql += " on tw.job_id = jt.job_id ";
            sql += " ) ";
        }
        return sql;
    }

    public static Collection<Map> queryJobs(Date from, Date to, String empID, String scheduledWorkCenterID, String jobID, int[] opStates) throws ServerActionException {
        long begin = System.currentTimeMillis();
        HashMap<String, Object> param = new HashMap<String, Object>();
        String fromDateString = null;
        if (from != null) {
            fromDateString = getDateString(from);
        }
        String toDateString = null;
        if (to != null) {
            toDateString = getDateString(to);
        }
        String sql = "select ";
        sql += " job.day , job.id, job.wo, job.wi, ";
        sql += " job.seq, job.job_time, job.job_index, job.sch_wc, job.sch_state, ";
        sql += " job.op_state, job.op_last_begin_time, ";
        sql += " job.op_last_emp_id, emp.user_name as emp_name, ";
        sql += " job.comments, job.adate, ";
        sql += " time.job_time_used as job_time_used, ";
        sql += " wowi.wc, wowi.description as seq_description, ";
        sql += " wowi.set_id as set_id, ";
        sql += " wowi.est_setup as est_setup_time, wowi.avg_setup as avg_setup_time, ";
        sql += " wowi.est_hrs as est_run_time, wowi.avg_hrs as avg_run_time, ";
        sql += " wc.wc_type as wc_type,";
        sql += " woi.qty, woi.pn, woi.pa, woi.description as part_description, woi.delivery as due_date ";
        sql += " , sum(woic.hrs) as hours";
        sql += " from app_m2_sch_job as job ";
        sql += " left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
        sql += " left join wo_wi as wowi on (wowi.wo=job.wo and wowi.wi=job.wi and wowi.seq=job.seq) ";
        sql += " left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";
        sql += " left join wc on (wc.wc = job.sch_wc) ";
        sql += " left join woic on (woic.app_m2_job_id = job.id) ";
        sql += " left join ";
        // The subquery is aliased "time" and must expose job_id and job_time_used. Both branches
        // return those columns.
        sql += getJobTimeUsedTable(jobID, scheduledWorkCenterID);
        sql += " as time on time.job_id =job.id ";
        sql += " where 1=1 ";
        // When a job id is given, the date, employee, work-center and state filters are all
        // ignored.
        if (jobID != null) {
            param.put("job_id", jobID);
            sql += " and job.id=:job_id";
            sql += " group by job.id";
        } else {
            if (from != null) {
                param.put("fromDateString", fromDateString);
                sql += " and job.day>=:fromDateString ";
            }
            if (to != null) {
                param.put("toDateString", toDateString);
                sql += " and job.day<=:toDateString ";
            }
            if (empID != null) {
                param.put("emp_id", empID);
                sql += " and job.op_last_emp_id=:emp_id ";
            }
            if (scheduledWorkCenterID != null) {
                param.put("scheduledWorkCenterID", scheduledWorkCenterID);
                sql += " and job.sch_wc=:scheduledWorkCenterID";
            }
            // States are ints, so they are inlined directly into the SQL. An empty array applies
            // no state filter.
            if (opStates != null && opStates.length > 0) {
                sql += " and (";
                for (int i = 0; i < opStates.length; i++) {
                    int opState = opStates[i];
                    sql += " job.op_state=" + opState;
                    if (i < opStates.length - 1) {
                        sql += " or ";
                    }
                }
                sql += " ) ";
            }
            // This groups by job.id because woic is joined row by row for sum(woic.hrs). Without
            // the grouping, each time card would duplicate the job.
            sql += " group by job.id";
            sql += " order by job.day, job.job_index ";
        }
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);

        long spend = System.currentTimeMillis() - begin;
        System.out.print("jobID:" + jobID + ";from:" + from + ";to:" + to + " ... ");
        System.out.println(" search data spend:" + spend);
        return data;
    }


    public static Collection<TimeVO> findTimes(String jobID) throws ServerActionException {
        String sql = "";
        sql = " select ";
        sql += " ii as time_detail_id,time.emp_id, user_name, ";
        sql += " time_on as begin_time,time_off as end_time, ";
        sql += " hrs as hours ";
        sql += " from woic as time ";
        sql += " left join emp_id as emp on (emp.id=time.emp_id) ";
        sql += " where time.app_m2_job_id=:jobID ";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("jobID", jobID);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<TimeVO> result = new ArrayList<TimeVO>();
        if (data != null) {
            // The ids are local row numbers starting at 1 in query order. They are not database
            // keys; time_detail_id carries the woic key.
            Long id = 1L;
            for (Map map : data) {
                if (map.get("time_id") != null) {
                    ((Number) map.get("time_id")).longValue();
                }
                String employeeID = (String) map.get("emp_id");
                String employeeName = (String) map.get("user_name");
                Date beginTime = (Date) map.get("begin_time");
                Date endTime = (Date) map.get("end_time");
                Long timeDetailID = null;
                BigDecimal hours = (BigDecimal) map.get("hours");
                if (map.get("time_detail_id") != null) {
                    timeDetailID = ((Number) map.get("time_detail_id")).longValue();
                }
                TimeVO vo = new TimeVO(id);
                vo.setEmployeeID(employeeID);
                vo.setEmployeeName(employeeName);
                vo.setBeginTime(beginTime);
                vo.setJobID(jobID);
                vo.setEndTime(endTime);
                vo.setTimeDetailID(timeDetailID);
                // woic.hrs holds decimal hours, stored here as whole seconds with the fraction
                // truncated. For example, 1.25 becomes 4500 and 0.0004 becomes 1.
                vo.setHours(hours.multiply(new BigDecimal("3600")).longValue());
                result.add(vo);
                id++;
            }
        }
        return result;
    }


    public static Collection<TimeVO> findJobTimes(String jobID) throws ServerActionException {
        String sql = "";
        sql = " select ";
        sql += " ii as time_detail_id,time.emp_id, user_name, ";
        sql += " time_on as begin_time,time_off as end_time, ";
        sql += " hrs as hours ";
        sql += " from woic as time ";
        sql += " left join emp_id as emp on (emp.id=time.emp_id) ";
        sql += " where time.app_m2_job_id=:jobID ";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("jobID", jobID);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<TimeVO> result = new ArrayList<TimeVO>();
        if (data != null) {
            Long id = 1L;
            for (Map map : data) {
                if (map.get("time_id") != null) {
                    ((Number) map.get("time_id")).longValue();
                }
                String employeeID = (String) map.get("emp_id");
                String employeeName = (String) map.get("user_name");
                Date beginTime = (Date) map.get("begin_time");
                Date endTime = (Date) map.get("end_time");
                Long timeDetailID = null;
                BigDecimal hours = (BigDecimal) map.get("hours");
                if (map.get("time_detail_id") != null) {
                    timeDetailID = ((Number) map.get("time_detail_id")).longValue();
                }
                TimeVO vo = new TimeVO(id);
                vo.setEmployeeID(employeeID);
                vo.setEmployeeName(employeeName);
                vo.setBeginTime(beginTime);
                vo.setJobID(jobID);
                vo.setEndTime(endTime);
                vo.setTimeDetailID(timeDetailID);
                // This converts to seconds the same way as findTimes. For example, 2.5 hours
                // becomes 9000.
                vo.setHours(hours.multiply(new BigDecimal(3600)).longValue());
                result.add(vo);
                id++;
            }
        }
        return result;
    }

    public static void updateSchForCancelTimeCard(String jobID, String wo, String wi, String seq, Date timeOn) throws ServerActionException {
        if (BB2Util.isEmptyString(wo) || BB2Util.isEmptyString(wi) || BB2Util.isEmptyString(seq) || timeOn == null) {
            // wo, wi, seq 和 timeOn 必须同时存在
            return;
        }
        String sql = " select min(time_on) as mintime from woit ";
        sql += " where wo = :WO ";
        sql += " and wi = :WI ";
        sql += " and seq = :SEQ ";
        HashMap param = new HashMap();
        param.put("WO", wo);
        param.put("WI", wi);
        param.put("SEQ", seq);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        Date minTime = null;
        // The earliest remaining woit time_on for this operation is used to decide whether the
        // job's last-begin info must move forward.
        if (data != null && data.size() >= 1) {
            for (Map map : data) {
                if (map == null || map.size() < 1) {
                    continue;
                }
                minTime = (Date) map.get("mintime");
                if (minTime != null) {
                    break;
                }
            }
            /*
             * 当woit的min time不早于timeOn时，
             * 在取消timecard之后要修改 op_last_begin_time 及employee
             */
            if (minTime == null || minTime.before(timeOn)) {
                // 不要更新job的op_last_begin_time
            } else {
                updateJobLastBeginInfo(jobID, minTime, getEmpId());
            }
        }
    }

    public static void saveWorkingDayHour(int workingDayHour) throws ServerActionException {
        // The value is stored as a string property; an int is written as its decimal text.
        server.setAppProperty("app_m2_sch_conf_workday_hours", workingDayHour + "");
    }


    /**
     * state by wo+wi
     */
    public static void recalculateScheduleState() throws ServerActionException {
        recalculateScheduleState(null, null);
    }

    /**
     * The :WO and :WI params are shared by the select and both updates. A placeholder is added
     * only when its value is non-empty, so every statement adds exactly the same optional filters.
     * Null or empty values for both recalculate all jobs.
     */
    public static void recalculateScheduleState(String wo, String wi) throws ServerActionException {
        HashMap params = new HashMap();
        String sql = "select wo, wi, status, last_job_date, delivery, delay_days, sch_state, ";
        sql += "(select case ";
        // Each WHEN is emitted in the map's insertion order, and SQL CASE stops at the first WHEN
        // that matches. The thresholds must be inserted from largest to smallest, or a large delay
        // lands in a milder state. For example, with the entries (5→30, 2→3), a delay of 10 days
        // skips 30 and matches 3, giving state 2. A delay at or below every threshold falls to
        // 100.
        for (Integer state : scheduledStateDays.keySet()) {
            int day = scheduledStateDays.get(state);
            sql += " when delay_days > " + day + " then " + state + " ";
        }
        sql += " else 100 end) as new_sch_state ";
        sql += " from ";
        sql += " (select job.wo,job.wi,max(job.day) as last_job_date, ";
        sql += " woi.delivery, woi.status, ";
        sql += " DATEDIFF(max(job.day), woi.delivery) as delay_days, sch_state ";
        sql += " from app_m2_sch_job as job ";
        sql += " inner join woi on (woi.wo=job.wo and woi.wi=job.wi) ";
        sql += " where 1=1 ";
        if (BB2Util.isNotEmptyString(wo)) {
            sql += " and job.wo = :WO ";
            params.put("WO", wo);
        }
        if (BB2Util.isNotEmptyString(wi)) {
            sql += " and job.wi = :WI ";
            params.put("WI", wi);
        }
        sql += " group by wo, wi ";
        sql += " order by status, delay_days) as job_table order by wo,wi";

        String subSql = sql;
        sql = "update app_m2_sch_job as jobs ";
        sql += " left join (" + subSql + ") as new_state_table ";
        sql += " on (jobs.wo=new_state_table.wo and jobs.wi=new_state_table.wi) ";
        // This is a LEFT JOIN, so any job in the wo/wi filter without a row in the subquery is
        // reset to state 0. Jobs are never left with their old value.
        sql += " set jobs.sch_state= case when new_state_table.new_sch_state is not null then new_state_table.new_sch_state else 0 end ";
        sql += " where 1=1 ";
        if (BB2Util.isNotEmptyString(wo)) {
            sql += " and jobs.wo = :WO ";
        }
        if (BB2Util.isNotEmptyString(wi)) {
            sql += " and jobs.wi = :WI ";
        }
        // The job table is updated before woi. Both updates rerun the same subquery, and the
        // subquery reads jobs.sch_state, which the first update has just written.
        server.updateAppData(sql, params);

        long start = System.currentTimeMillis();
        sql = "update woi ";
        // This is an INNER JOIN, so only woi rows that have scheduled jobs are touched. Other woi
        // rows keep their previous app_m2_sch_state.
        sql += " inner join (" + subSql + ") as new_state_table ";
        sql += " on (woi.wo=new_state_table.wo and woi.wi=new_state_table.wi) ";
        sql += " set woi.app_m2_sch_state=case when new_state_table.new_sch_state is not null then new_state_table.new_sch_state else 0 end ";
        sql += " where 1=1 ";
        if (BB2Util.isNotEmptyString(wo)) {
            sql += " and woi.wo = :WO ";
        }
        if (BB2Util.isNotEmptyString(wi)) {
            sql += " and woi.wi = :WI ";
        }
        server.updateAppData(sql, params);
        System.out.println(" update woi left join spend time:" + (System.currentTimeMillis() - start));

    }

    // ///////////////////////////////// Inspection Spec
    // ///////////////////////////////////////////////////////////////////////////
    /**
     * 添加检验标准。
     */
    public static InspectionSpecVO addInspectionSpec(String pn, String pa, String setID, String seq, String name, String nameEng, String value) throws ServerActionException {
        PartPK pk = new PartPK(pn, pa);
        boolean partExist = EngServerActionManager.getInstance().isPartExist(pk);
        if (partExist == false) {
            throw new ServerActionException(M2Util.getString("SchUtil.PartNotExist", pk.getPartNumber(), pk.getPartType()));
        }
        if (name == null) {
            throw new ServerActionException(M2Util.getString("SchUtil.SpecNameRequired"));
        }
        HashMap<String, Object> param = new HashMap<String, Object>();
        // Part number and type are stored upper-cased, matching the upper-casing applied when the
        // specs are read back.
        param.put("pn", pn.toUpperCase());
        param.put("pa", pa.toUpperCase());
        param.put("set_id", setID);
        param.put("seq", seq);
        param.put("name", name);
        param.put("name_en", nameEng);
        param.put("std_value", value);
        String sql = "insert into app_m2_sch_spec";
        sql += " (pn, pa, set_id, seq, name,name_en, std_value) VALUES (:pn, :pa, :set_id, :seq, :name,:name_en, :std_value)";
        server.updateAppData(sql, param);
        // get id
        sql = "select max(id) as last_id from app_m2_sch_spec";
        String resultString = server.queryBySql(sql).toString();
        resultString = resultString.replaceAll("last_id", "");
        resultString = resultString.trim();
        Integer id = Integer.valueOf(resultString);
        sql = "select * from app_m2_sch_spec";
        sql += " where id = " + id;
        Collection<Map> data = server.findAppDataBySql(sql, new HashMap<String, Object>(), 0, Integer.MAX_VALUE);
        InspectionSpecVO vo = new InspectionSpecVO();
        // The row just inserted is read back, so the returned values are exactly what the database
        // stored.
        Map map = (Map) data.iterator().next();
        vo.setId(((Number) map.get("id")).intValue());
        vo.setPartNumber((String) map.get("pn"));
        vo.setPartType((String) map.get("pa"));
        vo.setSetID((String) map.get("set_id"));
        vo.setSeq((String) map.get("seq"));
        vo.setName((String) map.get("name"));
        vo.setNameEnglish((String) map.get("name_en"));
        vo.setStandardValue((String) map.get("std_value"));
        return vo;

    }

    /**
     * 更新检验标准。
     */
    public static void updateInspectionSpec(int id, String setID, String seq, String name, String nameEng, String value) throws ServerActionException {
        // A null name or value is stored as an empty string. A null name_en is passed through as
        // null.
        if (name == null) {
            name = "";
        }
        if (value == null) {
            value = "";
        }
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("name", name);
        param.put("name_en", nameEng);
        param.put("std_value", value);
        if (setID != null) {
            param.put("set_id", setID);
        }
        if (seq != null) {
            param.put("seq", seq);
        }
        String sql = "update app_m2_sch_spec";
        sql += " set name=:name, ";
        sql += " name_en=:name_en, ";
        // A null setID or seq clears the column to SQL NULL instead of keeping the old value.
        if (setID != null) {
            sql += " set_id=:set_id, ";
        } else {
            sql += " set_id=null, ";
        }
        if (seq != null) {
            sql += " seq=:seq, ";
        } else {
            sql += " seq=null, ";
        }
        sql += " std_value=:std_value ";
        sql += " where id=" + id;
        server.updateAppData(sql, param);
    }

    /**
     * 根据PN+PA+SET_ID+SEQ来查询检验标准。
     */
    public static Collection<InspectionSpecVO> findInspectionSpecForWorker(String pn, String pa, String setID, String seq) throws ServerActionException {
        // Empty strings are treated like null, so an empty field disables its filter.
        if ("".equals(pn)) {
            pn = null;
        }
        if ("".equals(pa)) {
            pa = null;
        }
        if ("".equals(setID)) {
            setID = null;
        }
        if ("".equals(seq)) {
            seq = null;
        }
        HashMap<String, Object> param = new HashMap<String, Object>();
        if (pa != null) {
            param.put("pa", pa);
        }
        if (setID != null) {
            param.put("set_id", setID);
        }
        if (seq != null) {
            param.put("seq", seq);
        }
        String sql = "select * from app_m2_sch_spec";
        sql += " where 1=1 ";
        if (pn != null) {
            // The part number is a substring match; for example, "12" matches "A123". Part type is
            // an exact match.
            sql += " and pn like  :PN ";
            param.put("PN", "%" + pn + "%");
        }
        if (pa != null) {
            sql += " and pa=:pa ";
        }
        // Specs with a blank or null set_id (or seq) are generic and are always returned. When a
        // value is given, the matching specific rows are added to them; when none is given, only
        // the generic rows qualify.
        if (setID != null) {
            sql += " and (set_id=:set_id or isnull(set_id) or set_id='') ";
        } else {
            sql += " and (isnull(set_id) or set_id='') ";
        }
        if (seq != null) {
            sql += " and (seq=:seq or isnull(seq) or seq='') ";
        } else {
            sql += " and (isnull(seq) or seq='') ";
        }
        // The sort keeps specs for the same part together, with generic blanks before specific
        // set_id/seq values, and falls back to insertion id.
        sql += " order by pn, pa, set_id, seq, id ";
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<InspectionSpecVO> result = new ArrayList<InspectionSpecVO>();
        for (Map map : data) {
            InspectionSpecVO vo = new InspectionSpecVO();
            vo.setId(((Number) map.get("id")).intValue());
            vo.setPartNumber(((String) map.get("pn")).toUpperCase());
            vo.setPartType(((String) map.get("pa")).toUpperCase());
            vo.setSetID((String) map.get("set_id"));
            vo.setSeq((String) map.get("seq"));
            vo.setName((String) map.get("name"));
            vo.setNameEnglish((String) map.get("name_en"));
            vo.setStandardValue((String) map.get("std_value"));
            result.add(vo);
        }
        return result;
    }

}
