package bb.gui.sales.so;

import bb.common.SalesOrderItemListResult;
import bb.gui.base.AbstractListUI;
import bb.gui.sales.SalesUtil;

/**
 * A page-by-page list of sales order items (SalesOrderItemListResult rows). The subclass gives the
 * items, their count and its table.
 */
public abstract class SalesOrderItemListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	/** @param loadOnInit true to load the first page as soon as the list is built */
	public SalesOrderItemListUI(boolean loadOnInit) {
		super(loadOnInit);
		setTitle(SalesUtil.getString("SalesOrderItemListUI.Title"));
	}

	@Override
	protected Class getVOClass() {
		// The row class of the list; the items the subclass gives must be SalesOrderItemListResult
		// objects.
		return SalesOrderItemListResult.class;
	}
}
