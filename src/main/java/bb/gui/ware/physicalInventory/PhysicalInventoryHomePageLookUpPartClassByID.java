/*
 * Reads a part class id from the home-page text field, fetches that class from the warehouse
 * server and returns its detail screen.
 */
package bb.gui.ware.physicalInventory;

import bb.common.PartCategoryVO;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page lookup of a part class by its id.
 */
public class PhysicalInventoryHomePageLookUpPartClassByID extends HomePageSingleTextFieldSearchPane {

	public PhysicalInventoryHomePageLookUpPartClassByID() {
		super(WareHouseUtil.getString("PhysicalInventoryHomePageLookUpPartClassByID.Title"), false);
	}

	/**
	 * Returns null after telling the user in two cases: a blank id, where spaces alone count as
	 * blank because of the trim, and an id for which the server returns no class; server errors
	 * propagate to the caller.
	 */
	public ClientUI getSearchResultUI() throws ServerActionException {
		String id = getTextField().getText().trim();
		if ("".equals(id)) {
			CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryHomePageLookUpPartCategoryByID.IDRequried"));
			return null;
		}
		PartCategoryVO vo = WarehouseServerActionManager.getInstance().getPartClassByID(id);
		if (vo == null) {
			CommonUI.showNoData(this);
			return null;
		}
		return PartClasses.createDetailUI(vo);
	}
}
