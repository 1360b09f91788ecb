package bb.gui.man.timecard;

import bb.app.m2.timecard.AddTimeCardUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

/**
 * Home-page entry that logs an employee on a work order item: the time card terminal's add
 * screen, with no manager list to reload afterwards.
 */
public class TimeCardHomePageAddTimeCardPane extends HomePageBaseSearchPane {

	private static final long serialVersionUID = 1L;

	public TimeCardHomePageAddTimeCardPane() {
		super(ManufacturingUtil.getString("TimeCardHomePageAddTimeCardPane.AddTimeCard"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		// A new screen is built on every search. The null argument is what leaves no list to
		// reload.
		return new AddTimeCardUI(null);
	}
}
