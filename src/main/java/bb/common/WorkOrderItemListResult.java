/*
 * Carries one row of a work order item list as plain fields around a WorkOrderItemPK. Each row is
 * identified by that key, so rows can be looked up or deduplicated in hash collections by item.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * One row of a work order item list: item key, part, quantities, dates and status.
 */
public class WorkOrderItemListResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the only field that equals and hashCode read. While it is null, every row without a
	 * key equals every other row without one.
	 */
	private WorkOrderItemPK woItemPk;
	private PartPK partPk;
	private String partFrom;
	private String partDesc;
	/**
	 * qty and asm have no default and stay null until set.
	 */
	private BigDecimal qty;
	private BigDecimal asm;
	private String vendorId;
	private String project;
	/**
	 * dueDate and lateStartDate are stored as given, and nothing here checks their order.
	 */
	private Date dueDate;
	private Date lateStartDate;
	/**
	 * status and mfgStatus are two independent strings. No allowed values are enforced here.
	 */
	private String status;
	private String mfgStatus;
	private String comments;
	private String notes;

	public WorkOrderItemPK getWoItemPk() {
		return woItemPk;
	}

	public void setWoItemPk(WorkOrderItemPK woItemPk) {
		this.woItemPk = woItemPk;
	}

	public PartPK getPartPk() {
		return partPk;
	}

	public void setPartPk(PartPK partPk) {
		this.partPk = partPk;
	}

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public String getPartDesc() {
		return partDesc;
	}

	public void setPartDesc(String partDesc) {
		this.partDesc = partDesc;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public BigDecimal getAsm() {
		return asm;
	}

	public void setAsm(BigDecimal asm) {
		this.asm = asm;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public void setDueDate(Date dueDate) {
		this.dueDate = dueDate;
	}

	public Date getLateStartDate() {
		return lateStartDate;
	}

	public void setLateStartDate(Date lateStartDate) {
		this.lateStartDate = lateStartDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMfgStatus() {
		return mfgStatus;
	}

	public void setMfgStatus(String mfgStatus) {
		this.mfgStatus = mfgStatus;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof WorkOrderItemListResult)) {
			return false;
		}
		WorkOrderItemListResult o = (WorkOrderItemListResult) other;
		// Compares keys with WorkOrderItemPK.equals, which matches work order number and item
		// number. Rows that differ only in part, quantities or status are therefore equal.
		return new EqualsBuilder().append(woItemPk, o.woItemPk).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the key with its own hashCode, which is consistent with equals. Changing woItemPk
		// while the row is in a hash set leaves it stored under its old hash.
		return new HashCodeBuilder().append(woItemPk).toHashCode();
	}
}
