/*
 * Assembles the work center home page from two groups on the first tab. The first is a work center
 * group with add, lookup and search entries. The second is a load group with two work task entries
 * and the load search. An extra tab holding only the customized work day entry is added just when
 * ManufacturingUtil reports that feature enabled, and the page title is set last.
 */
package bb.gui.man.workcenter;

import bb.gui.base.BaseHomePage;
import bb.gui.man.ManufacturingUtil;
import bb.gui.man.workcenter.worktask.WorkTaskHomePage;
import bb.gui.swing.homepage.HomePageGroupPane;
import bb.gui.swing.homepage.HomePageTabPane;

public class WorkCenterHomePage extends BaseHomePage {
	public WorkCenterHomePage() {
		super(2);
		HomePageGroupPane groupPane = getTabPane(0).getGroupPane(
				0);
		// No pane is passed here, only the localized caption for this group.
		groupPane.addSearchPane(null, ManufacturingUtil
				.getString("WorkCenterHomePage.WorkCenter")); //$NON-NLS-1$
		groupPane.addSearchPane(new WorkCenterHomePageAddWorkCenterPane());
		groupPane.addSearchPane(new WorkCenterHomePageLookupWCPane());
		groupPane.addSearchPane(new WorkCenterHomePageByWCSearchPane());
		// From here groupPane refers to the second group, so the next four additions land there.
		groupPane = getTabPane(0).getGroupPane(1);

		groupPane.addSearchPane(null, ManufacturingUtil
				.getString("WorkCenterHomePage.WorkCenterLoad")); //$NON-NLS-1$
		groupPane.addSearchPane(new WorkTaskHomePage());
		groupPane.addSearchPane(new WorkTaskHomePage(true));
		groupPane.addSearchPane(new WorkCenterNewHomePageLoadSearchPane());// WorkCenter
																			// Load
																			// UI

		if (ManufacturingUtil.isCustomizedWCWorkDay()) {
			HomePageTabPane customizedWCWorkDayPane = new HomePageTabPane(1, 1);
			groupPane = customizedWCWorkDayPane.getGroupPane(0);
			groupPane.addSearchPane(new WorkCenterCustomzedWorkDayHomepageSearchPane());
			addTabPane(customizedWCWorkDayPane, ManufacturingUtil.getString("WorkCenterHomePage.Control"));
		}
		setTitle(ManufacturingUtil.getString("WorkCenterHomePage.Title")); //$NON-NLS-1$
	}

}
