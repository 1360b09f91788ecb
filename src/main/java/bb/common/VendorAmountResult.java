/*
 * Holds one vendor and currency with a count and an amount as plain fields. equals is not
 * overridden, so instances compare by identity.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * What was bought from one vendor in one currency over a period: the number of payables and their amount.
 */
public class VendorAmountResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vendorId;
	private String vendorName;
	private String currency;
	/**
	 * count is an Integer that stays null until set, while amount starts at zero. A fresh object
	 * therefore has a null count but a 0 amount.
	 */
	private Integer count;
	private BigDecimal amount = BigDecimal.ZERO;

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

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
}
