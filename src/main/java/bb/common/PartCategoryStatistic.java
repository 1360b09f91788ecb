/*
 * Holds one row of count statistics for a part category: parts counted, count value, variance,
 * variance value and variance percent. It also lists the sort keys for such rows, each a path
 * under the alias pcsc. It extends VO and also declares Serializable. All five figures start at
 * BigDecimal.ZERO, and no figure is derived from another here; variancePercent in particular is
 * stored as given, not computed from variance and countValue.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

public class PartCategoryStatistic extends VO implements Serializable{

    /** OrderBy PartCategory*/
    public static final String ORDER_BY_PARTCATEGORY = "pcsc.partCategory";
    
    /** OrderBy PartsCounted*/
    public static final String ORDER_BY_PARTSCOUNTED = "pcsc.partsCounted";
    
    /** OrderBy CountValue*/
    public static final String ORDER_BY_COUNTVALUE = "pcsc.countValue";

    /** OrderBy Variance*/
    public static final String ORDER_BY_VARIANCE = "pcsc.variance";

    /** OrderBy VarianceValue*/
    public static final String ORDER_BY_VARIANCEVALUE = "pcsc.varianceValue";

    /** OrderBy VariancePercent*/
    public static final String ORDER_BY_VARIANCEPERCENT = "pcsc.variancePercent";

    /**
     * The only field without a default, so getPartCategory() returns null on a fresh instance
     * until setPartCategory runs.
     */
    private String partCategory;
    private BigDecimal partsCounted = BigDecimal.ZERO;
    private BigDecimal countValue = BigDecimal.ZERO;
    private BigDecimal variance = BigDecimal.ZERO;
    private BigDecimal varianceValue = BigDecimal.ZERO;
    private BigDecimal variancePercent = BigDecimal.ZERO;
    
    public PartCategoryStatistic() {}

    public String getPartCategory()
    {
        return partCategory;
    }

    public void setPartCategory(String partCategory)
    {
        this.partCategory = partCategory;
    }

    public BigDecimal getPartsCounted()
    {
        return partsCounted;
    }

    public void setPartsCounted(BigDecimal partsCounted)
    {
        this.partsCounted = partsCounted;
    }

    public BigDecimal getCountValue()
    {
        return countValue;
    }

    public void setCountValue(BigDecimal countValue)
    {
        this.countValue = countValue;
    }

    public BigDecimal getVariance()
    {
        return variance;
    }

    public void setVariance(BigDecimal variance)
    {
        this.variance = variance;
    }

    public BigDecimal getVarianceValue()
    {
        return varianceValue;
    }

    public void setVarianceValue(BigDecimal varianceValue)
    {
        this.varianceValue = varianceValue;
    }

    public BigDecimal getVariancePercent()
    {
        return variancePercent;
    }

    public void setVariancePercent(BigDecimal variancePercent)
    {
        this.variancePercent = variancePercent;
    }

}
