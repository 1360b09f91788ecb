/*
 * Lists the overdue jobs of the one work center selected in the supplied work-center list. It asks
 * SchUtil for those jobs by the center's ID and supplies its own localized text for the no-data
 * case.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.gui.ServerActionException;

import java.util.Collection;
import java.util.Map;

import twaver.Element;

public class MyWorkCenterOverdueJobListPane extends AbstractJobListPane {

	private AbstractWorkCenterList wcList = null;

	public MyWorkCenterOverdueJobListPane(JobConsoleUI consoleUI,
			AbstractWorkCenterList wcList) {
		super(consoleUI);
		this.wcList = wcList;
	}

	/**
	 * Returns the selected element's user object only when exactly one element is selected, and
	 * null for zero or several; a user object that is not a WorkCenterBasicVO makes the cast
	 * throw.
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
	 * Gets the overdue jobs of the selected work center.
	 */
	public Collection<Map> findJobs() throws ServerActionException {
		WorkCenterBasicVO vo = getSelectedWorkCenter();
		// No selection, or more than one, gives null rather than an empty collection.
		if (vo != null) {
			return SchUtil.findWorkCenterOverdueJobs(vo.getID());
		}
		return null;
	}

	public String getNoDataString() {
		return M2Util.getString("MyWorkCenterOverdueJobListPane.NoData");
	}

	

}
