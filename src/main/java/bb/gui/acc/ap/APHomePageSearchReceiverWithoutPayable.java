/*
 * Takes a vendor pick and answers with a paged list of ReceiverItemResult rows. The rows are
 * counted and fetched through AccountingServerActionManager with the same vendor and isTemporary()
 * flag. The temporary-receiver subclass overrides only the flag and the button text, so both
 * searches share this list.
 */
package bb.gui.acc.ap;

import bb.common.Constant;
import bb.common.ReceiverItemResult;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;

import java.util.Collection;

import javax.swing.JComponent;

/** The received items of a vendor (any when empty) that no payable holds yet. */
public class APHomePageSearchReceiverWithoutPayable extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public APHomePageSearchReceiverWithoutPayable() {
		super(new String[] { AccountingUtil.getString("APHomePageByDateSearchPane.VendorID") },
				new JComponent[] { new AddressBrowserPickPane(Constant.CVAddressType.VENDOR) },
				AccountingUtil.getString("APHomePageSearchReceiverWithoutPayable.2SearchReceiver"));
	}

	/** True for the temporary receivers (received without a purchase order). */
	protected boolean isTemporary() {
		// This flag is read on every count and page call rather than captured once, so the value a
		// subclass returns applies to all of them.
		return false;
	}

	public ClientUI getSearchResultUI() {
		final String vendor = (String) getValue(0);
		AbstractListUI ui = new AbstractListUI(false) {
			private static final long serialVersionUID = 1L;

			protected Class getVOClass() {
				return ReceiverItemResult.class;
			}

			public int getTotalCount() throws ServerActionException {
				return AccountingServerActionManager.getInstance().getReceiverItemsWithoutPayableCount(vendor, isTemporary());
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return AccountingServerActionManager.getInstance().findReceiverItemsWithoutPayable(vendor, isTemporary(),
						firstIndex, maxLength);
			}
		};
		// The title is the button text, which the temporary subclass changes in its constructor.
		// Each list is therefore titled after the button that opened it.
		ui.setTitle(getSearchButton().getText());
		return ui;
	}
}
