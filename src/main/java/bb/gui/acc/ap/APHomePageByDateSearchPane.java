/*
 * Collects five inputs (date type, from, to, vendor and status) and passes them to APListUI as
 * criteria, together with the type from getType(). The APR subclass changes only the button text
 * and getType(), so one pane serves both payables and payment requests.
 */
package bb.gui.acc.ap;

import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import javax.swing.JComponent;

/** The payables of a date range (by the date type), of a vendor (any when empty) and status. */
public class APHomePageByDateSearchPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomePageByDateSearchPane() {
		super(new String[] { AccountingUtil.getString("APHomePageByDateSearchPane.DateType"),
				AccountingUtil.getString("APHomePageByDateSearchPane.From"),
				AccountingUtil.getString("APHomePageByDateSearchPane.To"),
				AccountingUtil.getString("APHomePageByDateSearchPane.VendorID"),
				AccountingUtil.getString("APHomePageByDateSearchPane.Status") },
				new JComponent[] { new PayableDateTypeComboBox(), new JDatePicker(ClientUtil.getMonthFirstDay()),
						new JDatePicker(), new AddressBrowserPickPane(Constant.CVAddressType.VENDOR),
						new GeneralStatusComboBox(new String[] { "ALL", "OPEN", "NOTWRITEOFFED", "CLOSED" }) },
				AccountingUtil.getString("APHomePageByDateSearchPane.2SearchbyDate"));
	}

	/** AP for payables, APR for payment requests. */
	protected String getType() {
		// The TYPE sent from here replaces the AP default set by APListUI's constructor. This is
		// how a subclass returning APR switches the query.
		return "AP";
	}

	public ClientUI getSearchResultUI() {
		// The getValue indices follow the order of the label and component arrays: 0 is the date
		// type, 1 is from, 2 is to, 3 is the vendor and 4 is the status.
		return APListUI.of(AccountingUtil.getString("APHomePageByDateSearchPane.Title"), "TYPE", getType(), "DATE_TYPE",
				getValue(0), "FROM", getValue(1), "TO", getValue(2), "VENDOR", getValue(3), "STATUS", getValue(4));
	}
}
