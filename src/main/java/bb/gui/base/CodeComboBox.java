package bb.gui.base;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box of codes (the selected item is the code itself). When a text prefix is given the
 * list shows each code as the general text prefix + code (the code itself when there is no
 * text). The code combo boxes of bb.gui.base extend it.
 */
class CodeComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	/**
	 * Codes are added in the order given, so the first code is the initial selection.
	 */
	CodeComboBox(List<String> codes, final String textPrefix, boolean editable) {
		for (String code : codes) {
			addItem(code);
		}
		setEditable(editable);
		// Without a prefix the default renderer shows each code as it is.
		if (textPrefix != null) {
			setRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = 1L;

				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					setText(getCodeText(textPrefix, value));
					return this;
				}
			});
		}
	}

	/** The text of a code: the general text prefix + code (spaces removed), else the code. */
	static String getCodeText(String textPrefix, Object code) {
		// A single blank rather than an empty text keeps the list row at full height.
		if (code == null || code.toString().length() == 0) {
			return " ";
		}
		// Example: "ListPriceFromComboBox." and "LIST PRICE" give the key
		// "ListPriceFromComboBox.LISTPRICE".
		String key = textPrefix + code.toString().replaceAll(" ", "");
		String text = GeneralUtil.getString(key);
		// A text equal to its key is taken as no text, so the raw code shows.
		return key.equals(text) ? code.toString() : text;
	}

	/** The list of the codes given, in order. */
	static List<String> codes(String... codes) {
		List<String> list = new ArrayList<String>();
		for (String c : codes) {
			list.add(c);
		}
		return list;
	}

	/**
	 * The first column of the rows of a query (parameters as :NAME), after the codes given
	 * first; codes already there are not repeated. A failing query is shown and leaves the
	 * codes given.
	 */
	static List<String> codesFromServer(String sql, Map params, String... first) {
		List<String> list = codes(first);
		try {
			// Integer.MAX_VALUE as the row limit reads every row.
			Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(sql, params, 0,
					Integer.MAX_VALUE);
			for (Object row : rows) {
				// The queries select one column; with more, the value taken depends on the map's
				// order.
				Object value = ((Map) row).values().iterator().next();
				String code = value == null ? "" : value.toString().trim();
				// Blank values are dropped, and a server "EA" after a first "EA" is not added
				// twice.
				if (code.length() > 0 && !list.contains(code)) {
					list.add(code);
				}
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(ex);
		}
		return list;
	}
}
