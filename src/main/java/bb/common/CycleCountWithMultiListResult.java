/*
 * Holds one row of a cycle-count listing: a worksheet/page/row key, the part's category, number,
 * type, unit and description, its old and new location, the system and newly counted on-hand
 * quantities with their difference, a commit flag, average cost, who counted and when, plus two
 * cost totals. It is a Serializable bean with no logic. Its only constructor is the implicit
 * no-argument one, so every value arrives through a setter. The ORDER_BY constants sit beside the
 * fields but use other property names than these fields do.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class CycleCountWithMultiListResult implements Serializable{
    /**
     * Every pi-prefixed path matches a property declared by CycleCountWithMultiVO, not a field
     * here. For example, ORDER_BY_STARTDATE names physicalInventoryDate for what this class calls
     * startDate, ORDER_BY_LOCATION names locate, and ORDER_BY_SYSTEMONHAND names onhand.
     */
    public static final String ORDER_BY_PK_WORKSHEETNUMBER = "pi.pk.workSheetNumber";
    public static final String ORDER_BY_PK_PAGENUMBER = "pi.pk.pageNumber";
    public static final String ORDER_BY_PK_ROWNUMBER = "pi.pk.rowNumber";
    public static final String ORDER_BY_STARTDATE = "pi.physicalInventoryDate";
    public static final String ORDER_BY_PARTCATEGORY = "pi.partCategory";
    public static final String ORDER_BY_PARTNUMBER = "pi.partNumber";
    public static final String ORDER_BY_LOCATION = "pi.locate";
    public static final String ORDER_BY_SYSTEMONHAND = "pi.onhand";
    public static final String ORDER_BY_NEWONHAND = "pi.newOnhand";
    public static final String ORDER_BY_DIFFCOUNT = "pi.diffCount";
    public static final String ORDER_BY_COMMITTED = "pi.committed";
    /**
     * Only this constant uses the pt alias, and only the description and unit constants use ps;
     * all the others use pi.
     */
    public static final String ORDER_BY_AVGCOST = "pt.averageCost";
    public static final String ORDER_BY_COUNTEDBY = "pi.countedBy";
    public static final String ORDER_BY_COUNTEDDATE = "pi.countedDate";
    public static final String ORDER_BY_DESCRIPTION = "ps.description";
    public static final String ORDER_BY_UNIT = "ps.partUnit";
    public static final String ORDER_BY_NEWLOCATION = "pi.newLocation";
	
	/**
	 * This class does not override equals or hashCode, so two results compare by identity even
	 * when their keys are equal.
	 */
	private CycleCountWithMultiPK pk;
    /**
     * partCategory is the only string that starts empty; the other strings start null until set.
     */
    private String partCategory ="";
    private Date startDate;
    private String partNumber;
    private String partType;
    private String unit;
    private String description;
    private String location;
    private String newLocation;
    private BigDecimal systemOnhand;
    private BigDecimal newOnhand;
    /**
     * Stored as supplied; nothing here works it out from systemOnhand and newOnhand.
     */
    private BigDecimal diffcount;
    private boolean committed;
    private BigDecimal avgCost;
    private String countedBy;
    private Date countedDate;
    
    /**
     * Both totals start at BigDecimal.ZERO, so a row that was never given a total reads zero
     * rather than null.
     */
    private BigDecimal totalAvgCost = BigDecimal.ZERO;

    private BigDecimal totalStandardCost = BigDecimal.ZERO;
    
    public void setPk(CycleCountWithMultiPK pk){
    	this.pk = pk;
    }
    
    public void setStartDate(Date startDate){
    	this.startDate = startDate;
    }
    public void setPartNumber(String partNumber){
    	this.partNumber = partNumber;
    }
    public void setPartType(String partType){
    	this.partType = partType;
    }
    public void setUnit(String unit){
    	this.unit = unit;
    }
    public void setDescription(String description){
    	this.description = description;
    }
    public void setLocation(String location){
    	this.location = location;
    }
    public void setSystemOnhand(BigDecimal systemOnhand){
    	this.systemOnhand = systemOnhand;
    }
    public void setNewOnhand(BigDecimal newOnhand){
    	this.newOnhand = newOnhand;
    }
    public void setAvgCost(BigDecimal avgCost){
    	this.avgCost = avgCost;
    }
    public void setCountedBy(String countedBy){
    	this.countedBy = countedBy;
    }
    public void setCountedDate(Date countedDate){
    	this.countedDate = countedDate;
    }
    
    public CycleCountWithMultiPK getPk(){
    	return pk;
    }
    public Date getStartDate(){
    	return startDate;
    }
    public String getPartNumber(){
    	return partNumber;
    }
    public String getPartType(){
    	return partType;
    }
    public String getUnit(){
    	return unit;
    }
    public String getDescription(){
    	return description;
    }
    public String getLocation(){
    	return location;
    }
    public BigDecimal getSystemOnhand(){
    	return systemOnhand;
    }
    public BigDecimal getNewOnhand(){
    	return newOnhand;
    }
    public BigDecimal getAvgCost(){
    	return avgCost;
    }
    public String getCountedBy(){
    	return countedBy;
    }
    public Date getCountedDate(){
    	return countedDate;
    }

	public boolean isCommitted() {
		return committed;
	}

	public void setCommitted(boolean committed) {
		this.committed = committed;
	}

	/**
	 * The accessors spell it diffcount with a lowercase c, while the sort path and the VO property
	 * are diffCount; a bean-property lookup must use the spelling here.
	 */
	public BigDecimal getDiffcount() {
		return diffcount;
	}

	public void setDiffcount(BigDecimal diffcount) {
		this.diffcount = diffcount;
	}

	public String getNewLocation() {
		return newLocation;
	}

	public void setNewLocation(String newLocation) {
		this.newLocation = newLocation;
	}

	public String getPartCategory() {
		return partCategory;
	}

	public void setPartCategory(String partCategory) {
		this.partCategory = partCategory;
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
