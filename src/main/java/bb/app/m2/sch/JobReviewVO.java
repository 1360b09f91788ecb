/*
 * A job review row. It extends JobUpdatedInfoVO with the work center name, an index, work order,
 * item and sequence numbers, part details, an add date and user, a start date and hours. It also
 * defines the sort keys for a review list. Most key strings are the same names JobHelper reads
 * from its map: "day", "sch_wc", "wo", "wi", "seq", "pn", "sch_state", "emp_name", "op_state",
 * "job_time", "job_time_used", "part_description", "comments" and "adate". Apart from hours, every
 * field starts null or 0 until it is set.
 */
package bb.app.m2.sch;

import java.math.BigDecimal;
import java.util.Date;

/**
 * job review vo
 */
public class JobReviewVO  extends JobUpdatedInfoVO{
    
	/**
	 * These constants are the field names used to order review results. Only "startDate" is
	 * written in camel case; the others use lower case, with underscores in the longer names.
	 */
	public static final String ORDER_BY_INDEX = "job_index";
	public static final String ORDER_BY_SCHEDULEDDATE = "day";
    public static final String ORDER_BY_WORKCENTERID = "sch_wc";
    public static final String ORDER_BY_workCenterName = "wc_description";
    public static final String ORDER_BY_WORKORDERNUMBER = "wo";
    public static final String ORDER_BY_WORKORDERITEMNUMBER = "wi";
    public static final String ORDER_BY_SEQNUMBER = "seq";
    public static final String ORDER_BY_PARTNUMBER = "pn";
    public static final String ORDER_BY_SCHEDULEDSTATE = "sch_state";
    public static final String ORDER_BY_LASTEMPLOYEEID = "op_last_emp_id";
    public static final String ORDER_BY_LASTEMPLOYEENAME = "emp_name";
    public static final String ORDER_BY_OPERATESTATE = "op_state";
    public static final String ORDER_BY_JOBTIME = "job_time";
    public static final String ORDER_BY_USEDTIME = "job_time_used";
    public static final String ORDER_BY_PARTDESCRIPTION = "part_description";
    public static final String ORDER_BY_COMMENTS = "comments";
    public static final String ORDER_BY_ADATE = "adate";
    public static final String ORDER_BY_ADDBY = "addby";
    public static final String ORDER_BY_STARTDATE = "startDate";
    
    /**
     * Stays null until it is set, unlike hours, which has a default.
     */
    private String workCenterName = null;
    
    /**
     * A plain int, so an unset index reads as 0.
     */
    private int index = 0;
    private String workOrderNumber;
    private String workOrderItemNumber;
    private String seqNumber;
    private String partNumber;
    private String partType;
    private String partFrom;
    private String partDescription;
    /**
     * Read and written through getADate and setADate; it matches the ORDER_BY_ADATE key "adate".
     */
    private Date aDate;
    
    /**
     * Matches the ORDER_BY_STARTDATE key "startDate".
     */
    private Date startDate;
    
    
	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getAddby() {
		return addby;
	}

	public void setAddby(String addby) {
		this.addby = addby;
	}

	/**
	 * Declared after its getter and setter; it matches the ORDER_BY_ADDBY key "addby".
	 */
	private String addby;

	/**
	 * Starts at BigDecimal.ZERO, so getHours gives zero rather than null until setHours is called,
	 * the same default JobHelper.getHours uses when the map has no hours.
	 */
	private BigDecimal hours = BigDecimal.ZERO;
    

	public Date getADate() {
		return aDate;
	}

	public void setADate(Date aDate) {
		this.aDate = aDate;
	}

	public String getWorkCenterName() {
		return workCenterName;
	}

	public void setWorkCenterName(String workCenterName) {
		this.workCenterName = workCenterName;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	public String getWorkOrderItemNumber() {
		return workOrderItemNumber;
	}

	public void setWorkOrderItemNumber(String workOrderItemNumber) {
		this.workOrderItemNumber = workOrderItemNumber;
	}

	public String getSeqNumber() {
		return seqNumber;
	}

	public void setSeqNumber(String seqNumber) {
		this.seqNumber = seqNumber;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getPartDescription() {
		return partDescription;
	}

	public void setPartDescription(String partDescription) {
		this.partDescription = partDescription;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public BigDecimal getHours() {
		return hours;
	}

	/**
	 * Accepts null, after which getHours also returns null.
	 */
	public void setHours(BigDecimal hours) {
		this.hours = hours;
	}

}
