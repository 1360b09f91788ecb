/*
 * Holds one work center's identity, organisation codes, and machine and worker capacity figures,
 * plus the work centers grouped under it. The class is a plain value bean: every getter returns
 * the field and every setter replaces it, with no checks or conversion. Equality, hash code and
 * uniqueStr all rest on workCenterId alone, so two objects with the same id stand for the same
 * work center whatever their other figures. The nested item set relies on that identity to hold
 * each member work center once.
 */
package bb.common;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A work center (table wc): capacity figures of its workers and machines, its group and type. A
 * group work center (workCenterGroupFlag set) holds the work centers of the group in
 * workCenterItems.
 */
public class WorkCenterVO extends VO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field used by equals, hashCode and uniqueStr; changing it on an object already in a
	 * hashed set (such as another center's workCenterItems) leaves it filed under its old hash.
	 */
	private String workCenterId;
	private String description;
	private String department;
	private String costCenter;
	private String workCenterType;
	/**
	 * Kept as text, not boolean; this class gives the flag's values no meaning and never checks it
	 * against workCenterItems.
	 */
	private String workCenterGroupFlag;
	private String workCenterGroupId;
	private String equipmentID;
	private String specific;
	private String origin;
	/**
	 * Each capacity figure starts at zero rather than null, so a new object can be read and summed
	 * before any setter runs; a setter passed null still stores null.
	 */
	private BigDecimal daysPerWeek = BigDecimal.ZERO;
	private BigDecimal machineQty = BigDecimal.ZERO;
	private BigDecimal machineHoursPerDay = BigDecimal.ZERO;
	private BigDecimal machinePerformance = BigDecimal.ZERO;
	private BigDecimal machinePay = BigDecimal.ZERO;
	private BigDecimal workerQty = BigDecimal.ZERO;
	private BigDecimal workerHoursPerDay = BigDecimal.ZERO;
	private BigDecimal workLoad = BigDecimal.ZERO;
	private Date lastChangeDate;
	private String lastChangeUser;
	/**
	 * Starts as an empty set, so a non-group center reports no items instead of null; members are
	 * deduplicated by workCenterId.
	 */
	private Set<WorkCenterVO> workCenterItems = new HashSet<WorkCenterVO>();

	public String getWorkCenterId() {
		return workCenterId;
	}

	public void setWorkCenterId(String workCenterId) {
		this.workCenterId = workCenterId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(String costCenter) {
		this.costCenter = costCenter;
	}

	public String getWorkCenterType() {
		return workCenterType;
	}

	public void setWorkCenterType(String workCenterType) {
		this.workCenterType = workCenterType;
	}

	public String getWorkCenterGroupFlag() {
		return workCenterGroupFlag;
	}

	public void setWorkCenterGroupFlag(String workCenterGroupFlag) {
		this.workCenterGroupFlag = workCenterGroupFlag;
	}

	public String getWorkCenterGroupId() {
		return workCenterGroupId;
	}

	public void setWorkCenterGroupId(String workCenterGroupId) {
		this.workCenterGroupId = workCenterGroupId;
	}

	public String getEquipmentID() {
		return equipmentID;
	}

	public void setEquipmentID(String equipmentID) {
		this.equipmentID = equipmentID;
	}

	public String getSpecific() {
		return specific;
	}

	public void setSpecific(String specific) {
		this.specific = specific;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public BigDecimal getDaysPerWeek() {
		return daysPerWeek;
	}

	public void setDaysPerWeek(BigDecimal daysPerWeek) {
		this.daysPerWeek = daysPerWeek;
	}

	public BigDecimal getMachineQty() {
		return machineQty;
	}

	public void setMachineQty(BigDecimal machineQty) {
		this.machineQty = machineQty;
	}

	public BigDecimal getMachineHoursPerDay() {
		return machineHoursPerDay;
	}

	public void setMachineHoursPerDay(BigDecimal machineHoursPerDay) {
		this.machineHoursPerDay = machineHoursPerDay;
	}

	public BigDecimal getMachinePerformance() {
		return machinePerformance;
	}

	public void setMachinePerformance(BigDecimal machinePerformance) {
		this.machinePerformance = machinePerformance;
	}

	public BigDecimal getMachinePay() {
		return machinePay;
	}

	public void setMachinePay(BigDecimal machinePay) {
		this.machinePay = machinePay;
	}

	public BigDecimal getWorkerQty() {
		return workerQty;
	}

	public void setWorkerQty(BigDecimal workerQty) {
		this.workerQty = workerQty;
	}

	public BigDecimal getWorkerHoursPerDay() {
		return workerHoursPerDay;
	}

	public void setWorkerHoursPerDay(BigDecimal workerHoursPerDay) {
		this.workerHoursPerDay = workerHoursPerDay;
	}

	public BigDecimal getWorkLoad() {
		return workLoad;
	}

	public void setWorkLoad(BigDecimal workLoad) {
		this.workLoad = workLoad;
	}

	public Date getLastChangeDate() {
		return lastChangeDate;
	}

	public void setLastChangeDate(Date lastChangeDate) {
		this.lastChangeDate = lastChangeDate;
	}

	public String getLastChangeUser() {
		return lastChangeUser;
	}

	public void setLastChangeUser(String lastChangeUser) {
		this.lastChangeUser = lastChangeUser;
	}

	public Set<WorkCenterVO> getWorkCenterItems() {
		return workCenterItems;
	}

	/**
	 * Stores the given set itself, so later changes by the caller show through this object and a
	 * null argument makes getWorkCenterItems return null.
	 */
	public void setWorkCenterItems(Set<WorkCenterVO> workCenterItems) {
		this.workCenterItems = workCenterItems;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// instanceof also admits subclasses, which then compare by workCenterId like this class.
		if (!(other instanceof WorkCenterVO)) {
			return false;
		}
		WorkCenterVO o = (WorkCenterVO) other;
		// EqualsBuilder treats two null ids as equal, so two unsaved centers without ids are equal
		// and collapse to one entry in a set.
		return new EqualsBuilder().append(workCenterId, o.workCenterId).isEquals();
	}

	@Override
	public int hashCode() {
		// Built from the same single field as equals, keeping equal objects on equal hash codes.
		return new HashCodeBuilder().append(workCenterId).toHashCode();
	}

	@Override
	public String uniqueStr() {
		// The id is appended after a "#" separator; a null id is written as the text null.
		return super.uniqueStr() + "#" + workCenterId;
	}
}
