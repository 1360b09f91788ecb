/*
 * Records the quantity of one purchase order item packed in one box. Equality and hashing come
 * entirely from its PrPackingBoxItemPK, so a box's set of these holds at most one line per box,
 * order and item.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A purchase order item packed in a box of a proforma receiver, with the quantity packed.
 */
public class PrPackingBoxItemVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private PrPackingBoxItemPK pk;
	/**
	 * No default value, so it reads null until set, and it plays no part in equals.
	 */
	private BigDecimal quantity;

	public PrPackingBoxItemPK getPk() {
		return pk;
	}

	public void setPk(PrPackingBoxItemPK pk) {
		this.pk = pk;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PrPackingBoxItemVO)) {
			return false;
		}
		PrPackingBoxItemVO o = (PrPackingBoxItemVO) other;
		return new EqualsBuilder().append(pk, o.pk).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(pk).toHashCode();
	}
}
