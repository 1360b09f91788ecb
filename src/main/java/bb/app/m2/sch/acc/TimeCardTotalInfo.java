/*
 * Mutable holder for a set of time card totals: hours, cost, count, distributed cost and average
 * cost. Each value starts at zero, so a getter returns zero rather than null until a setter is
 * called. Setters store whatever they are given, null included.
 */
package bb.app.m2.sch.acc;

import java.math.BigDecimal;

public class TimeCardTotalInfo
{
	
	private BigDecimal totalTimeCardHour = BigDecimal.ZERO;
	private BigDecimal totalTimeCardCost = BigDecimal.ZERO;
	/**
	 * A plain count, unlike the other totals, which are BigDecimal amounts.
	 */
	private int totalTimeCardCount = 0;
	private BigDecimal totalDistributedCost = BigDecimal.ZERO;
	private BigDecimal totalAvgCost = BigDecimal.ZERO;

	public BigDecimal getTotalTimeCardHour()
	{
		return totalTimeCardHour;
	}

	public void setTotalTimeCardHour( BigDecimal totalTimeCardHour )
	{
		this.totalTimeCardHour = totalTimeCardHour;
	}

	public BigDecimal getTotalTimeCardCost()
	{
		return totalTimeCardCost;
	}

	public void setTotalTimeCardCost( BigDecimal totalTimeCardCost )
	{
		this.totalTimeCardCost = totalTimeCardCost;
	}

	public int getTotalTimeCardCount()
	{
		return totalTimeCardCount;
	}

	public void setTotalTimeCardCount( int totalTimeCardCount )
	{
		this.totalTimeCardCount = totalTimeCardCount;
	}

	public BigDecimal getTotalDistributedCost()
	{
		return totalDistributedCost;
	}

	public void setTotalDistributedCost( BigDecimal totalDistributedCost )
	{
		this.totalDistributedCost = totalDistributedCost;
	}

	public BigDecimal getTotalAvgCost()
	{
		return totalAvgCost;
	}

	public void setTotalAvgCost( BigDecimal totalAvgCost )
	{
		this.totalAvgCost = totalAvgCost;
	}
	
}
