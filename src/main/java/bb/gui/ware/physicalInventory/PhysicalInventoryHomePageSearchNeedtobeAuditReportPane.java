/*
 * Builds the home-page search whose result is a paged list of the count lines to be audited, taken
 * from the warehouse server.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;

/**
 * Home-page entry for the report of lines to be audited: lines of final committed physical
 * inventory sheets whose count differed from the system's on-hand quantity.
 */
public class PhysicalInventoryHomePageSearchNeedtobeAuditReportPane extends HomePageBaseSearchPane {

	public PhysicalInventoryHomePageSearchNeedtobeAuditReportPane() {
		super(WareHouseUtil.getString("PhysicalInventoryHomePageSearchNeedtobeAuditReportPane.Title"));
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		// The list pages through the server: getTotalCount gives the number of lines and
		// queryFromServer a slice of at most maxLength lines starting at firstIndex; getKind marks
		// the lines as physical inventory ones, and the header reuses the pane title.
		return new CountLineListUI() {
			protected String getKind() {
				return WarehouseServerActionManager.PI;
			}

			public int getTotalCount() throws ServerActionException {
				return WarehouseServerActionManager.getInstance().getNeedToBeAuditedLinesCount();
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return WarehouseServerActionManager.getInstance().findNeedToBeAuditedLines(firstIndex, maxLength);
			}

			public String getHeaderTitle() {
				return WareHouseUtil.getString("PhysicalInventoryHomePageSearchNeedtobeAuditReportPane.Title");
			}
		};
	}
}
