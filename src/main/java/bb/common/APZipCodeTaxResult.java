/*
 * Serializable bean for one zip-code-and-currency row; getters return what the setters stored,
 * with no arithmetic between the fields.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The payables of the vendors of one zip code in one currency: their count, amounts and tax.
 */
public class APZipCodeTaxResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String zip;
	private String currency;
	/**
	 * An Integer, so a row whose count was never set reads null, while the three amounts below
	 * start at BigDecimal.ZERO.
	 */
	private Integer count;
	private BigDecimal subTotal = BigDecimal.ZERO;
	private BigDecimal totalTax = BigDecimal.ZERO;
	/**
	 * Stored as set: grandTotal is not computed from subTotal plus totalTax here, so setting only
	 * those two leaves it at zero.
	 */
	private BigDecimal grandTotal = BigDecimal.ZERO;

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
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

	public BigDecimal getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(BigDecimal subTotal) {
		this.subTotal = subTotal;
	}

	public BigDecimal getTotalTax() {
		return totalTax;
	}

	public void setTotalTax(BigDecimal totalTax) {
		this.totalTax = totalTax;
	}

	public BigDecimal getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(BigDecimal grandTotal) {
		this.grandTotal = grandTotal;
	}
}
