/*
 * Carries one issued-part row as plain fields, keyed by an ItemIssuePK. It does not override
 * equals or hashCode, so two rows with the same key still compare by identity.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A part issued to a work order item: the issue line, the part, the quantity issued and its unit
 * cost.
 */
public class WorkOrderItemPartDetailItemResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private ItemIssuePK itemIssuePk;
	private PartPK partPk;
	private String partFrom;
	private String description;
	/**
	 * Both amounts start at zero instead of null. No extended cost is stored, so a caller who
	 * wants it multiplies the two; for example, 4 issued at 2.50 gives 10.00.
	 */
	private BigDecimal quantityIssued = BigDecimal.ZERO;
	private BigDecimal cost = BigDecimal.ZERO;

	public ItemIssuePK getItemIssuePk() {
		return itemIssuePk;
	}

	public void setItemIssuePk(ItemIssuePK itemIssuePk) {
		this.itemIssuePk = itemIssuePk;
	}

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BigDecimal getQuantityIssued() {
		return quantityIssued;
	}

	public void setQuantityIssued(BigDecimal quantityIssued) {
		this.quantityIssued = quantityIssued;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}
}
