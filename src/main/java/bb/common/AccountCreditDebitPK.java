/*
 * Holds the two-part key of a ledger line. Equality, hash and text all come from the transaction
 * number and the item number together. Two keys built separately from the same pair therefore
 * count as one key, both in hash-based collections and in the equals of the credit and debit line
 * classes that hold a key.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of one debit or credit line of a general ledger transaction: transaction number and line
 * number.
 */
public class AccountCreditDebitPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transactionNumber;
	private int itemNumber;

	/**
	 * Leaves transactionNumber null and itemNumber at 0 until the setters fill them.
	 */
	public AccountCreditDebitPK() {
	}

	public AccountCreditDebitPK(String transactionNumber, int itemNumber) {
		this.transactionNumber = transactionNumber;
		this.itemNumber = itemNumber;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public int getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof AccountCreditDebitPK)) {
			return false;
		}
		AccountCreditDebitPK o = (AccountCreditDebitPK) other;
		// EqualsBuilder treats two null transaction numbers as equal, so two keys with no number
		// but the same item number match.
		return new EqualsBuilder().append(transactionNumber, o.transactionNumber).append(itemNumber, o.itemNumber).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal keys hash alike. Changing a field after the
		// key is placed in a HashMap or HashSet makes it unreachable there.
		return new HashCodeBuilder().append(transactionNumber).append(itemNumber).toHashCode();
	}

	@Override
	public String toString() {
		// For example "T7" and 3 give "T7-3". A null transaction number prints as "null-3".
		return String.valueOf(transactionNumber) + "-" + String.valueOf(itemNumber);
	}
}
