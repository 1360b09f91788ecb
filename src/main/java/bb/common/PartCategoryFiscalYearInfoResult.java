/*
 * Holds one row of part counts for a category, split by period, with a description and a times
 * value, plus the single sort key pt.partCategory for ordering such rows. Every field starts at a
 * non-null value, so a fresh instance reads as a blank category with zero counts. The counts are
 * independent: no method adds the daily, weekly, monthly, quarterly or semiannual figures into
 * totalPartsCount or partsCount, so each must be set separately.
 */
package bb.common;

import java.io.Serializable;

public class PartCategoryFiscalYearInfoResult implements Serializable
{

    /** OrderBy PartCategory*/
    public static final String ORDER_BY_PARTCATEGORY = "pt.partCategory";
    
    private String partCategory = "";
    /**
     * Defaults to 1 rather than 0, the only numeric field here that starts above zero.
     */
    private int times = 1;
    private String description = "";
    private int partsCount = 0;
    private int totalPartsCount = 0;
    private int dailyPartsCount = 0;
    private int weeklyPartsCount = 0;
    /**
     * These three fields begin with a capital letter, but bean property names come from the
     * accessors. Outside code therefore still sees monthlyPartsCount, quarterlyPartsCount and
     * semiannuallyPartsCount.
     */
    private int MonthlyPartsCount = 0;
    private int QuarterlyPartsCount = 0;
    private int SemiannuallyPartsCount = 0;

    
    public PartCategoryFiscalYearInfoResult() {}

    
    public String getPartCategory() {
        return partCategory;
    }


    
    public void setPartCategory(String partCategory) {
        this.partCategory = partCategory;
    }


    
    public int getTimes() {
        return times;
    }


    
    public void setTimes(int times) {
        this.times = times;
    }


    
    public String getDescription() {
        return description;
    }


    
    public void setDescription(String description) {
        this.description = description;
    }


    
    public int getPartsCount() {
        return partsCount;
    }


    
    public void setPartsCount(int partsCount) {
        this.partsCount = partsCount;
    }


    
    public int getTotalPartsCount() {
        return totalPartsCount;
    }


    
    public void setTotalPartsCount(int totalPartsCount) {
        this.totalPartsCount = totalPartsCount;
    }


    
    public int getDailyPartsCount() {
        return dailyPartsCount;
    }


    
    public void setDailyPartsCount(int dailyPartsCount) {
        this.dailyPartsCount = dailyPartsCount;
    }


    
    public int getWeeklyPartsCount() {
        return weeklyPartsCount;
    }


    
    public void setWeeklyPartsCount(int weeklyPartsCount) {
        this.weeklyPartsCount = weeklyPartsCount;
    }


    
    public int getMonthlyPartsCount() {
        return MonthlyPartsCount;
    }


    
    public void setMonthlyPartsCount(int monthlyPartsCount) {
        // Assigns without this because the field name differs from the lower-case parameter in its
        // first letter, so the two never shadow each other.
        MonthlyPartsCount = monthlyPartsCount;
    }


    
    public int getQuarterlyPartsCount() {
        return QuarterlyPartsCount;
    }


    
    public void setQuarterlyPartsCount(int quarterlyPartsCount) {
        QuarterlyPartsCount = quarterlyPartsCount;
    }


    
    public int getSemiannuallyPartsCount() {
        return SemiannuallyPartsCount;
    }


    
    public void setSemiannuallyPartsCount(int semiannuallyPartsCount) {
        SemiannuallyPartsCount = semiannuallyPartsCount;
    }



}
