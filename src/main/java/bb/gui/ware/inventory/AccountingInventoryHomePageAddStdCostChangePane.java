/*
 * Supplies the home-page entry for a new standard cost, and, as the nested StdCostPane, the form
 * it opens. The BOM roll-up entry shares that form through its rollup flag. The home page asks for
 * the pane, the title and the button text. The pane's add checks the input and calls the warehouse
 * server, and getFollowingUI then lists the part's changes or roll-ups. getFollowingUI reads the
 * part key that add sets, so add must run first.
 */
package bb.gui.ware.inventory;

import bb.common.PartPK;
import bb.gui.CommonUI;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.eng.part.PartTypeComboBox;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.NumberTextField;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.TableLayout;
import bb.gui.swing.homepage.HomePageAddPane;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.inventory.changestdcost.StdCostChangeListUI;

import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Opens the form that gives a part a new standard cost; the part's changes are shown after.
 */
public class AccountingInventoryHomePageAddStdCostChangePane extends HomePageAddPane {

	private static final long serialVersionUID = 1L;

	public AddActionPane getAddActionPane() {
		// false builds the form that asks for a new cost; true builds the roll-up form.
		return new StdCostPane(false);
	}

	public String getAddUiTitle() {
		return WareHouseUtil.getString("AccountingInventoryHomePageAddStdCostChangePane.ChangeStdCost");
	}

	public String getButtonText() {
		return WareHouseUtil.getString("AccountingInventoryHomePageAddStdCostChangePane.2ChangeStdCost");
	}

	/** The form of a standard cost change (new cost asked) or of a BOM roll-up (rollup). */
	static class StdCostPane extends AddActionPane {

		private static final long serialVersionUID = 1L;

		/**
		 * Fixed at construction, it decides whether the cost field is laid out, whether add rolls
		 * up or changes the cost, and which list follows.
		 */
		private final boolean rollup;

		final PartNumberBrowsePane pnPart = new PartNumberBrowsePane();

		private final PartTypeComboBox cbPartType = new PartTypeComboBox();

		/**
		 * It is added to the layout only when rollup is false; in the roll-up form it is off
		 * screen and add never reads it.
		 */
		final NumberTextField txtCost = new NumberTextField(12);

		private final JTextField txtComments = new JTextField(30);

		/**
		 * Each call of add sets it, even a call that then fails on an empty part number.
		 * getFollowingUI reads it and throws NullPointerException if add has never run.
		 */
		private PartPK pk;

		StdCostPane(boolean rollup) {
			this.rollup = rollup;
			setLayout(new TableLayout());
			add(new JLabel(WareHouseUtil.getString("InventoryHomePageSearchInventoryByLocationPane.PartNumber")));
			add(pnPart);
			add(new JLabel(WareHouseUtil.getString("InventoryHomePageSearchInventoryByLocationPane.PartType")));
			add(cbPartType);
			if (!rollup) {
				add(new JLabel(WareHouseUtil.getString("AccountingInventoryHomePageAddStdCostChangePane.NewStdCost")));
				add(txtCost);
			}
			add(new JLabel(WareHouseUtil.getString("StdCostChangeListUI.Comments") + ":"));
			add(txtComments);
		}

		public boolean add() throws Exception {
			// The part number is trimmed, so a field of blanks counts as empty. The part type is
			// taken as selected, with no check.
			pk = new PartPK(pnPart.getText().trim(), (String) cbPartType.getSelectedItem());
			if (pk.getPartNumber().length() == 0) {
				CommonUI.showInputRequied(pnPart.getTextField(),
						WareHouseUtil.getString("InventoryHomePageSearchInventoryByLocationPane.PartNumber"));
				return false;
			}
			WarehouseServerActionManager server = WarehouseServerActionManager.getInstance();
			// A roll-up sends only the part key and the comments, with no cost.
			if (rollup) {
				server.rollUpBomStandardCost(pk, txtComments.getText());
				return true;
			}
			BigDecimal cost = txtCost.getTextNumberNull();
			// A field that yields null is rejected, and so is a negative value such as -1.5
			// (signum -1); 0 passes, so a zero cost is allowed.
			if (cost == null || cost.signum() < 0) {
				CommonUI.showMessage(this, WareHouseUtil.getString("AccountingInventoryHomePageAddStdCostChangePane.CostRequired"));
				return false;
			}
			server.changeStandardCost(pk, cost, txtComments.getText());
			return true;
		}

		public ClientUI getFollowingUI() {
			// Lists this part number's entries with no day range; the part type is not passed on,
			// and the rollup flag picks changes or roll-ups.
			return new StdCostChangeListUI(rollup, pk.getPartNumber(), null, null);
		}
	}
}
