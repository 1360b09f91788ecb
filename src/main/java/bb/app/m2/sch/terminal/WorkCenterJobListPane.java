/*
 * Lists all jobs of the one work center selected in the supplied list, fetched from SchUtil by
 * that center's ID, with its own localized no-data text.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.gui.ServerActionException;

import java.util.Collection;
import java.util.Map;

import twaver.Element;

public class WorkCenterJobListPane extends AbstractJobListPane {

	private AbstractWorkCenterList wcList = null;

	public WorkCenterJobListPane(JobConsoleUI consoleUI,
			AbstractWorkCenterList wcList) {
		super(consoleUI);
		this.wcList = wcList;
	}

	/**
	 * Returns the selected element's user object, cast to WorkCenterBasicVO, only when exactly one
	 * element is selected, and null otherwise.
	 */
	private WorkCenterBasicVO getSelectedWorkCenter() {
		if (wcList.getDataBox().getSelectionModel().size() == 1) {
			Element selectedWorkCenterElement = wcList.getDataBox()
					.getSelectionModel().lastElement();
			WorkCenterBasicVO wcVO = (WorkCenterBasicVO) selectedWorkCenterElement
					.getUserObject();
			return wcVO;
		}
		return null;
	}

	/**
	 * Gets the jobs of the selected work center.
	 */
	public Collection<Map> findJobs() throws ServerActionException {
		WorkCenterBasicVO wcVO = getSelectedWorkCenter();
		// No selection, or more than one, returns null rather than an empty collection.
		if (wcVO != null) {
			return  SchUtil.findWorkCenterJobs(wcVO.getID());
		}
		return null;
	}

	public String getNoDataString() {
		return M2Util.getString("WorkCenterJobListPane.NoData");
	}
}
