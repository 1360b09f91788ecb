package bb.gui.pur.rfq;

import bb.common.RequestForQuoteItemListResult;
import bb.gui.base.AbstractListUI;
import bb.gui.pur.PurchasingUtil;

/**
 * A page-by-page list of RFQ items (RequestForQuoteItemListResult rows). The subclass gives the
 * items and their count.
 */
public abstract class RfqItemListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	/** @param loadOnInit true to load the first page as soon as the list is built */
	public RfqItemListUI(boolean loadOnInit) {
		super(loadOnInit);
		setTitle(PurchasingUtil.getString("RfqItemListUI.Title"));
		// RFQ items are not added from this list, so its Add button is hidden.
		getOperationPane().getAddButton().setVisible(false);
	}

	@Override
	protected Class getVOClass() {
		return RequestForQuoteItemListResult.class;
	}
}
