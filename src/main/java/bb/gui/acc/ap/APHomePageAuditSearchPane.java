/*
 * Offers a date range whose start is preset by ClientUtil.getMonthFirstDay(), and answers with an
 * APListUI of the payables in that range.
 */
package bb.gui.acc.ap;

import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import javax.swing.JComponent;

/** Every payable entered (AP date) in the date range, to audit them. */
public class APHomePageAuditSearchPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomePageAuditSearchPane() {
		super(new String[] { AccountingUtil.getString("APHomePageByDateSearchPane.From"),
				AccountingUtil.getString("APHomePageByDateSearchPane.To") },
				new JComponent[] { new JDatePicker(ClientUtil.getMonthFirstDay()), new JDatePicker() },
				AccountingUtil.getString("APHomePageAuditSearchPane.2SearchAPtoAudit"));
	}

	public ClientUI getSearchResultUI() {
		// STATUS is fixed to ALL so payables of every status are listed. FROM and TO are sent
		// without a DATE_TYPE criterion.
		return APListUI.of(AccountingUtil.getString("APHomePageAuditSearchPane.Title"), "FROM", getValue(0), "TO",
				getValue(1), "STATUS", "ALL");
	}
}
