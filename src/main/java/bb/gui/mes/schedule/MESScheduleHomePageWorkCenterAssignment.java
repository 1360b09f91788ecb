/*
 * Home-page entry that opens the work center assignment settings once the settings permission
 * check passes.
 */
package bb.gui.mes.schedule;

import bb.app.m2.M2Util;
import bb.app.m2.sch.WorkCenterAssignmentUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

public class MESScheduleHomePageWorkCenterAssignment extends HomePageBaseSearchPane
{

	public MESScheduleHomePageWorkCenterAssignment()
	{
		super(M2Util.getString("AppTrialUI.WorkCenterAssignment"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException
	{
		// A failed check throws ServerActionException to the caller, and the assignment UI is then
		// never created.
		CompanySettingServerActionManager.getInstance().checkM2SettingsPermission();
		WorkCenterAssignmentUI ui = new WorkCenterAssignmentUI(null);
		return ui;
	}
}
