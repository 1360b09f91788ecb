/*
 * Static helpers for a time-card screen: they format elapsed durations, load images from one
 * classpath folder, and run SQL through the shared CompanySettingServerActionManager. The queries
 * load running cards from woit, progress rows from woi, work centers, open items, today's
 * scheduled jobs and closed cards from woic, copying each row map into a value object. Closed-card
 * paging works in two steps. installTempDataForClosedTimeCard copies filtered woic rows into a
 * per-user table, which getClosedTimeCardCount and findClosedTimeCards then read. The count call
 * rebuilds that table, so it must run before findClosedTimeCards with the same filters.
 * getClosedTimeCardTotalCost reads woic directly instead.
 */
package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.common.BB2Util;
import bb.common.ProgressVO;
import bb.common.TimeCardVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import twaver.TWaverUtil;

public class TimeCardUtil {

    /**
     * Uses the default JLabel font family at bold 30 points, resolved once when the class loads.
     */
    public static final Font FONT_CLOCK = new Font(new JLabel().getFont().getName(), Font.BOLD, 30);
    public static Color INTERVAL_COLOR = new Color(242, 242, 242);
    /**
     * A single manager instance is captured at class load, and every query in this class goes
     * through it.
     */
    private static CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
    /**
     * Shared by every getTimeLastString call. Its zone is set to a zero offset so that a
     * millisecond count formats as elapsed hours, minutes and seconds rather than a local
     * wall-clock time.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Sets the same zero-offset zone, but the static methods do not rely on construction because
     * getTimeLastString sets the zone again before each use.
     */
    public TimeCardUtil() {
        timeFormat.setTimeZone(new SimpleTimeZone(0, ""));
    }

    /**
     * time is a duration in milliseconds. Whole days come from integer division, and the formatter
     * shows the remainder because HH wraps at 24. Example: 90,061,000 ms is 1 day plus 3,661 s,
     * which gives "1" + the localized day label + " 01:01:01". A duration under one day, zero or
     * negative gives no day prefix, only "HH:mm:ss".
     */
    public static String getTimeLastString(long time) {
        long days = time / 1000 / 60 / 60 / 24;
        // The zone is reset on every call, so the result does not depend on whether a TimeCardUtil
        // instance was ever created.
        timeFormat.setTimeZone(new SimpleTimeZone(0, ""));
        String result = timeFormat.format(time);
        if (days > 0) {
            return days + M2Util.getString("TcUtil.Day")+" " + result;
        }
        return result;
    }

    /**
     * The folder path ends with a slash, so callers append a bare file name.
     */
    public static String getImagePath() {
        return "/bb/app/m2/tc/images/";
    }

    public static String getImageUrl(String imageFile) {
        return TimeCardUtil.getImagePath() + imageFile;
    }

    /**
     * TWaverUtil resolves the combined folder-plus-name path; getImageIcon below does the same for
     * icons.
     */
    public static Image getImage(String imageName) {
        return TWaverUtil.getImage(getImagePath() + imageName);
    }

    public static ImageIcon getImageIcon(String imageName) {
        return TWaverUtil.getImageIcon(getImagePath() + imageName);
    }

    /**
     * A null work center skips the wc filter, so this returns every woit row.
     */
    public static Collection<TimeCardVO> findRunningTimeCards() throws ServerActionException {
        return findRunningTimeCards(null);
    }

    /**
     * Builds one row per woit card, left-joined to wc, woi, wo_wi and per-sequence woic totals, so
     * a card still appears when a joined row is missing. A null or blank wc returns all cards;
     * otherwise only cards for the trimmed work center are returned. Rows are ordered by time_on,
     * earliest first.
     */
    public static Collection<TimeCardVO> findRunningTimeCards(String wc) throws ServerActionException {
        String sql = "select woit.ii as ii, woit.id as id ,woit.employee as employee,woit.wo as wo,woit.wi as wi, ";
        sql += " woit.qty as qty,woit.rej as rej,woit.vendor_id as vendor_id,woit.seq as seq,woit.wc as wc,";
        sql += " woit.pn as pn,woit.pa as pa,woit.time_on as time_on,woit.time_off,woit.status as status,";
        sql += " woi.description, woi.qty as woi_qty, woi.status as woi_status, ";
        sql += " wo_wi.description as seq_description, ";
        sql += " wo_wi.finished, wo_wi.finish_percent, ";
        sql += " wc.description as wc_descripton, ";
        sql += " seq_total_table.seq_total_finished, ";
        sql += " seq_total_table.seq_total_rejected ";
        sql += " from woit ";
        sql += " left join wc on (woit.wc=wc.wc) ";
        sql += " left join woi on (woit.wo=woi.wo and woit.wi=woi.wi) ";
        sql += " left join wo_wi on (wo_wi.wo=woit.wo and wo_wi.wi=woit.wi and wo_wi.seq=woit.seq) ";
        // This derived table sums woic qty and rej for each wo, wi and seq. Through the left join,
        // a sequence with no woic rows gets null totals.
        sql += " left join (select sum(qty) as seq_total_finished, sum(rej) as seq_total_rejected, wo as _wo, wi as _wi, seq as _seq from woic group by _wo, _wi, _seq) as seq_total_table ";
        sql += " on (seq_total_table._wo=woit.wo and seq_total_table._wi=woit.wi and seq_total_table._seq=woit.seq)";

        HashMap<String, Object> param = new HashMap();
        // A whitespace-only value counts as no filter, and the trimmed value is the one bound to
        // :wc.
        if (wc != null && !wc.trim().isEmpty()) {
            sql += " where woit.wc=:wc ";
            param.put("wc", wc.trim());
        }

        // The ORDER BY is appended after the optional WHERE because SQL requires that order.
        sql += " order by time_on ";

        // Start index 0 with Integer.MAX_VALUE as the length fetches every matching row in one
        // call.
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<TimeCardVO> result = new ArrayList();

        for (Map map : data) {
            TimeCardVO vo = new TimeCardVO();
            vo.setId(((BigInteger) map.get("ii")).longValue());
            vo.setEmpID((String) map.get("id"));
            vo.setEmpName((String) map.get("employee"));
            vo.setWorkOrderNumber((String) map.get("wo"));
            vo.setWorkOrderItemNumber((String) map.get("wi"));
            vo.setWorkOrderItemStatus((String) map.get("woi_status"));
            // The quantity defaults to zero when no woi row joined; otherwise it is parsed from
            // the value's string form.
            vo.setWorkOrderQty(BigDecimal.ZERO);
            if (map.get("woi_qty") != null) {
                vo.setWorkOrderQty(BB2Util.getBigDecimal(map.get("woi_qty").toString()));
            }
            vo.setSeqTotalFinishedQty(BB2Util.getBigDecimal(map.get("seq_total_finished")));
            vo.setSeqTotalRejectedQty(BB2Util.getBigDecimal(map.get("seq_total_rejected")));
            vo.setFinishedQty(BB2Util.getBigDecimal(map.get("qty")));
            vo.setRejectedQty(BB2Util.getBigDecimal(map.get("rej")));
            vo.setVendor((String) map.get("vendor_id"));
            vo.setSeq((String) map.get("seq"));
            vo.setSeqDescription((String) map.get("seq_description"));
            byte finishedValue = 0;
            // finished arrives as a Byte. A missing wo_wi row leaves it null, which reads as not
            // finished; any positive value means finished.
            if ((Byte) map.get("finished") != null) {
                finishedValue = (Byte) map.get("finished");
            }
            boolean finished = finishedValue > 0;
            vo.setSeqFinished(finished);
            // The percent is left unset, not zeroed, when the column is null.
            if (map.get("finish_percent") != null) {
                vo.setSeqFinishedPercent(BB2Util.getBigDecimal(map.get("finish_percent")).floatValue());
            }
            vo.setWorkCenter((String) map.get("wc"));
            vo.setWorkCenterDescription((String) map.get("wc_descripton"));
            vo.setPartNumber((String) map.get("pn"));
            vo.setPartType((String) map.get("pa"));
            vo.setPartDescription((String) map.get("description"));
            vo.setTimeOn((Date) map.get("time_on"));
            vo.setTimeOff((Date) map.get("time_off"));
            // The time used is stored as a Date holding a duration in milliseconds, and only when
            // both ends exist. Example: on at 08:00 and off at 09:30 gives Date(5,400,000).
            if (vo.getTimeOn() != null && vo.getTimeOff() != null) {
                vo.setTimeUsed(new java.util.Date(vo.getTimeOff().getTime() - vo.getTimeOn().getTime()));
            }
            vo.setType((String) map.get("status"));
            vo.setComments((String) map.get("comments"));
            result.add(vo);
        }
        return result;
    }

    /**
     * 判断哪些用户操作中之用 Running
     *
     * @throws ServerActionException
     */
    public static Collection<TimeCardVO> findRunningTimeCardsCount() throws ServerActionException {
        // Passing null skips the job filter, so the full collection of woit rows is returned.
        return findRunningTimeCardsByCon(null);
    }

    /**
     * 判断哪些用户操作中之用 Running
     *
     * @throws ServerActionException
     */
    public static Collection<TimeCardVO> findRunningTimeCardsByCon(String jobID) throws ServerActionException {
        // Only identity, work center and time columns are selected. "where 1=1" lets each optional
        // condition start with "and".
        String sql = "select ii,woit.id,employee,wc,time_on,time_off, ";
        sql += " wo,wi ";
        sql += " from woit ";
        sql += " where 1=1 ";
        HashMap<String, Object> param = new HashMap();
        // The app_m2_job_id filter is added only when BB2Util.isNotEmptyString accepts the id.
        if (BB2Util.isNotEmptyString(jobID)) {
            sql += " and app_m2_job_id = :JOBID  ";
            param.put("JOBID", jobID);
        }
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<TimeCardVO> result = new ArrayList();
        for (Map map : data) {
            TimeCardVO vo = new TimeCardVO();
            vo.setId(((BigInteger) map.get("ii")).longValue());
            vo.setEmpID((String) map.get("id"));
            vo.setEmpName((String) map.get("employee"));
            vo.setWorkOrderNumber((String) map.get("wo"));
            vo.setWorkOrderItemNumber((String) map.get("wi"));
            vo.setWorkCenter((String) map.get("wc"));
            vo.setTimeOn((Date) map.get("time_on"));
            vo.setTimeOff((Date) map.get("time_off"));
            result.add(vo);
        }
        return result;
    }

    /**
     * Counts with the same filters and joins as findProgressItems, so the count matches its paged
     * rows. Null arguments become empty strings. wo is a prefix match (wo%), pn a substring match
     * (%pn%), and wi exact only when non-empty. Example: wo "A1" with empty pn binds 'A1%' and
     * '%%', and '%%' matches any non-null part number. Because of the left join to wo_wi, an item
     * with three sequences counts three times.
     */
    public static int getProgressItemCount(String woNumber, String item, String pn) throws ServerActionException {
        if (woNumber == null) {
            woNumber = "";
        }
        if (item == null) {
            item = "";
        }
        if (pn == null) {
            pn = "";
        }
        HashMap<String, Object> param = new HashMap();

        param.put("wo", woNumber + "%");
        if (!item.isEmpty()) {
            param.put("wi", item);
        }
        param.put("pn", "%" + pn + "%");

        String sql = "select count(*) from woi ";
        sql += " left join wo_wi on (wo_wi.wo=woi.wo and wo_wi.wi=woi.wi) ";
        sql += " where (woi.status='open' or woi.status='setup') ";
        sql += " and woi.wo like :wo ";
        if (!item.isEmpty()) {
            sql += " and woi.wi=:wi";
        }
        sql += " and woi.pn like :pn";

        return server.getAppDataCountBySql(sql, param);
    }

    /**
     * Returns one ProgressVO per open or setup item and sequence, ordered by wo, wi, seq and paged
     * by startIndex and maxLength. The argument handling matches getProgressItemCount.
     */
    public static Collection<ProgressVO> findProgressItems(String woNumber, String item, String pn, int startIndex, int maxLength) throws ServerActionException {
        if (woNumber == null) {
            woNumber = "";
        }
        if (item == null) {
            item = "";
        }
        if (pn == null) {
            pn = "";
        }

        String sql = "select woi.*, ";
        sql += " wo.id as vendor_id, ";
        sql += " wo_wi.seq, wo_wi.wc, ";
        sql += " wo_wi.description as seq_description, ";
        sql += " wo_wi.finished, wo_wi.finish_percent, ";
        sql += " seq_total_table.seq_total_finished, ";
        sql += " seq_total_table.seq_total_rejected ";
        sql += " from woi ";
        sql += " left join wo on (woi.wo=wo.wo) ";
        sql += " left join wo_wi on (wo_wi.wo=woi.wo and wo_wi.wi=woi.wi) ";
        sql += " left join (select sum(qty) as seq_total_finished, sum(rej) as seq_total_rejected, wo as _wo, wi as _wi, seq as _seq from woic group by _wo, _wi, _seq) as seq_total_table ";
        // Besides an exact seq match, this also attaches woic totals recorded with an empty seq to
        // items that have no wo_wi sequence. Those items therefore still show progress.
        sql += " on (_wo=woi.wo and _wi=woi.wi and ((_seq=wo_wi.seq) or (_seq='' and isNull(wo_wi.seq))))";
        sql += " where (woi.status='open' or woi.status='setup') and ";
        sql += " woi.wo like :wo ";
        if (!item.isEmpty()) {
            sql += " and woi.wi =:wi ";
        }
        sql += " and woi.pn like :pn ";
        sql += " order by woi.wo, woi.wi, wo_wi.seq";

        HashMap<String, Object> param = new HashMap();
        param.put("wo", woNumber + "%");
        if (!item.isEmpty()) {
            param.put("wi", item);
        }
        param.put("pn", "%" + pn + "%");

        Collection<Map> data = server.findAppDataBySql(sql, param, startIndex, maxLength);
        ArrayList<ProgressVO> result = new ArrayList();
        for (Map map : data) {
            ProgressVO vo = new ProgressVO();
            WorkOrderWorkInstructionSequencePK pk = new WorkOrderWorkInstructionSequencePK();
            pk.setWorkOrderNumber((String) map.get("wo"));
            pk.setWorkOrderItemNumber((String) map.get("wi"));
            // The sequence is null in the key when the item has no wo_wi row.
            pk.setWorkInstructionSequence((String) map.get("seq"));
            vo.setPk(pk);
            vo.setWorkOrderItemStatus((String) map.get("status"));
            vo.setMfgStatus((String) map.get("man_status"));
            vo.setWorkOrderQty(BB2Util.getBigDecimal(map.get("qty")));

            // Missing totals become zero here, not null, so progress sums always have a number.
            BigDecimal totalFinishedQty = BigDecimal.ZERO;
            if (map.get("seq_total_finished") != null) {
                totalFinishedQty = BB2Util.getBigDecimal(map.get("seq_total_finished"));
            }

            vo.setSeqTotalFinishedQty(totalFinishedQty);
            BigDecimal totalRejectedQty = BigDecimal.ZERO;
            if (map.get("seq_total_rejected") != null) {
                totalRejectedQty = BB2Util.getBigDecimal(map.get("seq_total_rejected"));
            }
            vo.setSeqTotalRejectedQty(totalRejectedQty);

            vo.setVendor((String) map.get("vendor_id"));
            vo.setSeqDescription((String) map.get("seq_description"));

            byte finishedValue = 0;
            if ((Byte) map.get("finished") != null) {
                finishedValue = (Byte) map.get("finished");
            }
            boolean finished = finishedValue > 0;
            vo.setSeqFinished(finished);
            if (map.get("finish_percent") != null) {
                vo.setSeqFinishedPercent(BB2Util.getBigDecimal(map.get("finish_percent")).floatValue());
            }
            vo.setWorkCenter((String) map.get("wc"));
            vo.setPartNumber((String) map.get("pn"));
            vo.setPartType((String) map.get("pa"));
            vo.setPartDescription((String) map.get("description"));
            result.add(vo);
        }
        return result;
    }

    /**
     * 查询所有工作中心, wcg_flag 非空表示工作中心组
     *
     * @throws ServerActionException
     */
    public static Collection<WorkCenterBasicVO> findMyWorkCenters() throws ServerActionException {
        // Loads every wc row with no filter and no ordering.
        String sql = "select wc.wc, wc.description, wc.wcg_flag from wc ";
        HashMap<String, Object> param = new HashMap();
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<WorkCenterBasicVO> result = new ArrayList();
        for (Map map : data) {
            WorkCenterBasicVO vo = new WorkCenterBasicVO();
            vo.setID((String) map.get("wc"));
            vo.setDescription((String) map.get("description"));

            String flag = (String) map.get("wcg_flag");
            // A row counts as a group only when wcg_flag holds non-blank text; null or spaces mean
            // a plain work center.
            boolean group = flag != null && !flag.trim().isEmpty();
            vo.setGroup(group);
            result.add(vo);
        }
        return result;
    }

    /**
     * 找到状态是 Open 和 Setup 的工单
     *
     * @throws ServerActionException
     */
    public static Collection<WorkOrderItemVO> findOpenWorkOrderItems() throws ServerActionException {
        // Loads all matching woi rows in one call, with no paging and no ordering.
        String sql = "select wo,wi,pn,pa,description,qty,status from woi ";
        sql += " where status ='OPEN' or status ='SETUP'";
        HashMap<String, Object> param = new HashMap();
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        ArrayList<WorkOrderItemVO> result = new ArrayList();
        for (Map map : data) {
            WorkOrderItemVO vo = new WorkOrderItemVO();
            WorkOrderItemPK pk = new WorkOrderItemPK();
            pk.setWorkOrderNumber((String) map.get("wo"));
            pk.setWorkOrderItemNumber((String) map.get("wi"));
            vo.setPk(pk);
            vo.setPartNumber((String) map.get("pn"));
            vo.setPartType((String) map.get("pa"));
            vo.setDescription((String) map.get("description"));
            // The quantity goes through BB2Util.getBigDecimal.
            vo.setQuantity(BB2Util.getBigDecimal(map.get("qty")));
            vo.setStatus((String) map.get("status"));
            result.add(vo);
        }
        return result;
    }

    /**
     * 找到指定工作中心的JOBS
     *
     * @throws ServerActionException
     */
    public static Collection<Map> findWorkCenterJobs(String wcID) throws ServerActionException {
        // With no job id, queryJobs returns today's jobs for this scheduled work center, ordered
        // by job_index.
        return queryJobs(wcID, null);
    }

    /**
     * Looks up a single job by id and returns the first row, or null when the query finds nothing.
     */
    public static Map getJob(String jobID) throws ServerActionException {
        Collection<Map> data = queryJobs(null, jobID);
        if (data == null || data.isEmpty()) {
            return null;
        }
        return data.iterator().next();
    }

    /**
     * Works in two modes. A non-blank jobID selects that job regardless of day or work center.
     * Otherwise only jobs whose day equals today's date string and whose sch_wc matches are
     * returned. Each row carries wo_wi time estimates, woi part data, the last operator's user
     * name and job_time_used, which is the total seconds of the job's woic cards.
     */
    private static Collection<Map> queryJobs(String scheduledWorkCenterID, String jobID) throws ServerActionException {
        Date date = new Date();

        HashMap<String, Object> param = new HashMap();
        boolean searchByJob = jobID != null && !jobID.trim().isEmpty();
        // from and to are the same string, so the range covers only the current day. The format
        // comes from SchUtil.getDateString and must match how job.day is stored.
        String fromDateString = SchUtil.getDateString(date);
        String toDateString = fromDateString;

        String sql = "select ";
        sql = sql + " job.day , job.id, job.wo, job.wi, ";
        sql = sql + " job.seq, job.job_time, job.job_index, job.sch_wc, job.sch_state, ";
        sql = sql + " job.op_state, job.op_last_begin_time, ";
        sql = sql + " job.op_last_emp_id, emp.user_name as emp_name, ";
        sql = sql + " job.comments, ";

        sql = sql + " time.job_time_used as job_time_used, ";

        sql = sql + " wowi.wc, wowi.description as seq_description, ";
        sql = sql + " wowi.est_setup as est_setup_time, wowi.avg_setup as avg_setup_time, ";
        sql = sql + " wowi.est_hrs as est_run_time, wowi.avg_hrs as avg_run_time, ";

        sql = sql + " woi.qty, woi.pn, woi.pa, woi.description as part_description ";
        sql = sql + " from app_m2_sch_job as job ";
        sql = sql + " left join emp_id as emp on (emp.id=job.op_last_emp_id) ";
        sql = sql + " left join wo_wi as wowi on (wowi.wo=job.wo and wowi.wi=job.wi and wowi.seq=job.seq)";
        sql = sql + " left join woi on (job.wo=woi.wo and job.wi=woi.wi) ";

        // Sums TIMESTAMPDIFF in seconds between time_on and time_off for each app_m2_job_id.
        // Through the left join, a job with no cards gets a null job_time_used.
        sql = sql + " left join (select app_m2_job_id as job_id,sum(timestampdiff(second,time_on,time_off)) as job_time_used ";
        sql = sql + " from woic group by job_id) as time on time.job_id =job.id ";

        if (searchByJob) {
            sql = sql + " where job.id=:jobID";
            param.put("jobID", jobID);
        } else {
            sql = sql + " where job.day>=:fromDateString and job.day<=:toDateString ";
            sql = sql + " and job.sch_wc=:scheduledWorkCenterID";
            sql = sql + " order by job.job_index ";

            param.put("fromDateString", fromDateString);
            param.put("toDateString", toDateString);
            param.put("scheduledWorkCenterID", scheduledWorkCenterID);
        }
        HashMap<String, Object> unusedParam = new HashMap();
        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        return data;
    }

    /**
     * Only an exact match on wo and wi is looked up. The first non-null row fills the key, master
     * flag, reldoc and status; no other woi column is copied into the returned object.
     */
    public static WorkOrderItemVO getWorkOrderItemById(WorkOrderItemPK itemPk) throws ServerActionException {
        // Returns null when the key is incomplete or when no row exists.
        if(itemPk == null || (BB2Util.isEmptyString(itemPk.getWorkOrderNumber())) || (BB2Util.isEmptyString(itemPk.getWorkOrderItemNumber())) ){
            return null;
        }
        String sql = " select *";
        sql += " from woi ";

        sql += " where wo = :WO ";
        sql += " and wi = :WI ";

        HashMap param = new HashMap();

        param.put("WO", itemPk.getWorkOrderNumber());
        param.put("WI", itemPk.getWorkOrderItemNumber());

        Collection<Map> data = server.findAppDataBySql(sql, param, Integer.MIN_VALUE, Integer.MAX_VALUE);
        WorkOrderItemVO woVo = new WorkOrderItemVO();
        for (Map map : data) {
            if(map==null){
                continue;
            }
            WorkOrderItemPK pk = new WorkOrderItemPK();
            pk.setWorkOrderNumber((String) map.get("wo"));
            pk.setWorkOrderItemNumber((String) map.get("wi"));
            woVo.setPk(pk);
            Short masterWo = (Short) map.get("master_wo");
            boolean masterWorkOrder = false;
            // Any positive master_wo value marks a master work order, and zero leaves the flag
            // false.
            if (masterWo > 0) {
                masterWorkOrder = true;
            }
            woVo.setMasterWorkOrder(masterWorkOrder);
            woVo.setRelatedDoc((String) map.get("reldoc"));
            woVo.setStatus((String) map.get("status"));
            return woVo;
        }
        return null;

    }

    /**
     * Builds a table name for the logged-in user so that each user's closed-card snapshot is kept
     * apart. Example: user "ops-1" gives "temp_woic_ops_1_table".
     */
    private static String getTempDataTableForClosedTimeCard(){
        String userName = ClientContext.getUserName();
        // 表名中只保留字母、数字和下划线
        userName = userName.trim().replaceAll("[^A-Za-z0-9_]","_");

        String res = "temp_woic_" + userName.trim() + "_table";
        return res;
    }

    /**
     * Replaces the user's snapshot table with the woic rows that pass every given filter. It joins
     * woi for the desired-date range, wo for the vendor and emp_id for department and working
     * team. Null or empty filters are skipped. wo matches as a prefix, the others exactly, and the
     * work team is trimmed. Dates are bound exactly as given. Only woic columns go into the new
     * table.
     */
    private static void installTempDataForClosedTimeCard(
            String emp,
            String department,
            String wo,
            String wi,
            String vendor,
            Date from,
            Date to,
            String seq,
            String pn,
            Date date,
            String workTeam
            ) throws ServerActionException {
        String temp_table = getTempDataTableForClosedTimeCard();

        // The old table is dropped first so that the following CREATE TABLE does not fail on a
        // snapshot left from an earlier search.
        String sql = "drop table if exists "+temp_table;
        server.updateAppData(sql, new HashMap());

        sql = " create table "+temp_table;
        sql = sql + " select woic.* from woic ";
        sql = sql + " left join woi on woi.wo=woic.wo and woi.wi=woic.wi ";
        sql = sql + " left join wo on woic.wo=wo.wo ";
        sql = sql + " left join emp_id on woic.emp_id = emp_id.id ";

        sql = sql + " where 1=1 ";

        HashMap<String, Object> param = new HashMap();

        if (emp != null && !emp.isEmpty()) {
            sql = sql + " and woic.emp_id = :emp_id ";
            param.put("emp_id", emp);
        }
        if (department != null && !department.isEmpty()) {
            sql = sql + " and emp_id.department = :department ";
            param.put("department", department);
        }

        if (from != null) {
            sql = sql + " and woi.desired >= :from ";
            param.put("from", from);
        }
        if (to != null) {
            sql = sql + " and woi.desired <= :to ";
            param.put("to", to);
        }
        if (wo != null && !wo.isEmpty()) {
            sql = sql + " and woic.wo like :wo ";
            param.put("wo", wo + "%");
        }
        if (wi != null && !wi.isEmpty()) {
            sql = sql + " and woic.wi =:wi ";
            param.put("wi", wi);
        }
        if (vendor != null && !vendor.isEmpty()) {
            sql = sql + " and wo.id =:vendor ";
            param.put("vendor", vendor);
        }
        if (seq != null && !seq.isEmpty()) {
            sql = sql + " and woic.seq =:seq ";
            param.put("seq", seq);
        }
        if (pn != null && !pn.isEmpty()) {
            sql = sql + " and woic.pn=:pn ";
            param.put("pn", pn);
        }
        if (date != null) {
            sql = sql + " and time_off >= :date ";
            param.put("date", date);
        }
        if (BB2Util.isNotEmptyString(workTeam)) {
            sql += " and emp_id.working_team = :WORKTEAM ";
            param.put("WORKTEAM", workTeam.trim());
        }

        // CREATE TABLE ... SELECT creates and fills the table in one statement through
        // updateAppData.
        server.updateAppData(sql, param);
        System.out.println("create table finished!!!");
    }

    /**
     * Rebuilds the snapshot from the filters, then counts it. With groupTotal false it counts card
     * rows. With groupTotal true the query groups by wo, wi, seq, pn and emp_id, matching the
     * grouping in findClosedTimeCards.
     */
    public static int getClosedTimeCardCount(
            boolean groupTotal,
            String emp,
            String department,
            String wo,
            String wi,
            String vendor,
            Date from,
            Date to,
            String seq,
            String pn,
            Date date,
            String workTeam
            ) throws ServerActionException {

        installTempDataForClosedTimeCard(emp, department, wo, wi, vendor, from, to, seq, pn, date,workTeam);
        String temp_table = getTempDataTableForClosedTimeCard();

        String sql = "select count(*) from "+temp_table+" as woic ";
        if (groupTotal) {
            sql += " group by woic.wo,woic.wi,woic.seq,woic.pn,woic.emp_id ";
        }
        System.out.println("search the table !!!");
        return server.getAppDataCountBySql(sql, new HashMap());
    }

    /**
     * Reads the snapshot that getClosedTimeCardCount last built for this user, so that call must
     * come first with the same filters. The filters are applied again on top of the snapshot. With
     * groupTotal, each row sums the cards for one wo, wi, seq, pn and emp_id, ordered by employee,
     * wo, wi, seq; otherwise each card is its own row, newest ii first.
     */
    public static Collection<TimeCardVO> findClosedTimeCards(
            boolean groupTotal,
            String emp,
            String department,
            String wo,
            String wi,
            String vendor,
            Date from,
            Date to,
            String seq,
            String pn,
            Date date,
            String workTeam,
            int startIndex,
            int maxLength
    ) throws ServerActionException {

        String sql = "";
        String temp_table = getTempDataTableForClosedTimeCard();
        HashMap<String, Object> param = new HashMap();
        sql = "select woic.*, ";
        // The cost of each card is its hours times its rate. Grouped rows add these costs up.
        sql += groupTotal ? " sum(woic.hrs * woic.cost) as total_cost, " : " woic.hrs * woic.cost as total_cost, ";
        if (groupTotal) {
            // The grouped time used is the sum of each card's seconds between time_on and
            // time_off.
            sql += " sum(TIMESTAMPDIFF(SECOND, woic.time_on, woic.time_off)) as total_time_used, ";
            sql += " sum(woic.qty) as group_sum_qty, ";
            sql += " sum(woic.rej) as group_sum_rej, ";
            sql += " sum(woic.hrs) as group_sum_hrs, ";
            // This is the hours-weighted average rate. Example: 2 h at 10 plus 3 h at 20 gives (20
            // + 60) / 5 = 16.
            sql += " sum(woic.hrs * woic.cost) / sum(woic.hrs) as group_cost, ";
        }
        sql += " woi.description, woi.qty as woi_qty, woi.status as woi_status, woi.desired as required, ";
        sql += " wo_wi.description as seq_description, ";
        sql += " wo_wi.finished, wo_wi.finish_percent, ";
        sql += " wo.id as wo_vendor_id, ";
        sql += " wc.description as wc_description, ";
        sql += " seq_total_table.seq_total_finished, ";
        sql += " seq_total_table.seq_total_rejected, ";
        sql += " wo_wi.est_setup AS est_setup ,";
        sql += " wo_wi.est_hrs as estHrs";
        sql += " from "+temp_table+" as woic ";
        sql += " left join wo on (woic.wo=wo.wo) ";
        sql += " left join wc on (woic.wc=wc.wc) ";
        sql += " left join woi ";
        sql += "  ON(woic.wo = woi.wo AND woic.wi = woi.wi) ";

        sql += " left join wo_wi on (wo_wi.wo=woic.wo and wo_wi.wi=woic.wi and wo_wi.seq=woic.seq) ";
        sql += " left join (select sum(qty) as seq_total_finished, sum(rej) as seq_total_rejected, ";
        // These sequence totals are summed over the snapshot, so they count only the cards that
        // passed the filters, not every woic row.
        sql += " wo as _wo, wi as _wi, seq as _seq from "+temp_table+" as woic group by _wo, _wi, _seq) as seq_total_table ";
        sql += " on (seq_total_table._wo=woic.wo and seq_total_table._wi=woic.wi and seq_total_table._seq=woic.seq)";
        sql += " left join emp_id on woic.emp_id = emp_id.id ";
        sql += " where 1=1 ";
        param.clear();
        if (emp != null && !emp.isEmpty()) {
            sql += " and woic.emp_id = :emp_id ";
        }
        if (department != null && !department.isEmpty()) {
            sql += " and emp_id.department = :department ";
        }
        if (wo != null && !wo.isEmpty()) {
            sql += " and woic.wo like :wo ";
        }
        if (wi != null && !wi.isEmpty()) {
            sql += " and woic.wi =:wi ";
        }
        if (vendor != null && !vendor.isEmpty()) {
            sql += " and wo.id =:vendor ";
        }
        if (from != null) {
            sql += " and woi.desired >= :from ";
        }
        if (to != null) {
            sql += " and woi.desired <= :to ";
        }
        if (seq != null && !seq.isEmpty()) {
            sql += " and woic.seq =:seq ";
        }
        if (pn != null && !pn.isEmpty()) {
            sql += " and woic.pn=:pn ";
        }
        if (date != null) {
            sql += " and woic.time_off>=:date ";
        }
        if (BB2Util.isNotEmptyString(workTeam)) {
            sql += " and emp_id.working_team = :WORKTEAM ";
            param.put("WORKTEAM", workTeam.trim());
        }

        // Grouping and ordering are appended last because they must follow the WHERE clause.
        if (groupTotal) {
            sql += " group by wo,wi,seq,pn,emp_id ";
        }

        if (groupTotal) {
            sql += " order by employee, wo,wi,seq";
        } else {
            sql += " order by ii desc ";
        }
        // Parameters are bound only for the conditions added above, each under the same flag, so
        // every :name in the SQL has a value.
        if (emp != null && !emp.isEmpty()) {
            param.put("emp_id", emp);
        }
        if (department != null && !department.isEmpty()) {
            param.put("department", department);
        }
        if (wo != null && !wo.isEmpty()) {
            param.put("wo", wo + "%");
        }
        if (seq != null && !seq.isEmpty()) {
            param.put("seq", seq);
        }
        if (wi != null && !wi.isEmpty()) {
            param.put("wi", wi);
        }
        if (vendor != null && !vendor.isEmpty()) {
            param.put("vendor", vendor);
        }
        if (pn != null && !pn.isEmpty()) {
            param.put("pn", pn);
        }
        if (date != null) {
            // date and from are widened by BB2Util.getDateWithMinTime, and to by
            // getDateWithMaxTime, before binding.
            param.put("date", BB2Util.getDateWithMinTime(date));
        }
        if (from != null) {
            param.put("from", BB2Util.getDateWithMinTime(from));
        }
        if (to != null) {
            param.put("to", BB2Util.getDateWithMaxTime(to));
        }
        Collection<Map> data = server.findAppDataBySql(sql, param, startIndex, maxLength);
        ArrayList<TimeCardVO> result = new ArrayList();
        for (Map map : data) {
            TimeCardVO vo = new TimeCardVO();
            vo.setId(((BigInteger) map.get("ii")).longValue());
            vo.setEmpID((String) map.get("emp_id"));
            vo.setEmpName((String) map.get("employee"));
            vo.setWorkOrderNumber((String) map.get("wo"));
            vo.setWorkOrderItemNumber((String) map.get("wi"));
            vo.setRequiredDate((Date) map.get("required"));
            vo.setWorkOrderItemStatus((String) map.get("woi_status"));
            vo.setWorkOrderQty(BB2Util.getBigDecimal(map.get("woi_qty")));

            vo.setSeqTotalFinishedQty(BB2Util.getBigDecimal(map.get("seq_total_finished")));
            vo.setSeqTotalRejectedQty(BB2Util.getBigDecimal(map.get("seq_total_rejected")));

            // In grouped mode, quantities come from the group sums instead of the single card's
            // columns.
            if (groupTotal) {
                vo.setFinishedQty(BB2Util.getBigDecimal(map.get("group_sum_qty")));
                vo.setRejectedQty(BB2Util.getBigDecimal(map.get("group_sum_rej")));

            } else {

                vo.setFinishedQty(BB2Util.getBigDecimal(map.get("qty")));
                vo.setRejectedQty(BB2Util.getBigDecimal(map.get("rej")));
            }

            // Grouped rows take total hours and the weighted rate; single cards take their own hrs
            // and cost.
            vo.setHours(BB2Util.getBigDecimal(map.get(groupTotal ? "group_sum_hrs" : "hrs")));
            vo.setCost(BB2Util.getBigDecimal(map.get(groupTotal ? "group_cost" : "cost")));
            vo.setTotalCost(BB2Util.getBigDecimal(map.get("total_cost")));
            vo.setVendor((String) map.get("wo_vendor_id"));
            vo.setSeq((String) map.get("seq"));
            vo.setSeqDescription((String) map.get("seq_description"));
            byte finishedValue = 0;
            if ((Byte) map.get("finished") != null) {
                finishedValue = (Byte) map.get("finished");
            }
            boolean finished = finishedValue > 0;
            vo.setSeqFinished(finished);
            if (map.get("finish_percent") != null) {
                vo.setSeqFinishedPercent(BB2Util.getBigDecimal(map.get("finish_percent")).floatValue());
            }
            vo.setWorkCenter((String) map.get("wc"));
            vo.setWorkCenterDescription((String) map.get("wc_description"));
            vo.setPartNumber((String) map.get("pn"));
            vo.setPartType((String) map.get("pa"));
            vo.setPartDescription((String) map.get("description"));
            vo.setTimeOn((Date) map.get("time_on"));
            vo.setTimeOff((Date) map.get("time_off"));
            double estHours = 0;
            if (map.get("estHrs") != null) {
                estHours = (((java.math.BigDecimal) map.get("estHrs")).doubleValue());
            }
            double estSetup = 0;
            if (map.get("est_setup") != null) {
                estSetup = ((java.math.BigDecimal) map.get("est_setup")).doubleValue();
            }

            // The estimate is the per-unit run hours times the ordered quantity, plus setup hours,
            // converted to milliseconds. Example: estHrs 0.5, quantity 10 and est_setup 1 give 6
            // h, or 21,600,000 ms.
            vo.setTimeEstimated(new Date((long) (estHours * 60D * 60D * 1000D * vo.getWorkOrderQty().doubleValue() + estSetup * 60D * 60D * 1000D)));

            // Grouped rows turn the SQL second total into milliseconds, with null as zero. Single
            // cards subtract time_on from time_off when both exist.
            if (groupTotal) {
                long seconds = 0;
                if (map.get("total_time_used") != null) {
                    seconds = ((Number) map.get("total_time_used")).longValue();
                }
                vo.setTimeUsed(new Date(seconds * 1000));
            } else if (vo.getTimeOn() != null && vo.getTimeOff() != null) {
                vo.setTimeUsed(new java.util.Date(vo.getTimeOff().getTime() - vo.getTimeOn().getTime()));
            }
            vo.setType((String) map.get("status"));
            vo.setComments((String) map.get("comments"));
            vo.setLastChangeTime((Date) map.get("LDATE"));
            vo.setLastChangeBy((String) map.get("LUSER"));
            result.add(vo);
        }
        return result;
    }

    /**
     * Sums hrs times cost over woic directly, not over the snapshot, with the same optional
     * filters and joins as the closed-card search. Dates are bound as given, without widening.
     */
    public static BigDecimal getClosedTimeCardTotalCost(
            String emp,
            String department,
            String wo,
            String wi,
            String vendor,
            Date from,
            Date to,
            String seq,
            String pn,
            Date date,
            String workTeam
    ) throws ServerActionException {

        String sql = "select sum(woic.hrs * woic.cost) as total_cost ";
        sql += " from woic ";
        sql += " left join wo on (woic.wo=wo.wo) ";
        sql += " left join wc on (woic.wc=wc.wc) ";
        sql += " left join woi on (woic.wo=woi.wo and woic.wi=woi.wi) ";
        sql += " left join wo_wi on (wo_wi.wo=woic.wo and wo_wi.wi=woic.wi and wo_wi.seq=woic.seq) ";
        sql += " left join (select sum(qty) as seq_total_finished, sum(rej) as seq_total_rejected, wo as _wo, wi as _wi, seq as _seq from woic group by _wo, _wi, _seq) as seq_total_table ";
        sql += " on (seq_total_table._wo=woic.wo and seq_total_table._wi=woic.wi and seq_total_table._seq=woic.seq)";
        sql += " left join emp_id on woic.emp_id = emp_id.id ";

        sql += " where 1=1 ";

        HashMap<String, Object> param = new HashMap();

        if (emp != null && !emp.isEmpty()) {
            sql += " and woic.emp_id = :emp_id ";
        }
        if (department != null && !department.isEmpty()) {
            sql += " and emp_id.department = :department ";
        }
        if (wo != null && !wo.isEmpty()) {
            sql += " and woic.wo like :wo ";
        }
        if (wi != null && !wi.isEmpty()) {
            sql += " and woic.wi =:wi ";
        }
        if (vendor != null && !vendor.isEmpty()) {
            sql += " and wo.id =:vendor ";
        }
        if (from != null) {
            sql += " and woi.desired >= :from ";
        }
        if (to != null) {
            sql += " and woi.desired <= :to ";
        }
        if (seq != null && !seq.isEmpty()) {
            sql += " and woic.seq =:seq ";
        }
        if (pn != null && !pn.isEmpty()) {
            sql += " and woic.pn=:pn ";
        }
        if (date != null) {
            sql += " and woic.time_off>=:date ";
        }
        if (BB2Util.isNotEmptyString(workTeam)) {
            sql += " and emp_id.working_team = :WORKTEAM ";
            param.put("WORKTEAM", workTeam.trim());
        }

        if (emp != null && !emp.isEmpty()) {
            param.put("emp_id", emp);
        }
        if (department != null && !department.isEmpty()) {
            param.put("department", department);
        }
        if (wo != null && !wo.isEmpty()) {
            param.put("wo", wo + "%");
        }
        if (seq != null && !seq.isEmpty()) {
            param.put("seq", seq);
        }
        if (wi != null && !wi.isEmpty()) {
            param.put("wi", wi);
        }

        if (vendor != null && !vendor.isEmpty()) {
            param.put("vendor", vendor);
        }
        if (pn != null && !pn.isEmpty()) {
            param.put("pn", pn);
        }
        if (date != null) {
            param.put("date", date);
        }
        if (from != null) {
            param.put("from", from);
        }
        if (to != null) {
            param.put("to", to);
        }

        Collection<Map> data = server.findAppDataBySql(sql, param, 0, Integer.MAX_VALUE);
        // An aggregate with no GROUP BY always returns exactly one row, so the first row holds the
        // sum.
        Map map = data.iterator().next();
        return BB2Util.getBigDecimal(map.get("total_cost"));
    }

}
