/*
 * One job log row: the job, its work order, item and sequence, the operate state it left and the
 * one it entered, the time and user of the change, and a comment. Strings start empty, states
 * start at 0, ii starts at 1 and the date starts null. JobLogSearchReport uses the getter names as
 * column keys.
 */
package bb.app.m2.sch;

import java.util.Date;

public class JobLogVO {
	
	private int ii = 1;
	
	private String jobID = "";

	private String wo = "";
	
	private String wi = "";

	private String seq = "";
	
	/**
	 * These operate state integers are turned into text by SchUtil.getOperateStateString in the
	 * report's renderer.
	 */
	private int oldOpState = 0;
	
	private int newOpState = 0;
	
	/**
	 * This is the only field that starts null, so a row with no date set has no timestamp.
	 */
	private Date ldate = null;

	private String luser = "";
	
	private String comments = "";

	public int getIi() {
		return ii;
	}

	public void setIi(int ii) {
		this.ii = ii;
	}

	public String getJobID() {
		return jobID;
	}

	public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	public int getOldOpState() {
		return oldOpState;
	}

	public void setOldOpState(int oldOpState) {
		this.oldOpState = oldOpState;
	}

	public int getNewOpState() {
		return newOpState;
	}

	public void setNewOpState(int newOpState) {
		this.newOpState = newOpState;
	}

	public Date getLdate() {
		return ldate;
	}

	public void setLdate(Date ldate) {
		this.ldate = ldate;
	}

	public String getLuser() {
		return luser;
	}

	public void setLuser(String luser) {
		this.luser = luser;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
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

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}
	
	
	
}
