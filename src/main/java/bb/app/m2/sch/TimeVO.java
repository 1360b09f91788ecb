/*
 * Value object for one time record, with an ID fixed at construction, job, employee, detail and
 * hours fields, and a begin and end pair from which the elapsed time is derived.
 */
package bb.app.m2.sch;

import bb.common.VO;

import java.io.Serializable;
import java.util.Date;

public class TimeVO extends VO implements Serializable
{
	private Long id = null;
	private Object jobID = null;
	private Date beginTime = null;
	private Date endTime = null;
	private String employeeID = null;
	private String employeeName = null;
	private Long timeDetailID = null;
	private Long hours = null;

	public TimeVO(Long id)
	{
		this.id = id;
	}

	public Long getID()
	{
		return id;
	}

	public Object getJobID()
	{
		return jobID;
	}

	public void setJobID(Object jobID)
	{
		this.jobID = jobID;
	}

	public Date getBeginTime()
	{
		return beginTime;
	}

	public void setBeginTime(Date beginTime)
	{
		this.beginTime = beginTime;
	}

	public Date getEndTime()
	{
		return endTime;
	}

	public void setEndTime(Date endTime)
	{
		this.endTime = endTime;
	}

	public long getTimeMinutes()
	{
		return getTimeSeconds() / 60;
	}

	public long getTimeSeconds()
	{
		return getTime() / 1000;
	}

	/**
	 * Returns milliseconds from begin to end: 0 when either is missing, and negative if end is
	 * before begin. getTimeSeconds and getTimeMinutes divide this with integer truncation, so
	 * begin 10:00:00 and end 10:01:30 give 90000, 90 and 1.
	 */
	public long getTime()
	{
		if (beginTime != null && endTime != null)
			return endTime.getTime() - beginTime.getTime();
		return 0;
	}

	public String getTimeClockString(){
		// Formats the same millisecond value, so an unset pair is formatted from 0.
		return SchUtil.getTimeClockString(getTime());
	}

	public String getEmployeeID()
	{
		return employeeID;
	}

	public void setEmployeeID(String employeeID)
	{
		this.employeeID = employeeID;
	}

	public String getEmployeeName()
	{
		return employeeName;
	}

	public void setEmployeeName(String employeeName)
	{
		this.employeeName = employeeName;
	}

	public Long getTimeDetailID()
	{
		return timeDetailID;
	}

	public void setTimeDetailID(Long timeDetailID)
	{
		this.timeDetailID = timeDetailID;
	}

	public Long getHours()
	{
		return hours;
	}

	public void setHours(Long hours)
	{
		this.hours = hours;
	}
}
