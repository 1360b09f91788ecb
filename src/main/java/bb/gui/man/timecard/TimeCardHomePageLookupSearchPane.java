/*
 * Looks up one woit card by its numeric id through the shared list. Text that is not a number and
 * an id with no woit row both get the same not-logged-on message.
 */
package bb.gui.man.timecard;

import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

/** Home-page look-up of one logged-on time card by its id. */
public class TimeCardHomePageLookupSearchPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public TimeCardHomePageLookupSearchPane() {
		super(ManufacturingUtil.getString("TimeCardHomePageLookupSearchPane.2LookupTimeCard"), false);
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		String id = getTextField().getText().trim();
		// One to eighteen digits always fit in a long, so Long.valueOf cannot overflow. Empty
		// text, signs, spaces inside and letters are refused.
		if (!id.matches("\\d{1,18}")) {
			CommonUI.showMessage(this, ManufacturingUtil.getString("TimeCardHomePageLookupSearchPane.NotLoggedOn", id));
			return null;
		}
		AbstractListUI ui = TimeCardHomePageByEmpWoAndVendorSearchPane.createListUI(this, Long.valueOf(id), null, null, null);
		// ui is null when the permission check failed, and that check has already shown its own
		// message. A zero count means no woit row has this id, so no empty list is opened.
		if (ui != null && ui.getTotalCount() == 0) {
			CommonUI.showMessage(this, ManufacturingUtil.getString("TimeCardHomePageLookupSearchPane.NotLoggedOn", id));
			return null;
		}
		return ui;
	}
}
