package bb.app.m2.sch;

import bb.app.m2.M2Util;

import java.awt.Color;

import twaver.ResizableNode;

/**
 * A work center on the job monitoring map, placed and sized by the user (table app_m2_sch_map).
 * Today's jobs of the work center sit on it as followers. Its body is tinted by today's load
 * (WorkCenterLoadPollingWorker), or by whatever colour a monitor puts on it.
 */
public class MapWorkCenterElement extends ResizableNode {

	private String description = null;
	private int loadRate = 0;
	private int totalJobTime = 0;
	private int workTime = 0;

	/** The work center of the id (its element id), with its description (may be null). */
	public MapWorkCenterElement(String workCenterID, String description) {
		// The element id is the work center id; the map finds work centers by it (getElementByID).
		super(workCenterID);
		this.description = description;
		// Starting size of a new work center; the user may resize it.
		setSize(80, 60);
		putBodyFill(true);
		// until a monitor colours it (e.g. by its load), a work center is grey
		putBodyColor(Color.lightGray);
		putBorderColor(SchUtil.SELECTED_COLOR);
		putBorderStroke("solid.3");
		putLabelFont(SchUtil.FONT_DEFAULT);
		putLabelHighlightable(false);
		updateName();
	}

	public String getWorkCenterID() {
		return getID().toString();
	}

	public String getDescription() {
		return description;
	}

	/** Today's load in percent: scheduled job minutes of today against the work center's time. */
	public int getLoadRate() {
		return loadRate;
	}

	/**
	 * Sets today's load: the scheduled job minutes and the minutes the work center works today.
	 * The body takes the load colour (SchUtil.getLoadRateColor), green to red.
	 */
	public void setLoad(int totalJobTime, int workTime) {
		this.totalJobTime = totalJobTime;
		this.workTime = workTime;
		// No working time today gives load 0 rather than a division by zero.
		if (workTime > 0) {
			// Whole percent, truncated, and may be over 100. For example, 450 job minutes of 480
			// gives 93.
			this.loadRate = totalJobTime * 100 / workTime;
		} else {
			this.loadRate = 0;
		}
		Color color = SchUtil.getLoadRateColor(loadRate);
		putBodyColor(color);
		// The tooltip shows the load, so the name and tooltip are rebuilt.
		updateName();
	}

	private void updateName() {
		String id = getID().toString();
		String name = "<html><center><b>" + id + "</b>";
		// A null or blank description adds no second line.
		if (description != null && !description.trim().isEmpty()) {
			name += "<br>" + description.trim();
		}
		setName(name);
		String tip = name;
		// The load line appears only once some job or work minutes have been set.
		if (workTime > 0 || totalJobTime > 0) {
			tip += "<hr>" + M2Util.getString("MapWorkCenterElement.Load", new Object[] { loadRate + "", totalJobTime + "", workTime + "" });
		}
		setToolTipText(tip);
	}
}
