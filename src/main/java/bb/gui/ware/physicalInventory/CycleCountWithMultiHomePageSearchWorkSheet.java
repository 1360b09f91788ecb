/*
 * Offers a home page button with no inputs that lists cycle count with multi worksheets without
 * any filter. getSearchResultUI returns an anonymous CycleCountWithMultiWorkSheetListUI whose
 * queryFromServer fetches a window of worksheets from the warehouse server. Its getTotalCount asks
 * the server for the matching total.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.cyclecountwithmulti.CycleCountWithMultiWorkSheetListUI;

import java.util.Collection;

public class CycleCountWithMultiHomePageSearchWorkSheet extends
    HomePageBaseSearchPane {

  public CycleCountWithMultiHomePageSearchWorkSheet() {
    super(
        WareHouseUtil
            .getString("CycleCountWithMultiHomePageSearchWorkSheet.2SearchCycleCountWithMultiWorkSheet"));

  }

  public ClientUI getSearchResultUI() throws ServerActionException {

    CycleCountWithMultiWorkSheetListUI ui = new CycleCountWithMultiWorkSheetListUI() {

      // firstIndex and length are forwarded unchanged, so the paging window is decided by the list
      // UI that calls this.
      public Collection queryFromServer(int firstIndex, int length)
      throws ServerActionException {
        return WarehouseServerActionManager.getInstance()
            .findCycleWithMultiWorkSheetListResults(firstIndex, length);
      }

      public int getTotalCount() throws ServerActionException {
        return WarehouseServerActionManager.getInstance()
            .getCycleWithMultiWorkSheetListResultsCount();
      }

      public String getHeaderTitle() {
        return WareHouseUtil
            .getString("CycleCountWithMultiHomePageSearchWorkSheet.CycleCountWithMultiWorkSheet");
      }

    };

    return ui;
  }
}
