/*
 * Carries one currency's totals for a date search as plain BigDecimal fields with no arithmetic of
 * its own. It has no equals override, so instances compare by identity.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Totals of a document search by date, in one currency.
 */
public class TotalByDateResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String currency;
	/**
	 * All eight amounts start at zero rather than null, so an amount that was never set reads 0.
	 * Passing null to a setter replaces that zero with null.
	 */
	private BigDecimal subTotal = BigDecimal.ZERO;
	private BigDecimal totalDiscount = BigDecimal.ZERO;
	private BigDecimal totalFreight = BigDecimal.ZERO;
	private BigDecimal totalTax = BigDecimal.ZERO;
	/**
	 * grandTotal is stored as given. Nothing here derives it from, or checks it against, subTotal,
	 * totalDiscount, totalFreight and totalTax.
	 */
	private BigDecimal grandTotal = BigDecimal.ZERO;
	private BigDecimal totalOpen = BigDecimal.ZERO;
	private BigDecimal totalRecOrShip = BigDecimal.ZERO;
	private BigDecimal totalStandardCost = BigDecimal.ZERO;

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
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

	public BigDecimal getTotalFreight() {
		return totalFreight;
	}

	public void setTotalFreight(BigDecimal totalFreight) {
		this.totalFreight = totalFreight;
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

	public BigDecimal getTotalOpen() {
		return totalOpen;
	}

	public void setTotalOpen(BigDecimal totalOpen) {
		this.totalOpen = totalOpen;
	}

	public BigDecimal getTotalRecOrShip() {
		return totalRecOrShip;
	}

	public void setTotalRecOrShip(BigDecimal totalRecOrShip) {
		this.totalRecOrShip = totalRecOrShip;
	}

	public BigDecimal getTotalStandardCost() {
		return totalStandardCost;
	}

	public void setTotalStandardCost(BigDecimal totalStandardCost) {
		this.totalStandardCost = totalStandardCost;
	}
}
