package bb.gui.swing;

import bb.gui.swing.picker.PickerTarget;

/**
 * The warehouse filter of branch warehouse searches: a warehouse (stock location) typed, or
 * picked from the locations the inventory uses. The search matches warehouses starting with it.
 */
public class WarehousePickPane extends PickPane {

	private static final long serialVersionUID = 1L;

	public WarehousePickPane() {
		super();
	}

	/** The warehouses typed or picked, separated by commas (the branch warehouse searches read a String[]). */
	public Object getValue() {
		String text = getText().trim();
		// Empty text gives an empty array, not one empty string. Spaces around commas are dropped,
		// so " A1 , B2" gives {"A1", "B2"}.
		return text.length() == 0 ? new String[0] : text.split("\\s*,\\s*");
	}

	protected PickerTarget[] getTargets() {
		// Blank locations are never offered.
		return new PickerTarget[] { new SqlTarget("WarehousePickPane", "distinct location", "location", "''",
				"from pt where location <> '' and (location like :KEY or location like :TEXT)", "location", null) };
	}
}
