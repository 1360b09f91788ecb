/*
 * Holds one account number with its description as plain properties. This class declares no equals
 * or hashCode of its own, so nothing here makes two objects with the same number equal.
 */
package bb.common;

import java.io.Serializable;

/**
 * An account of the chart of accounts: its number and description.
 */
public class AccountsChartVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String accountNumber;
	private String description;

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
}
