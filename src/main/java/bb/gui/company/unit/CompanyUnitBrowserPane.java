package bb.gui.company.unit;

import bb.common.Constant;
import bb.gui.swing.browserpane.AddressBrowserPane;

/**
 * The id of a company unit (a department of the company's address book) with the browse button
 * that shows its address.
 */
public class CompanyUnitBrowserPane extends AddressBrowserPane {

	private static final long serialVersionUID = 1L;

	public CompanyUnitBrowserPane() {
		// The DEPARTMENT address type is what makes this a company unit browser.
		super(Constant.CVAddressType.DEPARTMENT);
	}
}
