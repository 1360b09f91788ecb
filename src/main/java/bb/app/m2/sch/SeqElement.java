/*
 * Chart element for one sequence, whose HTML label shows the sequence time, the upper-cased
 * sequence number and, once scheduled, a start ~ end date range. Setting the scheduled flag, the
 * start date or the finish date rebuilds the label. The width is clamped when the element is
 * created.
 */
package bb.app.m2.sch;

import bb.gui.ClientUtil;

import java.awt.Color;
import java.util.Date;

public class SeqElement extends AppBaseElement {
	private Date scheduledStartDate = null;
	private boolean scheduled = false;
	private boolean shrinked = false;
	private boolean workCenterExist = true;
	private WorkCenterElement wcElement = null;

	public SeqElement(AppBaseVO vo) {
		super(vo);
		init();
	}

	private void init() {
		putLabelPosition(11);
		putLabelFont(SchUtil.getSchFont());
		// A sequence time of zero gives the label a white color.
		if (getVO().getSeqTime() == 0) {
			putLabelColor(Color.white);
		}
		updateName();
		int width = getWidth();
		// A width of zero or less becomes 20, and a width over 200 is capped and marked shrinked;
		// for example, 350 becomes 200 with shrinked set to true.
		if (width <= 0) {
			width = 20;
		}
		if (width > 200) {
			setShrinked(true);
			width = 200;
		}
		setSize(width, getHeight());
	}

	private void updateName() {
		int seqTime = getVO().getSeqTime();
		String name = "<html><center>" + seqTime + "<br>";
		String seqNumber = getVO().getSeqNumber().toUpperCase();
		String datePeriod = "";
		if (scheduled) {
			String start = ClientUtil.getDateLocalString(getScheduledStartDate());
			String end = ClientUtil.getDateLocalString(getScheduledFinishDate());
			// The date range line is added only when the element is scheduled and both formatted
			// dates are non-empty.
			if (!start.isEmpty() && !end.isEmpty()) {
				datePeriod = "<br>";
				datePeriod = datePeriod + start + " ~ " + end;
			}
		}
		name = name + "<font color=black>" + seqNumber + datePeriod + "</font>";

		setName(name);
	}

	public boolean isScheduled() {
		return scheduled;
	}

	public void setScheduled(boolean scheduled) {
		this.scheduled = scheduled;
		updateName();
	}

	public boolean isShrinked() {
		return shrinked;
	}

	public void setShrinked(boolean shrinked) {
		this.shrinked = shrinked;
	}

	public Date getScheduledStartDate() {
		return scheduledStartDate;
	}

	public void setScheduledStartDate(Date scheduledStartDate) {
		this.scheduledStartDate = scheduledStartDate;
		updateName();
	}

	@Override
	public void setScheduledFinishDate(Date scheduledFinishDate) {
		super.setScheduledFinishDate(scheduledFinishDate);
		updateName();
	}

	public boolean isWorkCenterExist() {
		return workCenterExist;
	}

	public void setWorkCenterExist(boolean workCenterExist) {
		this.workCenterExist = workCenterExist;
		// Only the UI is refreshed here, because the label text does not depend on this flag.
		updateUI();
	}

	public WorkCenterElement getWorkCenterElement() {
		return wcElement;
	}

	/**
	 * The work center becomes both the host and the parent of this element.
	 */
	public void setWorkCenterElement(WorkCenterElement wcElement) {
		this.wcElement = wcElement;
		setHost(wcElement);
		setParent(wcElement);
	}

	public String getUIClassID() {
		return SeqElementUI.class.getName();
	}
}
