package bb.gui.eng.part;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;

/**
 * The part types of the part list (the selected item is the type code). The first item is the
 * empty type, which parts without a type have and which searches read as "any type".
 */
public class PartTypeComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	public PartTypeComboBox() {
		super();
		// The empty item goes in first, so it stays index 0 and the default even when the query
		// fails.
		addItem("");
		try {
			// Integer.MAX_VALUE as page length reads every type in one call.
			Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select distinct pa from ps where isdeleted = :DELETED order by pa", params(), 0,
					Integer.MAX_VALUE);
			for (Object row : rows) {
				Object value = ((Map) row).get("pa");
				// A null type is read as empty; codes are trimmed, so "A " and "A" become one
				// item.
				String type = value == null ? "" : value.toString().trim();
				// Empty codes are skipped because the empty item is already first.
				if (type.length() > 0 && ((javax.swing.DefaultComboBoxModel) getModel()).getIndexOf(type) < 0) {
					addItem(type);
				}
			}
		} catch (ServerActionException ex) {
			// After a failure the box holds only the empty item.
			ClientUtil.showException(ex);
		}
		setSelectedIndex(0);
	}

	private static Map<String, Object> params() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The flag is compared as the text "0", as in the other part queries.
		params.put("DELETED", "0");
		return params;
	}
}
