/*
 * Loads the work center named by the trimmed text and returns its filled screen. A blank text
 * skips the server and shows the not-found message with an empty name.
 */
package bb.gui.man.workcenter;

import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

/** Home-page look-up of one work center by its number: its screen, or a message when there is none. */
public class WorkCenterHomePageLookupWCPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public WorkCenterHomePageLookupWCPane() {
		super(ManufacturingUtil.getString("WorkCenterHomePageLookupWCPane.2LookupWorkCenter"), false);
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		String wc = getTextField().getText().trim();
		Object[] data = wc.length() == 0 ? null : WorkCenterActionManager.loadWorkCenter(wc);
		if (data == null) {
			// Both a blank text and an unknown number end here. Returning null leaves no result
			// screen.
			CommonUI.showMessage(this, ManufacturingUtil.getString("WorkCenterActionManager.NotExist", wc));
			return null;
		}
		WorkCenterActionManager.WorkCenterDetailUI ui = new WorkCenterActionManager.WorkCenterDetailUI();
		ui.setVO(data);
		return ui;
	}
}
