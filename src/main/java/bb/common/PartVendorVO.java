package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A vendor that supplies a part.
 */
public class PartVendorVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private PartPK partPk;
	private String vendorId;

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PartVendorVO)) {
			return false;
		}
		PartVendorVO o = (PartVendorVO) other;
		return new EqualsBuilder().append(partPk, o.partPk).append(vendorId, o.vendorId).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(partPk).append(vendorId).toHashCode();
	}
}
