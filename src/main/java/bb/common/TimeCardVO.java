/*
 * Carries one time card row to the screens as plain fields. It mixes the card's own times,
 * quantities and cost with values about its work order item, sequence, work center and part.
 * getSeqTimeUsedPercent is the only method that computes anything; it reads timeUsed and
 * timeEstimated. Equality and hashing rest on id alone.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A time card row as the time card screens show it (table woit for running cards, woic for closed
 * ones): who worked on which work order item sequence at which work center, when, and the
 * quantities and costs booked. timeUsed and timeEstimated hold durations in milliseconds.
 */
public class TimeCardVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the only field that equals and hashCode read. A new object holds 0 here until setId
	 * is called.
	 */
	private long id;
	private String empID;
	private String empName;
	private String workOrderNumber;
	private String workOrderItemNumber;
	private String workOrderItemStatus;
	private Date requiredDate;
	/**
	 * Every BigDecimal here starts at zero rather than null, so arithmetic on a fresh card needs
	 * no null check. The setters still accept null, which replaces that zero.
	 */
	private BigDecimal workOrderQty = BigDecimal.ZERO;
	private BigDecimal seqTotalFinishedQty = BigDecimal.ZERO;
	private BigDecimal seqTotalRejectedQty = BigDecimal.ZERO;
	private BigDecimal finishedQty = BigDecimal.ZERO;
	private BigDecimal rejectedQty = BigDecimal.ZERO;
	private BigDecimal hours = BigDecimal.ZERO;
	private BigDecimal cost = BigDecimal.ZERO;
	/**
	 * totalCost is stored as given and is not computed here from cost or hours.
	 */
	private BigDecimal totalCost = BigDecimal.ZERO;
	private String vendor;
	private String seq;
	private String seqDescription;
	/**
	 * seqFinished and seqFinishedPercent are stored as set. Nothing here derives them from the
	 * sequence quantities.
	 */
	private boolean seqFinished;
	private float seqFinishedPercent;
	private String workCenter;
	private String workCenterDescription;
	private String partNumber;
	private String partType;
	private String partDescription;
	private Date timeOn;
	private Date timeOff;
	/**
	 * getSeqTimeUsedPercent reads only getTime() from this field and from timeEstimated, so both
	 * must hold a length in milliseconds. For example, 90 minutes is new Date(5400000L), not a
	 * calendar moment.
	 */
	private Date timeUsed;
	private Date timeEstimated;
	private String type;
	private String comments;
	private Date lastChangeTime;
	private String lastChangeBy;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getEmpID() {
		return empID;
	}

	public void setEmpID(String empID) {
		this.empID = empID;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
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

	public String getWorkOrderItemStatus() {
		return workOrderItemStatus;
	}

	public void setWorkOrderItemStatus(String workOrderItemStatus) {
		this.workOrderItemStatus = workOrderItemStatus;
	}

	public Date getRequiredDate() {
		return requiredDate;
	}

	public void setRequiredDate(Date requiredDate) {
		this.requiredDate = requiredDate;
	}

	public BigDecimal getWorkOrderQty() {
		return workOrderQty;
	}

	public void setWorkOrderQty(BigDecimal workOrderQty) {
		this.workOrderQty = workOrderQty;
	}

	public BigDecimal getSeqTotalFinishedQty() {
		return seqTotalFinishedQty;
	}

	public void setSeqTotalFinishedQty(BigDecimal seqTotalFinishedQty) {
		this.seqTotalFinishedQty = seqTotalFinishedQty;
	}

	public BigDecimal getSeqTotalRejectedQty() {
		return seqTotalRejectedQty;
	}

	public void setSeqTotalRejectedQty(BigDecimal seqTotalRejectedQty) {
		this.seqTotalRejectedQty = seqTotalRejectedQty;
	}

	public BigDecimal getFinishedQty() {
		return finishedQty;
	}

	public void setFinishedQty(BigDecimal finishedQty) {
		this.finishedQty = finishedQty;
	}

	public BigDecimal getRejectedQty() {
		return rejectedQty;
	}

	public void setRejectedQty(BigDecimal rejectedQty) {
		this.rejectedQty = rejectedQty;
	}

	public BigDecimal getHours() {
		return hours;
	}

	public void setHours(BigDecimal hours) {
		this.hours = hours;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}

	public BigDecimal getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(BigDecimal totalCost) {
		this.totalCost = totalCost;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getSeqDescription() {
		return seqDescription;
	}

	public void setSeqDescription(String seqDescription) {
		this.seqDescription = seqDescription;
	}

	public boolean isSeqFinished() {
		return seqFinished;
	}

	public void setSeqFinished(boolean seqFinished) {
		this.seqFinished = seqFinished;
	}

	public float getSeqFinishedPercent() {
		return seqFinishedPercent;
	}

	public void setSeqFinishedPercent(float seqFinishedPercent) {
		this.seqFinishedPercent = seqFinishedPercent;
	}

	public String getWorkCenter() {
		return workCenter;
	}

	public void setWorkCenter(String workCenter) {
		this.workCenter = workCenter;
	}

	public String getWorkCenterDescription() {
		return workCenterDescription;
	}

	public void setWorkCenterDescription(String workCenterDescription) {
		this.workCenterDescription = workCenterDescription;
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

	public String getPartDescription() {
		return partDescription;
	}

	public void setPartDescription(String partDescription) {
		this.partDescription = partDescription;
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

	public Date getTimeUsed() {
		return timeUsed;
	}

	public void setTimeUsed(Date timeUsed) {
		this.timeUsed = timeUsed;
	}

	public Date getTimeEstimated() {
		return timeEstimated;
	}

	public void setTimeEstimated(Date timeEstimated) {
		this.timeEstimated = timeEstimated;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Date getLastChangeTime() {
		return lastChangeTime;
	}

	public void setLastChangeTime(Date lastChangeTime) {
		this.lastChangeTime = lastChangeTime;
	}

	public String getLastChangeBy() {
		return lastChangeBy;
	}

	public void setLastChangeBy(String lastChangeBy) {
		this.lastChangeBy = lastChangeBy;
	}

	/**
	 * Time used as a percentage of the estimated time, for example 90 minutes used of 60
	 * estimated gives 150; zero while either is unknown or nothing is estimated.
	 */
	public float getSeqTimeUsedPercent() {
		// The zero-estimate check also keeps the float division below from returning Infinity, or
		// NaN when both values are 0.
		if (timeUsed == null || timeEstimated == null || timeEstimated.getTime() == 0) {
			return 0f;
		}
		// Multiplying by 100f first turns the long into a float, so the division keeps its
		// fraction. For example, 20 minutes used of 60 estimated is 1200000 * 100 / 3600000 =
		// 33.33, where long division would give 33.
		return timeUsed.getTime() * 100f / timeEstimated.getTime();
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof TimeCardVO)) {
			return false;
		}
		TimeCardVO o = (TimeCardVO) other;
		// Compares id only. Two cards with the same id but different quantities are equal, and
		// cards whose id was never set all hold 0 and are equal to each other.
		return new EqualsBuilder().append(id, o.id).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same id that equals reads. Changing id while the card is in a hash set or map
		// key leaves it stored under its old hash.
		return new HashCodeBuilder().append(id).toHashCode();
	}
}
