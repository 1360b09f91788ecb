/*
 * Serializable bean for a payable header; every getter returns what its setter last stored, and no
 * method computes, rounds or checks a value. The seven money fields start at BigDecimal.ZERO and
 * the rest start null, so a header that was never filled shows zero amounts with no number, vendor
 * or dates.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A payable (AP) or payment request (APR) with its amounts: one row of the payable lists, and the header a new payable is added with.
 */
public class APListResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String apNumber;
	/**
	 * Plain text; nothing in this class limits it to particular type codes.
	 */
	private String apType;
	private String vendorId;
	/**
	 * vendorName is kept beside vendorId and is not looked up from it, so the two agree only if
	 * whoever fills the header sets both.
	 */
	private String vendorName;
	private String vendorInvoice;
	/**
	 * The dates are returned as the stored Date objects, not copies.
	 */
	private Date invoiceDate;
	private Date dueDate;
	private Date apDate;
	private String trackingNumber;
	/**
	 * grandTotal is not summed here from subTotal, totalDiscount, totalTax and totalFreight; each
	 * is stored as set, so changing one leaves the others as they were.
	 */
	private BigDecimal subTotal = BigDecimal.ZERO;
	private BigDecimal totalDiscount = BigDecimal.ZERO;
	private BigDecimal totalTax = BigDecimal.ZERO;
	private BigDecimal totalFreight = BigDecimal.ZERO;
	private BigDecimal grandTotal = BigDecimal.ZERO;
	/**
	 * Likewise balance is not kept equal to grandTotal minus paid: with grandTotal 100 and
	 * setPaid(40), balance still reads zero until setBalance(60) is called.
	 */
	private BigDecimal paid = BigDecimal.ZERO;
	private BigDecimal balance = BigDecimal.ZERO;
	/**
	 * One currency field for the whole header; the BigDecimal amounts carry no currency of their
	 * own.
	 */
	private String currency;
	private String status;
	private String acct;
	private String description;

	public String getApNumber() {
		return apNumber;
	}

	public void setApNumber(String apNumber) {
		this.apNumber = apNumber;
	}

	public String getApType() {
		return apType;
	}

	public void setApType(String apType) {
		this.apType = apType;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	public String getVendorInvoice() {
		return vendorInvoice;
	}

	public void setVendorInvoice(String vendorInvoice) {
		this.vendorInvoice = vendorInvoice;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public Date getApDate() {
		return apDate;
	}

	public void setApDate(Date apDate) {
		this.apDate = apDate;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public BigDecimal getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(BigDecimal subTotal) {
		this.subTotal = subTotal;
	}

	public BigDecimal getTotalDiscount() {
		return totalDiscount;
	}

	public void setTotalDiscount(BigDecimal totalDiscount) {
		this.totalDiscount = totalDiscount;
	}

	public BigDecimal getTotalTax() {
		return totalTax;
	}

	public void setTotalTax(BigDecimal totalTax) {
		this.totalTax = totalTax;
	}

	public BigDecimal getTotalFreight() {
		return totalFreight;
	}

	public void setTotalFreight(BigDecimal totalFreight) {
		this.totalFreight = totalFreight;
	}

	public BigDecimal getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(BigDecimal grandTotal) {
		this.grandTotal = grandTotal;
	}

	public BigDecimal getPaid() {
		return paid;
	}

	public void setPaid(BigDecimal paid) {
		this.paid = paid;
	}

	public BigDecimal getBalance() {
		return balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAcct() {
		return acct;
	}

	public void setAcct(String acct) {
		this.acct = acct;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
