package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2TimeFactory;
import bb.common.BB2Util;
import bb.common.PartPK;
import bb.common.WorkOrderItemListResult;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.gui.ClientContext;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static helpers for the M2 scheduling screens: work-order-item queries, job state changes (each
 * logged to app_m2_sch_job_log) and formatting of states, colours and times. All SQL goes through
 * the static server field, so it must be set before any query method runs.
 */
public class SchUtil
{
    public static long ONE_DAY = 86400000l;//一天的毫秒数,24小时乘以一小时的毫秒数 
    private final static HashMap<Integer, Color> scheduledStateColors = new HashMap<>();
    private final static LinkedHashMap<Integer, Integer> scheduledStateDays;
    private final static HashMap<Integer, String> scheduledStateNames;
    private static CompanySettingServerActionManager server;
    public static int getPickWorkOrderItemCount(String dateType, Date fromDate, Date toDate, String woNumber,
        String partNumberLike, String partType, String vendorID, String project, boolean isPick, Map moreParameters) throws ServerActionException
    {
        HashMap<String, Object> param = new HashMap<String, Object>();
        boolean onlyShowMyWorkList = false;
        boolean onlyShowWOWIInWO = true;
        if (moreParameters != null && moreParameters.containsKey("OnlyWOWIInWO"))
        {
            onlyShowWOWIInWO = (Boolean)moreParameters.get("OnlyWOWIInWO");
        }
        if (moreParameters != null && moreParameters.containsKey("OnlyMyWorkCenter"))
        {
            onlyShowMyWorkList = (Boolean)moreParameters.get("OnlyMyWorkCenter");
        }
        
        String sql = "select count(*) as total";
        sql += " from woi ";
        sql += " inner join wo on (wo.wo=woi.wo) ";
        // With OnlyWOWIInWO (the default, true), items that have no wo_wi rows are dropped by the
        // inner join; with false, the left join keeps them with null totals.
        if (onlyShowWOWIInWO)
        {
            sql += " inner join ";
        } else
        {
            sql += " left join ";
        }
        // wo_wi is pre-aggregated per (wo, wi) so that several operations for one item do not
        // multiply the woi rows counted by count(*).
        sql += "(select wo,wi,sum(est_setup) as total_est_setup,sum(est_hrs) as total_est_hrs from wo_wi group by wo,wi) wowi on (woi.wo = wowi.wo and woi.wi = wowi.wi)";
        sql += " where 1=1 ";
        sql += " and (woi.status = 'OPEN' or woi.status = 'SETUP') ";
        // Picked mode counts every item flagged app_m2_sch_pick. Otherwise it counts items that
        // are unpicked or not yet in this user's own list, which is why USERNAME is bound only in
        // this branch.
        if (isPick)
        {
            sql += " and app_m2_sch_pick = true ";
        } else
        {
            sql += " and (app_m2_sch_pick = false ";
            sql += " or not exists (select 1 from app_m2_sch_my_woi_list as l ";
            sql += "                where l.wo=woi.wo and l.wi=woi.wi and l.username = :USERNAME)) ";
            param.put("USERNAME", ClientContext.getUserName());
            // Restricts the count to items with at least one operation in a work centre assigned
            // to the current user.
            if (onlyShowMyWorkList)
            {
                sql += " and exists(select 1 from wo_wi ";
                sql += " inner join app_m2_sch_assn assn on (wo_wi.wc = assn.wc_id) ";
                sql += " where woi.wo = wo_wi.wo and woi.wi = wo_wi.wi ";
                sql += " and  assn.emp_id = :USERNAME )";
            }
        }
        if (dateType.equalsIgnoreCase("REQDATE"))
        {
            if (fromDate != null)
            {
                // Dates are inlined as yyyy-MM-dd literals, and both bounds are inclusive. A
                // dateType other than REQDATE or STARTDATE applies no date filter, and a null
                // dateType throws NullPointerException.
                sql += " and woi.delivery >= '" +getDateString(fromDate) + "'";
            }
            if (toDate != null)
            {
                sql += " and woi.delivery <= '" +getDateString(toDate) + "'";
            }
        }
        if (dateType.equalsIgnoreCase("STARTDATE"))
        {
            if (fromDate != null)
            {
                sql += " and woi.start_date >= '" +getDateString(fromDate)  + "'";
            }
            if (toDate != null)
            {
                sql += " and woi.start_date <= '" +getDateString(toDate)  + "'";
            }
        }
        if (partNumberLike != null && !partNumberLike.trim().isEmpty())
        {
            // Both the part number and the WO number filters are prefix matches: "A1" becomes
            // "A1%".
            sql += " and woi.pn like :PNLIKE ";
            param.put("PNLIKE", partNumberLike + "%");
        }
        if (partType != null && !partType.trim().isEmpty())
        {
            sql += " and woi.pa = :PARTTYPE ";
            param.put("PARTTYPE", partType);
        }
        if (vendorID != null && !vendorID.trim().isEmpty())
        {
            sql += " and wo.id= :VENDORID ";
            param.put("VENDORID", vendorID);
        }
        if (project != null && !project.trim().isEmpty())
        {
            sql += " and wo.project= :PROJECT ";
            param.put("PROJECT", project);
        }
        if (BB2Util.isNotEmptyString(woNumber))
        {
            sql += " and woi.wo like :WONUMBER";
            param.put("WONUMBER", woNumber + "%");
        }
        long start = System.currentTimeMillis();
        // Integer.MIN_VALUE and Integer.MAX_VALUE are passed as the row range so that no limit is
        // applied to the single-row count result.
        Collection<Map> result = server.findAppDataBySql(sql, param, Integer.MIN_VALUE, Integer.MAX_VALUE);
        System.out.println("getPickWorkOrderItemCount time:" + (System.currentTimeMillis() - start));
        if (result != null && result.size() >= 1)
        {
            for (Map obj : result)
            {
                if (obj != null && obj.size() >= 1)
                {
                    // The count comes back as BigInteger and is cast directly; only the first
                    // non-empty row is read.
                    BigInteger bint = (BigInteger)obj.get("total");
                    return bint.intValue();
                }
            }
        }
        return 0;
    }  
    public static void removeClosedWoiFromMyPickWorkOrderItems() throws ServerActionException
    {
        // Multi-table DELETE syntax: removes list entries whose work order item is now CLOSED and
        // leaves the woi rows themselves untouched.
        String sql = " delete mywo from app_m2_sch_my_woi_list as mywo , woi ";
        sql += " where mywo.wo = woi.wo and mywo.wi = woi.wi ";
        sql += " and woi.status = :STATUS ";
        HashMap  param = new HashMap();
        param.put("STATUS", "CLOSED");
        server.updateAppData(sql, param);
    }
    public static Collection<WorkOrderItemListResult> findMyPickWorkOrderItems(boolean isShowShareWorkOrder) throws ServerActionException
    {
        HashMap<String, Object> param = new HashMap<String, Object>();
        String sql = "select distinct woi.wo as wo, ";
        sql += " woi.wi as wi, woi.pa as pa, woi.pn as pn,woi.pn_from as pn_from,";
        sql += " woi.description as description ,woi.qty as qty,woi.asm as asm,";        
        sql += " woi.delivery as delivery,woi.status as status,";
        sql += " woi.man_status as man_status,woi.comments as comments,woi.notes as notes,";
        sql += " wo.id as vendor_id, wo.project ";
        sql += " from woi ";
        sql += " inner join wo on (wo.wo=woi.wo) ";
        sql+=" inner join app_m2_sch_my_woi_list as mylist on woi.wo = mylist.wo and woi.wi = mylist.wi ";
        sql += " where 1=1 ";
        sql += " and (woi.status = 'OPEN' or woi.status = 'SETUP') ";
        sql += " and app_m2_sch_pick = true ";
        if (isShowShareWorkOrder)
        {
            // In shared mode USERNAME is bound to the collection returned for the user's shared
            // work-centre group and expanded into the IN list.
            sql+=" and mylist.username in (:USERNAME) ";
            param.put("USERNAME", SchUtil.findAllShareWorkCenterGroupUserNamebyUserName(ClientContext.getUserName()));
        } else
        {
            sql+=" and mylist.username = :USERNAME ";
            param.put("USERNAME", ClientContext.getUserName());
        }
        // Returns null, not an empty list, when the server returns no data collection.
        sql +=" order by woi.delivery, woi.wo, woi.wi";        
        Collection<Map> data = server.findAppDataBySql(sql,param,0,Integer.MAX_VALUE);
        if (data != null)
        {
            ArrayList<WorkOrderItemListResult> result = new ArrayList<WorkOrderItemListResult>();
            for (Map map : data)
            {
                WorkOrderItemListResult vo = new WorkOrderItemListResult();
                vo.setWoItemPk(new WorkOrderItemPK((String)map.get("wo"), (String)map.get("wi")));
                vo.setPartPk(new PartPK((String)map.get("pn"), (String)map.get("pa")));
                vo.setPartFrom((String)map.get("pn_from"));
                vo.setPartDesc((String)map.get("description"));
                vo.setQty((BigDecimal)map.get("qty"));
                vo.setAsm((BigDecimal)map.get("asm"));
                vo.setVendorId((String)map.get("vendor_id"));
                vo.setProject((String)map.get("project"));
                vo.setDueDate((Date)map.get("delivery"));                
                vo.setStatus((String)map.get("status"));
                vo.setMfgStatus((String)map.get("man_status"));
                vo.setComments((String)map.get("comments"));
                vo.setNotes((String)map.get("notes"));
                result.add(vo);
            }            
            return result;
        }
        return null;
    }
    public static void ensureSystemAdministrator() throws ServerActionException
    {
        String sql = "select count(*) from user_role ";
        sql += " where 1=1 ";
        sql += " and username=:USERNAME ";
        sql += " and role_id = 'SYSTEM_ADMINISTRATOR'";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("USERNAME", ClientContext.getUserName());
        // Passes if the current user holds the role at least once; otherwise it throws with a
        // fixed English message.
        int count = server.getAppDataCountBySql(sql, param);
        if (count <= 0)
        {
            String message = "Permission insufficient. For users with role SYSTEM_ADMINISTRATOR only.";
            throw new ServerActionException(message);
        }
    }
    public static String getHtmlColorString(Color color)
    {
        // getRGB includes the alpha byte, so its hex form has 8 digits and the first two are
        // dropped. For example, opaque red ff ff 00 00 becomes "#FF0000". A colour with alpha
        // below 0x10 gives fewer than 8 digits, and the cut then removes colour digits.
        String colorString = Integer.toHexString(color.getRGB());
        colorString = colorString.substring(2, colorString.length());
        colorString = "#" + colorString.toUpperCase();
        return colorString;
    }
    /**
     * Operate states: 0 pending, 1 running, 2 stopped, 21 and 22 stopped with a reason, 3
     * finished. Any other value returns null.
     */
    public static String getOperateStateString(int operateState)
    {
        if (operateState == 0){
            return M2Util.getString("OperateState_PENDING");
        }
        if (operateState == 1){
            return M2Util.getString("OperateState_RUNNING");
        }
        if (operateState == 2){
            return M2Util.getString("OperateState_STOPPED");
        }
        if (operateState == 21){
            return M2Util.getString("OperateState_STOPPEDFORSHORT");
        }
        if (operateState == 22){
            return M2Util.getString("OperateState_STOPPEDFORQUALITY");
        }
        if (operateState == 3){
            return M2Util.getString("OperateState_FINISHED");
        }
        return null;
    }

    /**
     * Higher delay states are more severe: 500 is a warning, 600 to 900 rise up to disaster, and
     * 1000 is an indeterminate delay. Unknown values return null.
     */
    public static String getScheduledStateString(int scheduledState)
    {
        if (scheduledState == -1){
            return M2Util.getString("State_String_SCHEDULE_STATE_NO_WI");
        }
        if (scheduledState == 0){
            return M2Util.getString("State_String_SCHEDULE_STATE_UNSCHEDULED");
        }
        if (scheduledState == 100){
            return M2Util.getString("State_String_SCHEDULE_STATE_OK");
        }
        if (scheduledState == 1000){
            return M2Util.getString("State_String_SCHEDULE_STATE_INDETERMINATE_DELAY");
        }
        if (scheduledState == 900){
            return M2Util.getString("State_String_SCHEDULE_STATE_DISASTER_DELAY");
        }
        if (scheduledState == 800){
            return M2Util.getString("State_String_SCHEDULE_STATE_CRITICAL_DELAY");
        }
        if (scheduledState == 700){
            return M2Util.getString("State_String_SCHEDULE_STATE_MAJOR_DELAY");
        }
        if (scheduledState == 600){
            return M2Util.getString("State_String_SCHEDULE_STATE_MINOR_DELAY");
        }
        if (scheduledState == 500){
            return M2Util.getString("State_String_SCHEDULE_STATE_WARNING_DELAY");
        }        
        return null;
    }
    public static String getScheduledStateDescription(int scheduledState)
    {
        if (scheduledState == -1){
            return M2Util.getString("getScheduledStateDescription_SCHEDULE_STATE_NO_WI");
        }
        if (scheduledState == 0){
            return M2Util.getString("getScheduledStateDescription_SCHEDULE_STATE_UNSCHEDULED");
        }
        if (scheduledState == 100){
            return M2Util.getString("getScheduledStateDescription_SCHEDULE_STATE_OK");
        }        
        // Only delay states have an entry in scheduledStateDays; an unknown state returns null
        // here and unboxing it to int throws NullPointerException.
        int day = scheduledStateDays.get(scheduledState);
        return M2Util.getString("getScheduledStateDescription_WillDelaySomeDays", day + "");
    }
    public static Color getScheduledStateColor(int scheduledState)
    {
        return scheduledStateColors.get(scheduledState);
    }
    public static String getScheduledStateName(int scheduledState)
    {
        return scheduledStateNames.get(scheduledState);
    }
    
    /**
     * Formats a duration in milliseconds as "[Nd] HH:mm:ss", with an optional leading minus. For
     * example, 90061000 ms becomes "1<days> 01:01:01", and 59000 ms becomes "00:00:59" because
     * trim removes the leading space. More than about 24855 days overflows the int day count.
     */
    public static String getTimeClockString(long time)
    {
        boolean negative = false;
        if (time < 0)
        {
            negative = true;
            time = -time;
        }
        int days = (int)(time / 86400000L);
        int hours = (int)((time % 86400000L) / (60 * 60 * 1000));
        int minutes = (int)(time % 86400000L % (60 * 60 * 1000) / (60 * 1000));
        int seconds = (int)(time % 86400000L % (60 * 60 * 1000) % (60 * 1000) / (1000));
        String secString = seconds >= 10 ? (seconds + "") : "0" + seconds;
        String minString = minutes >= 10 ? (minutes + "") : "0" + minutes;
        String hourString = hours >= 10 ? (hours + "") : "0" + hours;
        String i18nDays = M2Util.getString("getTimeClockString.Days");
        String dayString = days > 0 ? (days + i18nDays) : "";
        String result = dayString + " " + hourString + ":" + minString + ":" + secString;
        result = result.trim();
        if (negative)
        {
            result = "-" + result;
        }
        return result;
    }
    
    public static String getTimeString(Date time)
    {
        if (time != null)
        {
            // A new SimpleDateFormat is created on each call because that class is not
            // thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
        }
        return "";
    }
    
    public static String getDateString(Date date) {
        if (date != null)
        {
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        }
        return "";
    }
    public static Date getDateByString(String dateString){
        if (dateString != null) {
            try {
                // Parse failures are printed and then return null, the same as a null input.
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
                return date;
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Replaces every occurrence, scanning left to right without rescanning inserted text. An empty
     * or null from returns source unchanged; a null source with a non-empty from throws.
     */
    public static String replaceString(String source, String from, String to) {
        if ((from == null) || from.equals("")){
            return source;
        } else {
            String strDest = "";
            int intFromLen = from.length();
            int intPos;

            while ((intPos = source.indexOf(from)) != -1) {
                strDest = strDest + source.substring(0, intPos);
                strDest = strDest + to;
                source = source.substring(intPos + intFromLen);
            }
            strDest = strDest + source;

            return strDest;
        }
    }
    public static Date startJob(String jobID, String employeeID) throws ServerActionException
    {
        Date time = BB2TimeFactory.getBB2Time();
        // Starting a job that is already running changes nothing, but the current time is still
        // returned.
        if (!isJobRunning(jobID))
        {
            // 1 = running
            updateJobOperateState(jobID, 1);
            updateJobLastBeginInfo(jobID, time, employeeID);
        }
        return time;
    }
    public static Date stopJob(String jobID, int operateState, String employeeID,String setupOrRun, BigDecimal finishedQty, BigDecimal rejectedQty, String comments, boolean isSingleTask, boolean needAddJobTime) throws ServerActionException
    {
        Date time = BB2TimeFactory.getBB2Time();

        // Single-task mode records one time card from the given values; otherwise all time cards
        // for the job are added.
        if (isSingleTask) {
            addTime(jobID, time, employeeID, setupOrRun, finishedQty, rejectedQty, comments,needAddJobTime);
        } else {
            addAllTimeCardByJobID(jobID,needAddJobTime);
        }
        updateJobOperateState(jobID, operateState);
        return time;
    }
    public static void unstartJob(String jobID, String employeeID) throws ServerActionException
    {
        // 2 = stopped
        updateJobOperateState(jobID, 2);
        // With a null time only op_last_emp_id is updated, so the last begin time is kept.
        updateJobLastBeginInfo(jobID, null, employeeID);
        // Deletes every woit time card tagged with this job id, so time already booked for the job
        // is discarded.
        cancelAllTimeCardByJobID(jobID);
    }
    private static void cancelAllTimeCardByJobID(String jobID) throws ServerActionException
    {
        String sql = " delete from woit where app_m2_job_id = :JOBID ";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("JOBID", jobID);
        server.updateAppData(sql, param);
    }
    public static boolean checkWOFinishQty(String wo,String woi,BigDecimal finishedQty,String seq) throws ServerActionException
    {
         String sql = "select sum(qty) as total from woic where wo = :WO and wi = :WI and seq = :SEQ";
         HashMap<String, Object> param = new HashMap<String, Object>();
         param.put("WO", wo);
         param.put("WI", woi);
         param.put("SEQ", seq);
         Collection<Map> datas = server.findAppDataBySql(sql, param, 0, 1);
         BigDecimal oldFinishedtotal = BigDecimal.ZERO; 
         if(datas!=null && datas.size()>0)
         {
             Map map = datas.iterator().next();
             oldFinishedtotal = BB2Util.getBigDecimal(map.get("total"));
         }
         WorkOrderItemPK  pk = new WorkOrderItemPK(wo, woi);
         WorkOrderItemVO item= getWorkOrderItemVOByPK(pk);
         // Warns when the earlier finished total (sum of woic qty for this sequence, 0 if none)
         // plus the new quantity exceeds the item quantity. For example, 8 + 5 > 10 asks the user;
         // the answer decides the return value.
         if(oldFinishedtotal.add(finishedQty).compareTo(item.getQuantity())>0)
         {
             boolean option = CommonUI.showYesNoConfirm(null, M2Util.getString("JobDetailUI.CurrentFinishQtyAddFinishedQtyBiggerThanWorkOrderItemQty",
                                                         new String[]{finishedQty+"",oldFinishedtotal+"",finishedQty.add(oldFinishedtotal)+"",item.getQuantity()+""}));
             return option;
         }
        return true;
    }
    public static Date finishJob(String jobID, String employeeID,String setupOrRun, BigDecimal finishedQty,
                                 BigDecimal rejectedQty,String comments, boolean isSingleTask) throws ServerActionException
    {
        Date time = BB2TimeFactory.getBB2Time();
        if (isSingleTask) {
            addTime(jobID, time, employeeID, setupOrRun, finishedQty, rejectedQty, comments,false);
        } else {
            addAllTimeCardByJobID(jobID,false);
        }
        // 3 = finished
        updateJobOperateState(jobID, 3);
        updateJobComments(jobID, comments);
        return time;
    }
    public static void reopenJob(String jobID) throws ServerActionException
    {
        Map map = getJob(jobID);
        if (map != null)
        {
            JobHelper helper = new JobHelper(map);
            // Only finished (3) jobs can reopen, and they return to stopped (2). A missing job is
            // silently ignored.
            if (helper.getOperateState() == 3)
            {
                updateJobOperateState(jobID, 2);
            } else
            {
                throw new ServerActionException(M2Util.getString("SchUtil.OnlyFinishedJobCanReopen"));
            }
        }

    }
    public static void moveJobToToday(String jobID, String comments) throws ServerActionException
    {
        moveJob(jobID, BB2TimeFactory.getBB2Time(), comments);
    }
    public static void moveJobToTomorrow(String jobID, String comments) throws ServerActionException
    {
        // Adds exactly 24 hours; updateJobDate then stores only the date part.
        moveJob(jobID, new Date(BB2TimeFactory.getBB2Time().getTime() + ONE_DAY), comments);        
    }
    public static void moveJob(String jobID, Date newDate, String comments) throws ServerActionException
    {
        updateJobDate(jobID, newDate);
        updateJobComments(jobID, comments);
    }

    private static void updateJobDate(String jobID, Date newDate) throws ServerActionException
    {
        checkJobExists(jobID);
        String sql = "update app_m2_sch_job";
        sql += " set day=:day where id=:jobID";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("day", getDateString(newDate));
        param.put("jobID", jobID);
        server.updateAppData(sql, param);
    }

    public static boolean isJobRunning(String jobID) throws ServerActionException
    {
        checkJobExists(jobID);
        String sql = "select count(*) from app_m2_sch_job";
        sql += " where op_state=:OPERATESTATE ";
        sql += " and id=:JOBID ";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("OPERATESTATE", 1);
        param.put("JOBID", jobID);
        int data = server.getAppDataCountBySql(sql, param);
        if (data > 0)
        {
            return true;
        }
        return false;
    }
    private static void updateJobOperateState(String jobID, int operateState) throws ServerActionException
    {
        checkJobExists(jobID);
        // The log row is written before the update so that saveJobLog still reads the previous
        // op_state as old_op_state; doing the update first would log the new state as both old and
        // new.
        saveJobLog(jobID, operateState, "");
        String sql = "update app_m2_sch_job";
        sql += " set op_state=:operateState where id=:jobID ";

        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("operateState", operateState);
        param.put("jobID", jobID);
        server.updateAppData(sql, param);
    }

    private static void updateJobComments(String jobID, String comments) throws ServerActionException
    {
        checkJobExists(jobID);
        String sql = "update app_m2_sch_job";
        sql += " set comments=:comments where id=:jobID";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("comments", comments);
        param.put("jobID", jobID);
        server.updateAppData(sql, param);
    }
    private static void updateJobLastBeginInfo(String jobID, Date lastBeginTime, String lastEmployeeID)
            throws ServerActionException
    {
        // Nothing to set; returning early also avoids building "set where", which would be invalid
        // SQL.
        if (lastBeginTime == null && lastEmployeeID == null)
        {
            return;
        }
        checkJobExists(jobID);
        String timeString = "";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("jobID", jobID);
        String sql = "update app_m2_sch_job";
        sql += " set ";
        if (lastBeginTime != null)
        {
            timeString = getTimeString(lastBeginTime);            
            param.put("timeString", timeString);
            sql += " op_last_begin_time=:timeString ";
        }
        if (lastEmployeeID != null)
        {
            // A comma is needed only when both columns are being set.
            if (lastBeginTime != null)
            {
                sql += " , ";
            }
            param.put("lastEmployeeID", lastEmployeeID);
            sql += " op_last_emp_id=:lastEmployeeID ";
        }
        sql += " where id=:jobID";
        server.updateAppData(sql, param);
    }
    private static void checkJobExists(String jobID) throws ServerActionException
    {
        String sql = " select id from ";
        sql += "app_m2_sch_job";
        sql += " where id = :jobID";
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("jobID", jobID);
        Collection<Map> data = server.findAppDataBySql(sql,param,0,1);
        if (data == null || data.isEmpty())
        {
            throw new ServerActionException("Job with id '" + jobID + "' not exists");
        }
    }
    private static Map getSchJobById(String jobID) throws ServerActionException{
        // The null check below is therefore always true; it is kept as a filter on job.id.
        if (BB2Util.isEmptyString(jobID)) {
            return null;
        }
        long begin = System.currentTimeMillis();
        HashMap<String, Object> param = new HashMap<String, Object>();
        String sql = "select ";
        sql += " job.day , job.id, job.wo, job.wi, ";
        sql += " job.seq, job.job_time, job.job_index, job.sch_wc, job.sch_state, ";
        sql += " job.op_state, job.op_last_begin_time, ";
        sql += " job.op_last_emp_id, ";
        sql += " job.comments ";
        sql += " from app_m2_sch_job as job ";
        sql += " where 1=1 ";
        if (jobID != null)
        {
            param.put("job_id", jobID);
            sql += " and job.id=:job_id";
        }
        Collection<Map> data = server.findAppDataBySql(sql, param, 0,Integer.MAX_VALUE);
        long spend = System.currentTimeMillis() - begin;
        System.out.println(" get job data spend:" + spend);
        if (data != null && !data.isEmpty())
        {
            return data.iterator().next();            
        }        
        return null;
    }
    private static void saveJobLog(String jobID, int operateState, String comments) throws ServerActionException
    {
        String sql = " insert into app_m2_sch_job_log";
        sql += " (job_id,old_op_state,new_op_state,luser,comments) ";
        sql += " values(:JOBID,:OLD_OP_STATE,:NEW_OP_STATE,:USERNAME,:COMMENTS) ";
        // Falls back to 0 (pending) when the job row or its op_state is missing, so the log
        // records 0 as the old state.
        int old_state  = 0;
        Map map = getSchJobById(jobID);
        if (map != null && map.get("op_state") != null) {
            old_state = (Integer) map.get("op_state");
        }
        HashMap params  = new HashMap();
        params.put("JOBID", jobID);
        params.put("OLD_OP_STATE", old_state);
        params.put("NEW_OP_STATE", operateState);
        params.put("USERNAME", ClientContext.getUserName());
        params.put("COMMENTS", comments);
        server.updateAppData(sql, params);
    }
}
