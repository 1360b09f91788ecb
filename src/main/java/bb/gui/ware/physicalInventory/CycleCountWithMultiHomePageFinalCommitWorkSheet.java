/*
 * Offers a home page search that opens the final commit screen for one cycle count with multi
 * worksheet. getSearchResultUI reads the worksheet number and applies three checks in turn: empty
 * text, text that fails isDoubleDigit, and a worksheet the warehouse server reports as missing.
 * Each failed check shows its own message and returns null. A number that passes all three has its
 * commit results loaded and wrapped, with the number, in a VO for a new
 * CycleCountWithMultiFinalCommitWorkSheetUI.
 */
package bb.gui.ware.physicalInventory;

import bb.common.CycleCountWithMultiListResult;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.i18n.BB2Translator;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class CycleCountWithMultiHomePageFinalCommitWorkSheet
    extends HomePageMultiRowSearchPane {
  public CycleCountWithMultiHomePageFinalCommitWorkSheet() {
    super(new String[] {
          WareHouseUtil.getString("CycleCountWithMultiHomePageFinalCommitWorkSheet.WorkSheetNumber")
    }, new JComponent[] {
          new JTextField()
    },
          WareHouseUtil.getString("CycleCountWithMultiHomePageFinalCommitWorkSheet.FinalCommitCycleCountWorkSheet"));
  }

  public ClientUI getSearchResultUI() throws ServerActionException {
    // Reads the child at index 1 as the worksheet field; the cast relies on that position holding
    // the JTextField passed to super.
    String wsNumber = ( (JTextField) this.getComponent(1)).getText();
    // Empty input is caught first, so it gets its own message rather than the invalid entry one.
    if (wsNumber == null || "".equals(wsNumber)) {
      CommonUI.showMessage(this,
                           BB2Translator.getString(
          "HomePageSingleTextFieldSearchPane.Inputcantbeempty"));
      return null;
    }
    if (!ClientUtil.isDoubleDigit(wsNumber, false)) {
      CommonUI.showMessage(this,
                           BB2Translator.getString("ClientUtil.InvalidEntry") +
                           " " + WareHouseUtil.getString(
          "CycleCountHomePageFinalCommitWorkSheet.WorkSheet"));
      return null;
    }

    int ws = new Integer(wsNumber).intValue();
    boolean isExist =
        WarehouseServerActionManager.getInstance().isCycleWithMultiWorkSheetExist(ws);
    if (!isExist) {
      CommonUI.showMessage(this,
                           WareHouseUtil.getString("PhysicalInventoryHomePageFinalCommitWorkSheet.WorkSheet") +
                           ws +
                           WareHouseUtil.
                           getString(
          "PhysicalInventoryHomePageFinalCommitWorkSheet.doesnotexist"));
      return null;
    }
    CycleCountWithMultiFinalCommitWorkSheetUI ui = new
        CycleCountWithMultiFinalCommitWorkSheetUI();
    List<CycleCountWithMultiListResult> result = WarehouseServerActionManager.getInstance().
        findCommitCycleCountWithMultiListResults(ws, true, 0, Integer.MAX_VALUE);
    ui.setVO(new CycleCountWithMultiWorkSheetVO(result, ws));
    return ui;
  }

  private boolean checkDate(String wsNumber, int ws) throws ServerActionException
  {
      return true;
  }

}
