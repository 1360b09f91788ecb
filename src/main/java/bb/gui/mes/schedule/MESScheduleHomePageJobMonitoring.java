/*
 * Home-page entry that opens the job monitoring map view once the schedule permission check
 * passes.
 */
package bb.gui.mes.schedule;

import bb.app.m2.M2Util;
import bb.app.m2.sch.MapMonitorUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

public class MESScheduleHomePageJobMonitoring extends HomePageBaseSearchPane
{

	public MESScheduleHomePageJobMonitoring()
	{
		super(M2Util.getString("AppTrialUI.JobMonitoring"));
	}

	@Override
	public ClientUI getSearchResultUI()
	{
		// Stays null when the permission check fails; the exception is shown on this pane and
		// printed, then null is returned instead of the exception being thrown to the caller.
		ClientUI ui = null;
		try
		{
			CompanySettingServerActionManager.getInstance().checkM2SchedulePermission();
			ui = new MapMonitorUI();
		}
		catch (ServerActionException e)
		{
			ClientUtil.showException(this, e);
			e.printStackTrace();
		}
		
		return ui;
	}
}
