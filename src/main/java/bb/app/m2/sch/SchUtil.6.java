package bb.app.m2.sch;
import bb.app.m2.sch.terminal.WorkCenterBasicVO;
import bb.app.m2.timecard.TimeCardUtil;
import bb.common.BB2TimeFactory;
import bb.common.BB2Util;
import bb.common.EmployeeCardVO;
import bb.common.TimeCardVO;
import bb.common.WorkCenterVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderTimeCardVO;
import bb.common.WorkOrderVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.server.ManServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers for the scheduling module: job log queries, job time recording and the
 * app_m2_sch_conf_* settings. Every server call goes through the static server field, so it must
 * be set before any method here runs.
 */
public class SchUtil {
    private static CompanySettingServerActionManager server;

    /**
     * Counts job log rows under the same optional filters as findJobLog, so a page count and a
     * page of rows agree only while both filter blocks stay identical. Empty strings and null
     * dates add no filter.
     */
    public static int getJobLogCount(String jobID, String wo,
                                     String wi, String seq,
                                     Date dateFrom, Date dateTo) throws ServerActionException {
        String sql = " select count(*) as count ";
        sql += " from app_m2_sch_job_log as log , ";
        sql += "app_m2_sch_job as job ";
        sql += " where log.job_id = job.id ";
        HashMap params = new HashMap();
        if (BB2Util.isNotEmptyString(jobID)) {
            sql += " and log.job_id = :JOBID ";
            params.put("JOBID", jobID);
        }
        if (BB2Util.isNotEmptyString(wo)) {
            sql += " and job.wo = :WO ";
            params.put("WO", wo);
        }
        if (BB2Util.isNotEmptyString(wi)) {
            sql += " and job.wi = :WI ";
            params.put("WI", wi);
        }
        if (BB2Util.isNotEmptyString(seq)) {
            sql += " and job.seq = :SEQ ";
            params.put("SEQ", seq);
        }
        if (dateFrom != null) {
            sql += " and log.ldate >= :DATEFROM ";
            params.put("DATEFROM", dateFrom);
        }
        if (dateTo != null) {
            sql += " and log.ldate <= :DATETO ";
            params.put("DATETO", dateTo);
        }
        // The count query returns one row, so the full range is asked for and the first non-empty
        // row's count is used.
        Collection<Map> data = server.findAppDataBySql(sql, params, 0, Integer.MAX_VALUE);
        if (data == null || data.size() < 1) {
            return 0;
        }
        for (Map obj : data) {
            if (obj == null || obj.size() < 1) {
                continue;
            }
            // The count arrives as a BigInteger here, and intValue keeps only the low 32 bits if
            // the count is larger.
            BigInteger big = (BigInteger)obj.get("count");
            if (big != null) {
                return big.intValue();
            }
        }
        return 0;
    }

    /**
     * Returns one page of job log rows joined to their job, starting at firstIndex and holding at
     * most maxLength rows. No rows gives null rather than an empty collection, so callers must
     * check for null.
     */
    public static Collection<JobLogVO> findJobLog(String jobID, String wo,
                                                  String wi, String seq,
                                                  Date dateFrom, Date dateTo,
                                                  int firstIndex, int maxLength) throws ServerActionException {

        String sql = " select log.ii,";
        sql += " log.job_id,";
        sql += " log.old_op_state,";
        sql += " log.new_op_state,";
        sql += " job.wo,";
        sql += " job.wi,";
        sql += " job.seq, ";
        sql += " log.luser,";
        sql += " log.comments,";
        sql += " log.ldate ";
        sql += " from app_m2_sch_job_log as log , ";
        sql += "app_m2_sch_job as job ";
        sql += " where log.job_id = job.id ";

        HashMap params = new HashMap();
        if (BB2Util.isNotEmptyString(jobID)) {
            sql += " and log.job_id = :JOBID ";
            params.put("JOBID", jobID);
        }
        if (BB2Util.isNotEmptyString(wo)) {
            sql += " and job.wo = :WO ";
            params.put("WO", wo);
        }
        if (BB2Util.isNotEmptyString(wi)) {
            sql += " and job.wi = :WI ";
            params.put("WI", wi);
        }
        if (BB2Util.isNotEmptyString(seq)) {
            sql += " and job.seq = :SEQ ";
            params.put("SEQ", seq);
        }
        if (dateFrom != null) {
            sql += " and log.ldate >= :DATEFROM ";
            params.put("DATEFROM", dateFrom);
        }
        if (dateTo != null) {
            sql += " and log.ldate <= :DATETO ";
            params.put("DATETO", dateTo);
        }

        Collection<Map> data = server.findAppDataBySql(sql, params, firstIndex, maxLength);
        if (data == null || data.size() < 1) {
            return null;
        }
        ArrayList<JobLogVO> result = new ArrayList<JobLogVO>();
        for (Map map : data) {
            if (map == null || map.size() < 1) {
                continue;
            }
            // The unboxing casts throw if ii, old_op_state or new_op_state comes back null, so
            // these columns are expected to be filled.
            int ii = (Integer)map.get("ii");
            String job_ID = (String)map.get("job_id");
            int oldOpState = (Integer)map.get("old_op_state");
            int newOpState = (Integer)map.get("new_op_state");
            String workOrderNumber = (String)map.get("wo");
            String woItemNuber = (String)map.get("wi");
            String seqNumber = (String)map.get("seq");
            String userName = (String)map.get("luser");
            String comments = (String)map.get("comments");
            Date ldate = (Date)map.get("ldate");
            JobLogVO logVo = new JobLogVO();
            logVo.setIi(ii);
            logVo.setJobID(job_ID);
            logVo.setOldOpState(oldOpState);
            logVo.setNewOpState(newOpState);
            logVo.setWo(workOrderNumber);
            logVo.setWi(woItemNuber);
            logVo.setSeq(seqNumber);
            logVo.setLuser(userName);
            logVo.setLdate(ldate);
            logVo.setComments(comments);
            result.add(logVo);
        }
        return result;
    }

    /**
     * Links a woic row to a job. An empty job ID or an ii below 1 makes this a no-op, which also
     * covers a time detail whose ii was never assigned.
     */
    public static void setJobIDForWOIC(String jobID, long ii) throws ServerActionException {
        if (BB2Util.isEmptyString(jobID) || ii < 1) {
            return;
        }
        // Writing ldate back onto itself keeps the row's date as it was while app_m2_job_id
        // changes.
        String sql = " update woic set app_m2_job_id = :JOBID,ldate =ldate  ";
        sql += " where ii = :II ";
        HashMap params = new HashMap();
        params.put("JOBID", jobID);
        params.put("II", ii);
        server.updateAppData(sql, params);
    }

    /**
     * Closes the job's open interval: it records a work order time detail from the job's last
     * begin time up to finishTime, links it to the job, and clears the last begin time. With no
     * last begin time the job has no open interval and nothing is written.
     */
    private static void addTime(String jobID,
                                Date finishTime, 
                                String employeeID, 
                                String setupOrRun,
                                BigDecimal finishedQty, 
                                BigDecimal rejectedQty,
                                String comments, 
                                boolean needAddJobTime) throws ServerActionException {
        checkJobExists(jobID);
        Date lastBeginTime = getJobLastBeginTime(jobID);

        if (lastBeginTime != null) {
            // The returned strings are discarded here. Only addJobTime uses them.
            getTimeString(lastBeginTime);
            getTimeString(finishTime);

            JobHelper helper = new JobHelper(getJob(jobID));
            WorkOrderItemPK pk = new WorkOrderItemPK(helper.getWorkOrderNumber(),
                                                     helper.getWorkOrderItemNumber());
            WorkOrderItemVO woi = getWorkOrderItemVOByPK(pk);
            WorkOrderVO wo = getWorkOrderVOByPK(helper.getWorkOrderNumber());
            // Stays 0 if the time detail cannot be added, and then nothing is linked and no job
            // time is recorded.
            Long timeDetailID = 0l;
            WorkOrderItemTimeDetailVO detailVO = new WorkOrderItemTimeDetailVO();
            detailVO.setComments(comments);
            detailVO.setCost(BigDecimal.ZERO);
            detailVO.setDescription(helper.getPartDescription());
            EmployeeCardVO empCart = getEmployeeSelf();
            if (empCart != null) {
                detailVO.setEmployee(empCart.getUserName());
            }
            detailVO.setEmployeeId(employeeID);
            detailVO.setEmployeeLaborCost(false);
            // Estimated times are kept in minutes; the time detail wants hours.
            if (setupOrRun.equalsIgnoreCase("SETUP")) {
                detailVO.setEstHours(new BigDecimal(helper.getSeqEstSetupTime() / 60d));
            }
            if (setupOrRun.equalsIgnoreCase("RUN")) {
                detailVO.setEstHours(new BigDecimal(helper.getSeqEstRunTime() / 60d));
            }

            detailVO.setWcActivity(setupOrRun);
            detailVO.setWorkCenter(helper.getWorkCenter());

            // Hours are worked out from the same begin and finish times stored as TimeOn and
            // TimeOff, so the three values agree.
            BigDecimal hours = getTimeDetailHours(lastBeginTime, finishTime);
            detailVO.setHours(hours);
            detailVO.setPartFrom(woi.getPartFrom());
            detailVO.setPartNumber(helper.getPartNumber());
            detailVO.setPartType(helper.getPartType());

            if (finishedQty != null) {
                detailVO.setQty(finishedQty);
            }
            if (rejectedQty != null) {
                detailVO.setReject(rejectedQty);
            }

            detailVO.setTimeOff(finishTime);
            detailVO.setTimeOn(lastBeginTime);
            detailVO.setRevision(woi.getRevision());
            detailVO.setUnit(woi.getPartUnit());
            detailVO.setVendorId(wo.getVendorId());
            detailVO.setWorkCenter(helper.getWorkCenter());
            detailVO.setWorkInstructionSequence(helper.getSeqNumber());
            detailVO.setWorkOrderItemNumber(helper.getWorkOrderItemNumber());
            detailVO.setWorkOrderNumber(helper.getWorkOrderNumber());
            // The returned detail carries the generated ii, which becomes the link stored in woic
            // and in app_m2_sch_time.
            detailVO = WorkOrderServerActionManager.getInstance().addWorkOrderItemTimeDetail(detailVO);
            if (detailVO != null) {
                timeDetailID = detailVO.getIi();
                setJobIDForWOIC(jobID, timeDetailID);
                if (needAddJobTime) {
                    addJobTime(jobID, employeeID, timeDetailID);
                }
            }
            // This runs even when the detail could not be added, so the open interval is cleared
            // either way and cannot be closed a second time.
            updateJobLastBeginInfo(jobID, null, employeeID);
        }
    }

    /**
     * Inserts one app_m2_sch_time row running from the job's last begin time to the current server
     * time. It must run before the last begin time is cleared, otherwise nothing is recorded.
     * timeDetailID ties the row to a time detail or woic ii.
     */
    public static void addJobTime(String jobId, String employeeID, long timeDetailID) throws ServerActionException {
        checkJobExists(jobId);
        Date lastBeginTime = getJobLastBeginTime(jobId);
        if (lastBeginTime != null) {
            // Server time is used rather than the client clock, so end times from different
            // clients line up.
            Date endDate = new Date(FacadeWrapper.getInstance().getServerTime());

            String beginTimeString = getTimeString(lastBeginTime);
            String endTimeString = getTimeString(endDate);
            String sql = "insert into app_m2_sch_time";
            sql += " (job_id, time_detail_id, begin_time, end_time, emp_id) ";
            sql += " VALUES ";
            sql += " (:jobID, :timeDetailID, :beginTimeString, :endTimeString, ";
            // A null employee ID writes SQL null, and a given one is trimmed before it is bound.
            if (employeeID != null) {
                sql += " :employeeID ";
            } else {
                sql += " null ";
            }
            sql += " )";
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("jobID", jobId);
            param.put("timeDetailID", timeDetailID);
            param.put("beginTimeString", beginTimeString);
            param.put("endTimeString", endTimeString);
            param.put("employeeID", employeeID != null ? employeeID.trim() : null);
            server.updateAppData(sql, param);
        }
    }

    /**
     * Logs off every running time card for the job and ties each resulting woic row to it. Job
     * time rows are added only while needAddJobTime is still true.
     */
    private static void addAllTimeCardByJobID(String jobID, boolean needAddJobTime) throws ServerActionException {
        Collection<TimeCardVO> data = TimeCardUtil.findRunningTimeCardsByCon(jobID);
        for (TimeCardVO timeCard : data) {
            if (timeCard == null) {
                continue;
            }
            WorkOrderTimeCardVO tcVO =
                ManServerActionManager.getInstance().findTimeCardByPk(timeCard.getId());

            ManServerActionManager.getInstance().logOffTimeCard(tcVO);

            // The woic ii produced by logging off is used both to link the job and as the time
            // detail ID of the job time row.
            long ii = getWoicIIByWoit(tcVO);
            setJobIDForWOIC(jobID, ii);
            WorkCenterVO wc = ManServerActionManager.getInstance().getWorkCenterById(tcVO.getWorkCenter());
            // Once a machine work center is met, no job time is recorded for the remaining cards.
            if (wc != null && "Machine".equalsIgnoreCase(wc.getWorkCenterType())) {
                needAddJobTime = false;
            }
            if (needAddJobTime) {
                addJobTime(jobID, timeCard.getEmpID(), ii);
            }
        }
    }

    /**
     * Returns the job's op_last_begin_time, or null when the column is null. Only the first row is
     * read because the job ID is expected to identify one job.
     */
    private static Date getJobLastBeginTime(String jobID) throws ServerActionException {
        checkJobExists(jobID);
        String sql = "select ";
        sql += " job.op_last_begin_time ";
        sql += " from app_m2_sch_job as job ";
        sql += " where job.id=:jobID";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("jobID", jobID);
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, 1);
        if (data != null) {
            Map record = data.iterator().next();
            Date lastBeginTime = (Date)record.get("op_last_begin_time");
            return lastBeginTime;
        }

        return null;
    }

    /**
     * Reads the off days as a comma-separated list of integers, for example "0,6" gives [0, 6].
     * Blank entries are skipped, and an entry that does not parse is printed and left out instead
     * of failing the whole list. A missing setting gives an empty array.
     */
    public static int[] getConfOffDays() throws ServerActionException {

        String confOffDays = server.getAppProperty("app_m2_sch_conf_offdays");
        if (confOffDays != null) {
            String[] splits = confOffDays.split(",");
            ArrayList<Integer> offDays = new ArrayList<Integer>();
            for (int i = 0; i < splits.length; i++) {
                if (splits[i] == null || splits[i].trim().isEmpty()) {
                    continue;
                }
                try {
                    // Only blank entries are skipped, so " 6" with a leading space still reaches
                    // the parser and throws.
                    int day = Integer.valueOf(splits[i]);
                    offDays.add(day);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
            int[] result = new int[offDays.size()];
            for (int i = 0; i < offDays.size(); i++) {
                result[i] = offDays.get(i);
            }
            return result;
        }
        return new int[0];
    }

    public static void saveManufacturingCostAcct(String account) throws ServerActionException {
        server.setAppProperty("app_m2_sch_conf_man_cost_acct", account);
    }

    public static void saveConfirmAddTimeCard(boolean confirm) throws ServerActionException {
        String value = confirm + "";
        server.setAppProperty("app_m2_sch_conf_confirm_add_timecard", value);
    }


    public static void saveWorkingDayMaxHour(int workingDayMaxHour) throws ServerActionException {
        server.setAppProperty("app_m2_sch_conf_workday_max_hours", workingDayMaxHour + "");
    }
    
    public static void saveShowWhatifManu(boolean isShowWahtifManu) throws ServerActionException {
        server.setAppProperty("app_m2_sch_conf_show_whatif_menu", isShowWahtifManu + "");
    }

    /**
     * Writes the same comma-separated form that getConfOffDays reads, for example {0, 6} gives
     * "0,6". An empty array stores an empty string, which reads back as no off days.
     */
    public static void saveConfOffDays(int[] days) throws ServerActionException {
        String value = "";
        for (int i = 0; i < days.length; i++) {
            value += days[i] + "";
            if (i < days.length - 1) {
                value += ",";
            }
        }
        server.setAppProperty("app_m2_sch_conf_offdays", value);
    }

    public static void saveSeqTimePolicy(int policy) throws ServerActionException {
        String value = policy + "";
        server.setAppProperty("app_m2_sch_conf_seq_time_policy", value);
    }

    public static void saveAllowFutureJob(boolean allowFutureJob) throws ServerActionException {
        String value = allowFutureJob + "";
        server.setAppProperty("app_m2_sch_conf_allow_future_job", value);
    }

    public static void saveAllowRepeatJob(boolean allowRepeatJob) throws ServerActionException {
        String value = allowRepeatJob + "";
        server.setAppProperty("app_m2_sch_conf_allow_repeat_job", value);
    }

    public static void saveShowCustomerInfo(boolean showCustomerInfo) throws ServerActionException {
        String value = showCustomerInfo + "";
        server.setAppProperty("app_m2_sch_conf_show_customer_info", value);
    }

    public static String getManufacturingCostAccount() throws ServerActionException {
        return server.getAppProperty("app_m2_sch_conf_man_cost_acct");
    }

    /**
     * Boolean.valueOf never throws, so the catch is not reached. Any text other than "true", in
     * any case, reads as false, and a missing setting also reads as false.
     */
    public static boolean isConfirmAddTimeCard() throws ServerActionException {
        String confirmAddTimeCard = server.getAppProperty("app_m2_sch_conf_confirm_add_timecard");
        if (confirmAddTimeCard != null) {
            try {
                return Boolean.valueOf(confirmAddTimeCard);
            } catch (Exception ex) {
                throw new ServerActionException(ex);
            }
        }
        return false;
    }

    /**
     * Defaults to 8 hours when unset. A value that does not parse raises ServerActionException
     * instead of falling back to the default.
     */
    public static int getWorkingDayHour() throws ServerActionException {
        String workdayHous = server.getAppProperty("app_m2_sch_conf_workday_hours");
        if (workdayHous != null) {
            try {
                return Integer.valueOf(workdayHous);
            } catch (NumberFormatException ex) {
                throw new ServerActionException(ex);
            }
        }
        return 8;
    }

    /**
     * Defaults to 0 when unset.
     */
    public static int getWorkingDayMaxHour() throws ServerActionException {
        String workdayMaxHous = server.getAppProperty("app_m2_sch_conf_workday_max_hours");
        if (workdayMaxHous != null) {
            try {
                return Integer.valueOf(workdayMaxHous);
            } catch (NumberFormatException ex) {
                throw new ServerActionException(ex);
            }
        }
        return 0;
    }

    /**
     * Defaults to policy 2 when unset.
     */
    public static int getSeqTimePolicy() throws ServerActionException {
        String policy = server.getAppProperty("app_m2_sch_conf_seq_time_policy");
        if (policy != null) {
            try {
                return Integer.valueOf(policy);
            } catch (NumberFormatException ex) {
                throw new ServerActionException(ex);
            }
        }
        return 2;
    }

    public static boolean isAllowFutureJob() throws ServerActionException {
        String allowFutureJob = server.getAppProperty("app_m2_sch_conf_allow_future_job");
        if (allowFutureJob != null) {
            try {
                return Boolean.valueOf(allowFutureJob);
            } catch (Exception ex) {
                throw new ServerActionException(ex);
            }
        }
        return false;
    }
    
    public static boolean isAllowRepeatJob() throws ServerActionException {
        String allowRepeatJob = server.getAppProperty("app_m2_sch_conf_allow_repeat_job");
        if (allowRepeatJob != null) {
            try {
                return Boolean.valueOf(allowRepeatJob);
            } catch (Exception ex) {
                throw new ServerActionException(ex);
            }
        }
        return false;
    }

    public static boolean isShowCustomerInfo() throws ServerActionException {
        String showCustomerInfo = server.getAppProperty("app_m2_sch_conf_show_customer_info");
        if (showCustomerInfo != null) {
            try {
                return Boolean.valueOf(showCustomerInfo);
            } catch (Exception ex) {
                throw new ServerActionException(ex);
            }
        }
        return false;
    }

    /**
     * Totals today's jobs over the work centers assigned to the current user.
     */
    public static int getMyTodayJobCount() throws ServerActionException {
        int count = 0;
        Collection<WorkCenterBasicVO> workcenters = findWorkCenters(true);
        if (workcenters != null) {
            for (WorkCenterBasicVO vo : workcenters) {
                count += vo.getJobTodayCount();
            }
        }
        return count;
    }
    
    /**
     * Unlike the other boolean settings, an empty string is treated as unset here, not just null.
     */
    public static boolean isShowWhatifManu() throws ServerActionException {
        String showWhatifManu = server.getAppProperty("app_m2_sch_conf_show_whatif_menu");
        if (BB2Util.isNotEmptyString(showWhatifManu)) {
            try {
                return Boolean.valueOf(showWhatifManu);
            } catch (Exception ex) {
                throw new ServerActionException(ex);
            }
        }
        return false;
    }

    public static Collection<WorkCenterBasicVO> findMyWorkCenters() throws ServerActionException {
        return findWorkCenters(true);
    }

    /**
     * Lists work centers with their today, overdue and future job counts. With mineOnly set, the
     * list is limited to work centers assigned to the current user. A work center with no jobs in
     * a bucket keeps its count unset, because the left join gives null.
     */
    public static Collection<WorkCenterBasicVO> findWorkCenters(boolean mineOnly) throws ServerActionException{
        // Per work center job counts for today, overdue and future days, joined to the work centers below.
        String sqlTodayJobs =
            "select sch_wc, count(sch_wc) as job_count, day ";        
        sqlTodayJobs += " from app_m2_sch_job";
        // The date is built into the SQL text and not bound as a parameter. The comparisons with <
        // and > depend on getDateString producing a form that sorts in date order.
        sqlTodayJobs += " where day='" + getDateString(BB2TimeFactory.getBB2Time()) + "' ";
        sqlTodayJobs += " group by sch_wc ";

        String sqlOverdueJobs =
            "select sch_wc, count(sch_wc) as job_count, day ";
        sqlOverdueJobs += " from app_m2_sch_job";
        sqlOverdueJobs += " where day<'" + getDateString(BB2TimeFactory.getBB2Time()) + "' ";
        // Overdue and future counts leave out jobs in op_state 3, while today's count includes
        // every state.
        sqlOverdueJobs += " and op_state<>3";
        sqlOverdueJobs += " group by sch_wc ";

        String sqlFutureJobs =
            "select sch_wc, count(sch_wc) as job_count, day ";
        sqlFutureJobs += " from app_m2_sch_job";
        sqlFutureJobs += " where day>'" + getDateString(BB2TimeFactory.getBB2Time()) + "' ";
        sqlFutureJobs += " and op_state<>3";
        sqlFutureJobs += " group by sch_wc ";
        String empID = null;
        if (mineOnly) {
            empID = ClientContext.getUserName();
        }

        String sql = null;
        HashMap<String, Object> param = new HashMap<String, Object>();
        if (mineOnly) {
            sql =
                    "select assn.wc_id, wc.description, wc.wcg_flag, " +
                    " assn.emp_id, " +
                    " today_jobs.job_count as today_job_count, " +
                    " overdue_jobs.job_count as overdue_job_count, " +
                    " future_jobs.job_count as future_job_count " +
                    " from app_m2_sch_assn as assn " +
                    " left join wc as wc on wc.wc=assn.wc_id " +
                    " left join (" + sqlTodayJobs + ") as today_jobs on wc.wc=today_jobs.sch_wc " +
                    " left join (" + sqlOverdueJobs + ") as overdue_jobs on wc.wc=overdue_jobs.sch_wc " +
                    " left join (" + sqlFutureJobs + ") as future_jobs on wc.wc=future_jobs.sch_wc ";
            // If there is no user name, the mineOnly query has no filter and returns every
            // assignment row.
            if (empID != null) {
                sql += " where assn.emp_id=:emp_id";
                param.put("emp_id", empID);
            }
        } else {
            sql = "select wc as wc_id, description, wcg_flag, " +
                " today_jobs.job_count as today_job_count, " +
                " overdue_jobs.job_count as overdue_job_count, " +
                " future_jobs.job_count as future_job_count " +
                " from wc " +
                " left join (" + sqlTodayJobs + ") as today_jobs on wc.wc=today_jobs.sch_wc " +
                " left join (" + sqlOverdueJobs + ") as overdue_jobs on wc.wc=overdue_jobs.sch_wc " +
                " left join (" + sqlFutureJobs + ") as future_jobs on wc.wc=future_jobs.sch_wc ";
        }
        Collection<Map> data =
            server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<WorkCenterBasicVO> result = new ArrayList<WorkCenterBasicVO>();
        // Unlike the job log queries, this loop does not check data for null.
        for (Map map : data) {
            WorkCenterBasicVO vo = new WorkCenterBasicVO();
            vo.setID((String)map.get("wc_id"));
            vo.setDescription((String)map.get("description"));

            String flag = (String)map.get("wcg_flag");
            // A work center counts as a group when wcg_flag holds any non-blank text.
            boolean group = (flag != null && !flag.trim().isEmpty());
            vo.setGroup(group);
            if (map.get("today_job_count") != null) {
                vo.setJobTodayCount(((Number)map.get("today_job_count")).intValue());
            }
            if (map.get("overdue_job_count") != null) {
                vo.setJobOverdueCount(((Number)map.get("overdue_job_count")).intValue());
            }
            if (map.get("future_job_count") != null) {
                vo.setJobFutureCount(((Number)map.get("future_job_count")).intValue());
            }

            result.add(vo);
        }
        return result;
    }

    public static Collection<Map> findWorkCenterJobs(String wcID) throws ServerActionException {
        return queryJobs(null, wcID, null, null, true);
    }
}
