/*
 * Models one operation of a work order item's instruction as a value object keyed by
 * WorkOrderWorkInstructionSequencePK. It holds the part, a description, the work center id, a
 * specific text and four hour figures. equals and hashCode delegate to the key, so an operation's
 * identity is its work order, item and sequence triple. It is the element type of the sequences
 * set in WorkOrderWorkInstructionVO.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One sequence (operation) of a work order item's work instruction (table wo_wi): the work center
 * that does it and its estimated and average setup and run hours.
 */
public class WorkOrderWorkInstructionSequenceVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only input to equals and hashCode. Changing it while the object sits in a parent's
	 * sequences HashSet breaks lookups in that set.
	 */
	private WorkOrderWorkInstructionSequencePK pk;
	private String partNumber;
	private String partType;
	private String description;
	private String workCenterId;
	private String specific;
	/**
	 * All four hour figures start at BigDecimal.ZERO, so totals over fresh operations stay
	 * numeric. This class stores them as given and computes no averages itself.
	 */
	private BigDecimal estSetup = BigDecimal.ZERO;
	private BigDecimal avgSetup = BigDecimal.ZERO;
	private BigDecimal estHrs = BigDecimal.ZERO;
	private BigDecimal avgHrs = BigDecimal.ZERO;

	public WorkOrderWorkInstructionSequencePK getPk() {
		return pk;
	}

	public void setPk(WorkOrderWorkInstructionSequencePK pk) {
		this.pk = pk;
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

	public String getSpecific() {
		return specific;
	}

	public void setSpecific(String specific) {
		this.specific = specific;
	}

	public BigDecimal getEstSetup() {
		return estSetup;
	}

	public void setEstSetup(BigDecimal estSetup) {
		this.estSetup = estSetup;
	}

	public BigDecimal getAvgSetup() {
		return avgSetup;
	}

	public void setAvgSetup(BigDecimal avgSetup) {
		this.avgSetup = avgSetup;
	}

	public BigDecimal getEstHrs() {
		return estHrs;
	}

	public void setEstHrs(BigDecimal estHrs) {
		this.estHrs = estHrs;
	}

	public BigDecimal getAvgHrs() {
		return avgHrs;
	}

	public void setAvgHrs(BigDecimal avgHrs) {
		this.avgHrs = avgHrs;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof WorkOrderWorkInstructionSequenceVO)) {
			return false;
		}
		WorkOrderWorkInstructionSequenceVO o = (WorkOrderWorkInstructionSequenceVO) other;
		// Two operations with equal keys are equal even when their hours differ, so a HashSet
		// keeps only the first one added.
		return new EqualsBuilder().append(pk, o.pk).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash of the key, consistent with equals.
		return new HashCodeBuilder().append(pk).toHashCode();
	}
}
