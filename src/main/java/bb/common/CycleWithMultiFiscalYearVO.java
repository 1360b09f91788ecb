/*
 * Holds five integer counts for one fiscal year, labelled daily, weekly, monthly, quarterly and
 * semiannually, with a string constant for sorting by each. The fiscal year string is its whole
 * identity: equals, hashCode and toString use only that string. So two objects for the same year
 * are equal even if every count differs.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class CycleWithMultiFiscalYearVO extends VO implements Serializable {
	/**
	 * The fiscal-year constant is fy rather than the field name, while each of the five count
	 * constants repeats its field name exactly.
	 */
	public static final String ORDER_BY_FISCALYEAR = "fy";
	public static final String ORDER_BY_DAILY = "daily";
	public static final String ORDER_BY_WEEKLY = "weekly";
	public static final String ORDER_BY_MONTHLY = "monthly";
	public static final String ORDER_BY_QUARTERLY = "quarterly";
	public static final String ORDER_BY_SEMIANNUALLY = "semiannually";

	private String fiscalYear;
    /**
     * These are primitive ints, so the no-argument constructor leaves each count at 0.
     */
    private int daily;
    private int weekly;
    private int monthly;
    private int quarterly;
    private int semiannually;

    public CycleWithMultiFiscalYearVO() {

    }
    /**
     * All five counts are positional ints in the order daily, weekly, monthly, quarterly,
     * semiannually, so swapping two arguments still compiles.
     */
    public CycleWithMultiFiscalYearVO(
		    String fiscalYear,
		    int daily,
		    int weekly,
		    int monthly,
		    int quarterly,
		    int semiannually) {
    	this.fiscalYear = fiscalYear;
    	this.daily = daily;
    	this.weekly = weekly;
    	this.monthly = monthly;
    	this.quarterly = quarterly;
    	this.semiannually = semiannually;
    }
    public String getFiscalYear() {
        return fiscalYear;
    }
    public void setFiscalYear(String fiscalYear) {
        this.fiscalYear = fiscalYear;
    }
    public int getDaily() {
        return daily;
    }

    public void setDaily(int daily) {
        this.daily = daily;
    }

    public int getWeekly() {
        return weekly;
    }

    public void setWeekly(int weekly) {
        this.weekly = weekly;
    }

    public int getQuarterly() {
        return quarterly;
    }

    public void setQuarterly(int quarterly) {
        this.quarterly = quarterly;
    }

    public int getSemiannually() {
        return semiannually;
    }

    public void setSemiannually(int semiannually) {
        this.semiannually = semiannually;
    }

    public String toString() {
        return new ToStringBuilder(this)
        	.append("fiscalYear", getFiscalYear())
        	.toString();
    }

    public boolean equals(Object other) {
        // The instanceof test also returns false for null, and two objects whose fiscalYear is
        // null on both sides compare equal.
        if ( !(other instanceof CycleWithMultiFiscalYearVO) ) return false;
        CycleWithMultiFiscalYearVO castOther = (CycleWithMultiFiscalYearVO) other;
        return new EqualsBuilder().append(this.getFiscalYear(),castOther.getFiscalYear())
        .isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder().append(getFiscalYear())
        .toHashCode();
    }
    public int getMonthly() {
        return monthly;
    }
    public void setMonthly(int monthly) {
        this.monthly = monthly;
    }

}
