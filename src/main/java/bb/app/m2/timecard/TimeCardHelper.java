/*
 * Wraps one map of time-card data and exposes its entries as typed values, plus display strings
 * built by SchUtil. Each getter reads the map on demand and nothing is copied or cached, so later
 * changes to the map show on the next call. The numeric getters cast to a fixed type, so each
 * entry must hold that type.
 */
package bb.app.m2.timecard;

import bb.app.m2.sch.SchUtil;
import bb.common.PartPK;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

public class TimeCardHelper {
    /**
     * Untyped; the getters rely on the value types they cast to.
     */
    private Map map = null;

    public TimeCardHelper(Map map) {
        this.map = map;
    }

    /**
     * A missing comment comes back as an empty string instead of null.
     */
    public String getComments() {
        String comments = (String)map.get("comments");
        if (comments == null) {
            return "";
        }
        else {
            return comments;
        }
    }

    public String getID() {
        return (String)map.get("id");
    }

    public String getWorkOrderNumber() {
        return (String)map.get("wo");
    }

    public String getWorkOrderItemNumber() {
        return (String)map.get("wi");
    }

    public String getJobIndex() {
        return (String)map.get("wi");
    }

    public String getSeqNumber() {
        return (String)map.get("seq");
    }

    /**
     * Builds a new key each call from the "pn" and "pa" entries.
     */
    public PartPK getPartPK() {
        return new PartPK(getPartNumber(), getPartType());
    }

    public String getPartNumber() {
        return (String)map.get("pn");
    }

    public String getPartType() {
        return (String)map.get("pa");
    }

    public String getPartDescription() {
        return (String)map.get("part_description");
    }

    public String getSeqDescription() {
        return (String)map.get("seq_description");
    }

    /**
     * The entry must hold an Integer; a missing value throws NullPointerException on unboxing.
     */
    public int getOperateState() {
        return ((Integer)map.get("op_state")).intValue();
    }

    public long getJobTime() {
        return ((Integer)map.get("job_time")).intValue();

    }

    public int getScheduledState() {
        return ((Integer)map.get("sch_state")).intValue();

    }

    /**
     * The stored value is multiplied by 60,000 before formatting, so 90 becomes 5,400,000 for
     * SchUtil.getTimeClockString.
     */
    public String getJobTimeString() {
        long jobTime = getJobTime();
        jobTime = jobTime * 1000 * 60;
        String jobTimeString = SchUtil.getTimeClockString(jobTime);
        return jobTimeString;
    }

    /**
     * The entry may be any type whose text parses as a double; the value is truncated and
     * multiplied by 1000, so "12.7" gives 12,000, and a missing entry gives 0.
     */
    public long getUsedTime() {

        Long jobTimeUsed = new Long(0);
        if(map.get("job_time_used")!=null){
            jobTimeUsed = (Double.valueOf(map.get("job_time_used").toString())).longValue() * 1000;
        }
        return jobTimeUsed;

    }

    public String getUsedTimeString() {
        long timeUsed = getUsedTime();
        String jobTimeUsedString =  SchUtil.getTimeClockString(timeUsed);
        return jobTimeUsedString;
    }

    public String getScheduledStateColorString() {
        Color scheduledStateColor = getScheduledStateColor();
        String scheduledStateColorString = SchUtil.getHtmlColorString(scheduledStateColor);
        return scheduledStateColorString;
    }

    public Color getScheduledStateColor() {
        int scheduledState = getScheduledState();
        return SchUtil.getScheduledStateColor(scheduledState);
    }

    public String getScheduledStateString() {
        int scheduledState = getScheduledState();
        String scheduledStateString = SchUtil.getScheduledStateString(scheduledState);
        return scheduledStateString;
    }

    public String getOperateStateString() {
        int operateState = getOperateState();
        String operateStateString = SchUtil.getOperateStateString(operateState);
        return operateStateString;
    }

    /**
     * Turns line breaks into <br> so the text keeps its lines inside an HTML label.
     */
    public String getSeqHtmlDescription() {
        String seqDescription = getSeqDescription();
        String htmlSeqDescription = SchUtil.replaceString(seqDescription, "\n", "<br>");
        return htmlSeqDescription;
    }

    public Date getLastBeginTime() {
        return (Date)map.get("op_last_begin_time");
    }

    /**
     * Returns null rather than an empty string when no begin time is stored.
     */
    public String getLastBeginTimeString() {
        Date lastBeginTime = getLastBeginTime();
        if (lastBeginTime != null) {
            return SchUtil.getTimeString(lastBeginTime);
        }
        else {
            return null;
        }
    }

    public String getLastOperator() {
        return (String)map.get("emp_name");
    }

    /**
     * The decimal is multiplied by 60 and truncated by intValue, so 1.5 gives 90 and 0.01 gives 0.
     */
    public int getSeqEstSetupTime() {
        BigDecimal decimal = (BigDecimal) map.get("est_setup_time");
        decimal = decimal.multiply(new BigDecimal(60));
        return decimal.intValue();
    }

    public int getSeqEstRunTime() {
        BigDecimal decimal = (BigDecimal) map.get("est_run_time");
        decimal = decimal.multiply(new BigDecimal(60));
        return decimal.intValue();
    }

    /**
     * Each part is truncated on its own before the sum, so 0.01 plus 0.01 gives 0, not 1.
     */
    public int getSeqEstTotalTime() {
        return getSeqEstSetupTime() + getSeqEstRunTime();
    }

}
