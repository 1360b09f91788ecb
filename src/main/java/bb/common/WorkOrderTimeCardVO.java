/*
 * Models a running time card as a value object: the employee; the work order, item and instruction
 * sequence as separate strings; the work center and start time; a status; quantity and reject
 * amounts; and a job reference. equals and hashCode use the ii field alone. Unlike
 * WorkOrderItemTimeDetailVO, the quantities here have no zero default and start null.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A running time card (table woit): an employee working on a work order item sequence at a work
 * center since timeOn.
 */
public class WorkOrderTimeCardVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long ii;
	private String employeeId;
	private String workOrderNumber;
	private String workOrderItemNumber;
	/**
	 * The property name is workInsctructionSequence, which is not the workInstructionSequence used
	 * by the other time classes. Any lookup by bean property name must use this exact form.
	 */
	private String workInsctructionSequence;
	private String workCenter;
	private Date timeOn;
	private String status;
	/**
	 * quantity and rejectQty start null, so callers must check them before doing arithmetic.
	 */
	private BigDecimal quantity;
	private BigDecimal rejectQty;
	private String jobID;

	public Long getIi() {
		return ii;
	}

	public void setIi(Long ii) {
		this.ii = ii;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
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

	public String getWorkInsctructionSequence() {
		return workInsctructionSequence;
	}

	public void setWorkInsctructionSequence(String workInsctructionSequence) {
		this.workInsctructionSequence = workInsctructionSequence;
	}

	public String getWorkCenter() {
		return workCenter;
	}

	public void setWorkCenter(String workCenter) {
		this.workCenter = workCenter;
	}

	public Date getTimeOn() {
		return timeOn;
	}

	public void setTimeOn(Date timeOn) {
		this.timeOn = timeOn;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getRejectQty() {
		return rejectQty;
	}

	public void setRejectQty(BigDecimal rejectQty) {
		this.rejectQty = rejectQty;
	}

	public String getJobID() {
		return jobID;
	}

	public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof WorkOrderTimeCardVO)) {
			return false;
		}
		WorkOrderTimeCardVO o = (WorkOrderTimeCardVO) other;
		// Compares only ii, so two cards with the same ii but different employees are equal. Two
		// cards whose ii is still null are equal as well.
		return new EqualsBuilder().append(ii, o.ii).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash over ii alone, consistent with equals.
		return new HashCodeBuilder().append(ii).toHashCode();
	}
}
