/*
 * Holds one transaction type code with its description. Its identity is the code alone: equals and
 * hashCode use only transactionType. Two objects with the same code but different descriptions are
 * therefore equal and collapse to one entry in a set.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A type of general ledger transaction (for example "D" for manufacturing cost distribution).
 */
public class AccountingTransactionTypeVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transactionType;
	private String description;

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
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
		if (!(other instanceof AccountingTransactionTypeVO)) {
			return false;
		}
		AccountingTransactionTypeVO o = (AccountingTransactionTypeVO) other;
		// Two types whose codes are both null compare equal.
		return new EqualsBuilder().append(transactionType, o.transactionType).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(transactionType).toHashCode();
	}
}
