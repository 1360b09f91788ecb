package bb.gui.swing;

import bb.gui.server.CompanySettingServerActionManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Edits a part type cell: an editable list of the part types (revision codes) the part list
 * holds; any other type may be typed.
 */
public class PartTypeEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public PartTypeEditor() {
		super(new JComboBox());
		JComboBox box = (JComboBox) getComponent();
		box.setEditable(true);
		// The empty first item lets the user choose no type.
		box.addItem("");
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// From row 0, at most 500 types are listed. The query leaves out the empty type, which
			// is already added above.
			Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select distinct pa from ps where pa <> '' order by pa", params, 0, 500);
			if (rows != null) {
				for (Object o : rows) {
					Object pa = ((Map) o).get("pa");
					if (pa != null) {
						box.addItem(pa.toString());
					}
				}
			}
		} catch (Exception ex) {
			// the types can still be typed
			ex.printStackTrace();
		}
	}

	@Override
	public Object getCellEditorValue() {
		Object v = super.getCellEditorValue();
		// Stored trimmed and upper case: " b1 " becomes "B1". A null value gives the empty string.
		return v == null ? "" : v.toString().trim().toUpperCase();
	}
}
