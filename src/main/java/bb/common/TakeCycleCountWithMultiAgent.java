package bb.common;

import java.io.Serializable;

/**
 * Settings for a cycle count worksheet. Fields are package-visible and start with usable defaults,
 * except sheetType.
 */
public class TakeCycleCountWithMultiAgent implements Serializable{

	/**
	 * Zero until a worksheet number is assigned.
	 */
	int workSheetNumber = 0;
	
	/**
	 * Empty means no category has been chosen.
	 */
	String partCategory = "" ;
	
	/**
	 * Sorting defaults to LOCATION until changed.
	 */
	String orderBy = "LOCATION";
	
	String description = "";
	
	/**
	 * Defaults to true, so zero locations are included unless switched off.
	 */
	boolean zerolocation = true;
	/**
	 * No default, so this stays null until set.
	 */
	String sheetType ;
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the orderBy
	 */
	public String getOrderBy() {
		return orderBy;
	}
	/**
	 * @param orderBy the orderBy to set
	 */
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	/**
	 * @return the workSheetNumber
	 */
	public int getWorkSheetNumber() {
		return workSheetNumber;
	}
	/**
	 * @param workSheetNumber the workSheetNumber to set
	 */
	public void setWorkSheetNumber(int workSheetNumber) {
		this.workSheetNumber = workSheetNumber;
	}
	/**
	 * @return the zerolocation
	 */
	public boolean isZerolocation() {
		return zerolocation;
	}
	/**
	 * @param zerolocation the zerolocation to set
	 */
	public void setZerolocation(boolean zerolocation) {
		this.zerolocation = zerolocation;
	}
	public String getPartCategory() {
		return partCategory;
	}
	public void setPartCategory(String partCategory) {
		this.partCategory = partCategory;
	}
	public String getSheetType() {
		return sheetType;
	}
	public void setSheetType(String sheetType) {
		this.sheetType = sheetType;
	}	
}
