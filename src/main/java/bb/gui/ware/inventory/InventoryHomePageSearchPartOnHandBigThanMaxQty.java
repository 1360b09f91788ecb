/*
 * Search pane that lists parts whose on-hand quantity is above their maximum quantity, filtered by
 * product code (index 0) and commodity code (index 1). The result list reads both values for a
 * server count and a paged server query, and uses the pane title as its header.
 */
package bb.gui.ware.inventory;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.part.ProductCodeComboBox;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.warehouse.InventoryListListUI;

import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * UI of InventoryHomePageSearchPartOnHandBigThanMaxQty.
 * 
 */
public class InventoryHomePageSearchPartOnHandBigThanMaxQty extends
		HomePageMultiRowSearchPane {

	public InventoryHomePageSearchPartOnHandBigThanMaxQty() {
		super(new String[] {
				WareHouseUtil.getString("InventoryHomePageSearchInventoryPane.ProductCode"),
                WareHouseUtil
						.getString("InventoryHomePageSearchInventoryPane.CommodityCode")},
				new JComponent[] {  
						new ProductCodeComboBox(), 
						new JTextField() },
				WareHouseUtil
						.getString("InventoryHomePageSearchPartOnHandBigThanMaxQty.2SearchPartOnHandMaxQty"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		// The instance initializer removes the quick-search pane, so only the two fields here
		// filter the results.
		InventoryListListUI ui = new InventoryListListUI(false){
			{
				getOperationPane().deleteQuickSearchPane();
			}
			private String getProductCode(){
				return (String) this.getValue(0);
			}
			private String getCommodityCode(){
				return (String)this.getValue(1);
			}
			// Count and page queries take the same two filters, keeping paging totals consistent.
			@Override
			public int getTotalCount() throws ServerActionException {
				return WarehouseServerActionManager.getInstance()
						.getInventoryListResultGTMaxQtyCount(getProductCode(), getCommodityCode());
			}
			@Override
			public Collection queryFromServer(int firstIndex, int length)
					throws ServerActionException {
				return WarehouseServerActionManager.getInstance()
						.findInventoryListResultGTMaxQty(getProductCode(), getCommodityCode(),
								firstIndex, length);
			}
			@Override
			public String getHeaderTitle() {
				// The header title is the same localized string as the search pane title.
				return WareHouseUtil.getString("InventoryHomePageSearchPartOnHandBigThanMaxQty.2SearchPartOnHandMaxQty");
			}
		};
		return ui;
	}
}
