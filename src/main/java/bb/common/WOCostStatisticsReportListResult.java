/*
 * Carries one report row as plain fields: work order and item numbers, part fields, dates, a
 * status, a vendor, two quantities and a time cost. It has no logic, and it has identity equality
 * because equals is not overridden. The item is held here as two strings rather than as a
 * WorkOrderItemPK.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One work order item of the cost statistics report: the item, its dates and status and the
 * labour cost booked on it within the report period.
 */
public class WOCostStatisticsReportListResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * workOrderNumber and workOrderItemNumber are the same pair that WorkOrderItemPK holds. To use
	 * a row's item as a hash key, build a WorkOrderItemPK from these two fields, since this class
	 * does not hash by them.
	 */
	private String workOrderNumber;
	private String workOrderItemNumber;
	private String partNumber;
	private String partType;
	private String partFrom;
	private String partDesc;
	private Date startDate;
	private Date dateRequired;
	private String status;
	/**
	 * The period bounds are stored on each row rather than on a shared object. Nothing here checks
	 * that dateFrom comes before dateTo.
	 */
	private Date dateFrom;
	private Date dateTo;
	private String vendorId;
	/**
	 * qty and quantityAsm have no default and stay null until set.
	 */
	private BigDecimal qty;
	private BigDecimal quantityAsm;
	/**
	 * Unlike the quantities, this starts at zero, so a row whose cost was never set returns 0
	 * rather than null.
	 */
	private BigDecimal totalTimeCost = BigDecimal.ZERO;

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

	public String getPartDesc() {
		return partDesc;
	}

	public void setPartDesc(String partDesc) {
		this.partDesc = partDesc;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getDateRequired() {
		return dateRequired;
	}

	public void setDateRequired(Date dateRequired) {
		this.dateRequired = dateRequired;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(Date dateFrom) {
		this.dateFrom = dateFrom;
	}

	public Date getDateTo() {
		return dateTo;
	}

	public void setDateTo(Date dateTo) {
		this.dateTo = dateTo;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public BigDecimal getQuantityAsm() {
		return quantityAsm;
	}

	public void setQuantityAsm(BigDecimal quantityAsm) {
		this.quantityAsm = quantityAsm;
	}

	public BigDecimal getTotalTimeCost() {
		return totalTimeCost;
	}

	public void setTotalTimeCost(BigDecimal totalTimeCost) {
		this.totalTimeCost = totalTimeCost;
	}
}
