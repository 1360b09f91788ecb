/*
 * Shows the time records of one job in a table whose columns read bb2-prefixed client properties
 * of BB2Node elements, each column with its own renderer. The length column is keyed on hours or
 * on time depending on the split-labor setting, the same switch TimeLengthRenderer uses.
 * reloadTimeData fetches machine or labor times for the stored job ID, installs them as rows, and
 * returns their summed length in the same units the renderer formats.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.sch.TimeVO;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.swing.HyperElementTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

import twaver.ElementAttribute;

public class TimeTable extends HyperElementTable {

	private String jobID = null;

	public TimeTable(String p_jobID) {
		jobID = p_jobID;
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(createElementAttribute("ID", M2Util.getString("TimeTable.ID"), new TimeIDRenderer(), false));
		attributes.add(createElementAttribute("timeDetailID", M2Util.getString("TimeTable.TimeDetailID"), new TimeDetailIDRenderer(), false));
		attributes.add(createElementAttribute("jobID", M2Util.getString("TimeTable.TimeRange"), new TimeRangeRenderer(), true));
		attributes.add(createElementAttribute("employeeID", M2Util.getString("TimeTable.Employee"), new TimeEmployeeRenderer(), true));
		// If the split-labor check throws, no length column is added at all.
		try {
			
			if(SchUtil.isSplitLabor()){//split labor time
				attributes.add(createElementAttribute("hours", M2Util.getString("TimeTable.TimeLength"), new TimeLengthRenderer(), true));
			}else{
				attributes.add(createElementAttribute("time", M2Util.getString("TimeTable.TimeLength"), new TimeLengthRenderer(), true));
			}
			
		} catch (ServerActionException e) {
			e.printStackTrace();
		}
		registerElementClassAttributes(BB2Node.class, attributes);
		initExtendColumn();
		setRowHeight(70);
	}

	/**
	 * expend decides whether the column may take spare width; the two ID columns pass false and
	 * the rest pass true.
	 */
	private ElementAttribute createElementAttribute(String key, String title, DefaultTableCellRenderer renderer, boolean expend) {
		ElementAttribute att = HyperElementTable.createClientProperty("bb2." + key, title, false, renderer);
		att.setExtraWidthAssignable(expend);
		return att;
	}

	/**
	 * Uses findJobTimes for machine time and findTimes otherwise, then sums the records the way
	 * TimeLengthRenderer converts them: with split labor, hours of 2 and 5 give 7000; otherwise
	 * the raw times are added. A server error is shown to the user, and whatever had been summed
	 * so far is returned.
	 */
	public long reloadTimeData(boolean isMachine) {
		long total = 0L;
		try {
			Boolean split = SchUtil.isSplitLabor();
			Collection<TimeVO> times = null;
			if (isMachine) {
				times = SchUtil.findJobTimes(jobID);
			} else {
				times = SchUtil.findTimes(jobID);
			}
			for (TimeVO time : times) {
				if(split){//labor time split-> hours
					total += time.getHours()*1000l;
				}else{
					total += time.getTime();
				}
			}
			installTableData(times);
		} catch (ServerActionException ex) {
			CommonUI.showException(this, ex);
		}

		return total;
	}

}
