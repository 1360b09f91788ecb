/*
 * Takes one text input and passes it to APListUI as INVOICE_LIKE, the same key the payable item
 * list uses for vendor invoices.
 */
package bb.gui.acc.ap;

import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

/** The payables whose vendor invoice number starts with the text. */
public class APHomeSearchPayablebyVendorInvoice extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomeSearchPayablebyVendorInvoice() {
		super(AccountingUtil.getString("APHomeSearchPayablebyVendorInvoice.2SearchbyVendorInvoice"), true);
	}

	public ClientUI getSearchResultUI() {
		// The text is also formatted into the title, so the list shows what was searched for.
		return APListUI.of(AccountingUtil.getString("APHomeSearchPayablebyVendorInvoice.Title", (String) getValue(0)),
				"INVOICE_LIKE", getValue(0));
	}
}
