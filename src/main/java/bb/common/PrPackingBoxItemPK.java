/*
 * Composite key for a packed line, made of the box number, the purchase order number and the item
 * number, with value equality over all three parts in that order and a dash-joined text form.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a packing box line: the box number and the purchase order item packed.
 */
public class PrPackingBoxItemPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String packingBoxNumber;
	private String purchaseOrderNumber;
	private String purchaseOrderItemNumber;

	/**
	 * Leaves all three parts null; keys built this way equal each other and hash alike.
	 */
	public PrPackingBoxItemPK() {
	}

	public PrPackingBoxItemPK(String packingBoxNumber, String purchaseOrderNumber, String purchaseOrderItemNumber) {
		this.packingBoxNumber = packingBoxNumber;
		this.purchaseOrderNumber = purchaseOrderNumber;
		this.purchaseOrderItemNumber = purchaseOrderItemNumber;
	}

	public String getPackingBoxNumber() {
		return packingBoxNumber;
	}

	public void setPackingBoxNumber(String packingBoxNumber) {
		this.packingBoxNumber = packingBoxNumber;
	}

	public String getPurchaseOrderNumber() {
		return purchaseOrderNumber;
	}

	public void setPurchaseOrderNumber(String purchaseOrderNumber) {
		this.purchaseOrderNumber = purchaseOrderNumber;
	}

	public String getPurchaseOrderItemNumber() {
		return purchaseOrderItemNumber;
	}

	public void setPurchaseOrderItemNumber(String purchaseOrderItemNumber) {
		this.purchaseOrderItemNumber = purchaseOrderItemNumber;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PrPackingBoxItemPK)) {
			return false;
		}
		PrPackingBoxItemPK o = (PrPackingBoxItemPK) other;
		// Each part is compared under the builder's null rule, where two nulls are equal and one
		// null is unequal. A key that differs in any single part is unequal, for example the same
		// box and order with item 2 against item 3.
		return new EqualsBuilder().append(packingBoxNumber, o.packingBoxNumber).append(purchaseOrderNumber, o.purchaseOrderNumber).append(purchaseOrderItemNumber, o.purchaseOrderItemNumber).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(packingBoxNumber).append(purchaseOrderNumber).append(purchaseOrderItemNumber).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf writes a null part as the word null, so a key built without an item
		// number prints as box-order-null rather than failing.
		return String.valueOf(packingBoxNumber) + "-" + String.valueOf(purchaseOrderNumber) + "-" + String.valueOf(purchaseOrderItemNumber);
	}
}
