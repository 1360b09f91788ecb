/*
 * Takes a part number, part type and part class from three search rows and sends the new class of
 * that one part to the warehouse server. It reports the outcome in a message box instead of
 * opening a result screen.
 */
package bb.app.cyclecount;

import bb.common.PartPK;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.part.PartTypeComboBox;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.PartClasses;

import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Home-page entry that sets the part class, and so how often it is cycle counted, of one part.
 */
public class CycleCountHomePageUpdatePartCycleCountPane extends HomePageMultiRowSearchPane {

	/**
	 * The labels and editors are paired by position, and getSearchResultUI reads them back by
	 * index: 0 is the part number, 1 the part type and 2 the part class. Reordering one array
	 * without the other breaks that.
	 */
	public CycleCountHomePageUpdatePartCycleCountPane() {
		super(new String[] { WareHouseUtil.getString("PhysicalInventoryHomePageSearchByPart.PartNumber"),
				WareHouseUtil.getString("PhysicalInventoryHomePageSearchByPart.PartType"),
				WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartClassInfo.PartClass") }, new JComponent[] {
				new PartNumberBrowsePane(), new PartTypeComboBox(), new JComboBox(PartClasses.getPartClassString().toArray()) },
				WareHouseUtil.getString("CycleCountHomePageUpdatePartCycleCountPane.Title"));
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		String pn = (String) getValue(0);
		Object cls = getValue(2);
		// Only the number and the class are required; the part type is passed on as read, possibly
		// null.
		if (pn == null || "".equals(pn) || cls == null) {
			CommonUI.showMessage(this, WareHouseUtil.getString("CycleCountHomePageUpdatePartCycleCountPane.Required"));
			return null;
		}
		// A ServerActionException from the update leaves the method before the done message, so
		// that message shows only after the server call returned.
		WarehouseServerActionManager.getInstance().updatePartPartClass(
				Collections.singleton(new PartPK(pn, (String) getValue(1))), cls.toString());
		CommonUI.showMessage(this, WareHouseUtil.getString("CycleCountHomePageUpdatePartCycleCountPane.Done", pn, cls.toString()));
		return null;
	}
}
