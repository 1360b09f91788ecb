/*
 * Supplies the home-page add action for part categories: each call returns a new
 * PartCategoryAddPane, and the window title and the blue HTML button text both come from the same
 * WareHouseUtil resource key.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.base.AddActionPane;
import bb.gui.swing.homepage.HomePageAddPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.cyclecountwithmulti.PartCategoryAddPane;

public class PhysicalInventoryHomePageAddPartCategoryPane extends HomePageAddPane {
    @Override
    public AddActionPane getAddActionPane() {
        return new PartCategoryAddPane();
    }

    @Override
    public String getAddUiTitle() {
        return WareHouseUtil.getString("PhysicalInventoryHomePage.AddPartCategory");
    }

    @Override
    public String getButtonText() {
        return "<html><font color=blue>" + WareHouseUtil.getString("PhysicalInventoryHomePage.AddPartCategory") +
                "</font></html>";
    }

}
