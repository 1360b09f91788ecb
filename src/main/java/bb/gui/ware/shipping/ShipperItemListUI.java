package bb.gui.ware.shipping;

import bb.gui.base.AbstractListUI;
import bb.gui.ware.WareHouseUtil;

/**
 * A page-by-page list of shipper items (rows of WarehouseServerActionManager.findShipperItemListResults,
 * columns of ShipperItemListUI.xml). The subclass gives the items and their count.
 */
public abstract class ShipperItemListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	public ShipperItemListUI() {
		super();
		setTitle(WareHouseUtil.getString("ShipperItemListUI.Title"));
		// The list only shows existing items, so the add button is hidden.
		getOperationPane().getAddButton().setVisible(false);
	}

	@Override
	protected String getConfFileName() {
		// Renaming the column file means renaming this.
		return "ShipperItemListUI.xml";
	}
}
