/*
 * Home-page entry that opens the inspection specification list once the inspection specification
 * permission check passes.
 */
package bb.gui.mes.schedule;

import bb.app.m2.M2Util;
import bb.app.m2.sch.terminal.InspectionSpecListUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

public class MESScheduleHomePageInspectionSpec extends HomePageBaseSearchPane
{

	public MESScheduleHomePageInspectionSpec()
	{
		super(M2Util.getString("AppM2UI.InspectionSpec"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException
	{
		// A failed check throws ServerActionException to the caller, so no list UI is created.
		CompanySettingServerActionManager.getInstance().checkM2InspectionSpecificationPermission();
		InspectionSpecListUI ui = new InspectionSpecListUI();
		
		return ui;
	}
}
