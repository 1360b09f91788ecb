/*
 * Searches the logged-on card list by vendor, passing the trimmed text as the only filter.
 */
package bb.gui.man.timecard;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

/** Home-page search of the logged-on time cards by vendor. */
public class TimeCardHomePageByVendorSearchPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public TimeCardHomePageByVendorSearchPane() {
		super(ManufacturingUtil.getString("TimeCardHomePageByVendorSearchPane.2SearchByVendor"), false);
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		String text = getTextField().getText().trim();
		// Only the vendor filter is set and it must match vendor_id exactly. Empty text lists
		// every woit row.
		return TimeCardHomePageByEmpWoAndVendorSearchPane.createListUI(this, null, null, null, text);
	}
}
