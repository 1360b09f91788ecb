/*
 * Models a time card line as a value object with a full set of columns: the work order item and
 * sequence, the employee, times, hour, quantity and cost amounts, the part involved, and audit
 * fields. Equality and hash code rest on ii alone. Two lines with the same ii are therefore equal
 * whatever their other fields hold, and a line whose ii is still null equals every other line with
 * a null ii. Keep ii fixed while an instance sits in a hash-based collection.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A closed time card line of a work order item (table woic): who worked, when, how long, the
 * quantities finished and rejected and the labour cost.
 */
public class WorkOrderItemTimeDetailVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long that is null until assigned. It is the only input to equals and hashCode below.
	 */
	private Long ii;
	private String workOrderNumber;
	private String workOrderItemNumber;
	private String workInstructionSequence;
	private String workCenter;
	private String wcActivity;
	private String employeeId;
	private String employee;
	private Date timeOn;
	private Date timeOff;
	/**
	 * The five amounts start at BigDecimal.ZERO, so sums over a fresh line add nothing instead of
	 * failing on null. A setter can still store null, which undoes that default.
	 */
	private BigDecimal hours = BigDecimal.ZERO;
	private BigDecimal estHours = BigDecimal.ZERO;
	private BigDecimal qty = BigDecimal.ZERO;
	private BigDecimal reject = BigDecimal.ZERO;
	/**
	 * Stored exactly as given; this class does not derive it from hours or from employeeLaborCost.
	 */
	private BigDecimal cost = BigDecimal.ZERO;
	/**
	 * A primitive boolean, so it is false on a new instance and can never be null, unlike the
	 * boxed amounts.
	 */
	private boolean employeeLaborCost;
	/**
	 * The part fields take no part in equality, so lines with equal ii and different parts still
	 * compare equal.
	 */
	private String partNumber;
	private String partType;
	private String partFrom;
	private String revision;
	private String unit;
	private String description;
	private String vendorId;
	private String comments;
	/**
	 * Audit pair filled only by callers; this class never updates them itself.
	 */
	private Date lastChangeDate;
	private String lastChangeUser;

	public Long getIi() {
		return ii;
	}

	public void setIi(Long ii) {
		this.ii = ii;
	}

	public String getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	public String getWorkOrderItemNumber() {
		return workOrderItemNumber;
	}

	public void setWorkOrderItemNumber(String workOrderItemNumber) {
		this.workOrderItemNumber = workOrderItemNumber;
	}

	public String getWorkInstructionSequence() {
		return workInstructionSequence;
	}

	public void setWorkInstructionSequence(String workInstructionSequence) {
		this.workInstructionSequence = workInstructionSequence;
	}

	public String getWorkCenter() {
		return workCenter;
	}

	public void setWorkCenter(String workCenter) {
		this.workCenter = workCenter;
	}

	public String getWcActivity() {
		return wcActivity;
	}

	public void setWcActivity(String wcActivity) {
		this.wcActivity = wcActivity;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getEmployee() {
		return employee;
	}

	public void setEmployee(String employee) {
		this.employee = employee;
	}

	public Date getTimeOn() {
		return timeOn;
	}

	public void setTimeOn(Date timeOn) {
		this.timeOn = timeOn;
	}

	public Date getTimeOff() {
		return timeOff;
	}

	public void setTimeOff(Date timeOff) {
		this.timeOff = timeOff;
	}

	public BigDecimal getHours() {
		return hours;
	}

	public void setHours(BigDecimal hours) {
		this.hours = hours;
	}

	public BigDecimal getEstHours() {
		return estHours;
	}

	public void setEstHours(BigDecimal estHours) {
		this.estHours = estHours;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public BigDecimal getReject() {
		return reject;
	}

	public void setReject(BigDecimal reject) {
		this.reject = reject;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}

	public boolean isEmployeeLaborCost() {
		return employeeLaborCost;
	}

	public void setEmployeeLaborCost(boolean employeeLaborCost) {
		this.employeeLaborCost = employeeLaborCost;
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

	public String getPartFrom() {
		return partFrom;
	}

	public void setPartFrom(String partFrom) {
		this.partFrom = partFrom;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Date getLastChangeDate() {
		return lastChangeDate;
	}

	public void setLastChangeDate(Date lastChangeDate) {
		this.lastChangeDate = lastChangeDate;
	}

	public String getLastChangeUser() {
		return lastChangeUser;
	}

	public void setLastChangeUser(String lastChangeUser) {
		this.lastChangeUser = lastChangeUser;
	}

	@Override
	public boolean equals(Object other) {
		// Returns early for the identical-object case, before any field comparison.
		if (this == other) {
			return true;
		}
		// instanceof rejects null and admits subclasses, so a subclass instance with the same ii
		// also compares equal.
		if (!(other instanceof WorkOrderItemTimeDetailVO)) {
			return false;
		}
		WorkOrderItemTimeDetailVO o = (WorkOrderItemTimeDetailVO) other;
		// Compares only ii. For example, lines with ii 42 and 42 are equal even when their hours
		// differ, and two lines that both have a null ii are equal too.
		return new EqualsBuilder().append(ii, o.ii).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same single field that equals compares, so equal lines share a hash code.
		return new HashCodeBuilder().append(ii).toHashCode();
	}
}
