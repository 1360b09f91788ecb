/*
 * Lists the cycle-count-with-multi fiscal years, with no search inputs and no precondition, using
 * the same resource text for the pane and the list header. The anonymous list UI asks the server
 * for the total count and for each page window through getTotalCount and queryFromServer.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.cyclecountwithmulti.CycleWithMultiFiscalYearListUI;

import java.util.Collection;

public class PhysicalInventoryHomePageSetCycleWithMulti extends HomePageBaseSearchPane {

      public PhysicalInventoryHomePageSetCycleWithMulti() {
            super(WareHouseUtil.getString("PhysicalInventoryHomePageSetCycleWithMulti.SetCycleWithMulti"));
      }

      @Override
      public ClientUI getSearchResultUI() throws ServerActionException {
            CycleWithMultiFiscalYearListUI ui = new CycleWithMultiFiscalYearListUI() {

                  @Override
                  public int getTotalCount() throws ServerActionException {
                        return WarehouseServerActionManager.getInstance().getCycleWithMultiFiscalYearsCount();
                  }

                  @Override
                  public Collection queryFromServer(int firstIndex,
                                                    int maxLength) throws ServerActionException {
                        // Each page request forwards firstIndex and maxLength unchanged, so paging
                        // is done by the server rather than by filtering a full list on the
                        // client.
                        return WarehouseServerActionManager.getInstance().findCycleWithMultiFiscalYears(firstIndex, maxLength);
                  }

                  @Override
                  public String getHeaderTitle() {
                        return WareHouseUtil.getString("PhysicalInventoryHomePageSetCycleWithMulti.SetCycleWithMulti");
                  }
            };

            return ui;
      }
}
