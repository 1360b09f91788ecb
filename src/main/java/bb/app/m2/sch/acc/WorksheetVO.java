/*
 * A serializable bean for a worksheet header; every field is a plain property stored and returned
 * as given. Nothing here parses the period or the departments string, and nothing checks qty or
 * amount against any lines.
 */
package bb.app.m2.sch.acc;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A cost distribution worksheet of one period (for example "2024-03"): its status, the number of
 * items and total amount, the departments it distributes (ids separated by spaces) and comments.
 */
public class WorksheetVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String period;
	private String status;
	/**
	 * A primitive int, so a new worksheet reports 0 items rather than null.
	 */
	private int qty;
	/**
	 * Starts at BigDecimal.ZERO, so getAmount returns zero until setAmount replaces it, possibly
	 * with null.
	 */
	private BigDecimal amount = BigDecimal.ZERO;
	/**
	 * Held as the single string given; nothing here splits or validates the ids.
	 */
	private String departments;
	private String comments;
	/**
	 * The Date reference is stored as passed, so a caller that later mutates that Date changes
	 * this worksheet's value too.
	 */
	private Date lastChangeTime;
	private String lastChangeUser;

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getQty() {
		return qty;
	}

	public void setQty(int qty) {
		this.qty = qty;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getDepartments() {
		return departments;
	}

	public void setDepartments(String departments) {
		this.departments = departments;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Date getLastChangeTime() {
		return lastChangeTime;
	}

	public void setLastChangeTime(Date lastChangeTime) {
		this.lastChangeTime = lastChangeTime;
	}

	public String getLastChangeUser() {
		return lastChangeUser;
	}

	public void setLastChangeUser(String lastChangeUser) {
		this.lastChangeUser = lastChangeUser;
	}
}
