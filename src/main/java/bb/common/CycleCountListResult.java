/*
 * Holds one counted line of a cycle count worksheet as plain values on top of
 * CycleCountWithMultiListResult. Nothing here compares the system and counted figures. Each field
 * is null until its setter runs.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One line of a cycle count worksheet: the part's system location and the location found by the
 * count.
 */
public class CycleCountListResult extends CycleCountWithMultiListResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private CycleCountWithMultiPK pk;
	private String partNumber;
	private String partType;
	private String description;
	private String location;
	private String newLocation;
	/**
	 * Quantities are null, not zero, until set, unlike the zeroed totals in
	 * CycleCountListTotalResult, so readers must check for null before doing arithmetic.
	 */
	private BigDecimal systemOnhand;
	/**
	 * Its difference from systemOnhand is not computed here; e.g. 10 recorded and 8 counted leaves
	 * no stored -2.
	 */
	private BigDecimal newOnhand;

	public CycleCountWithMultiPK getPk() {
		return pk;
	}

	public void setPk(CycleCountWithMultiPK pk) {
		this.pk = pk;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}

	public String getPartType() {
		return partType;
	}

	public void setPartType(String partType) {
		this.partType = partType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getNewLocation() {
		return newLocation;
	}

	public void setNewLocation(String newLocation) {
		this.newLocation = newLocation;
	}

	public BigDecimal getSystemOnhand() {
		return systemOnhand;
	}

	public void setSystemOnhand(BigDecimal systemOnhand) {
		this.systemOnhand = systemOnhand;
	}

	public BigDecimal getNewOnhand() {
		return newOnhand;
	}

	public void setNewOnhand(BigDecimal newOnhand) {
		this.newOnhand = newOnhand;
	}
}
