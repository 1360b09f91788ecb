/*
 * Holds one work order item key and one part key together with the part's description, its
 * partFrom text and a list of detail rows. It is a plain serializable bean that defines no equals
 * or hashCode, so two instances compare equal only when they are the same object.
 */
package bb.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The parts issued to one work order item.
 */
public class WorkOrderItemPartDetailResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private WorkOrderItemPK woItemPk;
	private PartPK partPk;
	private String description;
	private String partFrom;
	/**
	 * Starts as an empty ArrayList so callers can add rows without a null check. getItems hands
	 * out this same list, so changes made through it change this result. setItems replaces the
	 * reference and may store null.
	 */
	private List<WorkOrderItemPartDetailItemResult> items = new ArrayList<WorkOrderItemPartDetailItemResult>();

	public WorkOrderItemPK getWoItemPk() {
		return woItemPk;
	}

	public void setWoItemPk(WorkOrderItemPK woItemPk) {
		this.woItemPk = woItemPk;
	}

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<WorkOrderItemPartDetailItemResult> getItems() {
		return items;
	}

	public void setItems(List<WorkOrderItemPartDetailItemResult> items) {
		this.items = items;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}
}
