/*
 * Looks up one part category by the ID typed into the search pane's single text field and opens
 * its detail view. An empty field, or an ID the server returns no category for, ends with a
 * message and a null result, so no UI is opened; otherwise the fetched PartCategoryVO is set on a
 * new PartCategoryDetailUI.
 */
package bb.gui.ware.physicalInventory;

import bb.common.PartCategoryVO;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.cyclecountwithmulti.PartCategoryDetailUI;

public class PhysicalInventoryHomePageLookUpPartCategoryByID extends HomePageSingleTextFieldSearchPane {

      public PhysicalInventoryHomePageLookUpPartCategoryByID() {
            super(WareHouseUtil.getString("PhysicalInventoryHomePageLookUpPartCategoryByID.2LookUpPartCategory"), false);
      }

      @Override
      public ClientUI getSearchResultUI() throws ServerActionException {
            String id = getTextField().getText();
            // Only an exactly empty string is rejected; whitespace such as a single space is
            // passed to the server as the ID.
            if ("".equals(id)) {
                  CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryHomePageLookUpPartCategoryByID.IDRequried"));
                  return null;
            }

            PartCategoryVO vo = WarehouseServerActionManager.getInstance().getPartCategoryByID(id);

            if (vo == null) {
                  CommonUI.showNoData(this);
                  return null;
            }
            PartCategoryDetailUI ui = new PartCategoryDetailUI();
            ui.setVO(vo);
            return ui;
      }
}
