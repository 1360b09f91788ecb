package bb.gui.ware.receiving;

import bb.gui.base.AbstractListUI;
import bb.gui.ware.WareHouseUtil;

/**
 * A page-by-page list of receiver items (rows of WarehouseServerActionManager.findPOReceiverItems;
 * the subclass names the column file). The subclass gives the items and their count; the
 * proforma receiver column opens the proforma receiver.
 */
public abstract class ReceiverItemListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	/** @param loadOnInit true to load the first page as soon as the list is built */
	public ReceiverItemListUI(boolean loadOnInit) {
		super(loadOnInit);
		setTitle(WareHouseUtil.getString("ReceiverItemListUI.Title"));
		// These lists only show existing items, so the add button is hidden.
		getOperationPane().getAddButton().setVisible(false);
	}
}
