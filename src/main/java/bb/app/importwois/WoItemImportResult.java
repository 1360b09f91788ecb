/*
 * Holds one imported work order item as plain properties with no checks. Every field starts null,
 * each setter stores what it is given, and each getter returns the stored reference. The Date
 * fields are therefore shared with the caller, so changing a returned date changes this object.
 */
package bb.app.importwois;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One work order item read from the import table (temp_impor_woi), before it is created.
 */
public class WoItemImportResult implements Serializable {

	/**
	 * A fixed id keeps serialized copies readable across compatible changes such as an added
	 * field, which then reads as null.
	 */
	private static final long serialVersionUID = 1L;

	private String workOrderNumber;
	private String workOrderItemNumber;
	/**
	 * The vendor id is stored as given; nothing here checks it against the address book.
	 */
	private String vendorId;
	private String partNumber;
	private String partType;
	private String partFrom;
	/**
	 * Exact decimal; a null, zero or negative quantity is stored as given.
	 */
	private BigDecimal quantity;
	private String addby;
	private String project;
	private String reldoc;
	/**
	 * The three dates are not compared with each other, so a start date after the required date is
	 * kept as it is.
	 */
	private Date woDate;
	private Date startDate;
	private Date dateRequired;
	private String comments;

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

	public String getVendorId() {
		return vendorId;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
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

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public String getAddby() {
		return addby;
	}

	public void setAddby(String addby) {
		this.addby = addby;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getReldoc() {
		return reldoc;
	}

	public void setReldoc(String reldoc) {
		this.reldoc = reldoc;
	}

	public Date getWoDate() {
		return woDate;
	}

	public void setWoDate(Date woDate) {
		this.woDate = woDate;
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

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
