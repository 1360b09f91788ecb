package bb.gui.pur.po;

import bb.common.PurchaseOrderItemListResult;
import bb.gui.base.AbstractListUI;
import bb.gui.pur.PurchasingUtil;

/**
 * A page-by-page list of purchase order items (PurchaseOrderItemListResult rows, columns of
 * PurchaseOrderItemListResult.xml). The subclass gives the items and their count; the PO column
 * opens the purchase order.
 */
public abstract class PurchaseOrderItemListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	/** @param loadOnInit true to load the first page as soon as the list is built */
	public PurchaseOrderItemListUI(boolean loadOnInit) {
		super(loadOnInit);
		setTitle(PurchasingUtil.getString("PurchaseOrderItemListUI.Title"));
		// Items are not added from this list, so its Add button is hidden.
		getOperationPane().getAddButton().setVisible(false);
	}

	@Override
	protected Class getVOClass() {
		return PurchaseOrderItemListResult.class;
	}
}
