/*
 * Holds worksheet totals as plain values; nothing here sums the lines or checks that the totals
 * agree.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Totals of a cycle count worksheet page (or of the whole worksheet): quantities and their value
 * at average and standard cost.
 */
public class CycleCountListTotalResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All five totals start at zero, so an empty page reports 0 rather than null.
	 */
	private BigDecimal totalSystemOnhand = BigDecimal.ZERO;
	private BigDecimal totalNewOnhand = BigDecimal.ZERO;
	/**
	 * Stored independently of the two onhand totals, so setting them does not update it; e.g.
	 * system 100 and new 95 leave this at 0 until it is set.
	 */
	private BigDecimal totalDiffcount = BigDecimal.ZERO;
	/**
	 * BigDecimal keeps the cost totals exact, with no binary rounding.
	 */
	private BigDecimal totalAvgCost = BigDecimal.ZERO;
	private BigDecimal totalStandardCost = BigDecimal.ZERO;

	public BigDecimal getTotalSystemOnhand() {
		return totalSystemOnhand;
	}

	public void setTotalSystemOnhand(BigDecimal totalSystemOnhand) {
		this.totalSystemOnhand = totalSystemOnhand;
	}

	public BigDecimal getTotalNewOnhand() {
		return totalNewOnhand;
	}

	public void setTotalNewOnhand(BigDecimal totalNewOnhand) {
		this.totalNewOnhand = totalNewOnhand;
	}

	public BigDecimal getTotalDiffcount() {
		return totalDiffcount;
	}

	public void setTotalDiffcount(BigDecimal totalDiffcount) {
		this.totalDiffcount = totalDiffcount;
	}

	public BigDecimal getTotalAvgCost() {
		return totalAvgCost;
	}

	public void setTotalAvgCost(BigDecimal totalAvgCost) {
		this.totalAvgCost = totalAvgCost;
	}

	public BigDecimal getTotalStandardCost() {
		return totalStandardCost;
	}

	public void setTotalStandardCost(BigDecimal totalStandardCost) {
		this.totalStandardCost = totalStandardCost;
	}
}
