/*
 * Adds a home page button that opens a CycleCountWithMultiAddPane for taking a new cycle count
 * with multi; the button text and the add screen title come from the same localized key.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.base.AddActionPane;
import bb.gui.swing.homepage.HomePageAddPane;
import bb.gui.ware.WareHouseUtil;

public class CycleCountWithMultiHomePageTakeNew
    extends HomePageAddPane {

  public CycleCountWithMultiHomePageTakeNew() {
    super();
  }

  public AddActionPane getAddActionPane() {
    return new CycleCountWithMultiAddPane();

  }

  public String getAddUiTitle() {
    return WareHouseUtil.getString(
        "CycleCountWithMultiHomePageTakeNew.TakeNewCycleCountWithMulti");
  }

  public String getButtonText() {
    return WareHouseUtil.getString(
        "CycleCountWithMultiHomePageTakeNew.TakeNewCycleCountWithMulti");
  }

}
