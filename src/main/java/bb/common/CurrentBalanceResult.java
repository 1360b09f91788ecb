/*
 * Carries six account balance figures as plain values. Nothing here derives the ending balance
 * from the starting balance and the period totals, so whoever fills the object must set all of
 * them. No equals is defined, so instances compare by reference.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Balances of a general ledger account for a period: starting balance, the period's totals and the
 * ending balance, each split into debit and credit.
 */
public class CurrentBalanceResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every figure starts at zero instead of null, so an account with no postings can be shown or
	 * added up without null checks; a setter can still store null.
	 */
	private BigDecimal debitStartingBalance = BigDecimal.ZERO;
	private BigDecimal creditStartingBalance = BigDecimal.ZERO;
	private BigDecimal debitMonthTotal = BigDecimal.ZERO;
	private BigDecimal creditMonthTotal = BigDecimal.ZERO;
	/**
	 * Debit and credit sides are kept apart, and nothing here nets them into one figure.
	 */
	private BigDecimal debitEndingBalance = BigDecimal.ZERO;
	private BigDecimal creditEndingBalance = BigDecimal.ZERO;

	public BigDecimal getDebitStartingBalance() {
		return debitStartingBalance;
	}

	public void setDebitStartingBalance(BigDecimal debitStartingBalance) {
		this.debitStartingBalance = debitStartingBalance;
	}

	public BigDecimal getCreditStartingBalance() {
		return creditStartingBalance;
	}

	public void setCreditStartingBalance(BigDecimal creditStartingBalance) {
		this.creditStartingBalance = creditStartingBalance;
	}

	public BigDecimal getDebitMonthTotal() {
		return debitMonthTotal;
	}

	public void setDebitMonthTotal(BigDecimal debitMonthTotal) {
		this.debitMonthTotal = debitMonthTotal;
	}

	public BigDecimal getCreditMonthTotal() {
		return creditMonthTotal;
	}

	public void setCreditMonthTotal(BigDecimal creditMonthTotal) {
		this.creditMonthTotal = creditMonthTotal;
	}

	public BigDecimal getDebitEndingBalance() {
		return debitEndingBalance;
	}

	public void setDebitEndingBalance(BigDecimal debitEndingBalance) {
		this.debitEndingBalance = debitEndingBalance;
	}

	public BigDecimal getCreditEndingBalance() {
		return creditEndingBalance;
	}

	public void setCreditEndingBalance(BigDecimal creditEndingBalance) {
		this.creditEndingBalance = creditEndingBalance;
	}
}
