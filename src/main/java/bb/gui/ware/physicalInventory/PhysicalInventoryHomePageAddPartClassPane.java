/*
 * Home-page entry whose add action is the part class add pane, with a title from the warehouse
 * strings that is shown in blue on its button.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.base.AddActionPane;
import bb.gui.swing.homepage.HomePageAddPane;
import bb.gui.ware.WareHouseUtil;

/**
 * Home-page entry that adds a part class.
 */
public class PhysicalInventoryHomePageAddPartClassPane extends HomePageAddPane {

	public AddActionPane getAddActionPane() {
		return new PartClassAddPane();
	}

	public String getAddUiTitle() {
		return WareHouseUtil.getString("PhysicalInventoryHomePageAddPartClassPane.Title");
	}

	public String getButtonText() {
		return "<html><font color=blue>" + getAddUiTitle() + "</font></html>";
	}
}
