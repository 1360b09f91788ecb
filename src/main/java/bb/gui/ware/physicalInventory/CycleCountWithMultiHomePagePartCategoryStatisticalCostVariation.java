/*
 * Offers a home page search for part category cost variation statistics of cycle counts with
 * multi. It has three inputs: a from date picker starting at ClientUtil.getMonthFirstDay, an empty
 * to date picker, and a status combo of ALL, OPEN or COMMITTED. getSearchResultUI returns an
 * anonymous subclass of the abstract report list UI whose getters read those inputs by index. Its
 * paging and count methods pass the same three filters to the warehouse server.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.GeneralStatusComboBox;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;
import java.util.Date;

import javax.swing.JComponent;

public class CycleCountWithMultiHomePagePartCategoryStatisticalCostVariation
    extends HomePageMultiRowSearchPane {

  public CycleCountWithMultiHomePagePartCategoryStatisticalCostVariation() {
    super(new String[] {
          WareHouseUtil.getString("CycleCountWithMultiHomePageStatisticalCostVariation.From"),
          WareHouseUtil.getString("CycleCountWithMultiHomePageStatisticalCostVariation.To"),
          WareHouseUtil.getString("CycleCountWithMultiHomePageStatisticalCostVariation.Status")
    }, new JComponent[] {
          new JDatePicker(ClientUtil.getMonthFirstDay()),
          new JDatePicker(), new GeneralStatusComboBox(new String[] {
              "ALL", "OPEN", "COMMITTED"
    })
    },
          WareHouseUtil.getString(
              "CycleCountWithMultiHomePageStatisticalCostVariation.2SearchStatisticalCostVariation"));
  }

  public ClientUI getSearchResultUI() throws ServerActionException {
    CycleCountWithMultiPartCategoryStatisticReportListUI ui = new
        CycleCountWithMultiPartCategoryStatisticReportListUI() {

      // Indexes 0, 1 and 2 follow the order of components given to super: from date, to date,
      // status; each getter calls getValue again on every use rather than keeping a copy.
      public Date getFromDate() {
        return (Date) getValue(0);
      }

      public Date getToDate() {
        return (Date) getValue(1);
      }

      public String getStatus() {
        return (String) getValue(2);
      }

      public Collection queryFromServer(int firstIndex, int length) throws
          ServerActionException {
        // The paged fetch and the count below are given the same three filters, so both describe
        // the same filtered set.
        return WarehouseServerActionManager.getInstance().
            getPartCategoryStatisticCostVariation(getFromDate(), getToDate(),
                                                  getStatus(), firstIndex, length);

      }

      public int getTotalCount() throws ServerActionException {
        return WarehouseServerActionManager.getInstance().
            getPartCategoryStatisticCostVariationCount(getFromDate(), getToDate(),
            getStatus());

      }

      public String getHeaderTitle() {
        String title = WareHouseUtil.getString("CycleCountWithMultiPartCategoryStatisticReportUI.PartCategoryStatisticReport");
        // Each filter joins the title only when it is set; with only a from date and a status, the
        // title is the report name, a space, the from label and local date, a space, then the
        // status label and the combo's label string.
        if (!ClientUtil.isNullObject(getFromDate())) {
          title += " " +
              GeneralUtil.getString("General.FromDateSemicolon") +
              ClientUtil.getDateLocalString(getFromDate());
        }
        if (!ClientUtil.isNullObject(getToDate())) {
          title += " " +
              GeneralUtil.getString("General.ToDateSemicolon") +
              ClientUtil.getDateLocalString(getToDate());
        }
        if (!ClientUtil.isNullObject(getStatus())) {
          title += " " +
              WareHouseUtil.getString(
                "CycleCountWithMultiHomePageStatisticalCostVariation.Status") +
              GeneralStatusComboBox.getLabelString(getStatus());
        }
        return title;
      }

    };

    return ui;
  }
}
