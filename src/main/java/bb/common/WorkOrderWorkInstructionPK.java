/*
 * Serves as a composite key of two strings, the work order number and the item number. It gives
 * value equality over both, a matching hash code and a dash-joined text form. Both fields can be
 * changed through setters, so a key used in a hash map must not be changed afterwards.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of the work instruction copied onto a work order item: work order number and item number.
 */
public class WorkOrderWorkInstructionPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workOrderNumber;
	private String workOrderItemNumber;

	/**
	 * Leaves both parts null; callers fill them in with the setters.
	 */
	public WorkOrderWorkInstructionPK() {
	}

	public WorkOrderWorkInstructionPK(String workOrderNumber, String workOrderItemNumber) {
		this.workOrderNumber = workOrderNumber;
		this.workOrderItemNumber = workOrderItemNumber;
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

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof WorkOrderWorkInstructionPK)) {
			return false;
		}
		WorkOrderWorkInstructionPK o = (WorkOrderWorkInstructionPK) other;
		// Compares both parts in order; keys are equal only when both match, with two nulls
		// counting as a match.
		return new EqualsBuilder().append(workOrderNumber, o.workOrderNumber).append(workOrderItemNumber, o.workOrderItemNumber).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(workOrderNumber).append(workOrderItemNumber).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf prints a missing part as the text null, so number W100 with no item gives
		// W100-null. Dashes inside the parts are not escaped, so the text cannot be split back
		// into parts reliably.
		return String.valueOf(workOrderNumber) + "-" + String.valueOf(workOrderItemNumber);
	}
}
