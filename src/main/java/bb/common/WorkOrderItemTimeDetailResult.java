/*
 * Carries one time card line for display: the work order, item and instruction sequence as
 * strings, the work center and employee, the on and off times, and the hours, quantity and reject
 * amounts. It defines no equals or hashCode, so instances compare by identity. Every field starts
 * null, the BigDecimal amounts included.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A time card line of a work order item as listed: its id, the item and employee, times and
 * quantities.
 */
public class WorkOrderItemTimeDetailResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, so it stays null until set. Unlike WorkOrderItemTimeDetailVO, this class does
	 * not base equality on it.
	 */
	private Long ii;
	private String workOrderNumber;
	private String workOrderItemNumber;
	private String workInstructionSequence;
	private String workCenter;
	private String employeeId;
	/**
	 * A display text for the employee, held next to employeeId. The two are set separately and
	 * nothing here keeps them in step.
	 */
	private String employee;
	/**
	 * java.util.Date is mutable, and the getters and setters pass the same object through. A
	 * caller that changes a returned Date therefore changes this line's value too.
	 */
	private Date timeOn;
	private Date timeOff;
	/**
	 * These amounts have no BigDecimal.ZERO default, unlike the VO. A reader must handle null
	 * hours, qty and reject before doing arithmetic.
	 */
	private BigDecimal hours;
	private BigDecimal qty;
	private BigDecimal reject;

	public Long getIi() {
		return ii;
	}

	public void setIi(Long ii) {
		this.ii = ii;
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

	public String getWorkInstructionSequence() {
		return workInstructionSequence;
	}

	public void setWorkInstructionSequence(String workInstructionSequence) {
		this.workInstructionSequence = workInstructionSequence;
	}

	public String getWorkCenter() {
		return workCenter;
	}

	public void setWorkCenter(String workCenter) {
		this.workCenter = workCenter;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getEmployee() {
		return employee;
	}

	public void setEmployee(String employee) {
		this.employee = employee;
	}

	public Date getTimeOn() {
		return timeOn;
	}

	public void setTimeOn(Date timeOn) {
		this.timeOn = timeOn;
	}

	public Date getTimeOff() {
		return timeOff;
	}

	public void setTimeOff(Date timeOff) {
		this.timeOff = timeOff;
	}

	public BigDecimal getHours() {
		return hours;
	}

	public void setHours(BigDecimal hours) {
		this.hours = hours;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public BigDecimal getReject() {
		return reject;
	}

	public void setReject(BigDecimal reject) {
		this.reject = reject;
	}
}
