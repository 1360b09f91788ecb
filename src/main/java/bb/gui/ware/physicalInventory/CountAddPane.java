/*
 * Builds the form for a new count work sheet of the given kind: CC means a cycle count, and any
 * other kind a physical inventory. The constructor asks the server for the next sheet number and
 * shows it next to the one before. add checks the number, maps the order choice to a column name
 * and asks the server to take the sheet. getFollowingUI then opens the sheet whose number add
 * stored.
 */
package bb.gui.ware.physicalInventory;

import bb.gui.ClientUtil;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.TableLayout;
import bb.gui.ware.WareHouseUtil;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Takes a new physical inventory work sheet (every part in stock) or cycle count work sheet (the
 * parts of a part class, or of any class for none, that are due for a count), in the chosen order.
 */
public class CountAddPane extends AddActionPane {
	/**
	 * Both the constructor and add compare it with WarehouseServerActionManager.CC; any other
	 * value takes the physical inventory path.
	 */
	private final String kind;
	/**
	 * Read-only; it shows the number before the proposed one, e.g. 0 when the next is 1.
	 */
	JTextField txtLast = new JTextField(5);
	JTextField txtNew = new JTextField();
	/**
	 * Laid out and filled only for a cycle count.
	 */
	JComboBox cbPartClass = new JComboBox();
	JRadioButton rbPart = new JRadioButton(WareHouseUtil.getString("PhysicalInventoryAddPane.Part"));
	/**
	 * Location is the order selected at the start.
	 */
	JRadioButton rbLocation = new JRadioButton(WareHouseUtil.getString("PhysicalInventoryAddPane.Location"), true);
	JRadioButton rbAvgCost = new JRadioButton(WareHouseUtil.getString("PhysicalInventoryAddPane.TotalVagCost"));
	JRadioButton rbStdCost = new JRadioButton(WareHouseUtil.getString("PhysicalInventoryAddPane.TotalStandardCost"));
	JTextArea txtDescription = new JTextArea(3, 20);
	/**
	 * add sets it and getFollowingUI reads it, so add must run first.
	 */
	int workSheetNumber;

	public CountAddPane(String kind) {
		this.kind = kind;
		setLayout(new TableLayout());
		txtLast.setEditable(false);
		JLabel lbNew = new JLabel(WareHouseUtil.getString("PhysicalInventoryAddPane.NewWorkSheetNumber"));
		add(new JLabel(WareHouseUtil.getString("PhysicalInventoryAddPane.LastWorkSheetNumber")));
		add(txtLast);
		add(lbNew);
		add(txtNew);
		if (WarehouseServerActionManager.CC.equals(kind)) {
			add(new JLabel(WareHouseUtil.getString("CountAddPane.PartClass")));
			add(cbPartClass);
			// This empty first entry is what add passes as the part class when it is chosen.
			cbPartClass.addItem("");
			for (String id : PartClasses.getPartClassString()) {
				cbPartClass.addItem(id);
			}
		}
		JPanel orderByPane = new JPanel(new GridLayout());
		// One group makes the four buttons exclusive, and Location starts selected.
		ButtonGroup group = new ButtonGroup();
		for (JRadioButton rb : new JRadioButton[] { rbPart, rbLocation, rbAvgCost, rbStdCost }) {
			orderByPane.add(rb);
			group.add(rb);
		}
		add(new JLabel(WareHouseUtil.getString("PhysicalInventoryAddPane.OrderBy")));
		add(orderByPane);
		add(new JLabel(WareHouseUtil.getString("PhysicalInventoryAddPane.Description")));
		txtDescription.setLineWrap(true);
		add(new JScrollPane(txtDescription));
		ClientUtil.setRequisiteLabel(lbNew);
		// If the server call fails, the error is shown and 1 is kept, so the form offers last 0
		// and new 1.
		int next = 1;
		try {
			next = WarehouseServerActionManager.getInstance().getNextCountWorkSheetNumber(kind);
		} catch (Exception e) {
			ClientUtil.showException(this, e);
		}
		txtLast.setText("" + (next - 1));
		txtNew.setText("" + next);
	}

	public boolean add() throws Exception {
		// isInteger checks the new number field; on false, add stops and returns false without
		// calling the server.
		if (!ClientUtil.isInteger(WareHouseUtil.getString("PhysicalInventoryAddPane.NewNumber"), txtNew, this)) {
			return false;
		}
		workSheetNumber = Integer.parseInt(txtNew.getText().trim());
		// Each button maps to one column name; the chain falls through to TOTAL_STANDARD_COST when
		// none of the first three is selected.
		String orderBy = rbPart.isSelected() ? "PART_NO" : rbLocation.isSelected() ? "LOCATION"
				: rbAvgCost.isSelected() ? "TOTAL_AVG_COST" : "TOTAL_STANDARD_COST";
		if (WarehouseServerActionManager.CC.equals(kind)) {
			WarehouseServerActionManager.getInstance().takeInitCycleCount(workSheetNumber,
					(String) cbPartClass.getSelectedItem(), orderBy, txtDescription.getText());
		} else {
			WarehouseServerActionManager.getInstance().takeInitPhysicalInventory(workSheetNumber, orderBy,
					txtDescription.getText());
		}
		return true;
	}

	/** The first page of the new sheet. */
	public ClientUI getFollowingUI() throws Exception {
		// The last argument is the byCost flag, false here.
		return CountWorkSheets.createSheetUI(kind, workSheetNumber, 1, false);
	}
}
