/*
 * Builds the schedule home page from three tabs of search panes: the first tab comes from the
 * superclass, while the report and control tabs are built here and then appended with localized
 * titles. For each tab, the code takes a group pane by index and fills it with new pane instances
 * through addSearchPane. The group variable is reassigned as the code moves to each next group, so
 * every pane goes into the group read just before it.
 */
package bb.gui.mes.schedule;

import bb.app.m2.sch.JobDetailHomePageByDateSearchPane;
import bb.gui.base.BaseHomePage;
import bb.gui.base.GeneralUtil;
import bb.gui.swing.homepage.HomePageGroupPane;
import bb.gui.swing.homepage.HomePageTabPane;

public class MESScheduleHomePage extends BaseHomePage
{
	public MESScheduleHomePage()
	{
		// The first tab pane and its group panes 0 and 1, read just below, come from the
		// superclass rather than being created in this constructor.
		super(2);
		HomePageTabPane ScheduleTabPane = getTabPane(0);
		HomePageGroupPane group = ScheduleTabPane.getGroupPane(0);
		
		group.addSearchPane(new MESScheduleHomePageScheduleSheet());
		group.addSearchPane(new MESScheduleHomePageWorksheetNetworkUI());
		group.addSearchPane(new MESScheduleHomePageScheduleTimeCard());
		
		// Switches to the second group of the first tab; the panes added after this line land
		// there instead of in group 0.
		group = ScheduleTabPane.getGroupPane(1);
		group.addSearchPane(new MESScheduleHomePageMyWorkOrderItemList());
		group.addSearchPane(new MESScheduleHomePageReviewOverdueJobs());
		group.addSearchPane(new MESScheduleHomePageJobMonitoring());
		
		// Unlike the first tab, the report tab is created here, and both of its group panes, 0 and
		// 1, are filled below.
		HomePageTabPane reportTabPane = new HomePageTabPane(1,2);
		group = reportTabPane.getGroupPane(0);
		group.addSearchPane(new JobDetailHomePageByDateSearchPane());
		group.addSearchPane(new MESScheduleHomePageSearchJobLog());
		
		group = reportTabPane.getGroupPane(1);
		// Passes null as the pane and a localized string as the second argument, ahead of the
		// inspection spec pane in the same group.
		group.addSearchPane(null, GeneralUtil.getString("MESScheduleHomePage.InspectionSpec"));
		group.addSearchPane(new MESScheduleHomePageInspectionSpec());
		
		group.addSearchPane(new MESScheduleHomepageWorkOrderInspection());

		// The report tab is filled before it is added, and the control tab follows the same order.
		addTabPane(reportTabPane, GeneralUtil.getString("MESScheduleHomePage.Report"));

		HomePageTabPane controlTabPane = new HomePageTabPane(1,1);
		group = controlTabPane.getGroupPane(0);
		group.addSearchPane(new MESScheduleHomePageShareWorkCenterGroup());
		group.addSearchPane(new MESScheduleHomePageWorkCenterAssignment());
		
		addTabPane(controlTabPane, GeneralUtil.getString("MESScheduleHomePage.Control"));
		
		setTitle(GeneralUtil.getString("MESScheduleHomePage.MESSchedule"));
	}
}
