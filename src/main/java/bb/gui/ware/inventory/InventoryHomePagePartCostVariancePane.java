/*
 * Adds a home-page search with one part number field that opens a paged list of part cost
 * variances. The list reads its columns from PartCostVarianceList.xml. It asks the warehouse
 * server for the row count and for each page, passing the part number from the field each time.
 */
package bb.gui.ware.inventory;

import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;

import javax.swing.JComponent;

/**
 * Parts on hand whose average cost differs from their standard cost (of one part number when
 * given), the largest total variance first.
 */
public class InventoryHomePagePartCostVariancePane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public InventoryHomePagePartCostVariancePane() {
		super(new String[] { WareHouseUtil.getString("InventoryHomePageSearchInventoryByLocationPane.PartNumber") },
				new JComponent[] { new PartNumberBrowsePane() },
				WareHouseUtil.getString("InventoryHomePagePartCostVariancePane.2PartCostVariance"));
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		AbstractListUI ui = new AbstractListUI(false) {
			protected String getConfFileName() {
				return "PartCostVarianceList.xml";
			}

			public int getTotalCount() throws ServerActionException {
				// getValue(0) is read on each call, so the count and every page use the value the
				// search field holds at that moment; both calls must see the same number for
				// paging to line up.
				return WarehouseServerActionManager.getInstance().getPartCostVarianceCount((String) getValue(0));
			}

			// firstIndex and maxLength go to the server unchanged, unlike the BOM list, which
			// slices its own results.
			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return WarehouseServerActionManager.getInstance().findPartCostVariance((String) getValue(0), firstIndex,
						maxLength);
			}
		};
		ui.setHeaderTitle(WareHouseUtil.getString("InventoryHomePagePartCostVariancePane.PartCostVariance"));
		return ui;
	}
}
