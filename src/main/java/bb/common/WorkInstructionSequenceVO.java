/*
 * Pairs a sequence key with a description, a work center id and a set of picture objects. The
 * sequence is identified by its key alone.
 */
package bb.common;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One sequence of a part's work instruction with the pictures that document it.
 */
public class WorkInstructionSequenceVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private WorkInstructionSequencePK pk;
	private String description;
	private String workCenterId;
	/**
	 * Starts as an empty HashSet, so the getter returns a set until the setter is given null. The
	 * getter hands out this same set, so a caller that adds to it changes this object.
	 */
	private Set<WorkInstructionPictureVO> workInstructionPictures = new HashSet<WorkInstructionPictureVO>();

	public WorkInstructionSequencePK getPk() {
		return pk;
	}

	public void setPk(WorkInstructionSequencePK pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWorkCenterId() {
		return workCenterId;
	}

	public void setWorkCenterId(String workCenterId) {
		this.workCenterId = workCenterId;
	}

	public Set<WorkInstructionPictureVO> getWorkInstructionPictures() {
		return workInstructionPictures;
	}

	public void setWorkInstructionPictures(Set<WorkInstructionPictureVO> workInstructionPictures) {
		this.workInstructionPictures = workInstructionPictures;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof WorkInstructionSequenceVO)) {
			return false;
		}
		WorkInstructionSequenceVO o = (WorkInstructionSequenceVO) other;
		// Hands equality to WorkInstructionSequencePK.equals, so two objects with the same part
		// and sequence are equal whatever their pictures. Two objects with null keys also compare
		// equal.
		return new EqualsBuilder().append(pk, o.pk).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(pk).toHashCode();
	}
}
