/*
 * Lists the user's running jobs; it does not depend on any work-center selection.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.gui.ServerActionException;

import java.util.Collection;
import java.util.Map;

public class MyRunningJobListPane extends AbstractJobListPane
{
	public MyRunningJobListPane(JobConsoleUI consoleUI)
	{
		super(consoleUI);
	}
	
	@Override
	public Collection<Map> findJobs() throws ServerActionException
	{
		// Always queries with null as the argument.
		return SchUtil.findMyRunningJobs(null);
	}

	@Override
	public String getNoDataString()
	{
		return M2Util.getString("MyRunningJobListPane.NoData");
	}
}
