package bb.gui.ware.inventory;

import bb.gui.base.AddActionPane;
import bb.gui.swing.homepage.HomePageAddPane;
import bb.gui.ware.WareHouseUtil;

/**
 * Opens the form that rolls up a part's standard cost from its BOM; the part's roll-ups are
 * shown after.
 */
public class AccountingInventoryHomePageAddRollUpBomStdCostPane extends HomePageAddPane {

	private static final long serialVersionUID = 1L;

	/**
	 * Same form as the change pane with rollup true. No cost field is shown or read, and the
	 * following list shows roll-ups rather than hand changes.
	 */
	public AddActionPane getAddActionPane() {
		return new AccountingInventoryHomePageAddStdCostChangePane.StdCostPane(true);
	}

	public String getAddUiTitle() {
		return WareHouseUtil.getString("AccountingInventoryHomePageAddRollUpBomStdCostPane.RollUp");
	}

	public String getButtonText() {
		return WareHouseUtil.getString("AccountingInventoryHomePageAddRollUpBomStdCostPane.2RollUp");
	}
}
