package bb.gui.ware.inventory.rollupcost;

import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.inventory.changestdcost.ChangeStdCostHomePageSearchPane;

/**
 * Searches the BOM standard cost roll-ups by part number (any when empty) and day range.
 */
public class RollUpBomStdCostHomePageSearchPane extends ChangeStdCostHomePageSearchPane {

	private static final long serialVersionUID = 1L;

	public RollUpBomStdCostHomePageSearchPane() {
		// Only the mode and the button text differ from the change search.
		super(true, WareHouseUtil.getString("RollUpBomStdCostHomePageSearchPane.2SearchRollUps"));
	}
}
