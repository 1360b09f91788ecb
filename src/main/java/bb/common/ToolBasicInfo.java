/*
 * Holds a part key with a revision and a description, and treats two objects as equal when their
 * part keys are equal.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Basic data of a tool (a part kept by manufacturing): key, revision and description.
 */
public class ToolBasicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private PartPK partPk;
	private String revision;
	private String description;

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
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
		if (!(other instanceof ToolBasicInfo)) {
			return false;
		}
		ToolBasicInfo o = (ToolBasicInfo) other;
		// Equality is handed to PartPK.equals, so revision and description are ignored. Two
		// objects with null keys are equal.
		return new EqualsBuilder().append(partPk, o.partPk).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses partPk's own hashCode, which matches the equals above. Changing partPk while the
		// object is in a hash set strands it under its old hash.
		return new HashCodeBuilder().append(partPk).toHashCode();
	}
}
