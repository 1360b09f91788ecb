package bb.gui.ware.warehouse;

import bb.gui.base.AbstractListUI;

/**
 * List of the stock by location: one row per location and part with its quantities, costs and
 * extended costs (columns of OnHandByLocationListUI.xml). The subclass gives the query.
 */
public abstract class OnHandByLocationListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	public OnHandByLocationListUI() {
		// false: the first page is not loaded while the list is built.
		super(false);
	}

	protected String getConfFileName() {
		return "OnHandByLocationListUI.xml";
	}
}
