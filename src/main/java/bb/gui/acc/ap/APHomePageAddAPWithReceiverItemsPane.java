package bb.gui.acc.ap;

import bb.gui.acc.AccountingUtil;
import bb.gui.base.AddActionPane;

/** Adds a payable for received items of a vendor that no payable holds yet. */
public class APHomePageAddAPWithReceiverItemsPane extends APHomePageAddAPPane {

	private static final long serialVersionUID = 1L;

	public AddActionPane getAddActionPane() {
		// Same type as the parent pane; the true flag is the one change this pane makes to the
		// form.
		return new Form(getType(), true);
	}

	public String getAddUiTitle() {
		return AccountingUtil.getString("APHomePageAddAPWithReceiverItemsPane.Title");
	}

	public String getButtonText() {
		return AccountingUtil.getString("APHomePageAddAPWithReceiverItemsPane.2AddAPWithReceiverItems");
	}
}
