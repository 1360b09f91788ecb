/*
 * A four-string key that defines equality, hashing and a dash-joined text form. All four fields
 * take part in each of these.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of one sequence of a part's work instruction: the part (number, type, source) and the
 * sequence.
 */
public class WorkInstructionSequencePK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String partNumber;
	private String partType;
	private String partFrom;
	private String workInstructionSequence;

	/**
	 * Leaves all four fields null until the setters fill them.
	 */
	public WorkInstructionSequencePK() {
	}

	public WorkInstructionSequencePK(String partNumber, String partType, String partFrom, String workInstructionSequence) {
		this.partNumber = partNumber;
		this.partType = partType;
		this.partFrom = partFrom;
		this.workInstructionSequence = workInstructionSequence;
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

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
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
		if (!(other instanceof WorkInstructionSequencePK)) {
			return false;
		}
		WorkInstructionSequencePK o = (WorkInstructionSequencePK) other;
		// All four fields must match. A null field equals only another null in the same position.
		return new EqualsBuilder().append(partNumber, o.partNumber).append(partType, o.partType).append(partFrom, o.partFrom).append(workInstructionSequence, o.workInstructionSequence).isEquals();
	}

	@Override
	public int hashCode() {
		// Appends the same four fields in the same order as equals, so equal keys hash alike.
		// Changing a field while the key is in a hash map strands its entry.
		return new HashCodeBuilder().append(partNumber).append(partType).append(partFrom).append(workInstructionSequence).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf prints a null field as "null". For example, a key with only the part
		// number P-1 and type A set reads "P-1-A-null-null".
		return String.valueOf(partNumber) + "-" + String.valueOf(partType) + "-" + String.valueOf(partFrom) + "-" + String.valueOf(workInstructionSequence);
	}
}
