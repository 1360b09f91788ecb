/*
 * Search pane for the inventory list. Its nine inputs are: part range from and to, an
 * include-parts flag, part type, part-from, description, commodity code, model number and product
 * code. These feed an InventoryListListUI whose page query and count query send the same arguments
 * in the same order, so the total matches the pages. Four hooks, all false here, choose which
 * extra quantity columns the list shows. Subclasses override them to turn those columns on.
 */
package bb.gui.ware.inventory;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.PartFromComboBox;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.eng.part.ProductCodeComboBox;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.warehouse.InventoryListListUI;

import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * UI of InventoryHomePageSearchInventoryPane.
 *
 */
public class InventoryHomePageSearchInventoryPane extends
		HomePageMultiRowSearchPane {

	/**
	 * The getValue indexes used in the queries follow this array order, 0 through 8.
	 */
	public InventoryHomePageSearchInventoryPane() {
		super(
				new String[] {
						WareHouseUtil
								.getString("InventoryHomePageSearchInventoryPane.PartFrom"),
						WareHouseUtil
								.getString("InventoryHomePageSearchInventoryPane.PartTo"),	
						WareHouseUtil
								.getString("InventoryHomePageSearchInventoryPane.IncludePart"),
						WareHouseUtil
								.getString("InventoryHomePageSearchInventoryPane.PartType"),
						WareHouseUtil.getString("InvoiceItemUI.PartFrom"),
						WareHouseUtil
								.getString("InventoryHomePageSearchInventoryPane.Description"),
						WareHouseUtil
								.getString("InventoryHomePageSearchInventoryPane.CommodityCode"),
						WareHouseUtil
								.getString("InventoryHomePageSearchInventoryPane.ModelNumber"),
                        WareHouseUtil
                                .getString("InventoryHomePageSearchInventoryPane.ProductCode") },
				new JComponent[] {
						new PartNumberBrowsePane(),
						new PartNumberBrowsePane(),
						// "include parts" is a check box, as the query reads a Boolean here.
						new JCheckBox(),
						new PartTypeWithAllComboBox(),
						new PartFromComboBox(),
						new JTextField(),
						new JTextField(),
						new JTextField(),
						new ProductCodeComboBox() },
				WareHouseUtil
						.getString("InventoryHomePageSearchInventoryPane.2SearchInventory"));
	}

	/**
     * 子类可以重载此方法, 表示是否需要显示手持量.
     * 
     * @return 默认为false.
     */
    public boolean getShowOnhand() {
        return false;
    }

    /**
	 * 子类可以重载此方法, 表示是否需要显示在质量控制区定额.
	 * 
	 * @return 默认为false.
	 */
	public boolean getShowInQA() {
		return false;
	}

	/**
	 * 子类可以重载此方法, 表示是否需要显示在制定额.
	 * 
	 * @return 默认为false.
	 */
	public boolean getShowInWIP() {
		return false;
	}

	/**
	 * 子类可以重载此方法, 表示是否需要显示在未结清的采购单定额.
	 * 
	 * @return 默认为false.
	 */
	public boolean getShowInSIP() {
		return false;
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
	    // Runs on this pane's text fields before the result UI is created, so the queries below
	    // read the values it leaves.
	    ClientUtil.trimWindowTextFields(this);
		// The four overridable hooks are read once here, when the list is built. Changing a hook's
		// result afterwards does not affect a list already created.
		InventoryListListUI ui = new InventoryListListUI(false, getShowOnhand(),
				getShowInQA(), getShowInWIP(), getShowInSIP()){
		    {
		        // The instance initializer drops the list's quick-search pane, so only this pane's
		        // criteria filter the list.
		        getOperationPane().deleteQuickSearchPane();
		    }
            
			@Override
			public Collection queryFromServer(int firstIndex, int length)
					throws ServerActionException {

				// Index 2 is cast to Boolean because that input is a check box. The ninth
				// argument, between model number and product code, is always passed as null.
				return WarehouseServerActionManager.getInstance()
						.findInventoryListResult((String) this.getValue(0),
								(String) this.getValue(1),
								(Boolean) this.getValue(2),
								(String) this.getValue(3),
								(String) this.getValue(4),
								(String) this.getValue(5),
								(String) this.getValue(6),
                                (String) this.getValue(7), null,
                                (String) this.getValue(8), firstIndex, length);
			}

			@Override
			public int getTotalCount() throws ServerActionException {
				// Same arguments as queryFromServer apart from paging, so the row count agrees
				// with the pages.
				return WarehouseServerActionManager.getInstance()
						.getInventoryListResultCount(
								(String) this.getValue(0),
								(String) this.getValue(1),
								(Boolean) this.getValue(2),
								(String) this.getValue(3),
								(String) this.getValue(4),
								(String) this.getValue(5),
								(String) this.getValue(6),
                                (String) this.getValue(7), null,
                                (String) this.getValue(8));
			}
		};
		return ui;
	}
}
