/*
 * Holds one debit line of a ledger transaction as plain properties. Its identity is its pk alone:
 * equals and hashCode ignore the account, the currency and all amounts. Two debit lines with one
 * key but different debits are therefore equal and collapse to one set entry.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A debit line of a general ledger transaction. originalDebit is the amount in the line's currency;
 * debit is it converted with the exchange rate.
 */
public class AccountDebitVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private AccountCreditDebitPK pk;
	private String accountNumber;
	private String description;
	private String currency;
	/**
	 * A rate of one and amounts of zero are the starting values, so an unfilled line reads as
	 * numbers, never null, in sums.
	 */
	private BigDecimal exchange = BigDecimal.ONE;
	private BigDecimal debit = BigDecimal.ZERO;
	private BigDecimal originalDebit = BigDecimal.ZERO;

	public AccountCreditDebitPK getPk() {
		return pk;
	}

	public void setPk(AccountCreditDebitPK pk) {
		this.pk = pk;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public BigDecimal getExchange() {
		return exchange;
	}

	public void setExchange(BigDecimal exchange) {
		this.exchange = exchange;
	}

	public BigDecimal getDebit() {
		return debit;
	}

	public void setDebit(BigDecimal debit) {
		this.debit = debit;
	}

	public BigDecimal getOriginalDebit() {
		return originalDebit;
	}

	public void setOriginalDebit(BigDecimal originalDebit) {
		this.originalDebit = originalDebit;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof AccountDebitVO)) {
			return false;
		}
		AccountDebitVO o = (AccountDebitVO) other;
		// Only the pk is compared, and two lines whose pk is null are equal.
		return new EqualsBuilder().append(pk, o.pk).isEquals();
	}

	@Override
	public int hashCode() {
		// Consistent with equals because it also hashes only the pk. The pk must not change while
		// the line sits in a hash set or map.
		return new HashCodeBuilder().append(pk).toHashCode();
	}
}
