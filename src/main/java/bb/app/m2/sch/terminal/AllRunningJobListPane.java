/*
 * Job list pane filled with all running jobs from SchUtil, showing a localised message when there
 * are none.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.gui.ServerActionException;

import java.util.Collection;
import java.util.Map;

public class AllRunningJobListPane extends AbstractJobListPane {

	public AllRunningJobListPane(JobConsoleUI consoleUI) {
		super(consoleUI);
	}

	@Override
	public Collection<Map> findJobs() throws ServerActionException {
		return SchUtil.findAllRunningJobs();
	}

	@Override
	public String getNoDataString() {
		return M2Util.getString("AllRunningJobListPane.NoData");
	}



}
