/*
 * Serializable bean for one payable item; getters return exactly what the setters stored, with no
 * validation and no derived values. Text fields, dates and the item number start null, while qty,
 * cost and amount start at BigDecimal.ZERO, so an item that was never filled shows zero amounts
 * but null identifiers.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * An item of a payable with its payable's vendor, dates and status: one row of the payable item lists, and an item a new payable is added with.
 */
public class APItemListResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String apNumber;
	/**
	 * An Integer, not an int, so an item not yet numbered reads null; unboxing that null into an
	 * int throws NullPointerException.
	 */
	private Integer itemNumber;
	private String vendorId;
	private String vendorInvoice;
	/**
	 * The three dates are kept as the Date objects passed in and returned as they are, with no
	 * copy.
	 */
	private Date invoiceDate;
	private Date dueDate;
	private Date apDate;
	/**
	 * receiverNumber and receiverItem are both Strings, so the receiver's item is kept as text,
	 * unlike this item's own Integer itemNumber.
	 */
	private String receiverNumber;
	private String receiverItem;
	private String partNumber;
	private String partType;
	private String productCode;
	/**
	 * qty, cost and amount are independent fields: amount is not computed from qty times cost
	 * here, so setQty(2) and setCost(5) leave amount at whatever was last set, zero by default.
	 */
	private BigDecimal qty = BigDecimal.ZERO;
	private BigDecimal cost = BigDecimal.ZERO;
	private BigDecimal amount = BigDecimal.ZERO;
	private String currency;
	private String status;
	private String acct;

	public String getApNumber() {
		return apNumber;
	}

	public void setApNumber(String apNumber) {
		this.apNumber = apNumber;
	}

	public Integer getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(Integer itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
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

	public String getReceiverNumber() {
		return receiverNumber;
	}

	public void setReceiverNumber(String receiverNumber) {
		this.receiverNumber = receiverNumber;
	}

	public String getReceiverItem() {
		return receiverItem;
	}

	public void setReceiverItem(String receiverItem) {
		this.receiverItem = receiverItem;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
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
}
