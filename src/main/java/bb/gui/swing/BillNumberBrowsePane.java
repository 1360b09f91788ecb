package bb.gui.swing;

import bb.gui.swing.picker.PickerTarget;

/**
 * The bill of materials field of BOM searches: the number of a part that has a bill, typed or
 * picked from the parts with bills.
 */
public class BillNumberBrowsePane extends PickPane {

	private static final long serialVersionUID = 1L;

	public BillNumberBrowsePane() {
		super();
	}

	protected PickerTarget[] getTargets() {
		// One part has many bom rows, hence distinct. The left join keeps bills whose part has no
		// ps row; their description is then null.
		return new PickerTarget[] { new SqlTarget("BillNumberBrowsePane", "distinct b.pn", "p.description", "b.pa",
				"from bom b left join ps p on p.pn = b.pn and p.pa = b.pa where (b.pn like :KEY or p.description like :TEXT)",
				"b.pn", null) };
	}
}
