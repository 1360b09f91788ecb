/*
 * Groups the operations of one work order item's instruction under a WorkOrderWorkInstructionPK,
 * with a description and a set of sequence objects. equals and hashCode rest on the key only. The
 * set relies on each sequence's key to detect duplicates.
 */
package bb.common;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The work instruction copied onto a work order item, with its sequences (operations).
 */
public class WorkOrderWorkInstructionVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private WorkOrderWorkInstructionPK pk;
	private String description;
	/**
	 * An empty HashSet by default, with no order, so callers that need the operations in sequence
	 * order must sort them. The getter exposes the live set.
	 */
	private Set<WorkOrderWorkInstructionSequenceVO> sequences = new HashSet<WorkOrderWorkInstructionSequenceVO>();

	public WorkOrderWorkInstructionPK getPk() {
		return pk;
	}

	public void setPk(WorkOrderWorkInstructionPK pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Set<WorkOrderWorkInstructionSequenceVO> getSequences() {
		return sequences;
	}

	public void setSequences(Set<WorkOrderWorkInstructionSequenceVO> sequences) {
		this.sequences = sequences;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof WorkOrderWorkInstructionVO)) {
			return false;
		}
		WorkOrderWorkInstructionVO o = (WorkOrderWorkInstructionVO) other;
		// Compares keys only, so two instructions with the same work order and item numbers are
		// equal even when their sequence sets differ.
		return new EqualsBuilder().append(pk, o.pk).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(pk).toHashCode();
	}
}
