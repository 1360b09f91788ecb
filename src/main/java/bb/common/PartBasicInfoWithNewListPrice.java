/*
 * Carries a part's list prices and cost figures on top of the fields inherited from PartBasicInfo,
 * together with a check flag, and publishes the sort keys a query may use to order such rows. Each
 * ORDER_BY constant is a dotted path under the alias ps for part attributes or pt for price and
 * cost columns. Because of those prefixes, a query that uses the strings has to declare both
 * aliases. No method derives one value from another, and each field is filled and read only
 * through its own accessor pair.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * PartBasicInfo的价格与成本字段扩展
 * @see bb.common.PartBasicInfo
 *
 */
public class PartBasicInfoWithNewListPrice extends PartBasicInfo implements Serializable
{

  
    /** OrderBy PartNumber, PartType*/
    public static final String ORDER_BY_PARTPK = "ps.pk.partNumber,ps.pk.partType";
    
    /** OrderBy Description*/
    public static final String ORDER_BY_DESCRIPTION = "ps.description";
                
    /** OrderBy ShippingWeight*/
    public static final String ORDER_BY_WEIGHT = "ps.shippingWeight";
    
    /** OrderBy BuyerCode*/
    public static final String ORDER_BY_BUYERCODE = "ps.buyerCode";
             
    /** OrderBy Hold*/
    public static final String ORDER_BY_HOLD = "ps.hold";
    
    /** OrderBy Drawing*/
    public static final String ORDER_BY_DRAWING = "ps.drawing";
        
    /** OrderBy modelNumber*/
    public static final String ORDER_BY_MODELNUMBER = "ps.modelNumber";
        
    /** OrderBy commodityCode*/
    public static final String ORDER_BY_COMMODITYCODE = "ps.commodityCode";
      
    /** OrderBy partUnit*/
    public static final String ORDER_BY_PARTUNIT = "ps.partUnit";
        
    /** OrderBy engGroup*/
    public static final String ORDER_BY_ORGANIZATION = "ps.engGroup";
    
    /** OrderBy securityLevel*/
    public static final String ORDER_BY_SECURITYLEVEL = "ps.securityLevel";
     
    /** OrderBy listPrice*/
    public static final String ORDER_BY_LISTPRICE = "pt.listPrice";
      
    /** OrderBy avgCost*/
    public static final String ORDER_BY_AVGCOST = "pt.averageCost";
    
    /** OrderBy stdCost*/
    public static final String ORDER_BY_STDCOST ="pt.standardCost";
    
    /** OrderBy purchaseCost*/
    public static final String ORDER_BY_LASTCOUNT = "pt.purchaseCost";
   
    
    /**
     * Null until set. Unlike the check flag, none of the five decimal fields has a default, so a
     * reader must handle null before doing BigDecimal arithmetic.
     */
    private BigDecimal listPrice;
    /**
     * Held beside listPrice with no link between them: setting one never changes the other, so a
     * caller comparing the two prices must fill both.
     */
    private BigDecimal newListPrice;

    private BigDecimal avgCost;
    private BigDecimal stdCost;
    private BigDecimal purchaseCost;

    /**
     * Starts false, but the setter takes a Boolean and can therefore store null. If it does,
     * unboxing the getter's result throws NullPointerException.
     */
    private Boolean check = false;
    
    public BigDecimal getAvgCost() {
        return avgCost;
    }


    public void setAvgCost(BigDecimal avgCost) {
        this.avgCost = avgCost;
    }

     
    public BigDecimal getListPrice() {
        return listPrice;
    }

    
    public void setListPrice(BigDecimal listPrice) {
        this.listPrice = listPrice;
    }


    
    public BigDecimal getNewListPrice() {
        return newListPrice;
    }


    
    public void setNewListPrice(BigDecimal newListPrice) {
        this.newListPrice = newListPrice;
    }


    
    public BigDecimal getStdCost() {
        return stdCost;
    }


    
    public void setStdCost(BigDecimal stdCost) {
        this.stdCost = stdCost;
    }


    
    public Boolean getCheck() {
        return check;
    }


    
    public void setCheck(Boolean check) {
        this.check = check;
    }


    
    public BigDecimal getPurchaseCost() {
        return purchaseCost;
    }


    
    public void setPurchaseCost(BigDecimal purchaseCost) {
        this.purchaseCost = purchaseCost;
    }


 
}
