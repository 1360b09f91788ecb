/*
 * Home-page entry that opens the overdue job review view once the schedule permission check
 * passes.
 */
package bb.gui.mes.schedule;

import bb.app.m2.M2Util;
import bb.app.m2.sch.OverdueJobReviewUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

public class MESScheduleHomePageReviewOverdueJobs extends HomePageBaseSearchPane
{

	public MESScheduleHomePageReviewOverdueJobs()
	{
		super(M2Util.getString("AppTrialUI.ReviewOverdueJobs"));
	}

	@Override
	public ClientUI getSearchResultUI()
	{
		// A ServerActionException from the check is caught, shown on this pane and printed, and
		// the method then returns null rather than throwing it.
		ClientUI ui = null;
		try
		{
			CompanySettingServerActionManager.getInstance().checkM2SchedulePermission();
			ui = new OverdueJobReviewUI();
		}
		catch (ServerActionException e)
		{
			ClientUtil.showException(this, e);
			e.printStackTrace();
		}
		
		return ui;
	}
}
