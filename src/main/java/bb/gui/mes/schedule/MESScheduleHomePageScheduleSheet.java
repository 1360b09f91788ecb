/*
 * Home-page entry that offers two radio buttons, monitoring mode and scheduling mode, and opens
 * the job worksheet in the chosen mode after the schedule permission check.
 */
package bb.gui.mes.schedule;

import bb.app.m2.M2Util;
import bb.app.m2.sch.AppJobWorksheetUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.homepage.HomePageSingleRadioButtonGroupSearchPane;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

public class MESScheduleHomePageScheduleSheet extends HomePageSingleRadioButtonGroupSearchPane
{
	public MESScheduleHomePageScheduleSheet()
	{
		// Component 0 is the monitoring button and component 1 the scheduling button;
		// getSearchResultUI reads component 0 by index, so swapping these would invert the mode.
		super(new String(M2Util.getString("AppM2UI.ScheduleUI_SelectModeMessage")),
				new JComponent[]{new JRadioButton(M2Util.getString("AppM2UI.ScheduleUI_MonitoringMode")) , new JRadioButton(M2Util.getString("AppM2UI.ScheduleUI_SchedulingMode"))}, 
				1,M2Util.getString("AppScheduleUI.ScheduleMenuItem"));
	}
	
	@Override
	public ClientUI getSearchResultUI() throws ServerActionException
	{
		CompanySettingServerActionManager.getInstance().checkM2SchedulePermission();
		// Only the monitoring button is read: the worksheet gets true when it is selected and
		// false otherwise, including when the scheduling button is chosen.
		JRadioButton cbMonitoringMode = (JRadioButton) getInputComponent(0);
		
		AppJobWorksheetUI ui = new AppJobWorksheetUI(cbMonitoringMode.isSelected());

		return ui;
	}
}
