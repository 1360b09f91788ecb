/*
 * Holds a bill header whose identity is its BillPK key alone.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A bill of materials header.
 */
public class BillVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private BillPK pk;
	private String description;

	public BillPK getPk() {
		return pk;
	}

	public void setPk(BillPK pk) {
		this.pk = pk;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof BillVO)) {
			return false;
		}
		BillVO o = (BillVO) other;
		// Only the key is compared, so two headers for the same bill with different descriptions
		// are equal; key equality follows BillPK, which matches both number and type.
		return new EqualsBuilder().append(pk, o.pk).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(pk).toHashCode();
	}
}
