/*
 * Identifies a bill of materials by number and type, with value equality over both fields and a
 * readable text form.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a bill of materials: the bill number and type are the part number and type of the
 * assembly the bill builds.
 */
public class BillPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String billNumber;
	private String billType;

	/**
	 * Leaves both fields null; the setters fill them afterwards.
	 */
	public BillPK() {
	}

	public BillPK(String billNumber, String billType) {
		this.billNumber = billNumber;
		this.billType = billType;
	}

	public String getBillNumber() {
		return billNumber;
	}

	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof BillPK)) {
			return false;
		}
		BillPK o = (BillPK) other;
		// Both fields must match, so two keys with equal numbers but different types name
		// different bills.
		return new EqualsBuilder().append(billNumber, o.billNumber).append(billType, o.billType).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(billNumber).append(billType).toHashCode();
	}

	@Override
	public String toString() {
		// String.valueOf prints a null field as the text null: number A100 with type MFG gives
		// A100-MFG, and with no type it gives A100-null.
		return String.valueOf(billNumber) + "-" + String.valueOf(billType);
	}
}
