/*
 * Carries the polled state of one job as plain getters and setters with no checks or conversions.
 * Every field starts out null except usedTime, which starts at 0, so readers must handle null for
 * every other field.
 */
package bb.app.m2.sch;

import java.io.Serializable;
import java.util.Date;

/**
 * The changing state of a scheduled job, as polled for the worksheet and the map monitor: its
 * schedule and operation state, time used, last employee, work center and comments.
 */
public class JobUpdatedInfoVO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the class keeps this
	 * version.
	 */
	private static final long serialVersionUID = 1L;

	private String jobID;
	private String workCenterID;
	private Date scheduledDate;
	private Date dueDate;
	/**
	 * The state codes are Integer objects, not int, so they stay null when the poll did not set
	 * them.
	 */
	private Integer scheduledState;
	private Integer operateState;
	private Date lastBeginTime;
	/**
	 * usedTime is a primitive long: an unset value reads as 0, never null, unlike jobTime below.
	 */
	private long usedTime;
	/**
	 * jobTime may be null, so unboxing it directly can throw a NullPointerException.
	 */
	private Integer jobTime;
	private String lastEmployeeID;
	/**
	 * The employee name is carried alongside the ID, so readers can show it without a second
	 * lookup.
	 */
	private String lastEmployeeName;
	private String comments;

	public String getJobID() {
		return jobID;
	}

	public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	public String getWorkCenterID() {
		return workCenterID;
	}

	public void setWorkCenterID(String workCenterID) {
		this.workCenterID = workCenterID;
	}

	public Date getScheduledDate() {
		return scheduledDate;
	}

	public void setScheduledDate(Date scheduledDate) {
		this.scheduledDate = scheduledDate;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public Integer getScheduledState() {
		return scheduledState;
	}

	public void setScheduledState(Integer scheduledState) {
		this.scheduledState = scheduledState;
	}

	public Integer getOperateState() {
		return operateState;
	}

	public void setOperateState(Integer operateState) {
		this.operateState = operateState;
	}

	public Date getLastBeginTime() {
		return lastBeginTime;
	}

	public void setLastBeginTime(Date lastBeginTime) {
		this.lastBeginTime = lastBeginTime;
	}

	public long getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(long usedTime) {
		this.usedTime = usedTime;
	}

	public Integer getJobTime() {
		return jobTime;
	}

	public void setJobTime(Integer jobTime) {
		this.jobTime = jobTime;
	}

	public String getLastEmployeeID() {
		return lastEmployeeID;
	}

	public void setLastEmployeeID(String lastEmployeeID) {
		this.lastEmployeeID = lastEmployeeID;
	}

	public String getLastEmployeeName() {
		return lastEmployeeName;
	}

	public void setLastEmployeeName(String lastEmployeeName) {
		this.lastEmployeeName = lastEmployeeName;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
