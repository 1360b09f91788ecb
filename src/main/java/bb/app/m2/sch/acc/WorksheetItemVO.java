/*
 * A serializable bean holding one worksheet line; each getter returns the field as stored and each
 * setter stores its argument unchanged, with no checks and no derived values.
 */
package bb.app.m2.sch.acc;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One line of a cost distribution worksheet: the amount a department distributes to a work order
 * item, its distribution status and the labour record created for it (refID).
 */
public class WorksheetItemVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String period;
	private String departmentID;
	private String workOrderNumber;
	private String workOrderItemNumber;
	private String distributeStatus;
	/**
	 * Starts at BigDecimal.ZERO, so getAmount on a new line returns zero rather than null;
	 * setAmount stores whatever it gets, null included.
	 */
	private BigDecimal amount = BigDecimal.ZERO;
	/**
	 * A boxed Long, so it stays null until setRefID is called, where a primitive would read as 0.
	 */
	private Long refID;

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getDepartmentID() {
		return departmentID;
	}

	public void setDepartmentID(String departmentID) {
		this.departmentID = departmentID;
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

	public String getDistributeStatus() {
		return distributeStatus;
	}

	public void setDistributeStatus(String distributeStatus) {
		this.distributeStatus = distributeStatus;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public Long getRefID() {
		return refID;
	}

	public void setRefID(Long refID) {
		this.refID = refID;
	}
}
