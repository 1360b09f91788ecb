/*
 * Builds a five-field search form for parts and returns a result list driven by those fields.
 * getSearchResultUI returns an anonymous PartWithoutPartCodeListUI whose count and page queries
 * read the form's values by position each time they run. So the list uses the values present when
 * it queries, not the values present when it was created. Positions 0 to 4 follow the labels: part
 * number, part type, commodity, description and whether a part code exists.
 */
package bb.gui.wo.boilerplate;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.part.PartTypeComboBox;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.wo.WorkOrderUtil;
import bb.gui.wo.partcode.PartCodeExistComboBox;

import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class WithoutPartCodeSearchPane extends HomePageMultiRowSearchPane{

	public WithoutPartCodeSearchPane()
	{
		super(new String[] {
				WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartClassInfo.PartNumber"),
				WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartClassInfo.PartType"),
				WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartClassInfo.Commodity"),
				WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartClassInfo.Description"),
				WareHouseUtil.getString("PhysicalInventoryHomePageSearchPartClassInfo.IsPartCodeExist")
				},
				new JComponent[] { new PartNumberBrowsePane(), new PartTypeComboBox(), new JTextField(), new JTextField(), new PartCodeExistComboBox(new String[]{"EXIST","NONEXIST"})},
				WorkOrderUtil.getString("WithoutPartCodeSearchPane.2SearchPartWithoutClassInfo"));
	}



	public ClientUI getSearchResultUI() throws ServerActionException
	{
		final PartWithoutPartCodeListUI ui = new PartWithoutPartCodeListUI(){

			// Each getter casts the value at its field's position to String, so every field here
			// must yield a String or null.
			private String getPartNumber() {
				String partNumber = (String)getValue(0);
				return partNumber;
			}

			private String getPartType() {
				String partType = (String)getValue(1);
				return partType;
			}
			private String getCommodity() {
				String commodity = (String)getValue(2);
				return commodity;
			}
			private String getDescription() {
				String description = (String)getValue(3);
				return description;
			}
			private String getStatus() {
				String status = (String)getValue(4);
				return status;
			}

			@Override
            public int getTotalCount() throws ServerActionException {
				// The server methods take the values in the order part number, description, part
				// type, commodity, status, which differs from the form's order. The count and the
				// find call pass them identically, so the total and the pages agree.
				return WorkOrderServerActionManager.getInstance().getPartCodeWithConditionCount(getPartNumber(), getDescription(), getPartType(), getCommodity(), getStatus());
            }
			@Override
            public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				// firstIndex and maxLength come from the list's paging and are passed straight
				// through.
				return WorkOrderServerActionManager.getInstance().findPartCodeWithCondition(getPartNumber(), getDescription(), getPartType(), getCommodity(), getStatus(), firstIndex, maxLength);

			}

			@Override
			public String getHeaderTitle() {
				return WorkOrderUtil.getString("WOWorksheetHomepage.2SearchAllPartCode");
			}

		};
		return ui;
	}

}
