/*
 * Opens the paged list of part category fiscal years, but only when a cycle-count fiscal year
 * exists for the current calendar year. The year comes from the client clock and is sent to the
 * server as text; a null answer stops the search with a message and a null UI. The returned list
 * UI fetches its row total and each page from the server on demand through its overridden
 * getTotalCount and queryFromServer.
 */
package bb.gui.ware.physicalInventory;

import bb.common.CycleWithMultiFiscalYearVO;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.cyclecountwithmulti.PartCategoryListUI;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

public class PhysicalInventoryHomePageSearchPartCategory extends HomePageBaseSearchPane {

      public PhysicalInventoryHomePageSearchPartCategory() {
            super(WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategory.2SearchPartCategory"));
      }

      @Override
      public ClientUI getSearchResultUI() throws ServerActionException {
            // 需要判断这年是否被set
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            int currentYear = c.get(Calendar.YEAR);
            // The year is converted with String.valueOf, so the key sent is the plain decimal year
            // with no grouping separators.
            CycleWithMultiFiscalYearVO fiscalYear = WarehouseServerActionManager.getInstance().
                    getCycleWithMultiFiscalYear(String.valueOf(currentYear));

            if (fiscalYear == null) {
                  CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategory.CurrentFiscalYearNotSet"));
                  return null;
            }

            PartCategoryListUI ui = new PartCategoryListUI() {
                  @Override
                  public int getTotalCount() throws ServerActionException {
                        return WarehouseServerActionManager.getInstance().getPartCategoryFiscalYearCount();
                  }

                  @Override
                  public Collection queryFromServer(int firstIndex,
                                                    int maxLength) throws ServerActionException {
                        // firstIndex and maxLength are passed through unchanged, so the list UI
                        // decides the page window; neither the count nor the page query takes the
                        // year or any filter argument.
                        return WarehouseServerActionManager.getInstance().findPartCategoryFiscalYear(firstIndex, maxLength);
                  }

                  @Override
                  public String getHeaderTitle() {
                        return WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategory.PartCategory");
                  }
            };

            return ui;
      }
}
