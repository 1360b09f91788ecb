/*
 * Adds a home-page search over recorded standard cost changes by part number and day range.
 * Through its protected constructor it also gives the same search over BOM roll-ups. The search
 * builds a StdCostChangeListUI from the rollup flag and the three field values.
 */
package bb.gui.ware.inventory.changestdcost;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.JDateFromFirstDayPicker;
import bb.gui.swing.JDateToTodayPicker;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.Date;

import javax.swing.JComponent;

/**
 * Searches the standard cost changes by part number (any when empty) and day range.
 */
public class ChangeStdCostHomePageSearchPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	/**
	 * The constructor decides it: the public one sets false, and
	 * RollUpBomStdCostHomePageSearchPane passes true.
	 */
	private final boolean rollup;

	public ChangeStdCostHomePageSearchPane() {
		this(false, WareHouseUtil.getString("ChangeStdCostHomePageSearchPane.2SearchChanges"));
	}

	/** @param rollup true searches the BOM roll-ups instead */
	protected ChangeStdCostHomePageSearchPane(boolean rollup, String buttonText) {
		super(new String[] { WareHouseUtil.getString("InventoryHomePageSearchInventoryByLocationPane.PartNumber"),
				WareHouseUtil.getString("ChangeStdCostHomePageSearchPane.From"),
				WareHouseUtil.getString("ChangeStdCostHomePageSearchPane.To") }, new JComponent[] {
				new PartNumberBrowsePane(), new JDateFromFirstDayPicker(), new JDateToTodayPicker() }, buttonText);
		this.rollup = rollup;
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		// The values are cast in field order: part number text, from date, to date.
		return new StdCostChangeListUI(rollup, (String) getValue(0), (Date) getValue(1), (Date) getValue(2));
	}
}
