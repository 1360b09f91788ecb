/*
 * Adds a home-page search on part number and type that fetches the part's stock row from the
 * warehouse server. It opens a dialog holding the nested UpdatePane to edit that row. The form
 * reads the row's Map by fixed keys to fill itself. On OK, add sends the location and the four
 * numbers back in one server call, and getFollowingUI gives null, so nothing follows.
 */
package bb.gui.ware.inventory;

import bb.common.PartPK;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AddActionPane;
import bb.gui.base.AddUI;
import bb.gui.base.ClientUI;
import bb.gui.eng.part.PartTypeComboBox;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.NumberTextField;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.TableLayout;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.math.BigDecimal;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Updates the stock of one part: the part number and type given here open a form with its
 * location, on-hand, min and max quantity and average cost.
 */
public class InventoryHomeUpdateByPartPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public InventoryHomeUpdateByPartPane() {
		super(new String[] { WareHouseUtil.getString("InventoryHomePageSearchInventoryByLocationPane.PartNumber"),
				WareHouseUtil.getString("InventoryHomePageSearchInventoryByLocationPane.PartType") },
				new JComponent[] { new PartNumberBrowsePane(), new PartTypeComboBox() },
				WareHouseUtil.getString("InventoryHomeUpdateByPartPane.2UpdateInventoryByPart"));
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		PartPK pk = new PartPK((String) getValue(0), (String) getValue(1));
		if (pk.getPartNumber().length() == 0) {
			CommonUI.showInputRequied(((PartNumberBrowsePane) getInputComponent(0)).getTextField(),
					WareHouseUtil.getString("InventoryHomePageSearchInventoryByLocationPane.PartNumber"));
			return null;
		}
		// A null row is reported with the NoPart message, and no form opens.
		Map row = WarehouseServerActionManager.getInstance().getPartInventory(pk);
		if (row == null) {
			CommonUI.showMessage(this, WareHouseUtil.getString("InventoryHomeUpdateByPartPane.NoPart", pk.getPartNumber()));
			return null;
		}
		// The form uses the row only to fill its fields; it keeps the key, not the row.
		return AddUI.createAddDialog(new UpdatePane(pk, row),
				WareHouseUtil.getString("InventoryHomeUpdateByPartPane.UpdateInventory", pk.getPartNumber()));
	}

	/** The stock form of one part. */
	static class UpdatePane extends AddActionPane {

		private static final long serialVersionUID = 1L;

		private final PartPK pk;

		private final JTextField txtLocation = new JTextField(12);

		/**
		 * The index order matches the names in the constructor and the argument order in add: 0 on
		 * hand, 1 min quantity, 2 max quantity, 3 average cost.
		 */
		final NumberTextField[] numbers = { new NumberTextField(12), new NumberTextField(12),
				new NumberTextField(12), new NumberTextField(12) };

		UpdatePane(PartPK pk, Map row) {
			this.pk = pk;
			setLayout(new TableLayout());
			add(new JLabel(WareHouseUtil.getString("InventoryHomeUpdateByPartPane.Description")));
			// The description is a plain label, so it cannot be edited and is not sent back.
			add(new JLabel((String) row.get("description")));
			add(new JLabel(WareHouseUtil.getString("InventoryHomePageSearchInventoryByLocationPane.Location")));
			add(txtLocation);
			txtLocation.setText((String) row.get("location"));
			// Each name is both the map key of the value and the suffix of its label's resource
			// key, e.g. onhand reads row.get("onhand") and labels it with
			// InventoryHomeUpdateByPartPane.onhand.
			String[] names = { "onhand", "min_qty", "max_qty", "avg_cost" };
			for (int i = 0; i < names.length; i++) {
				add(new JLabel(WareHouseUtil.getString("InventoryHomeUpdateByPartPane." + names[i])));
				add(numbers[i]);
				// Each of these row values must be a BigDecimal or null, or the cast throws
				// ClassCastException.
				numbers[i].setNumber((BigDecimal) row.get(names[i]));
			}
		}

		public boolean add() throws Exception {
			// All four numbers are sent as read, with no range or min-to-max check on this side.
			WarehouseServerActionManager.getInstance().updatePartInventory(pk, txtLocation.getText(),
					numbers[0].getTextNumberZero(), numbers[1].getTextNumberZero(), numbers[2].getTextNumberZero(),
					numbers[3].getTextNumberZero());
			CommonUI.showMessage(this, WareHouseUtil.getString("InventoryHomeUpdateByPartPane.Updated", pk.getPartNumber()));
			return true;
		}

		public ClientUI getFollowingUI() {
			return null;
		}
	}
}
