/*
 * Represents one work order item as a value object keyed by a WorkOrderItemPK, carrying the part
 * it makes, quantities and unit cost, status, several dates, references and comments. equals and
 * hashCode use the key object only and delegate to WorkOrderItemPK's own equals and hashCode, so
 * that class decides which items count as the same. Amount fields default to zero; all other
 * fields start null or false.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A work order item (table woi): the part to make, quantity, dates, status and references.
 */
public class WorkOrderItemVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field that equals and hashCode look at. Changing it, or a field inside it, while
	 * the item is in a HashSet leaves the item in the wrong hash bucket.
	 */
	private WorkOrderItemPK pk;
	private String partNumber;
	private String partType;
	private String partFrom;
	private String revision;
	private String partUnit;
	private String description;
	private String setId;
	/**
	 * The three amounts start at BigDecimal.ZERO, so arithmetic such as
	 * quantity.subtract(quantityAsm) works on a new item and yields 0. Setters may still put null
	 * back.
	 */
	private BigDecimal quantity = BigDecimal.ZERO;
	private BigDecimal quantityAsm = BigDecimal.ZERO;
	private BigDecimal costPerUnit = BigDecimal.ZERO;
	private String status;
	private Date startDate;
	private Date dateRequired;
	/**
	 * A third Date kept apart from startDate and dateRequired; this class does not compare or
	 * order the three.
	 */
	private Date original;
	private String relatedDoc;
	/**
	 * A primitive flag, false until set; unlike the Date and String fields it can never be null.
	 */
	private boolean masterWorkOrder;
	private String workOrderItemComments;

	public WorkOrderItemPK getPk() {
		return pk;
	}

	public void setPk(WorkOrderItemPK pk) {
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

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getPartUnit() {
		return partUnit;
	}

	public void setPartUnit(String partUnit) {
		this.partUnit = partUnit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSetId() {
		return setId;
	}

	public void setSetId(String setId) {
		this.setId = setId;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	/** The quantity already assembled (finished) of the item. */
	public BigDecimal getQuantityAsm() {
		return quantityAsm;
	}

	public void setQuantityAsm(BigDecimal quantityAsm) {
		this.quantityAsm = quantityAsm;
	}

	/** The cost of one unit of the item's part. */
	public BigDecimal getCostPerUnit() {
		return costPerUnit;
	}

	public void setCostPerUnit(BigDecimal costPerUnit) {
		this.costPerUnit = costPerUnit;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getDateRequired() {
		return dateRequired;
	}

	public void setDateRequired(Date dateRequired) {
		this.dateRequired = dateRequired;
	}

	public Date getOriginal() {
		return original;
	}

	public void setOriginal(Date original) {
		this.original = original;
	}

	public String getRelatedDoc() {
		return relatedDoc;
	}

	public void setRelatedDoc(String relatedDoc) {
		this.relatedDoc = relatedDoc;
	}

	public boolean isMasterWorkOrder() {
		return masterWorkOrder;
	}

	public void setMasterWorkOrder(boolean masterWorkOrder) {
		this.masterWorkOrder = masterWorkOrder;
	}

	public String getWorkOrderItemComments() {
		return workOrderItemComments;
	}

	public void setWorkOrderItemComments(String workOrderItemComments) {
		this.workOrderItemComments = workOrderItemComments;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Rejects null and unrelated types; subclass instances pass this check.
		if (!(other instanceof WorkOrderItemVO)) {
			return false;
		}
		WorkOrderItemVO o = (WorkOrderItemVO) other;
		// Delegates to pk.equals, so two items with equal keys are equal regardless of part or
		// quantity. Two items with null keys are also equal to each other.
		return new EqualsBuilder().append(pk, o.pk).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes pk through its own hashCode, consistent with equals.
		return new HashCodeBuilder().append(pk).toHashCode();
	}
}
