/*
 * Builds a work sheet list on each search, for the kind given at construction. Its count and page
 * queries both pass null as their second argument to WarehouseServerActionManager, so the two ask
 * for the same sheets, and the header reuses the search button's text.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

import java.util.Collection;

/**
 * Home-page entry that lists the physical inventory or cycle count work sheets, newest first.
 */
public class CountSearchWorkSheetPane extends HomePageBaseSearchPane {
	private final String kind;

	public CountSearchWorkSheetPane(String kind, String buttonText) {
		super(buttonText);
		this.kind = kind;
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		return new CountSheetListUI() {
			protected String getKind() {
				return kind;
			}

			public int getTotalCount() throws ServerActionException {
				// This null filter must match the one passed to findCountSheets below, or the
				// total and the pages would disagree.
				return WarehouseServerActionManager.getInstance().getCountSheetsCount(kind, null);
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return WarehouseServerActionManager.getInstance().findCountSheets(kind, null, firstIndex, maxLength);
			}

			public String getHeaderTitle() {
				return getSearchButton().getText();
			}
		};
	}
}
