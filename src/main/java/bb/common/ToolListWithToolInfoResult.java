/*
 * Holds a bill key with the description and revision shown beside it, and identifies each row by
 * the bill key alone.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A tool list (a bill of tools) with the data of the tool it builds.
 */
public class ToolListWithToolInfoResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private BillPK billPk;
	private String description;
	private String revision;

	public BillPK getBillPk() {
		return billPk;
	}

	public void setBillPk(BillPK billPk) {
		this.billPk = billPk;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ToolListWithToolInfoResult)) {
			return false;
		}
		ToolListWithToolInfoResult o = (ToolListWithToolInfoResult) other;
		// Hands equality to BillPK.equals; description and revision do not count. Two rows for the
		// same bill are equal even when their revisions differ, and two rows with null keys are
		// equal.
		return new EqualsBuilder().append(billPk, o.billPk).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only billPk, which keeps it consistent with equals.
		return new HashCodeBuilder().append(billPk).toHashCode();
	}
}
