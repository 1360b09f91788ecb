/*
 * Offers a home page search that shows one page of a cycle count with multi worksheet. The user
 * enters a worksheet number and a page number, which starts as 1, and both must pass isInteger
 * before anything reaches the server. The server is asked only whether the worksheet exists. The
 * page's results and the worksheet's total page count are then fetched and put, with both numbers,
 * into the VO of a new CycleCountWithMultiWorkSheetUI. A failed check shows a message and returns
 * null.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageDoubleRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.List;

import javax.swing.JTextField;

public class CycleCountWithMultiHomePageLookUpWorkSheet extends
    HomePageDoubleRowSearchPane {
  public CycleCountWithMultiHomePageLookUpWorkSheet() {
    super(WareHouseUtil.getString("PhysicalInventoryHomePageLookUpWorkSheet.WorkSheet"),
          WareHouseUtil.getString("PhysicalInventoryHomePageLookUpWorkSheet.Page"),
          new JTextField(), new JTextField("1"),
          WareHouseUtil
          .getString("CycleCountWithMultiHomePageLookUpWorkSheet.2LookupCycleCountWithMulti"));
  }

  public ClientUI getSearchResultUI() throws ServerActionException {
    String wsNumber = ( (JTextField) this.getComponentOne()).getText();
    String pageNumber = ( (JTextField) this.getComponentTwo()).getText();
    if (!ClientUtil.isInteger(wsNumber, false)) {
      CommonUI.showMessage(this, WareHouseUtil.getString("DigitalTextField.InputcantbeemptyAndMustBeInteger"));
      return null;
    }
    // Both fields share one message, so it does not say which of the two failed.
    if (!ClientUtil.isInteger(pageNumber, false)) {
      CommonUI.showMessage(this, WareHouseUtil.getString("DigitalTextField.InputcantbeemptyAndMustBeInteger"));
      return null;
    }

    int ws = new Integer(wsNumber).intValue();
    int pg = new Integer(pageNumber).intValue();

    boolean isExist = WarehouseServerActionManager.getInstance()
                      .isCycleWithMultiWorkSheetExist(ws);
    if (!isExist) {
      CommonUI
      .showMessage(this,
                   WareHouseUtil
                   .getString("PhysicalInventoryHomePageLookUpWorkSheet.WorkSheet") +
                   ws +
                   WareHouseUtil
                   .getString("PhysicalInventoryHomePageLookUpWorkSheet.Page") +
                   pg +
                   WareHouseUtil
                   .getString("PhysicalInventoryHomePageLookUpWorkSheet.doesnotexist"));
      return null;
    }
    CycleCountWithMultiWorkSheetUI ui = new CycleCountWithMultiWorkSheetUI();

    List result = WarehouseServerActionManager.getInstance()
                  .findCycleCountWithMultiListResults(ws, pg, 0, Integer.MAX_VALUE);
    // The total page count comes from a separate call keyed by the worksheet alone, so it is the
    // same whichever page is requested.
    int pageCounts = WarehouseServerActionManager.getInstance()
                     .getCycleWithMultiWorkSheetTotalPagesNumber(ws);
    ui.setVO(new CycleCountWithMultiWorkSheetVO(result, ws, pg, pageCounts));
    return ui;
  }
}
