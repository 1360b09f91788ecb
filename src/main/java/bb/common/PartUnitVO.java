package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One unit of measure of a part with its conversion rate to the part's stock unit.
 */
public class PartUnitVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private PartPK pk;
	private String unit;
	private BigDecimal rate = BigDecimal.ONE;

	public PartPK getPk() {
		return pk;
	}

	public void setPk(PartPK pk) {
		this.pk = pk;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PartUnitVO)) {
			return false;
		}
		PartUnitVO o = (PartUnitVO) other;
		return new EqualsBuilder().append(pk, o.pk).append(unit, o.unit).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(pk).append(unit).toHashCode();
	}
}
