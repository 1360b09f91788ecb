/*
 * Home-page entry that opens the shared work center group settings once the settings permission
 * check passes.
 */
package bb.gui.mes.schedule;

import bb.app.m2.M2Util;
import bb.app.m2.sch.ShareWorkCenterGroupUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

public class MESScheduleHomePageShareWorkCenterGroup extends HomePageBaseSearchPane
{

	public MESScheduleHomePageShareWorkCenterGroup()
	{
		super(M2Util.getString("AppScheduleUI.ShareWorkCenterGroup"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException
	{
		// Checks the settings permission rather than the schedule permission; if the check fails,
		// it throws to the caller and no UI is created.
		CompanySettingServerActionManager.getInstance().checkM2SettingsPermission();
		ShareWorkCenterGroupUI ui = new ShareWorkCenterGroupUI(null);
		return ui;
	}
}
