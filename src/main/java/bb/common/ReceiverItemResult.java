/*
 * Carries one received line of a vendor receiver as a flat serializable row. It holds the receiver
 * and item numbers, vendor, purchase order, date, part and product code, and the money figures
 * with their currency. It overrides neither equals nor hashCode, so two rows with the same numbers
 * are distinct objects in any set.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A received item (of a receiver from a vendor) with its amount, as the receiver searches list it.
 */
public class ReceiverItemResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String receiverNumber;
	private String itemNumber;
	private String vendorId;
	private String poNumber;
	private Date receiveDate;
	private String partNumber;
	private String partType;
	private String productCode;
	/**
	 * Quantity, cost and amount start at zero rather than null; the setters still accept null.
	 */
	private BigDecimal qty = BigDecimal.ZERO;
	private BigDecimal cost = BigDecimal.ZERO;
	/**
	 * Stored as given, not computed here from qty times cost. For a row with qty 3 and cost 2.50,
	 * whoever fills it must supply 7.50 if the amount should match.
	 */
	private BigDecimal amount = BigDecimal.ZERO;
	/**
	 * Has no default, so it reads null until set; the money fields carry no currency of their own.
	 */
	private String currency;

	public String getReceiverNumber() {
		return receiverNumber;
	}

	public void setReceiverNumber(String receiverNumber) {
		this.receiverNumber = receiverNumber;
	}

	public String getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getPoNumber() {
		return poNumber;
	}

	public void setPoNumber(String poNumber) {
		this.poNumber = poNumber;
	}

	public Date getReceiveDate() {
		return receiveDate;
	}

	public void setReceiveDate(Date receiveDate) {
		this.receiveDate = receiveDate;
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

}
