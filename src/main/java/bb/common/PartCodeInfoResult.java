/*
 * Pairs a BB2Part with its description, commodity and part code, and offers two sort keys: part
 * number then part type, or description. Text fields start as empty strings and part starts null;
 * each value has its own getter and setter with no logic across fields.
 */
package bb.common;

import java.io.Serializable;

public class PartCodeInfoResult implements Serializable
{
    /** OrderBy Part*/
    public static final String ORDER_BY_PART = "ps.pk.partNumber,ps.pk.partType";
    
    /** OrderBy Description*/
    public static final String ORDER_BY_DESCRIPTION = "ps.description";
        
    /**
     * Null on a fresh instance, unlike the string fields, so callers must check it before use.
     */
    private BB2Part part = null;
    private String description = "";
    private String commodity = "";
    private String partCode = "";

    
    public PartCodeInfoResult() {}


    
    

    public String getDescription() {
        return description;
    }


    
    public void setDescription(String description) {
        this.description = description;
    }

    
    public BB2Part getPart() {
        return part;
    }


    
    public void setPart(BB2Part part) {
        this.part = part;
    }





    
    public String getCommodity() {
        return commodity;
    }





    
    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }





    
    public String getPartCode() {
        return partCode;
    }





    
    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }


    

}
