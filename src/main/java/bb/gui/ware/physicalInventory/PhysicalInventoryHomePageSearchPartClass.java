/*
 * Lists the part classes from the warehouse server in a paged home-page table of id, times and
 * comments; clicking an id opens that class's detail screen through PartClasses.Renderer.
 */
package bb.gui.ware.physicalInventory;

import bb.common.PartCategoryVO;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.homepage.HomePageBaseSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.ArrayList;
import java.util.Collection;

import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * Home-page entry that lists the part classes; the id opens the class.
 */
public class PhysicalInventoryHomePageSearchPartClass extends HomePageBaseSearchPane {

	public PhysicalInventoryHomePageSearchPartClass() {
		super(WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartClass.Title"));
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		// Rows come from findPartClasses in slices given by firstIndex and maxLength, and
		// getPartClassesCount sets the total that the paging works against.
		return new AbstractListUI(false) {
			protected Class getVOClass() {
				return PartCategoryVO.class;
			}

			protected TTable createTable() {
				HyperElementTable table = new HyperElementTable();
				ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
				// Each column reads a bb2.* client property of a BB2Node row; the id column gets
				// the hyperlink renderer, so a click calls PartClasses.showDetailUI with the id's
				// text.
				attributes.add(HyperElementTable.createClientProperty("bb2.id", WareHouseUtil.getString("PartCategoryTarget.ID"),
						false, new PartClasses.Renderer()));
				attributes.add(HyperElementTable.createClientProperty("bb2.times", WareHouseUtil.getString("PartCategoryTarget.Times"),
						false));
				attributes.add(HyperElementTable.createClientProperty("bb2.comments",
						WareHouseUtil.getString("PartCategoryTarget.Comments"), false, true));
				// Registering the attributes for BB2Node ties these three columns to the row
				// elements of that class.
				table.registerElementClassAttributes(BB2Node.class, attributes);
				table.initExtendColumn();
				return table;
			}

			public int getTotalCount() throws ServerActionException {
				return WarehouseServerActionManager.getInstance().getPartClassesCount();
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return WarehouseServerActionManager.getInstance().findPartClasses(firstIndex, maxLength);
			}

			public String getHeaderTitle() {
				return WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartClass.Title");
			}
		};
	}
}
