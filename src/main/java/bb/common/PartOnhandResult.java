package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Totals of an on-hand search: quantity and its value at average and standard cost.
 */
public class PartOnhandResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private BigDecimal totalOnhand = BigDecimal.ZERO;
	private BigDecimal totalAvgCost = BigDecimal.ZERO;
	private BigDecimal totalStdCost = BigDecimal.ZERO;

	public BigDecimal getTotalOnhand() {
		return totalOnhand;
	}

	public void setTotalOnhand(BigDecimal totalOnhand) {
		this.totalOnhand = totalOnhand;
	}

	public BigDecimal getTotalAvgCost() {
		return totalAvgCost;
	}

	public void setTotalAvgCost(BigDecimal totalAvgCost) {
		this.totalAvgCost = totalAvgCost;
	}

	public BigDecimal getTotalStdCost() {
		return totalStdCost;
	}

	public void setTotalStdCost(BigDecimal totalStdCost) {
		this.totalStdCost = totalStdCost;
	}
}
