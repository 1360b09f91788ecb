/*
 * Offers a home page search that opens the commit screen for one cycle count with multi worksheet.
 * The user types a worksheet number and can clear the checkbox, which starts checked.
 * getSearchResultUI validates the number and asks the warehouse server whether that worksheet
 * exists. It then loads the worksheet's commit results and passes them, with the number and the
 * checkbox state, to a new CycleCountWithMultiCommitWorkSheetUI. A failed check shows a message
 * and returns null instead of a UI.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ClientUtil;
import bb.gui.ColorStore;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageDoubleRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

public class CycleCountWithMultiHomePageCommitWorkSheet
    extends HomePageDoubleRowSearchPane {
  public CycleCountWithMultiHomePageCommitWorkSheet() {
    super(WareHouseUtil.getString("PhysicalInventoryHomePageCommitWorkSheet.WorkSheet"),
          WareHouseUtil.getString("PhysicalInventoryHomePageCommitWorkSheet.ShowUnCommittedItemOnly"),
          new JTextField(),
          new JCheckBox("", true),
          WareHouseUtil.getString("CycleCountWithMultiHomePageCommitWorkSheet.CommitCycleCountWithMulti"));
    ( (JCheckBox) getComponentTwo()).setBackground(ColorStore.BACKGROUND_HOMEPAGE);
  }

  public ClientUI getSearchResultUI() throws ServerActionException {
    String wsNumber = ( (JTextField) this.getComponentOne()).getText();
    boolean showUnCommitOnly = ( (JCheckBox) this.getComponentTwo()).isSelected();
    // Rejected input stops here, so the Integer parse below only sees text that passed isInteger.
    if (!ClientUtil.isInteger(wsNumber, false)) {
      CommonUI.showMessage(this, WareHouseUtil.getString("DigitalTextField.InputcantbeemptyAndMustBeInteger"));
      return null;
    }

    int ws = new Integer(wsNumber).intValue();
    boolean isExist =
        WarehouseServerActionManager.getInstance().isCycleWithMultiWorkSheetExist(ws);
    if (!isExist) {
      CommonUI.showMessage(this,
                           WareHouseUtil.getString("PhysicalInventoryHomePageCommitWorkSheet.WorkSheet") +
                           ws +
                           WareHouseUtil.
                           getString(
          "PhysicalInventoryHomePageCommitWorkSheet.doesnotexist"));
      return null;
    }
    CycleCountWithMultiCommitWorkSheetUI ui = new CycleCountWithMultiCommitWorkSheetUI();
    List result = WarehouseServerActionManager.getInstance().
                  findCommitCycleCountWithMultiListResults(ws, showUnCommitOnly, 0, Integer.MAX_VALUE);
    ui.setVO(new CycleCountWithMultiWorkSheetVO(result, ws, showUnCommitOnly));
    return ui;
  }

}
