/*
 * Adds a home-page entry with a work sheet number field and a page number field, the page starting
 * at 1. It opens that page of a count work sheet of this kind. Both fields must be integers, and
 * the page must lie within the sheet's page count from the server.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageDoubleRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import javax.swing.JTextField;

/**
 * Home-page entry that shows a page of a physical inventory or cycle count work sheet (byCost:
 * with the costs and totals).
 */
public class CountLookUpWorkSheetPane extends HomePageDoubleRowSearchPane {
	private final String kind;
	private final boolean byCost;

	public CountLookUpWorkSheetPane(String kind, boolean byCost, String buttonText) {
		super(WareHouseUtil.getString("PhysicalInventoryHomePageLookUpWorkSheet.WorkSheet"),
				WareHouseUtil.getString("PhysicalInventoryHomePageLookUpWorkSheet.Page"), new JTextField(),
				new JTextField("1"), buttonText);
		this.kind = kind;
		this.byCost = byCost;
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		String wsNumber = ((JTextField) getComponentOne()).getText().trim();
		String pageNumber = ((JTextField) getComponentTwo()).getText().trim();
		if (!ClientUtil.isInteger(wsNumber, false) || !ClientUtil.isInteger(pageNumber, false)) {
			CommonUI.showMessage(this, WareHouseUtil.getString("DigitalTextField.InputcantbeemptyAndMustBeInteger"));
			return null;
		}
		int ws = Integer.parseInt(wsNumber);
		int pg = Integer.parseInt(pageNumber);
		int pages = WarehouseServerActionManager.getInstance().getCountWorkSheetTotalPages(kind, ws);
		// With 3 pages, 0 and 4 are refused and 1 to 3 pass; a total of 0 refuses every page.
		if (pg < 1 || pg > pages) {
			// The message is built by joining the localized parts with the numbers, with no format
			// pattern.
			CommonUI.showMessage(this, WareHouseUtil.getString("PhysicalInventoryHomePageLookUpWorkSheet.WorkSheet") + ws
					+ WareHouseUtil.getString("PhysicalInventoryHomePageLookUpWorkSheet.Page") + pg
					+ WareHouseUtil.getString("PhysicalInventoryHomePageLookUpWorkSheet.doesnotexist"));
			return null;
		}
		return CountWorkSheets.createSheetUI(kind, ws, pg, byCost);
	}
}
