package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A reference between two documents (for example a purchase order item bought for a work order
 * item) with the quantity it covers (table refdoc).
 */
public class RefdocVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * toString ignores the from side and qty, so two references to the same target print alike.
	 */
	private String fromOrder;
	private String fromItem;
	private String toOrder;
	private String toItem;
	/**
	 * Starts at zero. No equals or hashCode here, so two references between the same documents are
	 * distinct objects.
	 */
	private BigDecimal qty = BigDecimal.ZERO;

	public String getFromOrder() {
		return fromOrder;
	}

	public void setFromOrder(String fromOrder) {
		this.fromOrder = fromOrder;
	}

	public String getFromItem() {
		return fromItem;
	}

	public void setFromItem(String fromItem) {
		this.fromItem = fromItem;
	}

	public String getToOrder() {
		return toOrder;
	}

	public void setToOrder(String toOrder) {
		this.toOrder = toOrder;
	}

	public String getToItem() {
		return toItem;
	}

	public void setToItem(String toItem) {
		this.toItem = toItem;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	/** The document referred to, as the Ref Doc columns show and open it: "order.item". */
	public String toString() {
		// A null part prints as "null", e.g. "null.null" when neither is set.
		return toOrder + "." + toItem;
	}
}
