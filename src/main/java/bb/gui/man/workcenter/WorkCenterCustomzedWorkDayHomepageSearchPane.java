/*
 * Offers the customized work center work day list as a home page search entry; asking it for its
 * result builds a WorkCenterWorkDayListUI and loads it with all work day records fetched from the
 * server.
 */
package bb.gui.man.workcenter;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.ManServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

import java.util.ArrayList;

public class WorkCenterCustomzedWorkDayHomepageSearchPane extends
		HomePageBaseSearchPane {

	public WorkCenterCustomzedWorkDayHomepageSearchPane() {
		super(ManufacturingUtil.getString("WorkCenterCustomzedWorkDayHomepageSearchPane.SetCustomzedWcWorkDay"));
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		WorkCenterWorkDayListUI resultPane = new WorkCenterWorkDayListUI();
		// The range 0 to Integer.MAX_VALUE is passed so the fetch is not cut short, and the result
		// must be an ArrayList for the cast to succeed.
		resultPane.setVO((ArrayList) ManServerActionManager.getInstance().findAllWorkCenterWorkDay(0, Integer.MAX_VALUE));
		return resultPane;
	}
}
