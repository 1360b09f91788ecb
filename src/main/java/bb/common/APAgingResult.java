/*
 * Holds one row of an aging report as a Serializable bean whose getters return values unchanged
 * from the setters; nothing here splits amounts into buckets or adds them up, so whoever fills it
 * decides what each bucket holds.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * What is still owed to one vendor in one currency, split by how many days past due it is.
 */
public class APAgingResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String vendorId;
	private String vendorName;
	private String currency;
	/**
	 * Each amount starts at BigDecimal.ZERO, so a bucket nobody set reads as zero; a setter can
	 * still store null, which the getter then returns.
	 */
	private BigDecimal current = BigDecimal.ZERO;
	private BigDecimal days30 = BigDecimal.ZERO;
	private BigDecimal days60 = BigDecimal.ZERO;
	private BigDecimal days90 = BigDecimal.ZERO;
	private BigDecimal over90 = BigDecimal.ZERO;
	/**
	 * Stored as set, not derived from the buckets above: after setCurrent(100) and setDays30(50),
	 * total still reads zero until setTotal is called.
	 */
	private BigDecimal total = BigDecimal.ZERO;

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

	public BigDecimal getCurrent() {
		return current;
	}

	public void setCurrent(BigDecimal current) {
		this.current = current;
	}

	public BigDecimal getDays30() {
		return days30;
	}

	public void setDays30(BigDecimal days30) {
		this.days30 = days30;
	}

	public BigDecimal getDays60() {
		return days60;
	}

	public void setDays60(BigDecimal days60) {
		this.days60 = days60;
	}

	public BigDecimal getDays90() {
		return days90;
	}

	public void setDays90(BigDecimal days90) {
		this.days90 = days90;
	}

	public BigDecimal getOver90() {
		return over90;
	}

	public void setOver90(BigDecimal over90) {
		this.over90 = over90;
	}

	public BigDecimal getTotal() {
		return total;
	}

	public void setTotal(BigDecimal total) {
		this.total = total;
	}
}
