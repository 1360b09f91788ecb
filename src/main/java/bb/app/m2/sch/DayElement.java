/*
 * Models one work center's day in the schedule view. It computes gross minutes from a working-hour
 * figure plus extra hours, nets out outage hours, and derives load, outage and work-time
 * percentages from the job time of its JobElement followers. The element is made a child and
 * follower of its WorkCenterElement. Jobs are attached through addJobElement and detached through
 * removeJobElement. Accepted changes through setOutageHour, setExtraHour, addJobElement and
 * removeJobElement re-run layoutJobElements, which relabels the day with its load rate and places
 * the job children side by side along the lower half of the box.
 */
package bb.app.m2.sch;

import bb.common.WorkCenterVO;

import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.List;

import twaver.Follower;

// 工作日元素
// Day Element can have numbers of ordersequence elements as child

public class DayElement extends Follower {
	/**
	 * Gross capacity in minutes, recomputed by updateWorkingMinutes from workingHour and
	 * extraHour; outage is not deducted here but in getWorkTime.
	 */
	private int workingMinutes = 8*60;
	private WorkCenterElement wcElement = null;
	private DateElement dateElement = null;
	private boolean highlight = false;
	private int outageHour = 0;
	private int extraHour = 0;
	private float newWorkingHour = 0F;
	private float oldWorkingHour = 8F;
	private float workingHour = 8F;
	
	public DayElement(WorkCenterElement wcElement, DateElement dateElement, int extraHour) {
		this.wcElement = wcElement;
		this.setParent(wcElement);
		this.setHost(wcElement);
		this.dateElement = dateElement;
		this.extraHour = extraHour;
		// Minutes must be set before init, because init ends with layoutJobElements, which reads
		// the load rate derived from them.
		updateWorkingMinutes();
		init();
	}
	
	// 更新工作分钟
	private void updateWorkingMinutes() {
		// Example: 8 working hours plus 2 extra gives (8+2)*60 = 600; 7.5 hours gives 450, and any
		// fraction of a minute is cut off by the int cast.
		workingMinutes = (int)((workingHour + extraHour)*60);
	}
	
	private void init() {
		this.putCustomDraw(true);
		this.putCustomDrawShapeFactory(2);
		this.putCustomDrawFill(true);
		this.putCustomDrawGradient(false);
		this.putCustomDrawOutline(true);
		this.putCustomDrawOutlineColor(Color.black);
		this.putCustomDrawOutline3D(false);
		this.setSize(100, 50);
		this.putLabelFont(SchUtil.FONT_DEFAULT);
		this.putLabelPosition(11);
		this.putLabelHighlightable(false);
		this.putLabelColor(Color.white);
		this.setLayerID("day");
		this.putBorderVisible(true);
		this.putBorderColor(SchUtil.SELECTED_COLOR);
		this.putBorderAntialias(true);
		this.putBorderStroke("solid.3");
		
		layoutJobElements();
	}
	
	// 工作总时间是否超时
	public boolean isOverloaded() {
		return getTotalJobTime() > getWorkTime();
	}
	
	// 超时分钟数
	public int getOverloadTime() {
		// Minutes by which job time exceeds net work time, or 0 when it fits; 420 work minutes
		// against 500 job minutes gives 80.
		int  idleTime = getWorkTime() - getTotalJobTime();
		if (idleTime >= 0) {
			return 0;
		}
		return getTotalJobTime() - getWorkTime();
	}
	
	// 当前负载率
	public int getLoadRate() {
		int workTime = getWorkTime();
		if (workTime==0) {
			return 0;
		}		
		// Integer percentage that exceeds 100 when overloaded; 210 job minutes over 420 work
		// minutes gives 50. Zero work time reports 0 instead of dividing by zero.
		return getTotalJobTime()*100/getWorkTime();
	}
	
	// 故障率
	public int getOutageRate() {
		if (workingMinutes==0) {
			return 100;
		}
		// Share of gross minutes lost to outage: 3 hours of 600 minutes gives 180*100/600 = 30. A
		// day with no minutes counts as fully out, 100.
		return getOutageHour()*60*100/workingMinutes;		
	}
	
	// 工作可用分钟
	public int getAvailableTime() {
		int availableTime = getWorkTime()-getTotalJobTime();
		if (availableTime < 0) {
			availableTime = 0;
		}
		return availableTime;
	}
	
	// 工作的总分钟
	public int getTotalJobTime() {
		int totalJobTime = 0;
		// Only followers that are JobElements add to the total; a null list yields 0.
		List<Follower> followers = getAllFollowers();
		if (followers != null) {
			Iterator<Follower> it = followers.iterator();
			while(it.hasNext()) {
				Follower o = it.next();
				if (o instanceof JobElement) {
					JobElement job = (JobElement)o;
					totalJobTime += job.getJobTime();
				}
			}
		}
		return totalJobTime;
	}
	
	// 故障小时
	public int getOutageHour() {
		return outageHour;
	}
	
	// 设置故障小时
	public void setOutageHour(int outageHour) {
		if (this.outageHour != outageHour) {
			this.outageHour = outageHour;
			// Outage is capped at the whole hours of capacity: with 480 minutes, asking for 10
			// hours stores 480/60 = 8, so outage minutes do not exceed capacity.
			if (outageHour*60 > workingMinutes) {
				this.outageHour = workingMinutes/60;
			}
			updateWorkingMinutes();
			updateUI();
			layoutJobElements();
		}
	}
	
	// 设置加量
	public void setExtraHour(int extraHour) {
		// Negative or unchanged values are ignored. Extra hours change capacity, so the outage cap
		// is reapplied after the minutes are recomputed.
		if (this.extraHour != extraHour && extraHour >= 0) {
			this.extraHour = extraHour;
			updateWorkingMinutes();
			if (outageHour*60 > workingMinutes) {
				this.outageHour = workingMinutes/60;
			}
			updateUI();
			layoutJobElements();
		}
	}
	
	// 获得工作分钟
	public int getWorkTime() {
		// Net minutes: 600 gross minutes with 3 outage hours gives 600-180 = 420.
		return workingMinutes-outageHour*60;
	}
	
	// 获取加量小时
	public int getExtraHour() {
		return extraHour;
	}
		
	// 获取加量分钟
	public int getExtraMinutes() {
		return extraHour*60;
	}
	
	// 获取工作率
	public int getWorkTimeRate() {
		if (workingMinutes==0) {
			return 100;
		}
		// Percentage of gross minutes still workable, e.g. 100*420/600 = 70; getWorkTimeWidth
		// turns it into the working part of the box width.
		return 100*getWorkTime()/workingMinutes;
	}
	
	// 获得工作工作间元素
	public WorkCenterElement getWorkCenterElement() {
		return wcElement;
	}
	
	// 设置加亮
	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
		updateUI();
	}
	
	// 判断是否加亮
	public boolean isHighlight() {
		return highlight;
	}
	
	// 添加一个工序元素
	public void addJobElement(JobElement job) {
		// Setting this day as parent puts the job among the children laid out below, and as host
		// attaches it as a follower; the job is also stamped with this day's work center id and
		// date.
		job.setParent(this);
		job.setHost(this);
		job.setScheduledWorkCenterID(getWorkCenterElement().getWorkCenterVO().getWorkCenterId());
		job.setScheduledDate(getDateElement().getDate());
		layoutJobElements();
	}
	
	// 移除元素
	public void removeJobElement(JobElement job) {
		// Clears host, parent, work center id and date, undoing each step of addJobElement before
		// the remaining jobs are relaid.
		job.setHost(null);
		job.setParent(null);
		job.setScheduledWorkCenterID(null);
		job.setScheduledDate(null);
		layoutJobElements();
	}
	
	// 获取工作时间的宽度
	public int getWorkTimeWidth() {
		// A 100-pixel element at a 70% work-time rate has a 70-pixel working part; the rest is
		// outage.
		return getWorkTimeRate()*getWidth()/100;
	}
	
	// 布局工序元素
	public void layoutJobElements() {	
		// The label shows the load rate and is hidden and grayed when nothing is loaded.
		int loadRate = getLoadRate();
		this.setName(loadRate + "%");
		this.putLabelVisible(loadRate != 0);
		if (loadRate == 0) {
			this.putLabelColor(Color.gray);
		} else {
			this.putLabelColor(Color.white);
		}

		
		int totalJobTime = getTotalJobTime();
		List children = this.getChildren();
		if ((children != null) && (children.size() > 0)) {
			int workTimeWidth = getWorkTimeWidth();
			// Jobs share the loaded fraction of the working width in proportion to their minutes:
			// working width 70 at load 50 gives 35 pixels, and jobs of 70 and 140 of 210 minutes
			// get 11 and 23 after integer division. At 100% or more the whole working width is
			// used.
			int workloadWidth = workTimeWidth*loadRate/100;
			if (loadRate >= 100) {
				workloadWidth = workTimeWidth;
			}
			int height = getHeight()/2;
			int x = getLocation().x;
			int y = getLocation().y+getHeight()/2;
			for(int i=0;i<children.size();i++) {
				// Every child must be a JobElement or this cast fails; jobs are numbered from 1 in
				// child order.
				JobElement job = (JobElement)children.get(i);
				int jobIndex = i;
				job.setJobIndex(jobIndex+1);
				int jobWidth = 0;
				if (totalJobTime == 0) {
					jobWidth = 0;
				} else {
					jobWidth = job.getJobTime()*workloadWidth/totalJobTime;
				}
				
				//处理一下最后一个，让它不会超过工作时间的宽度
				if (loadRate >= 100 && i == children.size()-1) {
					// The last job is stretched to end exactly at the working width, absorbing the
					// pixels lost to integer division.
					jobWidth = getLocation().x+workloadWidth-x;
				}
				
				// Jobs are drawn at least 2 pixels wide, while x advances by the computed width.
				job.setSize(jobWidth<2?2:jobWidth, height);
				job.setLocation(x, y);
				x = x + jobWidth;
			}
		}
	}
	
	// 获得此工作日表示的DateElement
	public DateElement getDateElement() {
		return dateElement;
	}
	
	// 获得工作中心组ID
	public String getWorkCenterGroupID() {
		if (wcElement != null) {
			WorkCenterVO wcVO = wcElement.getWorkCenterVO();
			String workCenterGroupID = wcVO.getWorkCenterGroupId();
			// A missing or blank group id falls back to the work center's own id; without a work
			// center the result is null.
			if (workCenterGroupID == null || workCenterGroupID.trim().isEmpty()) {
				workCenterGroupID = wcVO.getWorkCenterId();
			}
			return workCenterGroupID;
		}
		return null;
	}
	
	// 获得工作的分钟数
	public int getWorkingMinutes() {
		return workingMinutes;
	}
	
	@Override
	public Font getLabelFont() {
		Font font = super.getLabelFont();
		// Labels use a 12-point version of the inherited font.
		font = font.deriveFont(12f);
		return font;
	}

	@Override
	public String getUIClassID() {
		// Names DayElementUI as the class that paints this day.
		return DayElementUI.class.getName();
	}

	public float getWorkingHour() {
		return workingHour;
	}

	public void setWorkingHour(float workingHour) {
		this.workingHour = workingHour;
		this.updateWorkingMinutes();
		if (outageHour*60 > workingMinutes) {
			this.outageHour = workingMinutes/60;
		}
	}

	public float getNewWorkingHour() {
		return newWorkingHour;
	}

	public void setNewWorkingHour(float newWorkingHour) {
		this.newWorkingHour = newWorkingHour;
	}

	public float getOldWorkingHour() {
		return oldWorkingHour;
	}

	public void setOldWorkingHour(float oldWorkingHour) {
		this.oldWorkingHour = oldWorkingHour;
	}
}
