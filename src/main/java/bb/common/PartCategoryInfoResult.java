/*
 * Holds one row of category cost data for a part: the BB2Part it refers to, text fields, and
 * average, standard, total and annual-usage figures, plus the sort keys a query may apply.
 * ORDER_BY_PART sorts on two keys, part number first and then part type. Decimal fields start at
 * BigDecimal.ZERO and text fields at the empty string; only part starts null. Each value is set on
 * its own, and no method computes a total from a unit cost or the annual usage.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

public class PartCategoryInfoResult implements Serializable
{
    /** OrderBy Part*/
    public static final String ORDER_BY_PART = "ps.pk.partNumber,ps.pk.partType";
    
    /** OrderBy Description*/
    public static final String ORDER_BY_DESCRIPTION = "ps.description";
         
     /** OrderBy PartCategory*/
     public static final String ORDER_BY_PARTCATEGORY = "pt.partCategory";
               
     /** OrderBy AverageCost*/
     public static final String ORDER_BY_AVERAGECOSET = "pt.averageCost";      
      
    /**
     * Null until setPart is called, unlike every other field, so code reading getPart() must check
     * for null first.
     */
    private BB2Part part = null;
    private String description = "";
    private String partCategory = "";
    /**
     * BigDecimal.ZERO is an immutable shared constant, so many instances can hold it at once
     * without affecting one another. The setters replace the reference rather than changing the
     * value.
     */
    private BigDecimal averageCost = BigDecimal.ZERO;
    private BigDecimal standardCost = BigDecimal.ZERO;
    private BigDecimal totalAverageCost = BigDecimal.ZERO;
    private BigDecimal totalStandardCost = BigDecimal.ZERO;
    private BigDecimal annualUsage = BigDecimal.ZERO;
    private String commodity = "";
    
    
    public PartCategoryInfoResult() {}


    public BB2Part getPart() {
        return part;
    }


    
    public void setPart(BB2Part part) {
        this.part = part;
    }


    
    public String getDescription() {
        return description;
    }


    
    public void setDescription(String description) {
        this.description = description;
    }


    
    public String getPartCategory() {
        return partCategory;
    }


    
    public void setPartCategory(String partCategory) {
        this.partCategory = partCategory;
    }


    
    public String getCommodity() {
        return commodity;
    }


    
    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }


    
    public BigDecimal getAverageCost() {
        return averageCost;
    }


    
    public void setAverageCost(BigDecimal averageCost) {
        this.averageCost = averageCost;
    }


    
    public BigDecimal getStandardCost() {
        return standardCost;
    }


    
    public void setStandardCost(BigDecimal standardCost) {
        this.standardCost = standardCost;
    }


    
    public BigDecimal getTotalAverageCost() {
        return totalAverageCost;
    }


    
    public void setTotalAverageCost(BigDecimal totalAverageCost) {
        this.totalAverageCost = totalAverageCost;
    }


    
    public BigDecimal getTotalStandardCost() {
        return totalStandardCost;
    }


    
    public void setTotalStandardCost(BigDecimal totalStandardCost) {
        this.totalStandardCost = totalStandardCost;
    }


    
    public BigDecimal getAnnualUsage() {
        return annualUsage;
    }


    
    public void setAnnualUsage(BigDecimal annualUsage) {
        this.annualUsage = annualUsage;
    }

    

}
