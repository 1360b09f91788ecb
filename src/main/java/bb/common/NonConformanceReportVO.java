package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A non-conformance report: the part and work order concerned, the problem and the parts pulled
 * from stock or inspected.
 */
public class NonConformanceReportVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String partNumber;
	private String partType;
	private String partFrom;
	private String workOrderNumber;
	private String problemDescription;
	private BigDecimal partsPulledFromStock = BigDecimal.ZERO;
	private Date partsPulledFromStockDate;
	private BigDecimal inspectedQty = BigDecimal.ZERO;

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

	public String getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(String workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}

	public String getProblemDescription() {
		return problemDescription;
	}

	public void setProblemDescription(String problemDescription) {
		this.problemDescription = problemDescription;
	}

	public BigDecimal getPartsPulledFromStock() {
		return partsPulledFromStock;
	}

	public void setPartsPulledFromStock(BigDecimal partsPulledFromStock) {
		this.partsPulledFromStock = partsPulledFromStock;
	}

	public Date getPartsPulledFromStockDate() {
		return partsPulledFromStockDate;
	}

	public void setPartsPulledFromStockDate(Date partsPulledFromStockDate) {
		this.partsPulledFromStockDate = partsPulledFromStockDate;
	}

	public BigDecimal getInspectedQty() {
		return inspectedQty;
	}

	public void setInspectedQty(BigDecimal inspectedQty) {
		this.inspectedQty = inspectedQty;
	}
}
