/*
 * A plain bean with three strings that start empty rather than null. Setters store their arguments
 * unchecked, so a null can still be set.
 */
package bb.app.m2.qualitycard;

import java.io.Serializable;

/**
 * A piece of equipment that quality cards record: its id, name and description.
 */
public class QualityCardEquipmentVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here checks that the id is unique or non-empty.
	 */
	private String equipmentID = "";
	private String equipmentName = "";
	private String description = "";

	public String getEquipmentID() {
		return equipmentID;
	}

	public void setEquipmentID(String equipmentID) {
		this.equipmentID = equipmentID;
	}

	public String getEquipmentName() {
		return equipmentName;
	}

	public void setEquipmentName(String equipmentName) {
		this.equipmentName = equipmentName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
