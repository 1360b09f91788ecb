/*
 * Home-page entry that opens the job console after checking the workshop console permission, not
 * the schedule permission that several other schedule panes check.
 */
package bb.gui.mes.schedule;

import bb.app.m2.M2Util;
import bb.app.m2.sch.terminal.JobConsoleUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

public class MESScheduleHomePageScheduleTimeCard extends HomePageBaseSearchPane
{
	public MESScheduleHomePageScheduleTimeCard()
	{
		super(M2Util.getString("AppTrialUI.ScheduleTimeCard"));
	}
	
	@Override
	public ClientUI getSearchResultUI() throws ServerActionException
	{
		// If this check throws, the exception goes to the caller and no console is built.
		CompanySettingServerActionManager.getInstance().checkM2WorkshopConsolePermission();
		
		JobConsoleUI ui = new JobConsoleUI(false);
		return ui;
	}
}
