package bb.common;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A general ledger transaction with its debit and credit lines.
 */
public class GeneralLedgerVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transactionNumber;
	private String transactionType;
	private Date transactionDate;
	private String glCategory;
	private Integer categorySequence;
	private String customerId;
	private String description;
	private Set<AccountDebitVO> accountDebit = new HashSet<AccountDebitVO>();
	private Set<AccountCreditVO> accountCredit = new HashSet<AccountCreditVO>();

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getGlCategory() {
		return glCategory;
	}

	public void setGlCategory(String glCategory) {
		this.glCategory = glCategory;
	}

	public Integer getCategorySequence() {
		return categorySequence;
	}

	public void setCategorySequence(Integer categorySequence) {
		this.categorySequence = categorySequence;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Set<AccountDebitVO> getAccountDebit() {
		return accountDebit;
	}

	public void setAccountDebit(Set<AccountDebitVO> accountDebit) {
		this.accountDebit = accountDebit;
	}

	public Set<AccountCreditVO> getAccountCredit() {
		return accountCredit;
	}

	public void setAccountCredit(Set<AccountCreditVO> accountCredit) {
		this.accountCredit = accountCredit;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof GeneralLedgerVO)) {
			return false;
		}
		GeneralLedgerVO o = (GeneralLedgerVO) other;
		return new EqualsBuilder().append(transactionNumber, o.transactionNumber).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(transactionNumber).toHashCode();
	}
}
