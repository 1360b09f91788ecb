/*
 * Holds one invoice's commission figures as plain values. Nothing here computes the commission
 * from the amount and rate, so whoever fills the object must supply all three consistently. No
 * equals is defined, so instances compare by reference.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A customer invoice with the commission its sales person earns on it.
 */
public class CommissionResult implements Serializable {

	/**
	 * Fixed so serialized instances keep the same class id when fields are added here.
	 */
	private static final long serialVersionUID = 1L;

	private String invoiceNumber;
	/**
	 * A mutable java.util.Date stored as given, so a caller that later changes that Date changes
	 * this invoice date too.
	 */
	private Date invoiceDate;
	private String customerId;
	private String salesPerson;
	private String salesCode;
	/**
	 * The three money values start at zero rather than null, so a new result can be summed or
	 * displayed before they are set.
	 */
	private BigDecimal amount = BigDecimal.ZERO;
	private BigDecimal commissionRate = BigDecimal.ZERO;
	private BigDecimal commission = BigDecimal.ZERO;
	private String currency;

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getSalesPerson() {
		return salesPerson;
	}

	public void setSalesPerson(String salesPerson) {
		this.salesPerson = salesPerson;
	}

	public String getSalesCode() {
		return salesCode;
	}

	public void setSalesCode(String salesCode) {
		this.salesCode = salesCode;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getCommissionRate() {
		return commissionRate;
	}

	public void setCommissionRate(BigDecimal commissionRate) {
		this.commissionRate = commissionRate;
	}

	public BigDecimal getCommission() {
		return commission;
	}

	public void setCommission(BigDecimal commission) {
		this.commission = commission;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
