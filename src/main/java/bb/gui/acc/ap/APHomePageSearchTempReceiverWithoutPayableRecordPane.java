package bb.gui.acc.ap;

import bb.gui.acc.AccountingUtil;

/** The items of temporary receivers (received without a purchase order) that no payable holds yet. */
public class APHomePageSearchTempReceiverWithoutPayableRecordPane extends APHomePageSearchReceiverWithoutPayable {

	private static final long serialVersionUID = 1L;

	public APHomePageSearchTempReceiverWithoutPayableRecordPane() {
		// This text is also the list title, which the parent's getSearchResultUI takes from the
		// button.
		getSearchButton().setText(AccountingUtil.getString("APHomePageSearchTempReceiverWithoutPayableRecordPane.2SearchTempReceiver"));
	}

	protected boolean isTemporary() {
		return true;
	}
}
