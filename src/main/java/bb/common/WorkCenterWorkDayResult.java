/*
 * Holds a work center's code, group and description with seven Boolean weekday flags. Each row is
 * identified by the work center code alone.
 */
package bb.common;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * The working days of a work center, one flag per weekday.
 */
public class WorkCenterWorkDayResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workCenter;
	private String wcGroup;
	private String description;
	/**
	 * The flags are Boolean objects that start at FALSE, so an unset day reads as not working. If
	 * a setter is given null, the getter returns null, and unboxing that in a condition throws
	 * NullPointerException.
	 */
	private Boolean sunday = Boolean.FALSE;
	private Boolean monday = Boolean.FALSE;
	private Boolean tuesday = Boolean.FALSE;
	private Boolean wednesday = Boolean.FALSE;
	private Boolean thursday = Boolean.FALSE;
	private Boolean friday = Boolean.FALSE;
	private Boolean saterday = Boolean.FALSE;

	public String getWorkCenter() {
		return workCenter;
	}

	public void setWorkCenter(String workCenter) {
		this.workCenter = workCenter;
	}

	public String getWcGroup() {
		return wcGroup;
	}

	public void setWcGroup(String wcGroup) {
		this.wcGroup = wcGroup;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getSunday() {
		return sunday;
	}

	public void setSunday(Boolean sunday) {
		this.sunday = sunday;
	}

	public Boolean getMonday() {
		return monday;
	}

	public void setMonday(Boolean monday) {
		this.monday = monday;
	}

	public Boolean getTuesday() {
		return tuesday;
	}

	public void setTuesday(Boolean tuesday) {
		this.tuesday = tuesday;
	}

	public Boolean getWednesday() {
		return wednesday;
	}

	public void setWednesday(Boolean wednesday) {
		this.wednesday = wednesday;
	}

	public Boolean getThursday() {
		return thursday;
	}

	public void setThursday(Boolean thursday) {
		this.thursday = thursday;
	}

	public Boolean getFriday() {
		return friday;
	}

	public void setFriday(Boolean friday) {
		this.friday = friday;
	}

	public Boolean getSaterday() {
		return saterday;
	}

	public void setSaterday(Boolean saterday) {
		this.saterday = saterday;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof WorkCenterWorkDayResult)) {
			return false;
		}
		WorkCenterWorkDayResult o = (WorkCenterWorkDayResult) other;
		// Only workCenter is compared; wcGroup, description and the weekday flags are ignored. Two
		// rows for the same work center with different days are therefore equal, and a Set keeps
		// only one of them.
		return new EqualsBuilder().append(workCenter, o.workCenter).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes workCenter alone, which matches equals. Changing workCenter while the row is in a
		// hash set leaves it stored under its old hash.
		return new HashCodeBuilder().append(workCenter).toHashCode();
	}
}
