/*
 * Home-page entry that opens the user's work order item management view once the schedule
 * permission check passes.
 */
package bb.gui.mes.schedule;

import bb.app.m2.M2Util;
import bb.app.m2.sch.MyWorkOrderItemManagementUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

public class MESScheduleHomePageMyWorkOrderItemList extends HomePageBaseSearchPane
{

	public MESScheduleHomePageMyWorkOrderItemList()
	{
		super(M2Util.getString("AppScheduleUI.MyWorkOrderItemList"));
	}

	@Override
	public ClientUI getSearchResultUI()
	{
		// Stays null if the check fails; the error is shown on this pane and printed instead of
		// being thrown, so callers must accept a null result.
		ClientUI ui = null;
		try
		{
			CompanySettingServerActionManager.getInstance().checkM2SchedulePermission();
			ui = new MyWorkOrderItemManagementUI();
		}
		catch (ServerActionException e)
		{
			ClientUtil.showException(this, e);
			e.printStackTrace();
		}
		
		return ui;
	}
}
