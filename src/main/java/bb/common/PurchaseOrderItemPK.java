/*
 * Composite key for a purchase order item, the order number plus the item number, with value
 * equality over both and a dash-joined text form.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a purchase order item: purchase order number and item number.
 */
public class PurchaseOrderItemPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String purchaseOrderNumber;
	private String purchaseOrderItemNumber;

	/**
	 * Leaves both parts null; keys built this way equal one another.
	 */
	public PurchaseOrderItemPK() {
	}

	public PurchaseOrderItemPK(String purchaseOrderNumber, String purchaseOrderItemNumber) {
		this.purchaseOrderNumber = purchaseOrderNumber;
		this.purchaseOrderItemNumber = purchaseOrderItemNumber;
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
		if (!(other instanceof PurchaseOrderItemPK)) {
			return false;
		}
		PurchaseOrderItemPK o = (PurchaseOrderItemPK) other;
		// The order number is compared first, then the item number, under the builder's rule that
		// two nulls match and one null does not.
		return new EqualsBuilder().append(purchaseOrderNumber, o.purchaseOrderNumber).append(purchaseOrderItemNumber, o.purchaseOrderItemNumber).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(purchaseOrderNumber).append(purchaseOrderItemNumber).toHashCode();
	}

	@Override
	public String toString() {
		// Joins order and item with a dash, so order P100 with item 2 gives P100-2; a null part
		// prints as null.
		return String.valueOf(purchaseOrderNumber) + "-" + String.valueOf(purchaseOrderItemNumber);
	}
}
