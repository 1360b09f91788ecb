/*
 * Identifies one bill item by three text parts. equals, hashCode and toString all use the same
 * three fields in the same order, so the key works in hash maps and sets as long as its fields are
 * not changed while it is stored there.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of one item of a bill of materials: the bill's number and type and the item number.
 */
public class BillItemPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String billNumber;
	private String billType;
	private String billItemNumber;

	public BillItemPK() {
	}

	/**
	 * No part is checked, so any of them may be null, and null parts compare equal to null.
	 */
	public BillItemPK(String billNumber, String billType, String billItemNumber) {
		this.billNumber = billNumber;
		this.billType = billType;
		this.billItemNumber = billItemNumber;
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

	public String getBillItemNumber() {
		return billItemNumber;
	}

	public void setBillItemNumber(String billItemNumber) {
		this.billItemNumber = billItemNumber;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof BillItemPK)) {
			return false;
		}
		BillItemPK o = (BillItemPK) other;
		return new EqualsBuilder().append(billNumber, o.billNumber).append(billType, o.billType).append(billItemNumber, o.billItemNumber).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(billNumber).append(billType).append(billItemNumber).toHashCode();
	}

	@Override
	public String toString() {
		// Joins the parts with "-": bill "B1", type "M" and item "10" give "B1-M-10", and a null
		// part prints as "null". The text cannot be split back reliably, since a part may itself
		// contain "-".
		return String.valueOf(billNumber) + "-" + String.valueOf(billType) + "-" + String.valueOf(billItemNumber);
	}
}
