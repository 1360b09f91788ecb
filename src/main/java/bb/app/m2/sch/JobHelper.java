package bb.app.m2.sch;

import bb.common.BB2Util;
import bb.common.PartPK;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

/**
 * Read-only view over one job row held as a map; each getter reads one key and casts it, so a
 * value stored under a different type fails with ClassCastException at the call.
 */
public class JobHelper {
    private Map map = null;

    public JobHelper(Map map) {
        this.map = map;
    }

    public String getComments() {
        String comments = (String) map.get("comments");
        if (comments == null) {
            return "";
        }
        return comments;
    }
    
    /**
     * get job element ID
     * @return
     */
    public String getID(){
        // Returns "" only when the map itself is null; a present map without the key gives null.
        if(map != null){
            return (String) map.get("id");
        }
        return "";
    }

    /**
     * get work-order number
     * @return
     */
    public String getWorkOrderNumber(){
        if(map != null){
            return (String) map.get("wo");
        }
        return "";
    }    
    
    /**
     * get work-order's item number: index number
     * @return
     */
    public String getWorkOrderItemNumber(){
        if(map != null){
            return (String) map.get("wi");
        }
        return "";
    }   
    
    /**
     * get job index:  = work-orderItemNumber
     * @return
     */
    public String getJobIndex(){
        if(map != null){
            return (String) map.get("wi");
        }
        return "";
    }       

    /**
     * get job sequence number
     * @return
     */
    public String getSeqNumber(){
        if(map != null){
            return (String) map.get("seq");
        }
        return "";
    }   
    
    /**
     * get work-order set ID
     * @return
     */
    public String getSetID(){
        if(map != null){
            return (String) map.get("set_id");
        }
        return "";
    }    
    

    /**
     * get part_pk
     * @return
     */
    public PartPK getPartPK(){
        // Built from the part number and part type, so either half may be null when the keys are
        // absent.
        return new PartPK(getPartNumber(),getPartType());
    }
    
    /**
     * get job's part number
     * @return
     */
    public String getPartNumber(){
        if(map != null){
            return (String) map.get("pn");
        }
        return "";
    }
    
    /**
     * get job's part type
     * @return
     */
    public String getPartType(){
        if(map != null){
            return (String) map.get("pa");
        }
        return "";
    }    
    
    /**
     * get job's part description
     * @return
     */
    public String getPartDescription() {
        return (String) map.get("part_description");
    }

    /**
     * get job's sequence description
     * @return
     */
    public String getSeqDescription() {
        return (String) map.get("seq_description");
    }

    /**
     * get job's operate state.
     * @return
     */
    public int getOperateState(){
        // Unboxes directly, so a missing "op_state" throws NullPointerException; isFinished,
        // isRunning and the state strings all depend on it.
        return (Integer)map.get("op_state");
    }
    
    /**
     * get job time, unit:minute
     * @return
     */
    public long getJobTime() {
        // The stored value is minutes held as an Integer; a missing key throws
        // NullPointerException on unboxing.
        return ((Integer)map.get("job_time"));
    }

    /**
     * get job's scheduled state.
     * @return
     */
    public int getScheduledState() {
        return ((Integer)map.get("sch_state"));
    }

    /**
     * get job's due date
     * @return
     */
    public Date getDueDate(){
        return (Date)map.get("due_date");
    }
    
    /**
     * get job time String.
     * @return
     */
    public String getJobTimeString(){
        long jobTime = getJobTime();
        // Converts minutes to milliseconds for the clock string, e.g. 90 minutes becomes 5,400,000
        // ms.
        jobTime = jobTime * 1000 * 60;
        String jobTimeString =SchUtil.getTimeClockString(jobTime);
        return jobTimeString;
    }
    
    /**
     * get job used time, UNIT : MILLISECONDS
     * @return
     */
    public long getUsedTime() {
        Long jobTimeUsed = new Long(0);
        if(map.get("job_time_used")!=null){
        	// The stored value is seconds, parsed from its text form so Integer, Double or
        	// BigDecimal all work; the fraction is cut before scaling, e.g. 12.7 becomes 12000 ms.
        	jobTimeUsed = (Double.valueOf(map.get("job_time_used").toString()).longValue()*1000);
        }
        return jobTimeUsed;
    }
    
    public BigDecimal getHours() {
    	BigDecimal hours = BigDecimal.ZERO;
    	if(map.get("hours")!=null){
    		hours = (BigDecimal) map.get("hours");
    	}
    	return hours;
    }
    

    /**
     * get job used time String.
     * @return
     */
    public String getUsedTimeString(){
        long timeUsed = getUsedTime();
        String jobTimeUsedString =SchUtil.getTimeClockString(timeUsed);
        return jobTimeUsedString;
    }

    /**
     * get color string of scheduled state
     * @return
     */
    public String getScheduledStateColorString() {
        Color scheduledStateColor = getScheduledStateColor();
        String scheduledStateColorString = SchUtil
                .getHtmlColorString(scheduledStateColor);
        return scheduledStateColorString;
    }

    /**
     * get color of scheduled state
     * @return
     */
    public Color getScheduledStateColor() {
        int scheduledState = getScheduledState();
        return SchUtil.getScheduledStateColor(scheduledState);
    }

    /**
     * get job schedule state string. eg.  "PLANNED"
     * @return
     */
    public String getScheduledStateString() {
        int scheduledState = getScheduledState();
        String scheduledStateString = SchUtil.getScheduledStateString(scheduledState);
        return scheduledStateString;
    }
    
    /**
     * get job operate state string. eg.  "PENDING"
     * @return
     */
    public String getOperateStateString() {
        int operateState = getOperateState();
        String operateStateString = SchUtil.getOperateStateString(operateState);
        return operateStateString;
    }

    /**
     * replace \n-> <br> so display string may break line.
     * @return
     */
    public String getSeqHtmlDescription(){
        String seqDescription = getSeqDescription();
        // Empty descriptions come back as "" so the HTML output is never null from here.
        if(BB2Util.isEmptyString(seqDescription)){
            return "";
        }
        String htmlSeqDescription = SchUtil.replaceString(seqDescription, "\n", "<br>");
        return htmlSeqDescription;
    }
    
    /**
     * get job last operated time
     */
    public Date getLastBeginTime(){
        return (Date)map.get("op_last_begin_time");
    }
    
    /**
     * get job last operated time String
     */
    public String getLastBeginTimeString(){
        Date lastBeginTime = getLastBeginTime();
        if (lastBeginTime != null){
            return SchUtil.getTimeString(lastBeginTime);
        } else{
            // Unlike the other string getters, this returns null rather than "" when no begin time
            // is stored.
            return null;
        }
    }
    
    /**
     * get job last operator name.
     * @return
     */
    public String getLastOperator(){
        return (String) map.get("emp_name");
    }
    
    
    /**
     * get sequence's setup time
     * @return
     */
    public int getSeqEstSetupTime(){
        BigDecimal d = (BigDecimal)map.get("est_setup_time");
        if (d == null){
            return 0;
        } else{
            // Estimates are multiplied by 60 and truncated toward zero by intValue, e.g. 1.25
            // becomes 75.
            d = d.multiply(new BigDecimal(60));
            return d.intValue();
        }
    }

    /**
     * get sequence's run time
     * @return
     */
    public int getSeqEstRunTime(){
        BigDecimal d = (BigDecimal)map.get("est_run_time");
        if (d == null){
            return 0;
        }else{
            d = d.multiply(new BigDecimal(60));
            return d.intValue();
        }
    }
    
    /**
     * get sequence's total time: setup time + run time * quantity
     * @return  total time
     */
    public int getSeqEstTotalTime(){
    	// Returns null when the map has entries but no "qty", which would make the multiply below
    	// throw NullPointerException.
    	BigDecimal quantity = getQuantity();
        // Setup plus run per unit times quantity, truncated, e.g. setup 30, run 6, qty 2.5 gives
        // 45.
        return new BigDecimal(getSeqEstSetupTime()).add(new BigDecimal(getSeqEstRunTime()).multiply(quantity)).intValue();
    }
    
    /**
     * get quantity.
     * @return
     */
    public BigDecimal getQuantity(){
        // An empty or null map yields zero rather than a null lookup.
        if((map == null) || (map.size()<1)){
            return BigDecimal.ZERO;
        }
        return (BigDecimal)map.get("qty");
    }
    
    /**
     * get job work center ID
     * @return
     */
    public String getWorkCenter(){
        return (String)map.get("sch_wc");
    }

    /**
     * get due date warning color
     * @return
     */
    public Color getDueDateWarningColor(){
        return SchUtil.getDueDateWarningColor(isFinished(),getDueDate());
    }
    
    /**
     * is job Finished ? 
     * @return
     */
    public boolean isFinished(){
        // Operate state 3 counts as finished and 1 as running, matching the values offered by
        // JobStatusComboBox.
        return getOperateState() == SchUtil.OPERATE_STATE_FINISHED;
    }
    
    /**
     * is job running? 
     * @return
     */
    public boolean isRunning(){
        return getOperateState() == SchUtil.OPERATE_STATE_RUNNING;
    }
    
	public Date getJobScheduledDate() {
		 return (Date)map.get("day");
	}
	
	public String getWcType() {
        return (String)map.get("wc_type");
	}

	public boolean isMachine(){
		String type = (String)map.get("wc_type");
		
		// Case-insensitive match, so a null or absent type is simply not a machine.
		return "Machine".equalsIgnoreCase(type);
	}

	public Date getJobAdate(){
		return (Date)map.get("adate");
	}
}
