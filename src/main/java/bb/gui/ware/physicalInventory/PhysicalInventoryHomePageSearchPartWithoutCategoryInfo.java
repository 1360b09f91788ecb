/*
 * Searches for parts that have no part category, filtered by part number, part type, commodity,
 * description and an average cost range. The constructor asks the server for the company's
 * indicator to build the cost range label, which is why it declares ServerActionException. The
 * result list UI reads the five input components by position whenever it counts rows or fetches a
 * page, and splits the cost range component's value into a low and a high bound.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.eng.part.PartTypeComboBox;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.CostOrPriceNumberWithTwoPickPane;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.cyclecountwithmulti.PartWithoutCategoryListUI;

import java.math.BigDecimal;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class PhysicalInventoryHomePageSearchPartWithoutCategoryInfo extends HomePageMultiRowSearchPane {

      /**
       * The cost label text is looked up under "CompanyUI." plus the indicator value returned by
       * the server, and that text is handed to WareHouseUtil.getString along with the
       * AverageCostRegion key.
       */
      public PhysicalInventoryHomePageSearchPartWithoutCategoryInfo() throws ServerActionException {
            super(new String[]{WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategoryInfo.PartNumber"),
                  WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategoryInfo.PartType"),
                  WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategoryInfo.Commodity"),
                  WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategoryInfo.Description"),
                  WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategoryInfo.AverageCostRegion",
                        CompanySettingsUtil.getString("CompanyUI." + CompanySettingServerActionManager.getInstance().getIndicators()))
            },
                new JComponent[]{new PartNumberBrowsePane(), new PartTypeComboBox(), new JTextField(), new JTextField(), new CostOrPriceNumberWithTwoPickPane(BigDecimal.ZERO,
                                  BigDecimal.ZERO)},
                WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategoryInfo.2SearchPartWithoutCategoryInfo"));
      }

      @Override
      public ClientUI getSearchResultUI() throws ServerActionException {

            PartWithoutCategoryListUI ui = new PartWithoutCategoryListUI() {

                  // Indexes 0 to 4 match the order of the constructor's label and component
                  // arrays: part number, part type, commodity, description, cost range.
                  private String getPartNumber() {
                        return (String) this.getValue(0);
                  }

                  private String getPartType() {
                        return (String) this.getValue(1);
                  }

                  private String getCommodity() {
                        return (String) this.getValue(2);
                  }

                  private String getDescription() {
                        return (String) this.getValue(3);
                  }

                  // The cost range value is cast to a BigDecimal array with the low bound at index
                  // 0 and the high bound at index 1; the pane is created with BigDecimal.ZERO for
                  // both.
                  private BigDecimal getLowPrice() {
                        return ((BigDecimal[]) getValue(4))[0];
                  }

                  private BigDecimal getHighPrice() {
                        return ((BigDecimal[]) getValue(4))[1];
                  }

                  @Override
                  public int getTotalCount() throws ServerActionException {
                        // The server argument order differs from the input order: description
                        // comes second, before part type and commodity, and the page query below
                        // uses the same order.
                        return WarehouseServerActionManager.getInstance().
                                getPartWithoutCategoryInfoResultCount(getPartNumber(), getDescription(), getPartType(), getCommodity(), getLowPrice(), getHighPrice());
                  }

                  @Override
                  public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
                        return WarehouseServerActionManager.getInstance().
                                findPartWithoutCategoryInfoResult(getPartNumber(),
                                getDescription(),
                                getPartType(),
                                getCommodity(),
                                getLowPrice(),
                                getHighPrice(),
                                firstIndex,
                                maxLength);

                  }

                  @Override
                  public String getHeaderTitle() {
                        return WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartCategoryInfo.PartWithoutCategoryInfo");
                  }
            };

            return ui;
      }
}
