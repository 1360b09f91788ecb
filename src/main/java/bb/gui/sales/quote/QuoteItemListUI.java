package bb.gui.sales.quote;

import bb.gui.base.AbstractListUI;
import bb.gui.sales.SalesUtil;

/**
 * A page-by-page list of quote items (rows of SalesServerActionManager.findQuoteItemByDate,
 * columns of QuoteItemListUI.xml). The subclass gives the items and their count.
 */
public abstract class QuoteItemListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	public QuoteItemListUI() {
		super();
		setTitle(SalesUtil.getString("QuoteItemListUI.Title"));
		// Items are not added from this list, so Add is hidden.
		getOperationPane().getAddButton().setVisible(false);
	}

	@Override
	protected String getConfFileName() {
		// The columns come from this file, not from code; it must exist under this name.
		return "QuoteItemListUI.xml";
	}
}
