/*
 * Plain holder for one row of job time history: the job, its work order and item, the sequence,
 * the day, the employee names and a total time, all behind getters and setters with no logic.
 */
package bb.app.m2.sch;

import java.util.Date;

public class JobTimeHistoryVO {
	
	private String jobID = null;
	private String wo = null;
	private String wi = null;
	/**
	 * Defaults to an empty string, while the other text fields start as null.
	 */
	private String seq = "";
	private Date day=null;
	private String employeeNames = null;
	private long totalTime = 0;
	
	public String getJobID() {
		return jobID;
	}
	public void setJobID(String jobID) {
		this.jobID = jobID;
	}
	public String getWo() {
		return wo;
	}
	public void setWo(String wo) {
		this.wo = wo;
	}
	public String getWi() {
		return wi;
	}
	public void setWi(String wi) {
		this.wi = wi;
	}
	public Date getDay() {
		return day;
	}
	public void setDay(Date day) {
		this.day = day;
	}
	public String getEmployeeNames() {
		return employeeNames;
	}
	public void setEmployeeNames(String employeeNames) {
		this.employeeNames = employeeNames;
	}
	public long getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}
	public String getSeq() {
		return seq;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
}
