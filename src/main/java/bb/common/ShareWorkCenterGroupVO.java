/*
 * Holds one shared work center group as a code and a description; the code alone decides its
 * identity.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A group of work centers whose employees are shared (table swc).
 */
public class ShareWorkCenterGroupVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String swc;
	private String description;

	public String getSwc() {
		return swc;
	}

	public void setSwc(String swc) {
		this.swc = swc;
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
		if (!(other instanceof ShareWorkCenterGroupVO)) {
			return false;
		}
		ShareWorkCenterGroupVO o = (ShareWorkCenterGroupVO) other;
		// Only swc is compared, so two groups with the same code but different descriptions are
		// equal, and two groups whose codes are both null are equal as well.
		return new EqualsBuilder().append(swc, o.swc).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only swc, which keeps it consistent with equals. Setting swc while the object is
		// in a hash set leaves it stored under its old hash.
		return new HashCodeBuilder().append(swc).toHashCode();
	}
}
