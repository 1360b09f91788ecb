package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of one line of a proforma receiver: the receiver number and the purchase order item the
 * line receives.
 */
public class PfReceiverItemPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pfReceiverNumber;
	private String purchaseOrderNumber;
	private String purchaseOrderItemNumber;

	public PfReceiverItemPK() {
	}

	public PfReceiverItemPK(String pfReceiverNumber, String purchaseOrderNumber, String purchaseOrderItemNumber) {
		this.pfReceiverNumber = pfReceiverNumber;
		this.purchaseOrderNumber = purchaseOrderNumber;
		this.purchaseOrderItemNumber = purchaseOrderItemNumber;
	}

	public String getPfReceiverNumber() {
		return pfReceiverNumber;
	}

	public void setPfReceiverNumber(String pfReceiverNumber) {
		this.pfReceiverNumber = pfReceiverNumber;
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
		if (!(other instanceof PfReceiverItemPK)) {
			return false;
		}
		PfReceiverItemPK o = (PfReceiverItemPK) other;
		return new EqualsBuilder().append(pfReceiverNumber, o.pfReceiverNumber).append(purchaseOrderNumber, o.purchaseOrderNumber).append(purchaseOrderItemNumber, o.purchaseOrderItemNumber).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(pfReceiverNumber).append(purchaseOrderNumber).append(purchaseOrderItemNumber).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(pfReceiverNumber) + "-" + String.valueOf(purchaseOrderNumber) + "-" + String.valueOf(purchaseOrderItemNumber);
	}
}
