package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A request to book employee labour on a work order item: who, which item, hours, cost and
 * comments.
 */
public class EmployeeLaborAgent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String employeeId;
	private String workOrderNumber;
	private String workOrderItemNumber;
	private BigDecimal hours = BigDecimal.ZERO;
	private BigDecimal cost = BigDecimal.ZERO;
	private String comments;

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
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

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
