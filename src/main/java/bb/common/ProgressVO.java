/*
 * Reports how far one work instruction sequence of a work order item has got. It pairs the item
 * quantity with the sequence totals finished and rejected, plus part and work center details.
 * Identity rests on the WorkOrderWorkInstructionSequencePK alone. Every value, including the
 * finished flag and percentage, is stored as set and nothing is derived from the quantities, so
 * whoever fills it must keep the figures consistent.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Progress of one work order item sequence: quantities finished and rejected so far against the
 * item quantity.
 */
public class ProgressVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private WorkOrderWorkInstructionSequencePK pk;
	private String workOrderItemStatus;
	private String mfgStatus;
	/**
	 * The three quantities start at zero, so an untouched sequence reads as nothing done against
	 * nothing ordered instead of null; the setters still accept null.
	 */
	private BigDecimal workOrderQty = BigDecimal.ZERO;
	private BigDecimal seqTotalFinishedQty = BigDecimal.ZERO;
	private BigDecimal seqTotalRejectedQty = BigDecimal.ZERO;
	private String vendor;
	private String seqDescription;
	/**
	 * A stored flag, not computed from seqTotalFinishedQty against workOrderQty; a caller that
	 * changes either quantity must reset it if it should match.
	 */
	private boolean seqFinished;
	/**
	 * A float set by the caller. This class fixes no scale for it and does not recalculate it when
	 * the quantities change.
	 */
	private float seqFinishedPercent;
	private String workCenter;
	private String partNumber;
	private String partType;
	private String partDescription;

	public WorkOrderWorkInstructionSequencePK getPk() {
		return pk;
	}

	public void setPk(WorkOrderWorkInstructionSequencePK pk) {
		this.pk = pk;
	}

	public String getWorkOrderItemStatus() {
		return workOrderItemStatus;
	}

	public void setWorkOrderItemStatus(String workOrderItemStatus) {
		this.workOrderItemStatus = workOrderItemStatus;
	}

	public String getMfgStatus() {
		return mfgStatus;
	}

	public void setMfgStatus(String mfgStatus) {
		this.mfgStatus = mfgStatus;
	}

	public BigDecimal getWorkOrderQty() {
		return workOrderQty;
	}

	public void setWorkOrderQty(BigDecimal workOrderQty) {
		this.workOrderQty = workOrderQty;
	}

	public BigDecimal getSeqTotalFinishedQty() {
		return seqTotalFinishedQty;
	}

	public void setSeqTotalFinishedQty(BigDecimal seqTotalFinishedQty) {
		this.seqTotalFinishedQty = seqTotalFinishedQty;
	}

	public BigDecimal getSeqTotalRejectedQty() {
		return seqTotalRejectedQty;
	}

	public void setSeqTotalRejectedQty(BigDecimal seqTotalRejectedQty) {
		this.seqTotalRejectedQty = seqTotalRejectedQty;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getSeqDescription() {
		return seqDescription;
	}

	public void setSeqDescription(String seqDescription) {
		this.seqDescription = seqDescription;
	}

	public boolean isSeqFinished() {
		return seqFinished;
	}

	public void setSeqFinished(boolean seqFinished) {
		this.seqFinished = seqFinished;
	}

	public float getSeqFinishedPercent() {
		return seqFinishedPercent;
	}

	public void setSeqFinishedPercent(float seqFinishedPercent) {
		this.seqFinishedPercent = seqFinishedPercent;
	}

	public String getWorkCenter() {
		return workCenter;
	}

	public void setWorkCenter(String workCenter) {
		this.workCenter = workCenter;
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

	public String getPartDescription() {
		return partDescription;
	}

	public void setPartDescription(String partDescription) {
		this.partDescription = partDescription;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ProgressVO)) {
			return false;
		}
		ProgressVO o = (ProgressVO) other;
		// Two progress rows for the same sequence key compare equal even if their quantities or
		// statuses differ, and rows with null keys all match each other.
		return new EqualsBuilder().append(pk, o.pk).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(pk).toHashCode();
	}
}
