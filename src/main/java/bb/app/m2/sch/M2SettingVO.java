/*
 * Serializable bundle of scheduling settings: days off, working-day hours and maximum hours, the
 * sequence-time policy and several on/off switches. Each is read and written through plain
 * accessors with no checks.
 */
package bb.app.m2.sch;

import java.io.Serializable;

public class M2SettingVO implements Serializable {
	/**
	 * Starts as an empty array rather than null, so callers can loop over it without a null check
	 * until a setter stores null.
	 */
	private int[] daysOff = new int[0];
	
	/**
	 * Zero until set; no range is enforced here, and none for workingDayMaxHours either.
	 */
	private int workingDayHours = 0;
	
	/**
	 * Defaults to SchUtil's SEQ_TIME_AVG_OR_EST policy; the setter accepts any int code unchecked.
	 */
	private int seqTimePolicy = SchUtil.SEQ_TIME_AVG_OR_EST;
	
	private boolean allowFutureJob = false;
	
	private boolean allowRepeatJob = false;
	
	private boolean showCustomerInfo = false;
	
	private String manufacturingCostAccount = null;
	
	private boolean confirmAddTimeCard = false;
	
	private int workingDayMaxHours = 0;
	
	private boolean showWhatifManu = false;
	
	/**
	 * Read through isCustomizedWorkDay and written through setCustomizedWorkDay.
	 */
	private boolean isCustomizedWorkDay = false;
	
	
	
	
	public boolean isShowWhatifManu() {
		return showWhatifManu;
	}
	public void setShowWhatifManu(boolean showWhatifManu) {
		this.showWhatifManu = showWhatifManu;
	}
	/**
	 * Returns the stored array itself, so changes a caller makes to it change these settings.
	 */
	public int[] getDaysOff() {
		return daysOff;
	}
	public void setDaysOff(int[] daysOff) {
		this.daysOff = daysOff;
	}
	public int getWorkingDayHours() {
		return workingDayHours;
	}
	public void setWorkingDayHours(int workingDayHours) {
		this.workingDayHours = workingDayHours;
	}
	public int getSeqTimePolicy() {
		return seqTimePolicy;
	}
	public void setSeqTimePolicy(int seqTimePolicy) {
		this.seqTimePolicy = seqTimePolicy;
	}
	public boolean isAllowFutureJob() {
		return allowFutureJob;
	}
	public void setAllowFutureJob(boolean allowFutureJob) {
		this.allowFutureJob = allowFutureJob;
	}
	public boolean isAllowRepeatJob() {
		return allowRepeatJob;
	}
	public void setAllowRepeatJob(boolean allowRepeatJob) {
		this.allowRepeatJob = allowRepeatJob;
	}
	public boolean isShowCustomerInfo() {
		return showCustomerInfo;
	}
	public void setShowCustomerInfo(boolean showCustomerInfo) {
		this.showCustomerInfo = showCustomerInfo;
	}
	public String getManufacturingCostAccount() {
		return manufacturingCostAccount;
	}
	public void setManufacturingCostAccount(String manufacturingCostAccount) {
		this.manufacturingCostAccount = manufacturingCostAccount;
	}
	public boolean isConfirmAddTimeCard() {
		return confirmAddTimeCard;
	}
	public void setConfirmAddTimeCard(boolean confirmAddTimeCard) {
		this.confirmAddTimeCard = confirmAddTimeCard;
	}
	public int getWorkingDayMaxHours() {
		return workingDayMaxHours;
	}
	public void setWorkingDayMaxHours(int workingDayMaxHours) {
		this.workingDayMaxHours = workingDayMaxHours;
	}
	public boolean isCustomizedWorkDay() {
		return isCustomizedWorkDay;
	}
	public void setCustomizedWorkDay(boolean isCustomizedWorkDay) {
		this.isCustomizedWorkDay = isCustomizedWorkDay;
	}


}
