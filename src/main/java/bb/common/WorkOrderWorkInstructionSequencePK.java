/*
 * Extends the two-part instruction key with a third string, the instruction sequence, giving a key
 * for a single operation. equals, hashCode and toString all use the three fields in the same
 * order. Each field can be changed through its setter.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of one sequence (operation) of a work order item's work instruction: work order number,
 * item number and sequence (columns wo, wi, seq).
 */
public class WorkOrderWorkInstructionSequencePK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workOrderNumber;
	private String workOrderItemNumber;
	private String workInstructionSequence;

	/**
	 * Leaves all three parts null, for filling in with the setters.
	 */
	public WorkOrderWorkInstructionSequencePK() {
	}

	/**
	 * Takes its arguments in the order work order, item, sequence. Swapping two of these strings
	 * still compiles but builds a different key.
	 */
	public WorkOrderWorkInstructionSequencePK(String workOrderNumber, String workOrderItemNumber, String workInstructionSequence) {
		this.workOrderNumber = workOrderNumber;
		this.workOrderItemNumber = workOrderItemNumber;
		this.workInstructionSequence = workInstructionSequence;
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

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof WorkOrderWorkInstructionSequencePK)) {
			return false;
		}
		WorkOrderWorkInstructionSequencePK o = (WorkOrderWorkInstructionSequencePK) other;
		// Equal only when all three parts match. For example, W100/1/10 and W100/1/20 differ only
		// by sequence and are not equal.
		return new EqualsBuilder().append(workOrderNumber, o.workOrderNumber).append(workOrderItemNumber, o.workOrderItemNumber).append(workInstructionSequence, o.workInstructionSequence).isEquals();
	}

	@Override
	public int hashCode() {
		// Appends the same three fields in the same order as equals, so equal keys hash alike.
		return new HashCodeBuilder().append(workOrderNumber).append(workOrderItemNumber).append(workInstructionSequence).toHashCode();
	}

	@Override
	public String toString() {
		// Joins the parts with dashes and prints a missing part as null, giving for example
		// W100-1-10 or W100-1-null.
		return String.valueOf(workOrderNumber) + "-" + String.valueOf(workOrderItemNumber) + "-" + String.valueOf(workInstructionSequence);
	}
}
