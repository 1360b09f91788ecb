/*
 * Holds one work-order item's row for the time-card table. It carries its own time-card hours,
 * cost, count and average cost plus a distributed amount and status. It computes each share as a
 * percentage of the totals held in a TimeCardTotalInfo. Every percentage getter returns 0 when
 * that info is absent or the matching total is null or zero, so no division by zero happens.
 */
package bb.app.m2.sch.acc;

import bb.common.WorkOrderItemVO;

import java.math.BigDecimal;

public class WorkOrderItemTimeCardVO extends WorkOrderItemVO {
	
	private String vendor = null;
	/**
	 * Numeric fields start at zero, so the percentage getters have a numerator even when nothing
	 * has been set.
	 */
	private BigDecimal totalTimeCardHour = BigDecimal.ZERO;
	private BigDecimal totalTimeCardCost = BigDecimal.ZERO;
	private BigDecimal distributeCostAmount = BigDecimal.ZERO;
	private int totalTimeCardCount = 0;
	/**
	 * Set by the loading code; the table overwrites its distributed-cost total on each
	 * recalculation.
	 */
	private TimeCardTotalInfo timeCardTotalInfo = null;
	
	private BigDecimal totalAvgCost = BigDecimal.ZERO;
	/**
	 * New rows start OPEN, so their distribute amount counts toward the table's total until the
	 * status changes.
	 */
	private String distributeStatus = "OPEN";
	
	private Long refID = null;

	public BigDecimal getTotalTimeCardHour() {
		return totalTimeCardHour;
	}

	public void setTotalTimeCardHour(BigDecimal totalTimeCardHour) {
		this.totalTimeCardHour = totalTimeCardHour;
	}

	public BigDecimal getTotalTimeCardCost() {
		return totalTimeCardCost;
	}

	public void setTotalTimeCardCost(BigDecimal totalTimeCardCost) {
		this.totalTimeCardCost = totalTimeCardCost;
	}

	public int getTotalTimeCardCount() {
		return totalTimeCardCount;
	}

	public void setTotalTimeCardCount(int totalTimeCardCount) {
		this.totalTimeCardCount = totalTimeCardCount;
	}

	public String getVendor() {
		return vendor;
	}
	
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public BigDecimal getDistributeCostAmount() {
		return distributeCostAmount;
	}

	public void setDistributeCostAmount(BigDecimal distributeCostAmount) {
		this.distributeCostAmount = distributeCostAmount;
	}

	public TimeCardTotalInfo getTimeCardTotalInfo() {
		return timeCardTotalInfo;
	}

	public void setTimeCardTotalInfo(TimeCardTotalInfo timeCardTotalInfo) {
		this.timeCardTotalInfo = timeCardTotalInfo;
	}
	
	public float getTimeCardHourPercent(  ) {
		if( this.timeCardTotalInfo != null && this.timeCardTotalInfo.getTotalTimeCardHour() != null && timeCardTotalInfo.getTotalTimeCardHour().compareTo(BigDecimal.ZERO) != 0 ){
			// Worked example: 5 hours against a total of 20 gives 5 × 100 / 20 = 25.0.
			return (float)(this.totalTimeCardHour.doubleValue() * 100.0 / timeCardTotalInfo.getTotalTimeCardHour().doubleValue());
		} else {
			return 0.0f;
		}
		
	}

	
	public float getTimeCardCostPercent(  ){
		
		if( this.timeCardTotalInfo != null && this.timeCardTotalInfo.getTotalTimeCardCost() != null && this.timeCardTotalInfo.getTotalTimeCardCost().compareTo(BigDecimal.ZERO)!=0 ){
			return (float)(this.totalTimeCardCost.doubleValue() * 100.0 / this.timeCardTotalInfo.getTotalTimeCardCost().doubleValue());
		} else {
			return 0.0f;
		}
	}
	
	public float getTimeCardCountPercent(  ){
		
		if( this.timeCardTotalInfo != null &&  this.timeCardTotalInfo.getTotalTimeCardCount() != 0 ) {
			// The int count is widened by 100.0, so 3 of 12 gives 25.0 rather than a truncated
			// integer result.
			return (float)(this.totalTimeCardCount * 100.0 / this.timeCardTotalInfo.getTotalTimeCardCount());						
		} else {
			return 0.0f;
		}
	}
	
	public float getDistributeCostPercent(  ){
		
		if( this.timeCardTotalInfo != null &&  this.timeCardTotalInfo.getTotalDistributedCost() != null && timeCardTotalInfo.getTotalDistributedCost().compareTo(BigDecimal.ZERO)!=0) {
			// The denominator counts only OPEN rows, so a row with another status still gets a
			// percentage against the open total.
			return (float) (this.distributeCostAmount.doubleValue() * 100.0 / timeCardTotalInfo.getTotalDistributedCost().doubleValue()); 
		} else {
			return 0.0f;
		}
	}

	public float getTotalAvgCostPercent(  ){
		if( this.timeCardTotalInfo != null && this.timeCardTotalInfo.getTotalAvgCost() != null && timeCardTotalInfo.getTotalAvgCost().compareTo(BigDecimal.ZERO)!=0 ){
			return (float)(this.totalAvgCost.doubleValue() * 100.0 / timeCardTotalInfo.getTotalAvgCost().doubleValue());
		} else {
			return 0.0f;
		}
	}

	public BigDecimal getTotalAvgCost(  ){
		return this.totalAvgCost;
	}
	
	public void setTotalAvgCost(BigDecimal totalAvgCost){
		this.totalAvgCost = totalAvgCost;
	}

	public String getDistributeStatus() {
		return distributeStatus;
	}

	public void setDistributeStatus(String distributeStatus) {
		this.distributeStatus = distributeStatus;
	}
	
	public Long getRefID( ){
		return refID;
	}
	
	public void setRefID( Long value ){
		this.refID = value;
	}
}
