/*
 * Home-page search of parts by part number, part type and part class that returns a paged list
 * from the warehouse server. The same pane built with withClass false drops the class label and
 * searches for parts without a class. The three criteria are read once, when the search runs, and
 * are captured by the list, which passes them with withClass to both the count query and the page
 * query.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.eng.part.PartTypeWithAllComboBox;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Home-page search of parts with a part class (by part number, type and class; an empty class
 * for any), or, withClass false, of parts without one.
 */
public class PhysicalInventoryHomePageSearchPartClassInfo extends HomePageMultiRowSearchPane {
	private final boolean withClass;

	public PhysicalInventoryHomePageSearchPartClassInfo() {
		this(true, "PhysicalInventoryHomePageSearchPartClassInfo.Title");
	}

	/**
	 * With withClass false the third label is null, while the class combo box is still built and
	 * passed.
	 */
	PhysicalInventoryHomePageSearchPartClassInfo(boolean withClass, String titleKey) {
		super(new String[] { WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartClassInfo.PartNumber"),
				EngineeringUtil.getString("PartHomePageBaseSearchPane.PartType"),
				withClass ? WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartClassInfo.PartClass") : null },
				new JComponent[] { new PartNumberBrowsePane(), new PartTypeWithAllComboBox(), classComboBox() },
				WareHouseUtil.getString(titleKey));
		this.withClass = withClass;
	}

	private static JComboBox classComboBox() {
		JComboBox box = new JComboBox(PartClasses.getPartClassString().toArray());
		// An empty first item is selected so the search starts with no class chosen; the class
		// list is fetched once, when the pane is built, and is empty after a server error.
		box.insertItemAt("", 0);
		box.setSelectedIndex(0);
		return box;
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		final String pn = (String) getValue(0);
		final String pa = (String) getValue(1);
		final String cls = (String) getValue(2);
		return new PartClassInfoListUI() {
			protected boolean isWithClass() {
				return withClass;
			}

			public int getTotalCount() throws ServerActionException {
				return WarehouseServerActionManager.getInstance().getPartClassInfoResultCount(pn, pa, cls, withClass);
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return WarehouseServerActionManager.getInstance().findPartClassInfoResult(pn, pa, cls, withClass,
						firstIndex, maxLength);
			}

			public String getHeaderTitle() {
				return getSearchButton().getText();
			}
		};
	}
}
