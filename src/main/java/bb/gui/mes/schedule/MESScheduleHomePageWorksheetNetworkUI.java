/*
 * Home-page entry that opens the worksheet network view once the schedule permission check passes.
 */
package bb.gui.mes.schedule;

import bb.app.m2.M2Util;
import bb.app.m2.sch.WorksheetNetworkUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

public class MESScheduleHomePageWorksheetNetworkUI extends HomePageBaseSearchPane
{

	public MESScheduleHomePageWorksheetNetworkUI()
	{
		super(M2Util.getString("WorksheetNetworkUI.Title"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException
	{
		// If this check fails, the exception propagates and no network view is built.
		CompanySettingServerActionManager.getInstance().checkM2SchedulePermission();
		WorksheetNetworkUI ui = new WorksheetNetworkUI();
		return ui;
	}
}
