/*
 * Search pane that lists parts whose on-hand quantity is below their minimum quantity. Inputs by
 * index are: 0 product code, 1 commodity code, 2 exclude-parts-without-demand, 3 exclude-min-qty.
 * The first three go to the server as plain arguments and the last goes in a parameter map. Count
 * and paged queries receive identical filters, so totals and pages agree.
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
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * UI of InventoryHomePageSearchPartOnHandLessThanMinQty.
 * 
 * 
 */
public class InventoryHomePageSearchPartOnHandLessThanMinQty extends
		HomePageMultiRowSearchPane {

	public InventoryHomePageSearchPartOnHandLessThanMinQty() {
		super(new String[] {
				WareHouseUtil.getString("InventoryHomePageSearchInventoryPane.ProductCode"),
                WareHouseUtil.getString("InventoryHomePageSearchInventoryPane.CommodityCode"),
                WareHouseUtil
				        .getString("InventoryHomePageSearchInventoryPane.ExcludePartsWithoutDemand"),
				WareHouseUtil
						.getString("InventoryHomePageSearchInventoryPane.ExcludeMinQty"), },
				new JComponent[] { 
						new ProductCodeComboBox(), 
						new JTextField(),
						new JCheckBox(),
						new JCheckBox() },
				WareHouseUtil
						.getString("InventoryHomePageSearchPartOnHandLessThanMinQty.2SearchPartOnHandMinQty"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		// The instance initializer removes the quick-search pane, so only this pane's four inputs
		// filter the list.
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
            // Reads the exclude-parts-without-demand check box and passes the Boolean on
            // unchanged.
            private Boolean isExclude() {
                return (Boolean) this.getValue(2);
            }
            /**
             * 获取更多的属性
             * @return Map
             */
            private Map getMoreParameters() {
                // A new map is built on each call. The exclude-min-qty check box value is stored
                // under the key "isExcludeMinQty" for the server to read.
                Map moreParameters = new HashMap();
                moreParameters.put("isExcludeMinQty", this.getValue(3));
                return moreParameters;
            }
			@Override
			public int getTotalCount() throws ServerActionException {
				// Uses the same four filters as queryFromServer, so the total matches the paged
				// rows.
				return WarehouseServerActionManager.getInstance()
                        .getInventoryListResultCountOnlyWithMinQty(getProductCode(),
                                getCommodityCode(), isExclude(),
                                this.getMoreParameters());
			}
			@Override
			public Collection queryFromServer(int firstIndex, int length)
					throws ServerActionException {
				return WarehouseServerActionManager.getInstance()
                        .findInventoryListResultOnlyWithMinQty(
                                getProductCode(), getCommodityCode(),
                                isExclude(), this.getMoreParameters(),
                                firstIndex, length);
			}
			@Override
			public String getHeaderTitle() {
				// The header title is the same localized string as the search pane title.
				return WareHouseUtil.getString("InventoryHomePageSearchPartOnHandLessThanMinQty.2SearchPartOnHandMinQty");
			}
		};
		return ui;
	}
}
