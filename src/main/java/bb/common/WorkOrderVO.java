/*
 * Represents a work order header as a value object: its number, a vendor id, two dates,
 * originator, project, related document, currency, a grand total and a set of items. equals and
 * hashCode rest on workOrderNumber only. The item set is a raw Set, so the compiler does not check
 * what it holds.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A work order header (table wo): number, vendor or department it is made for, dates and totals, and
 * its items.
 */
public class WorkOrderVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workOrderNumber;
	private String vendorId;
	private Date adate;
	private Date entered;
	private String originator;
	private String project;
	private String relatedDoc;
	private String currency;
	/**
	 * Starts at BigDecimal.ZERO. This class never recomputes it from the items, so it holds
	 * whatever value was last set.
	 */
	private BigDecimal grantTotal = BigDecimal.ZERO;
	/**
	 * A raw HashSet, empty by default so adding needs no null check. The getter returns the live
	 * set and the setter replaces the reference. Duplicates are judged by each element's own
	 * equals; if it holds WorkOrderItemVO objects, two items with equal keys are stored once.
	 */
	private Set workOrderItem = new HashSet();

	public String getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public Date getAdate() {
		return adate;
	}

	public void setAdate(Date adate) {
		this.adate = adate;
	}

	public Date getEntered() {
		return entered;
	}

	public void setEntered(Date entered) {
		this.entered = entered;
	}

	public String getOriginator() {
		return originator;
	}

	public void setOriginator(String originator) {
		this.originator = originator;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getRelatedDoc() {
		return relatedDoc;
	}

	public void setRelatedDoc(String relatedDoc) {
		this.relatedDoc = relatedDoc;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public BigDecimal getGrantTotal() {
		return grantTotal;
	}

	public void setGrantTotal(BigDecimal grantTotal) {
		this.grantTotal = grantTotal;
	}

	public Set getWorkOrderItem() {
		return workOrderItem;
	}

	public void setWorkOrderItem(Set workOrderItem) {
		this.workOrderItem = workOrderItem;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof WorkOrderVO)) {
			return false;
		}
		WorkOrderVO o = (WorkOrderVO) other;
		// Two orders with the same number, for example both "W100", are equal whatever their items
		// or totals. Two orders with null numbers are equal too.
		return new EqualsBuilder().append(workOrderNumber, o.workOrderNumber).isEquals();
	}

	@Override
	public int hashCode() {
		// Hash over the number alone, matching equals.
		return new HashCodeBuilder().append(workOrderNumber).toHashCode();
	}
}
