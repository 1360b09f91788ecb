package bb.gui.swing.renderer;

import bb.gui.swing.CenteredRenderer;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

/**
 * Base of the renderers that show a key (an employee id, an address id...) and describe it in the
 * tooltip as "key - name". Names are looked up once per key and kept; a key that cannot be found
 * keeps the bare key as its tooltip.
 */
abstract class KeyDescriptionRenderer extends CenteredRenderer {

	/** Looked-up names, per renderer class and key; a missing name is kept as "". */
	private static final Map<Class<?>, Map<String, String>> NAMES = new HashMap<Class<?>, Map<String, String>>();

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The key is trimmed, so " 12 " and "12" share one cached name. A null value becomes blank
		// with no tooltip.
		String key = value == null ? "" : value.toString().trim();
		super.getTableCellRendererComponent(table, key, isSelected, hasFocus, row, column);
		setText(key);
		if (key.length() == 0) {
			setToolTipText(null);
		} else {
			String name = getName(key);
			// An empty name (unknown key or failed lookup) leaves just the key, e.g. "12" rather
			// than "12 - ".
			setToolTipText(name.length() == 0 ? key : key + " - " + name);
		}
		return this;
	}

	/** The name of a key, from the cache or looked up; "" when there is none. */
	protected String getName(String key) {
		Map<String, String> names;
		synchronized (NAMES) {
			// The names are kept per concrete class, so EmployeeRenderer and UserRenderer never
			// share a name for the same key.
			names = NAMES.get(getClass());
			if (names == null) {
				names = new HashMap<String, String>();
				NAMES.put(getClass(), names);
			}
			String name = names.get(key);
			if (name != null) {
				return name;
			}
		}
		// The lookup runs outside the lock, so a slow server call does not hold up other
		// renderers. Two threads may look up the same key, and the later one stores its result.
		String name = null;
		try {
			name = lookUpName(key);
		} catch (Exception e) {
			// A failed lookup is stored as "" like an unknown key, so it is not tried again for
			// this key.
			e.printStackTrace();
		}
		if (name == null) {
			name = "";
		}
		synchronized (NAMES) {
			names.put(key, name);
		}
		return name;
	}

	/** Looks the name of a key up on the server; null when the key is unknown. */
	protected abstract String lookUpName(String key) throws Exception;
}
