/*
 * Reads three search fields (work sheet number, part number, part type), checks the sheet number,
 * and returns a line list whose count query and page query both send the same kind, sheet, part
 * number and part type to WarehouseServerActionManager. The fields are read once, when the search
 * runs, and kept in final locals. The returned list therefore keeps those filters even if the user
 * edits the fields afterwards.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.part.PartTypeComboBox;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Home-page entry that lists the lines of a part (number start, type) on one physical inventory or
 * cycle count work sheet, or on all of them when no sheet is given.
 */
public class CountSearchByPartPane extends HomePageMultiRowSearchPane {
	/**
	 * Passed unchanged to both server queries and to the list's getKind.
	 */
	private final String kind;

	public CountSearchByPartPane(String kind, String buttonText) {
		// The label and component arrays are matched by position, and getValue(0), (1) and (2)
		// below read them in this order, so reordering here changes what each index returns.
		super(new String[] { WareHouseUtil.getString("PhysicalInventoryHomePageFinalCommitWorkSheet.WorkSheet"),
				WareHouseUtil.getString("PhysicalInventoryHomePageSearchByPart.PartNumber"),
				WareHouseUtil.getString("PhysicalInventoryHomePageSearchByPart.PartType") }, new JComponent[] {
				new JTextField(), new PartNumberBrowsePane(), new PartTypeComboBox() }, buttonText);
		this.kind = kind;
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		String wsNumber = (String) getValue(0);
		// An empty sheet number is allowed; anything else must pass ClientUtil.isInteger, or a
		// message is shown and null is returned instead of a result screen.
		if (!"".equals(wsNumber) && !ClientUtil.isInteger(wsNumber, false)) {
			CommonUI.showMessage(this, WareHouseUtil.getString("DigitalTextField.InputcantbeemptyAndMustBeInteger"));
			return null;
		}
		// -1 stands for no sheet given: "" gives -1 and "12" gives 12.
		final int ws = "".equals(wsNumber) ? -1 : Integer.parseInt(wsNumber);
		final String pn = (String) getValue(1);
		final String pa = (String) getValue(2);
		return new CountLineListUI() {
			protected String getKind() {
				return kind;
			}

			public int getTotalCount() throws ServerActionException {
				return WarehouseServerActionManager.getInstance().getCountLinesByPartCount(kind, ws, pn, pa);
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return WarehouseServerActionManager.getInstance().findCountLinesByPart(kind, ws, pn, pa, firstIndex,
						maxLength);
			}

			public String getHeaderTitle() {
				return getSearchButton().getText() + " " + pn;
			}
		};
	}
}
