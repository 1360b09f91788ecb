/*
 * Represents one scheduled job as a sized, labelled node on the scheduling network, tracking its
 * planned minutes, order, scheduled and operate states, and the time already spent on it. Setters
 * that change persisted values call setDatabasePropertyChanged(true) so callers can tell which
 * elements need saving; newCreated marks elements that do not yet exist on the server.
 * Operate-state changes add or remove a state attachment and rebuild the message text, which for a
 * running job combines server-reported start data with usedTime into an elapsed time and a
 * progress percent. The tooltip assembles the same fields plus the job's customers fetched from
 * the server.
 */
package bb.app.m2.sch;

import bb.app.m2.M2Util;
import bb.common.BB2TimeFactory;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;

import java.awt.Color;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;

import twaver.Node;

public class JobElement extends AppBaseElement
{

	/**
	 * Kept in memory only; setScheduledDate does not mark the element as changed.
	 */
	private Date scheduledDate = null;

	/**
	 * An element built with an ID is treated as already stored, so newCreated ends false.
	 */
	public JobElement(String id, AppBaseVO vo)
	{
		super(id, vo);
		updateProperties();
		newCreated = false;
	}

	/**
	 * An element built without an ID is treated as new and not yet stored.
	 */
	public JobElement(AppBaseVO vo)
	{
		super(vo);
		updateProperties();
		newCreated = true;
	}

	/**
	 * Placing the job inside a DayElement counts as a change that needs saving.
	 */
	public void setHost(Node host)
	{
		super.setHost(host);
		if (host instanceof DayElement)
		{
			setDatabasePropertyChanged(true);
		}
	}

	public DayElement getDayElement()
	{
		// The cast fails with ClassCastException when the host is some other node type, and null
		// is returned when there is no host.
		return (DayElement) getHost();
	}

	/**
	 * The full width is seqTime * 200 / 480 pixels, then scaled by jobTime / seqTime in integer
	 * arithmetic; for seqTime 240 and jobTime 120 this gives 100 then 50. With seqTime 0 the width
	 * stays 0. The label shows the job time as text.
	 */
	private void updateProperties()
	{
		int width = getVO().getSeqTime() * 200
				/ 480;
		int seqTime = getVO().getSeqTime();
		if (seqTime != 0)
		{
			width = width * this.jobTime / seqTime;
		}
		this.setSize(width, 16);
		setName(jobTime + "");

		this.putMessageBackground(new Color(0x00, 0xCC, 0xCC));
		this.putMessageBorderColor(Color.white);
		this.putMessageArc(0);
		this.putMessageTail(4);
		this.putMessageFont(SchUtil.FONT_DEFAULT);
		this.putMessagePosition(1);
		this.putMessageShownOnTop(true);
		this.putMessageArc(2);
		this.putLabelFont(SchUtil.getSchFont());
	}

	// ///////////////////////////////////////////////////////////////////////////
	private int jobTime = 0;

	public int getJobTime()
	{
		return jobTime;
	}

	/**
	 * Only a real change marks the element dirty and resizes it, so setting the same value again
	 * fires nothing.
	 */
	public void setJobTime(int jobTime)
	{
		if (this.jobTime != jobTime)
		{
			this.jobTime = jobTime;
			setDatabasePropertyChanged(true);
			updateProperties();
		}
	}

	/**
	 * True when fewer minutes are scheduled on this element than the sequence's full time, as when
	 * a job is split.
	 */
	public boolean isPartialJob()
	{
		return jobTime < getVO().getSeqTime();
	}

	// ///////////////////////////////////////////////////////////////////////////
	public JobElement copyJobElement()
	{
		// The copy shares the VO and keeps time, scheduled state and finish date, but starts as a
		// new waiting job with no last begin time. setJobTime is a no-op when the source time is
		// 0, since the copy also starts at 0.
		JobElement newJob = new JobElement(getVO());
		newJob.setNewCreatedJob(true);
		newJob.setJobTime(jobTime);
		newJob.setScheduledState(getScheduledState());
		newJob.setScheduledFinishDate(getScheduledFinishDate());
		newJob.setOperateState(SchUtil.OPERATE_STATE_WAITING);
		newJob.setLastBeginTime(null);
		return newJob;
	}

	// ///////////////////////////////////////////////////////////////////////////
	private boolean databasePropertyChanged = false;

	public boolean isDatabasePropertyChanged()
	{
		return databasePropertyChanged;
	}

	/**
	 * The event always reports the opposite value as the old one, so listeners are notified even
	 * when the flag was already at the new value.
	 */
	public void setDatabasePropertyChanged(boolean propertyChanged)
	{
		databasePropertyChanged = propertyChanged;
		firePropertyChange("databasePropertyChanged",
				!propertyChanged,
				propertyChanged);
	}

	// ///////////////////////////////////////////////////////////////////////////
	private boolean newCreated = false;

	public boolean isNewCreated()
	{
		return newCreated;
	}

	public void setNewCreatedJob(boolean newCreated)
	{
		this.newCreated = newCreated;
		firePropertyChange("newCreated", !newCreated, newCreated);
	}

	// /////////////////////////////////////////////////////////////////////////
	private String scheduledWorkCenterID = null;

	public String getScheduledWorkCenterID()
	{
		return scheduledWorkCenterID;
	}

	/**
	 * A null old value always counts as a change, so even setting null over null fires an event
	 * and marks the element dirty.
	 */
	public void setScheduledWorkCenterID(String scheduledWorkCenterID)
	{
		String oldValue = this.scheduledWorkCenterID;
		if (oldValue == null || !oldValue.equals(scheduledWorkCenterID))
		{
			this.scheduledWorkCenterID = scheduledWorkCenterID;
			firePropertyChange("scheduledWorkCenterID",oldValue,scheduledWorkCenterID);
			setDatabasePropertyChanged(true);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	public void setScheduledState(int scheduledState)
	{
		// Compared against the inherited state so an unchanged value neither fires nor marks the
		// element dirty.
		if (super.getScheduledState() != scheduledState)
		{
			super.setScheduledState(scheduledState);
			setDatabasePropertyChanged(true);
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	private int jobIndex = 0;

	/**
	 * Get Job Index
	 */
	public int getJobIndex()
	{
		return jobIndex;
	}

	/**
	 * Set Job Index
	 */
	public void setJobIndex(int jobIndex)
	{
		if (jobIndex != this.jobIndex)
		{
			int oldValue = this.jobIndex;
			this.jobIndex = jobIndex;
			firePropertyChange("jobIndex", oldValue, jobIndex);
			setDatabasePropertyChanged(true);
			updateUI();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////
	private int operateState = 0;

	/**
	 * Get Operate State
	 */
	public int getOperateState()
	{
		return operateState;
	}

	/**
	 * Set Operate State
	 */
	public void setOperateState(int operateState)
	{
		// Besides marking the element dirty, a change refreshes the state attachment and message,
		// so the last-begin and used-time fields should be set before this call when both change.
		if (this.operateState != operateState)
		{
			int oldValue = this.operateState;
			int newValue = operateState;
			this.operateState = operateState;
			firePropertyChange("operateState", oldValue, newValue);
			setDatabasePropertyChanged(true);
			updateOperateStateMessage();
			updateUI();
		}
	}

	private void updateOperateStateMessage()
	{
		// Running and all three stopped variants show the state attachment; any other state
		// removes it.
		boolean running = (operateState == SchUtil.OPERATE_STATE_RUNNING);
		boolean stopped = (operateState == SchUtil.OPERATE_STATE_STOPPED || operateState == SchUtil.OPERATE_STATE_STOPPEDFORQUALITY || operateState == SchUtil.OPERATE_STATE_STOPPEDFORSHORT);
		if (running || stopped)
		{
			addAttachment("job_state_attachment");
			updateMessageContent();
		} else
		{
			removeAttachment("job_state_attachment");
		}
	}

	public void updateMessageContent()
	{
		// The background is reset on each call, so the red overtime colour only lasts while the
		// job stays at 100 percent.
		this.putMessageBackground(new Color(0x00, 0xCC, 0xCC));
		if (operateState == SchUtil.OPERATE_STATE_RUNNING
				&& this.lastBeginTime != null)
		{
			long currentRunTime = 0;// 当前运行时间
			Object[] countAndTotalStart = null;// 总起始时间（调整的）和总次数
			try
			{
				String jobID = "";
				if (getID() != null)
					jobID = getID().toString();
				// The server returns a count and a summed start time; now * count - sum gives the
				// total time of all open runs. For count 2, starts 400 and 700 and now 1000: 2000
				// - 1100 = 900, that is 600 + 300.
				countAndTotalStart = SchUtil.getCountAndStart(jobID);
				if (countAndTotalStart != null
						&& countAndTotalStart.length == 2)
				{
					BigInteger count = (BigInteger) countAndTotalStart[0];
					long totalStartTime = (Long) countAndTotalStart[1];
					long millSecond = BB2TimeFactory.getBB2Time().getTime();
					currentRunTime = millSecond * count.longValue()
							- totalStartTime;
				}
			} catch (ServerActionException e)
			{
				// On a server error the exception is shown and the current run time stays 0, so
				// only usedTime is displayed.
				ClientUtil.showException(e);
			}
			long totalRuntime = currentRunTime + usedTime;// 总运行时间
			computeRunningPercent(countAndTotalStart);

			// The percent is clamped to 100, so this only holds when the job has used at least its
			// planned time.
			boolean overtime = (runningPercent >= 100);
			if (overtime)
			{
				this.putMessageBackground(Color.RED);
			}

			long jobTimeMillSeconds = jobTime * 60 * 1000;// 分钟转换为毫秒

			// The message reads as employee ID and name when known, then elapsed time over planned
			// time and the percent.
			String content = "<html>";
			if (lastBeginEmployeeID != null
					&& !lastBeginEmployeeID.trim().isEmpty())
			{
				content += lastBeginEmployeeID;
				if (lastBeginEmployeeName != null
						&& !lastBeginEmployeeName.trim().isEmpty())
				{
					content += "-" + lastBeginEmployeeName;
				}
			}
			content += SchUtil.getTimeClockString(totalRuntime);

			content += "/" + SchUtil.getTimeClockString(jobTimeMillSeconds);
			content += (" - " + runningPercent + "%");
			this.putMessageContent(content);
		}

		if (operateState == SchUtil.OPERATE_STATE_STOPPED
				|| operateState == SchUtil.OPERATE_STATE_STOPPEDFORQUALITY
				|| operateState == SchUtil.OPERATE_STATE_STOPPEDFORSHORT)
		{
			// Stopped jobs show only a pause mark, replacing any running text.
			this.putMessageContent("||");
		}
		updateUI();
	}

	private int runningPercent = 0;

	/**
	 * The percent is (usedTime + current run time) / (jobTime in milliseconds) * 100, truncated
	 * and capped at 100; for 30 minutes used of 60 planned it is 50. With jobTime 0 the float
	 * division gives infinity or NaN, which the cast and cap turn into 100 or 0.
	 */
	public void computeRunningPercent(Object[] countAndTotalStart)
	{
		long totalUsedTime = usedTime;// 已运行时间
		long currentRunTime = 0;// 当前运行时间

		if (countAndTotalStart != null && countAndTotalStart.length == 2)
		{
			BigInteger count = (BigInteger) countAndTotalStart[0];
			long totalStartTime = (Long) countAndTotalStart[1];
			long millSecond = BB2TimeFactory.getBB2Time().getTime();
			currentRunTime = millSecond * count.longValue() - totalStartTime;
		}

		totalUsedTime += currentRunTime;
		long jobTime = getJobTime() * 60 * 1000;// 分钟转换为毫秒
		runningPercent = (int) (((float) totalUsedTime / (float) jobTime) * 100);
		runningPercent = runningPercent > 100 ? 100 : runningPercent;
	}

	public int getRunningPercent()
	{
		return runningPercent;
	}

	// ///////////////////////////////////////////////////////////////////////////

	private Date lastBeginTime = null;

	public Date getLastBeginTime()
	{
		return lastBeginTime;
	}

	public void setLastBeginTime(Date lastBeginTime)
	{
		this.lastBeginTime = lastBeginTime;
	}

	// ///////////////////////////////////////////////////////////////////////////
	private String lastBeginEmployeeID = null;

	public String getLastBeginEmployeeID()
	{
		return lastBeginEmployeeID;
	}

	public void setLastBeginEmployeeID(String lastBeginEmployeeID)
	{
		this.lastBeginEmployeeID = lastBeginEmployeeID;
	}

	private String lastBeginEmployeeName = null;

	public String getLastBeginEmployeeName()
	{
		return lastBeginEmployeeName;
	}

	public void setLastBeginEmployeeName(String lastBeginEmployeeName)
	{
		this.lastBeginEmployeeName = lastBeginEmployeeName;
	}

	// ///////////////////////////////////////////////////////////////////////////
	public boolean isFinished()
	{
		return operateState == SchUtil.OPERATE_STATE_FINISHED;
	}

	public boolean isRunning()
	{
		return operateState == SchUtil.OPERATE_STATE_RUNNING;
	}

	public boolean isWaiting()
	{
		return operateState == SchUtil.OPERATE_STATE_WAITING;
	}

	public boolean isStopped()
	{
		return operateState == SchUtil.OPERATE_STATE_STOPPED
				|| operateState == SchUtil.OPERATE_STATE_STOPPEDFORQUALITY
				|| operateState == SchUtil.OPERATE_STATE_STOPPEDFORSHORT;
	}

	// ///////////////////////////////////////////////////////////////////////////
	private long usedTime = 0;

	public long getUsedTime()
	{
		return usedTime;
	}

	public void setUsedTime(long usedTime)
	{
		this.usedTime = usedTime;
	}

	// ///////////////////////////////////////////////////////////////////////////
	public Date getScheduledDate()
	{
		return scheduledDate;
	}

	public void setScheduledDate(Date scheduledDate)
	{
		this.scheduledDate = scheduledDate;
	}

	// ///////////////////////////////////////////////////////////////////////////

	private String comments = null;

	public void setComments(String comments)
	{
		this.comments = comments;
	}

	public String getComments()
	{
		return this.comments;
	}

	public Color getPaintBodyColor()
	{
		if (isFinished())
			return SchUtil.COLOR_JOB_FINISHED;
		else
			return getScheduledStateColor();
	}
	
	public Color getDueDateWarningColor()
	{
		return SchUtil.getDueDateWarningColor(isFinished(), this.getVO().getDueDate());
	}

	public String getToolTipText()
	{
		// The base tooltip is extended with schedule and progress fields separated by HTML breaks.
		String tip = super.getToolTipText().trim();
		tip += "<hr>";
		tip += (M2Util.getString("JobElement.JobScheduledTime") + SchUtil
				.getTimeClockString(jobTime * 60 * 1000));
		tip += ("<br>" + M2Util.getString("JobElement.JobIndex") + jobIndex);
		tip += ("<br>"
				+ M2Util.getString("JobElement.ScheduledState") + SchUtil
				.getScheduledStateString(getScheduledState()));
		tip += ("<br>"
				+ M2Util.getString("JobElement.OperateState") + SchUtil
				.getOperateStateString(operateState));
		tip += ("<br>" + M2Util.getString("JobElement.LastOperator"));
		if (lastBeginEmployeeID != null
				&& !lastBeginEmployeeID.trim().isEmpty())
		{
			tip += (getLastBeginEmployeeID());
			if (getLastBeginEmployeeName() != null
					&& !getLastBeginEmployeeName().trim().isEmpty())
			{
				tip += ((" - " + getLastBeginEmployeeName()));
			}
		}
		tip += ("<br>" + M2Util.getString("JobElement.LastBeginTime") + SchUtil
				.getTimeString(lastBeginTime));
		tip += ("<br>" + M2Util.getString("JobElement.TotalUsedTime") + SchUtil
				.getTimeClockString(usedTime));
		tip += ("<br>"
				+ M2Util.getString("JobElement.ProgressPercent")
				+ runningPercent + "%");
		tip += ("<br>"
				+ M2Util.getString("JobElement.Comments")
				+ (getComments() == null ? "" : getComments()));
		
		try {

			// Customers are fetched from the server each time the tooltip is built; on failure the
			// error is shown and the tooltip is returned without the customer section.
			HashMap<String, String> customers = SchUtil.getJobCustomers(id.toString());
			if(customers != null && !customers.isEmpty()){
				tip += "<hr><b>" + M2Util.getString("JobDetailGeneralPane.JobCustomer");
				tip += "</b><br>" + SchUtil.getJobCustomerString(customers, "<br>");
			}

		} catch (Exception ex) {
			ClientUtil.showException(ex);
		}
		
		return tip;
	}

	public String getUIClassID()
	{
		// Names the UI delegate class used to paint this element.
		return JobElementUI.class.getName();
	}

	private String addBy = "";

	public String getAddBy()
	{
		return addBy;
	}

	public void setAddBy(String addBy)
	{
		this.addBy = addBy;
	}
	
	
}
