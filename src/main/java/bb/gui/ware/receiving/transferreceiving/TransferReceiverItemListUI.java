package bb.gui.ware.receiving.transferreceiving;

import bb.gui.base.AbstractListUI;
import bb.gui.ware.WareHouseUtil;

/**
 * A page-by-page list of transfer receiver items (columns of TransferReceiverItemListUI.xml). The
 * subclass gives the items and their count.
 */
public abstract class TransferReceiverItemListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	/** @param loadOnInit true to load the first page as soon as the list is built */
	public TransferReceiverItemListUI(boolean loadOnInit) {
		super(loadOnInit);
		setTitle(WareHouseUtil.getString("TransferReceiverItemListUI.Title"));
		// These lists only show existing items, so the add button is hidden.
		getOperationPane().getAddButton().setVisible(false);
	}

	@Override
	protected String getConfFileName() {
		// Renaming the column file means renaming this.
		return "TransferReceiverItemListUI.xml";
	}
}
