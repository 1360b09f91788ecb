/*
 * Holds one credit line of a ledger transaction as plain properties. Its identity is its pk alone:
 * equals and hashCode ignore the account, the currency and all amounts. Two lines with the same
 * key but different amounts therefore count as equal, and a set keeps only one of them.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A credit line of a general ledger transaction. originalCredit is the amount in the line's
 * currency; credit is it converted with the exchange rate.
 */
public class AccountCreditVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private AccountCreditDebitPK pk;
	private String accountNumber;
	private String description;
	private String currency;
	/**
	 * The rate starts at one and the amounts at zero rather than null, so a line that was never
	 * filled in still gives numbers to BigDecimal arithmetic.
	 */
	private BigDecimal exchange = BigDecimal.ONE;
	private BigDecimal credit = BigDecimal.ZERO;
	private BigDecimal originalCredit = BigDecimal.ZERO;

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

	public BigDecimal getCredit() {
		return credit;
	}

	public void setCredit(BigDecimal credit) {
		this.credit = credit;
	}

	public BigDecimal getOriginalCredit() {
		return originalCredit;
	}

	public void setOriginalCredit(BigDecimal originalCredit) {
		this.originalCredit = originalCredit;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof AccountCreditVO)) {
			return false;
		}
		AccountCreditVO o = (AccountCreditVO) other;
		// Compares only the pk, so two lines whose pk is still null also compare equal.
		return new EqualsBuilder().append(pk, o.pk).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the pk, matching equals. Setting a new pk on a line already stored in a hash
		// set or map loses it there.
		return new HashCodeBuilder().append(pk).toHashCode();
	}
}
