/*
 * Adds a home-page entry with a work sheet number field and an uncommitted-only check box, which
 * opens the commit screen of that sheet. It checks that the number is an integer and that the
 * sheet exists for this kind. Only then does CountWorkSheets build the screen.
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

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Home-page entry that opens the commit (or final commit) screen of a physical inventory or cycle
 * count work sheet, optionally with the lines not committed yet only.
 */
public class CountCommitWorkSheetPane extends HomePageDoubleRowSearchPane {
	private final String kind;
	private final boolean finalCommit;

	public CountCommitWorkSheetPane(String kind, boolean finalCommit, String buttonText) {
		// The check box starts ticked for a plain commit and unticked for a final commit.
		super(WareHouseUtil.getString("PhysicalInventoryHomePageCommitWorkSheet.WorkSheet"),
				WareHouseUtil.getString("PhysicalInventoryHomePageCommitWorkSheet.ShowUnCommittedItemOnly"),
				new JTextField(), new JCheckBox("", !finalCommit), buttonText);
		getComponentTwo().setBackground(ColorStore.BACKGROUND_HOMEPAGE);
		this.kind = kind;
		this.finalCommit = finalCommit;
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		String wsNumber = ((JTextField) getComponentOne()).getText().trim();
		// The number is trimmed first, so a field of blanks meets the same integer check as any
		// non-number.
		if (!ClientUtil.isInteger(wsNumber, false)) {
			CommonUI.showMessage(this, WareHouseUtil.getString("DigitalTextField.InputcantbeemptyAndMustBeInteger"));
			return null;
		}
		int ws = Integer.parseInt(wsNumber);
		// The existence check is keyed on both the kind and the number.
		if (!WarehouseServerActionManager.getInstance().isCountWorkSheetExist(kind, ws)) {
			CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryHomePageCommitWorkSheet.WorkSheet") + ws
					+ WareHouseUtil.getString("PhysicalInventoryHomePageCommitWorkSheet.doesnotexist"));
			return null;
		}
		// The check box is read at search time and passed as the uncommitted-only flag.
		return CountWorkSheets.createCommitUI(kind, ws, ((JCheckBox) getComponentTwo()).isSelected(), finalCommit);
	}
}
