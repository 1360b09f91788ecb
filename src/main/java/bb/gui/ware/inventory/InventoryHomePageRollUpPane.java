/*
 * Adds a home-page search on part number and type that opens a read-only list of that part's BOM
 * items with their standard and extended costs. Every query fetches the whole item list from the
 * server and slices the page on the client. The same query puts the sum of the extendedCost values
 * into the header title.
 */
package bb.gui.ware.inventory;

import bb.common.PartPK;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.eng.part.PartTypeComboBox;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * The standard cost of a part's BOM: the items of its BOM with their present standard cost and
 * extended cost, and the total in the title (one level; a roll-up first rolls up the items that
 * have a BOM of their own). Nothing is changed.
 */
public class InventoryHomePageRollUpPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public InventoryHomePageRollUpPane() {
		super(new String[] { WareHouseUtil.getString("InventoryHomePageSearchInventoryByLocationPane.PartNumber"),
				WareHouseUtil.getString("InventoryHomePageSearchInventoryByLocationPane.PartType") },
				new JComponent[] { new PartNumberBrowsePane(), new PartTypeComboBox() },
				WareHouseUtil.getString("InventoryHomePageRollUpPane.2BomStdCost"));
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		// The key is built once and held final, so the list keeps querying the part entered when
		// the search ran, even if the fields change later.
		final PartPK pk = new PartPK((String) getValue(0), (String) getValue(1));
		if (pk.getPartNumber().length() == 0) {
			CommonUI.showInputRequied(((PartNumberBrowsePane) getInputComponent(0)).getTextField(),
					WareHouseUtil.getString("InventoryHomePageSearchInventoryByLocationPane.PartNumber"));
			return null;
		}
		return new AbstractListUI(false) {
			protected String getConfFileName() {
				return "BomStdCostList.xml";
			}

			public int getTotalCount() throws ServerActionException {
				// maxLength 0 makes queryFromServer return every item, so the count is the size of
				// the full list. It costs a full server fetch and also refreshes the title.
				return queryFromServer(0, 0).size();
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				// The server returns all items at once; firstIndex and maxLength are applied
				// below.
				Collection items = WarehouseServerActionManager.getInstance().findBomStdCostItems(pk);
				BigDecimal total = BigDecimal.ZERO;
				for (Object item : items) {
					// Each item must be a Map whose extendedCost is a non-null BigDecimal, or the
					// cast or the add throws.
					total = total.add((BigDecimal) ((Map) item).get("extendedCost"));
				}
				setHeaderTitle(WareHouseUtil.getString("InventoryHomePageRollUpPane.Title", pk.getPartNumber(),
						total.setScale(2, RoundingMode.HALF_UP).toPlainString()));
				if (maxLength <= 0) {
					return items;
				}
				List list = new ArrayList(items);
				// from is clamped to the size, so a start past the end gives an empty page. With 5
				// items, firstIndex 10 and maxLength 3 give from 5 and subList(5,5), an empty
				// page; firstIndex 3 gives items 3 and 4.
				int from = Math.min(firstIndex, list.size());
				return new ArrayList(list.subList(from, Math.min(from + maxLength, list.size())));
			}
		};
	}
}
