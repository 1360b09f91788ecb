package bb.gui.ware.warehouse;

import bb.common.InventoryListResult;
import bb.gui.base.AbstractListUI;

import twaver.table.TTableColumn;

/**
 * List of parts with their stock (InventoryListResult rows): part, description, product code, on
 * hand, min and max quantity and the usage of the last year and quarter. The subclass gives the
 * query.
 */
public abstract class InventoryListListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	/** A list that shows the on-hand quantity. */
	public InventoryListListUI(boolean loadOnInit) {
		this(loadOnInit, true, false, false, false);
	}

	/**
	 * @param showOnhand false hides the on-hand column
	 * @param showInQA, showInWIP, showInSIP the rows carry no in-QA, in-WIP or in-SIP quantity,
	 *            so there is no column to show for them
	 */
	public InventoryListListUI(boolean loadOnInit, boolean showOnhand, boolean showInQA, boolean showInWIP,
			boolean showInSIP) {
		super(loadOnInit);
		((TTableColumn) getAllTableColumns().get(3)).setVisible(showOnhand);
	}

	protected Class getVOClass() {
		return InventoryListResult.class;
	}
}
