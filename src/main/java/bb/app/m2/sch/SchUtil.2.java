package bb.app.m2.sch;

import bb.common.WorkOrderItemPK;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import twaver.ResizableNode;

public class SchUtil {

    /**
     * Returns 100 when the finish date is on or before the due date, 1000 when no finish date is
     * given, otherwise the first state in scheduledStateDays whose day threshold the delay
     * exceeds; 0 if none matches.
     */
    public static int getScheduledStateByDate(Date woiDueDate, Date scheduledFinishDate) {
        int state = 0;
        if (scheduledFinishDate != null) {
            long delayDays = ClientUtil.getDaysBetween(woiDueDate, scheduledFinishDate);
            if (delayDays <= 0) {
                return 100;
            } else {
                // Iteration follows LinkedHashMap insertion order, so thresholds must be stored
                // from largest to smallest or a smaller threshold would win first.
                for (Integer thisState : scheduledStateDays.keySet()) {
                    Integer day = scheduledStateDays.get(thisState);
                    if (delayDays > day.intValue()) {
                        return thisState;
                    }
                }
            }
        } else {
            state = 1000;
        }
        return state;
    }

    //scheduled state : days
    private final static LinkedHashMap<Integer, Integer> scheduledStateDays;

    /**
     * Every query in this class goes through this field; it must be assigned before any method is
     * called.
     */
    private static CompanySettingServerActionManager server;

    public static HashMap<String, BigDecimal> findOutageHours(Date date) throws ServerActionException {
        HashMap<String, HashMap<String, BigDecimal>> data = findOutageHours(date, date);
        String key = getDateStringWithoutTime(date);
        if (data != null && !data.isEmpty() && data.containsKey(key)) {
            return data.get(key);
        }
        return null;
    }

    public static HashMap<String, BigDecimal> findExtraHours(Date date) throws ServerActionException {
        HashMap<String, HashMap<String, BigDecimal>> data = findExtraHours(date, date);
        String key = getDateStringWithoutTime(date);
        if (data != null && !data.isEmpty() && data.containsKey(key)) {
            return data.get(key);
        }
        return null;
    }

    /**
     * Returns null when the job table is empty, because the server reports the max as the text
     * "null".
     */
    public static Date getLastJobDate() throws ServerActionException {
        String sql = "select max(day) as last_date from app_m2_sch_job";
        Object result = server.queryBySql(sql);

        if (result != null) {
            // The result arrives as text that may include the column label, so the label is
            // stripped before parsing the date.
            String resultString = result.toString();
            resultString = resultString.replaceAll("last_date", "");
            resultString = resultString.trim();

            if (resultString.equalsIgnoreCase("null")) {
                resultString = null;
            }

            Date date = getDateByString(resultString);
            return date;
        }
        return null;
    }

    public static HashMap<String, HashMap<String, BigDecimal>> findExtraHours(Date from, Date to) throws ServerActionException {
        return findDayInfo(from, to, "ext_hour");
    }

    public static HashMap<String, HashMap<String, BigDecimal>> findOutageHours(Date from, Date to) throws ServerActionException {
        return findDayInfo(from, to, "outage_hour");
    }

    public static HashMap<String, BigDecimal> findWorkingMinutes(Date date) throws ServerActionException {
        HashMap<String, HashMap<String, BigDecimal>> data = findWorkingMinutes(date, date);
        String key = getDateStringWithoutTime(date);
        if (data != null && !data.isEmpty() && data.containsKey(key)) {
            return data.get(key);
        }
        return null;
    }

    public static HashMap<String, HashMap<String, BigDecimal>> findWorkingMinutes(Date from, Date to) throws ServerActionException {
        return findDayInfo(from, to, "working_hour");
    }

    // day -> (work center -> value of the given field)
    public static HashMap<String, HashMap<String, BigDecimal>> findDayInfo(Date from, Date to, String fieldName) throws ServerActionException {
        String fromDateString = null;
        if (from != null) {
            fromDateString = getDateString(from);
        }
        String toDateString = null;
        if (to != null) {
            toDateString = getDateString(to);
        }

        HashMap<String, HashMap<String, BigDecimal>> result = new HashMap<String, HashMap<String, BigDecimal>>();

        // fieldName is concatenated into the SQL, so callers must pass a fixed column name, never
        // user input.
        String sql = "select day, wc, " + fieldName;
        sql = sql + " from app_m2_sch_day";
        if (from != null || to != null) {
            sql = sql + " where ";
            if (from != null) {
                sql = sql + " day>=:fromDateString ";
                if (to != null) {
                    sql = sql + " and ";
                }
            }
            if (to != null) {
                sql = sql + " day<=:toDateString ";
            }
        }

        HashMap<String, Object> param = new HashMap<String, Object>();
        if (from != null) {
            param.put("fromDateString", fromDateString);
        }
        if (to != null) {
            param.put("toDateString", toDateString);
        }

        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);

        if (data != null) {
            for (Map map : data) {
                Date date = (Date) map.get("day");
                // Rows are grouped by date without time, so the single-day lookups above must
                // build their key the same way to find the entry.
                HashMap<String, BigDecimal> infos = result.get(getDateStringWithoutTime(date));
                if (infos == null) {
                    infos = new HashMap<String, BigDecimal>();
                    result.put(getDateStringWithoutTime(date), infos);
                }
                String workCenterID = (String) map.get("wc");
                Object obj = map.get(fieldName);
                // Null column values are skipped rather than stored as zero, so a missing work
                // center key means no value, not 0.
                if (obj != null) {
                    BigDecimal value = new BigDecimal(obj != null ? obj.toString() : "0");
                    infos.put(workCenterID, value);
                }
            }
        }
        return result;
    }

    //仅更新字段，而不覆盖整条记录
    public static void saveDayOutageHour(String wcID, Date date, int outageHour) throws ServerActionException {
        saveDayInfo(wcID, date, outageHour, "outage_hour");
    }

    public static void saveDayExtraHour(String wcID, Date date, int extraHour) throws ServerActionException {
        saveDayInfo(wcID, date, extraHour, "ext_hour");
    }

    public static void saveDayWorkingHour(String wcID, Date date, float workingHour) throws ServerActionException {
        saveDayInfo(wcID, date, workingHour, "working_hour");
    }

    //仅更新字段，而不覆盖整条记录
    public static void saveDayInfo(String wcID, Date date, float value, String field) throws ServerActionException {

        String dateString = getDateString(date);
        
        String sql = "select wc ";
        sql = sql + " from app_m2_sch_day";
        sql = sql + " where day=:dateString ";
        sql = sql + " and wc=:wcID ";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("dateString", dateString);
        param.put("wcID", wcID);

        Collection<Map> data = server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);

        // The value parameter is named after the field, so the insert and update placeholders must
        // use the same name.
        param.put(field, value);

        if (data == null || data.isEmpty()) {
            sql = "insert into app_m2_sch_day";
            sql = sql + " (wc, day, "+field+") VALUES (:wcID , :dateString , :" + field + ")";

            server.updateAppData(sql, param);
        } else {
            sql = "update app_m2_sch_day";
            sql = sql + " set " + field + "=:" + field + " where wc=:wcID and day=:dateString";

            server.updateAppData(sql, param);
        }

    }

    /**
     * Copies every column of the source job under a new ID, then overwrites job_time, day and
     * comments on the copy in a second statement.
     */
    public static JobHelper duplidateJob(String id, long time, Date date, String comments) throws ServerActionException {
        String sql = " insert into app_m2_sch_job";
        sql = sql + " (id, wo, wi, seq, day, sch_wc, sch_state, op_state, op_last_begin_time, op_last_emp_id, job_time, job_index, comments) ";
        sql = sql + " select :new_id, wo, wi, seq, day, sch_wc, sch_state, op_state, op_last_begin_time, op_last_emp_id, job_time, job_index, comments ";
        sql = sql + " from app_m2_sch_job";
        sql = sql + " where id = :id ";

        // A fresh ResizableNode is created only to obtain a new unique ID for the copy.
        String newID = new ResizableNode().getID().toString();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("id", id);
        param.put("new_id", newID);

        server.updateAppData(sql, param);

        sql = "update app_m2_sch_job";
        sql = sql + " set ";
        sql = sql + " job_time = :job_time, ";
        sql = sql + " day = :day, ";
        sql = sql + " comments = :comments ";
        sql = sql + " where id = :id";

        param = new HashMap<String, Object>();
        param.put("id", newID);
        param.put("day", getDateString(date));
        param.put("job_time", time);
        param.put("comments", comments);

        server.updateAppData(sql, param);

        Map map = getJob(newID);
        return new JobHelper(map);
    }

    /**
     * Does nothing unless vo and date are set and jobTime is positive.
     */
    public static void addJob(AppBaseVO vo, String wcId, Date date, int jobTime, int scheduledState) throws ServerActionException {
        if (vo != null && date != null && jobTime > 0) {

            String dateString = getDateString(date);

            String sql = " select max(job_index) as jobindex from app_m2_sch_job";
            sql = sql + " where wo = :WO ";
            sql = sql + " and wi = :WI ";
            sql = sql + " and seq = :SEQ ";
            sql = sql + " and sch_wc = :WORKCENTER ";
            sql = sql + " and day = :DAY ";

            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("WO", vo.getWorkOrderNumber());
            param.put("WI", vo.getWorkOrderItemNumber());
            param.put("SEQ", vo.getSeqNumber());
            param.put("WORKCENTER", wcId);
            param.put("DAY", dateString);

            Collection<Map> data = server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);

            // The new job gets the next index after the highest one for the same operation, work
            // center and day; the first job on that day gets 0.
            int jobIndex = 0;
            if(data!=null && data.size()>0){
                for(Map obj : data){
                    if(obj ==null && obj.size()<1){
                        continue;
                    }
                    if(obj.get("jobindex")!=null){
                        jobIndex = new Integer(obj.get("jobindex").toString());
                        jobIndex++;
                    }
                    break;
                }
            }

            sql = "insert into app_m2_sch_job";
            sql = sql + " (id, wo, wi, ";
            sql = sql + " seq, day, job_time, ";
            sql = sql + " sch_wc, sch_state, op_state, ";
            sql = sql + " job_index,addby,adate)";
            sql = sql + " VALUES ";
            sql = sql + " (:id, :wo, :wi, ";
            sql = sql + ":seq, :day, :job_time, :sch_wc, ";
            sql = sql + ":sch_state, :op_state, ";
            sql = sql + " :job_index,:ADDBY,:ADATE)";

            // The JobElement supplies the ID and the initial operate state stored with the row.
            JobElement jobElement = new JobElement(vo);
            String jobId = jobElement.getID().toString();
            param.clear();

            param.put("id", jobId);
            param.put("wo", vo.getWorkOrderNumber());
            param.put("wi", vo.getWorkOrderItemNumber());
            param.put("seq", vo.getSeqNumber());
            param.put("day", dateString);
            param.put("job_time", jobTime);
            param.put("sch_wc", wcId);
            param.put("sch_state", scheduledState);
            param.put("op_state", jobElement.getOperateState());
            param.put("job_index", jobIndex);
            param.put("ADDBY", ClientContext.getUserName());
            param.put("ADATE", new Date());

            server.updateAppData(sql, param);
        }
    }

    public static void addJobs(Collection<JobElement> jobs) throws ServerActionException {
        if (jobs != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();

            for (JobElement job : jobs) {
                Object[] sqlPair = new Object[2];

                // Each job's host must be a DayElement; the cast fails otherwise.
                Date date = ((DayElement) job.getHost()).getDateElement().getDate();
                int jobTime = job.getJobTime();
                String dateString = getDateString(date);

                    String sql = "insert into app_m2_sch_job";
                    sql = sql + " (id, wo, wi, ";
                    sql = sql + " seq, day, job_time, ";
                    sql = sql + " sch_wc, sch_state, op_state, ";
                    sql = sql + " job_index,addby, adate)";
                    sql = sql + " VALUES ";
                    sql = sql + " (:id, :wo, :wi, ";
                    sql = sql + ":seq, :day, :job_time, :sch_wc, ";
                    sql = sql + ":sch_state, :op_state, ";
                    sql = sql + " :job_index,:ADDBY, :ADATE)";

                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("id", job.getID().toString());
                    param.put("wo", job.getVO().getWorkOrderNumber());
                    param.put("wi", job.getVO().getWorkOrderItemNumber());
                    param.put("seq", job.getVO().getSeqNumber());
                    param.put("day", dateString);
                    param.put("job_time", jobTime);
                    param.put("sch_wc", job.getScheduledWorkCenterID());
                    param.put("sch_state", job.getScheduledState());
                    param.put("op_state", job.getOperateState());
                    param.put("job_index", job.getJobIndex());
                    param.put("ADDBY", ClientContext.getUserName());
                    param.put("ADATE", new Date());

                    sqlPair[0] = sql;
                    sqlPair[1] = param;

                    sqls.add(sqlPair);
            }

            // Flags are cleared only after the batch is sent, so a failing batch leaves jobs
            // marked as unsaved.
            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);

                for (JobElement job : jobs) {
                    job.setNewCreatedJob(false);
                    job.setDatabasePropertyChanged(false);
                }
            }
        }
    }

    public static void saveWoi(Collection<WorkOrderItemElement> items) throws ServerActionException {
        if (items != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();

            for (WorkOrderItemElement item : items) {
                String sql = "update woi";
                sql = sql + " set app_m2_sch_state = :sch_state ";
                sql = sql + " where ";
                sql = sql + " woi.wo=:wo and ";
                sql = sql + " woi.wi=:wi";

                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("sch_state", item.getScheduledState());
                param.put("wo", item.getWorkOrderNumber());
                param.put("wi", item.getWorkOrderItemNumber());

                Object[] sqlPair = new Object[2];
                sqlPair[0] = sql;
                sqlPair[1] = param;

                sqls.add(sqlPair);
            }

            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);
            }
        }
    }

    public static void pickWorkOrderItem(WorkOrderItemPK pk) throws ServerActionException {
        ArrayList<WorkOrderItemPK> pks = new ArrayList<WorkOrderItemPK>();
        pks.add(pk);
        changeWorkOrderItemsPick(pks, true);
    }

    public static void unpickWorkOrderItem(WorkOrderItemPK pk) throws ServerActionException {
        ArrayList<WorkOrderItemPK> pks = new ArrayList<WorkOrderItemPK>();
        pks.add(pk);
        changeWorkOrderItemsPick(pks, false);
    }

    public static void pickWorkOrderItems(Collection<WorkOrderItemPK> itemPKs) throws ServerActionException {
        changeWorkOrderItemsPick(itemPKs, true);
    }

    public static void unpickWorkOrderItems(Collection<WorkOrderItemPK> itemPKs) throws ServerActionException {
        changeWorkOrderItemsPick(itemPKs, false);
    }

    private static void changeWorkOrderItemsPick(Collection<WorkOrderItemPK> itemPKs, boolean pick) throws ServerActionException {
        if (itemPKs != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();
            ArrayList<Object[]> myWoListSql = new ArrayList<Object[]>();

            for (WorkOrderItemPK itemPK : itemPKs) {
                String sql = "update woi";
                // The pick flag is written as a literal; the extra != condition makes the update
                // touch only rows whose flag actually changes.
                sql = sql + " set app_m2_sch_pick = " + pick;
                sql = sql + " where ";
                sql = sql + " woi.wo=:wo and ";
                sql = sql + " woi.wi=:wi";
                sql = sql + " and app_m2_sch_pick != " + pick;

                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("wo", itemPK.getWorkOrderNumber());
                param.put("wi", itemPK.getWorkOrderItemNumber());

                Object[] sqlPair = new Object[2];
                sqlPair[0] = sql;
                sqlPair[1] = param;
                sqls.add(sqlPair);

                // In my-work-list mode the user's personal list is kept in step: picking adds the
                // item once, unpicking removes it only if present.
                if (onlyShowMyWorkList()) {
                    if (pick && !existsMyWorkOrderItem(itemPK.getWorkOrderNumber(), itemPK.getWorkOrderItemNumber())) {
                        String myWoSql = "insert into app_m2_sch_my_woi_list (username,wo,wi)";
                        myWoSql += " values(:USERNAME,:WO,:WI)";
                        HashMap myPara = new HashMap();
                        myPara.put("USERNAME", ClientContext.getUserName());
                        myPara.put("WO", itemPK.getWorkOrderNumber());
                        myPara.put("WI", itemPK.getWorkOrderItemNumber());
                        myWoListSql.add(new Object[]{myWoSql, myPara});
                    } else if (!pick && existsMyWorkOrderItem(itemPK.getWorkOrderNumber(), itemPK.getWorkOrderItemNumber())) {
                        String myWoSql = " delete from app_m2_sch_my_woi_list";
                        myWoSql += " where username = :USERNAME ";
                        myWoSql += " and wo = :WO ";
                        myWoSql += " and wi = :WI ";
                        HashMap myPara = new HashMap();
                        myPara.put("USERNAME", ClientContext.getUserName());
                        myPara.put("WO", itemPK.getWorkOrderNumber());
                        myPara.put("WI", itemPK.getWorkOrderItemNumber());
                        myWoListSql.add(new Object[]{myWoSql, myPara});
                    }
                }
            }

            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);
            }
            // The personal list batch is sent after the pick updates, as a separate batch.
            if (onlyShowMyWorkList()) {
                if (!myWoListSql.isEmpty()) {
                    server.updateAppData(myWoListSql);
                }
            }
        }
    }

    public static boolean isWorkOrderItemStarted(String wo,String wi) throws ServerActionException{
        String sql = "select count(*) as total from ";
        sql += "app_m2_sch_job where ";
        sql += " wo=:wo and wi=:wi";
        // An item counts as started when any of its jobs has a nonzero op_state.
        sql += " and op_state<>0";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("wo",wo);
        param.put("wi",wi);
        Collection<Map> data = server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        int count = 0;
        if(data!=null){
            for(Map map : data){
                Object total = map.get("total");
                if(total!=null){
                    count = Integer.valueOf(total.toString().trim());
                }
                break;
            }
        }
        return count>0;
    }

    public static HashSet<String> cancelWorkOrderItemJobs(String wo,String wi) throws ServerActionException{
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("wo",wo);
        param.put("wi",wi);
        param.put("username",ClientContext.getUserName());

        String sql = "select job_id from ";
        sql += " (select app_m2_sch_job.id as job_id,";
        sql += " app_m2_sch_job.day,";
        sql += " app_m2_sch_job.wo, ";
        sql += " app_m2_sch_job.wi, ";
        sql += " app_m2_sch_job.op_state as job_state,";
        sql += " count(woic.app_m2_job_id) as time_count ";
        sql += " from app_m2_sch_job ";
        sql += " left join woic on app_m2_sch_job.id=woic.app_m2_job_id ";
        // Only jobs added by the current user or with an empty addby are candidates; jobs with any
        // logged time in woic, jobs dated before today and jobs whose op_state is 1 are kept.
        sql += " where addby = '' or addby = :username";
        sql += " group by app_m2_sch_job.id) as t ";
        sql += " where time_count=0 and wo=:wo and wi=:wi and day >= date(now()) ";
        sql += " and job_state != 1";


        Collection<Map> data = server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        HashSet<String> allDeletedIDs = new HashSet<String>();
        if(data!=null){
            for(Map map : data){
                String id = (String)map.get("job_id");
                allDeletedIDs.add(id);
            }
        }

        // The delete reuses the select text as a subquery with the same parameters, so the rows
        // removed are chosen again at delete time; the returned IDs come from the earlier read and
        // can differ if jobs change in between.
        sql = " delete from app_m2_sch_job where id in ("+sql+") ";
        server.updateAppData(sql, param);

        return allDeletedIDs;
    }

    /**
     * Clears the pick flag on every work order item, not just the current user's.
     */
    public static void clearPicks() throws ServerActionException {
        String sql = "update woi";
        sql = sql + " set app_m2_sch_pick = false";

        HashMap<String, Object> param = new HashMap<String, Object>();

        server.updateAppData(sql, param);
    }

    public static void removeOutageHour(DayElement day) throws ServerActionException {
        removeDayInfo(day, "outage_hour");
    }

    public static void removeExtraHour(DayElement day) throws ServerActionException {
        removeDayInfo(day, "ext_hour");
    }

    public static void removeWorkingHour(DayElement day) throws ServerActionException {
        removeDayInfo(day, "working_hour");
    }

    /**
     * Resetting sets the field to 0 rather than deleting the row, so other hour columns for that
     * day are kept.
     */
    public static void removeDayInfo(DayElement day, String field) throws ServerActionException {
        String sql = "update app_m2_sch_day";
        sql = sql + " set " + field + "=0 ";
        sql = sql + " where ";
        String dateString = getDateStringWithoutTime(day.getDateElement().getDate());
        sql = sql + " day = :dateString ";
        String workCenterID = day.getWorkCenterElement().getWorkCenterVO().getWorkCenterId();
        sql = sql + " and wc = :workCenterID ";

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("dateString", dateString);
        param.put("workCenterID", workCenterID);

        server.updateAppData(sql, param);
    }

    /**
     * With both dates null, every job row is deleted.
     */
    public static void removeJobs(Date from, Date to) throws ServerActionException {
        HashMap<String, Object> param = new HashMap<String, Object>();
        String sql = "delete from app_m2_sch_job";

        if (from != null || to != null) {
            sql = sql + " where ";
            if (from != null) {
                String fromDataString = getDateStringWithoutTime(from);
                sql = sql + " day >= :fromDataString ";
                if (to != null) {
                    sql = sql + " and ";
                }
                param.put("fromDataString", fromDataString);
            }
            if (to != null) {
                String toDataString = getDateStringWithoutTime(to);
                sql = sql + " day <= :toDataString ";
                param.put("toDataString", toDataString);
            }
        }
        server.updateAppData(sql, param);
    }

    public static void deleteJobs(Collection<JobElement> jobs) throws ServerActionException {
        if (jobs != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();
            for (JobElement job : jobs) {
                String sql = "delete from app_m2_sch_job";
                sql = sql + " where id = :id";

                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("id", job.getID().toString());

                Object[] sqlPair = new Object[2];
                sqlPair[0] = sql;
                sqlPair[1] = param;

                sqls.add(sqlPair);
            }
            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);
            }
        }
    }

    /**
     * Host must be a DayElement; its work center and date become the job's sch_wc and day.
     */
    public static void saveJobs(Collection<JobElement> jobs) throws ServerActionException {
        if (jobs != null) {
            ArrayList<Object[]> sqls = new ArrayList<Object[]>();

            for (JobElement job : jobs) {
                String sql = "update app_m2_sch_job set ";
                sql = sql + " wo = :wo, ";
                sql = sql + " wi = :wi, ";
                sql = sql + " seq = :seq, ";
                sql = sql + " day = :day, ";
                sql = sql + " job_time = :job_time, ";
                sql = sql + " job_index = :job_index, ";
                sql = sql + " sch_wc = :sch_wc ";
                sql = sql + " where id=:id";

                String workOrderNumber = job.getVO().getWorkOrderNumber();
                String workOrderItemNumber = job.getVO().getWorkOrderItemNumber();
                String seqNumber = job.getVO().getSeqNumber();
                int jobTime = job.getJobTime();
                int index = job.getJobIndex();
                DayElement day = (DayElement) job.getHost();
                String wcID = day.getWorkCenterElement().getWorkCenterVO().getWorkCenterId();
                Date date = ((DayElement) job.getHost()).getDateElement().getDate();
                String dateString = getDateString(date);

                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("wo", workOrderNumber);
                param.put("wi", workOrderItemNumber);
                param.put("seq", seqNumber);
                param.put("day", dateString);
                param.put("job_time", jobTime);
                param.put("job_index", index);
                param.put("sch_wc", wcID);
                param.put("sch_wc", wcID);
                param.put("id", job.getID().toString());

                Object[] sqlPair = new Object[2];
                sqlPair[0] = sql;
                sqlPair[1] = param;

                sqls.add(sqlPair);
            }
            if (!sqls.isEmpty()) {
                server.updateAppData(sqls);

                // The change flags are reset only when at least one update statement was sent.
                for (JobElement job : jobs) {
                    job.setNewCreatedJob(false);
                    job.setDatabasePropertyChanged(false);
                }
            }
        }
    }

}
