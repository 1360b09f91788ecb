package bb.gui.acc.ap;

import bb.gui.acc.AccountingUtil;
import bb.gui.base.ClientUI;

import javax.swing.SwingUtilities;

/** Prints the open payables of the vendor: their list opens with the print dialog. */
public class APHomePagePrintAPByVendorIDSearchPane extends APHomePageOpenSearchByVendorIdPane {

	private static final long serialVersionUID = 1L;

	public APHomePagePrintAPByVendorIDSearchPane() {
		getSearchButton().setText(AccountingUtil.getString("APHomePagePrintAPByVendorIDSearchPane.2PrintAP"));
	}

	public ClientUI getSearchResultUI() {
		final APListUI ui = (APListUI) super.getSearchResultUI();
		// Deferred to the event queue, so the list is returned, and can be shown, before printing
		// starts.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ui.printList();
			}
		});
		return ui;
	}
}
