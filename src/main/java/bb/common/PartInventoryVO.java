package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The inventory record of one part, with its list price.
 */
public class PartInventoryVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private PartPK pk;
	private BigDecimal listPrice = BigDecimal.ZERO;

	public PartPK getPk() {
		return pk;
	}

	public void setPk(PartPK pk) {
		this.pk = pk;
	}

	public BigDecimal getListPrice() {
		return listPrice;
	}

	public void setListPrice(BigDecimal listPrice) {
		this.listPrice = listPrice;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PartInventoryVO)) {
			return false;
		}
		PartInventoryVO o = (PartInventoryVO) other;
		return new EqualsBuilder().append(pk, o.pk).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(pk).toHashCode();
	}
}
