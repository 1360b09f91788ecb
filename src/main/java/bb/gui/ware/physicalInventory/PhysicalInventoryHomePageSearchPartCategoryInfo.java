/*
 * Searches part category info by three inputs, part number, part type and part category, laid out
 * as rows whose labels and components are matched by position. The result list UI reads the
 * current input values by index each time it counts or pages, so edits made to the inputs after
 * the search opened change later server queries. The category combo box is made editable so a
 * typed value can be searched as well as a listed one.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.cyclecountwithmulti.PartCategoryComboBox;
import bb.gui.ware.physicalInventory.cyclecountwithmulti.PartCategoryInfoListUI;

import java.util.Collection;

import javax.swing.JComponent;

public class PhysicalInventoryHomePageSearchPartCategoryInfo extends HomePageMultiRowSearchPane {

      public PhysicalInventoryHomePageSearchPartCategoryInfo() {
            super(new String[]{WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategoryInfo.PartNumber"),
                  EngineeringUtil.getString("PartHomePageBaseSearchPane.PartType"),
                  WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategoryInfo.PartCategory")
            },
                new JComponent[]{new PartNumberBrowsePane(), new PartTypeWithAllComboBox(),
                             new PartCategoryComboBox()},
                WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategoryInfo.2SearchPartCategoryInfo"));

            ((PartCategoryComboBox) getInputComponent(2)).setEditable(true);
      }

      @Override
      public ClientUI getSearchResultUI() throws ServerActionException {

            PartCategoryInfoListUI ui = new PartCategoryInfoListUI() {

                  // Indexes 0, 1 and 2 follow the order of the label and component arrays passed
                  // to the constructor, so reordering either array means changing these indexes.
                  public String getPartNumber() {
                        return (String) this.getValue(0);
                  }

                  public String getPartType() {
                        return (String) this.getValue(1);
                  }

                  // A null category becomes an empty string, so the server always gets a non-null
                  // category argument; part number and type are passed as they are, nulls
                  // included.
                  public String getPartCategory() {
                        Object obj = this.getValue(2);
                        if (obj == null) {
                              return "";
                        }
                        return (String) this.getValue(2);
                  }

                  @Override
                  public int getTotalCount() throws ServerActionException {
                        // The count and the page query are built from the same three getters, so
                        // both see the same filter values at the time of each call.
                        return WarehouseServerActionManager.getInstance().
                                getPartCategoryInfoResultCount(getPartNumber(), getPartType(), getPartCategory());
                  }

                  @Override
                  public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
                        return WarehouseServerActionManager.getInstance().
                                findPartCategoryInfoResult(getPartNumber(), getPartType(), getPartCategory(), firstIndex, maxLength);
                  }

                  @Override
                  public String getHeaderTitle() {
                        return WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategoryInfo.PartCategoryInfo");
                  }
            };

            return ui;
      }
}
