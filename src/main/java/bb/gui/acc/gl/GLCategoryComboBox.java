package bb.gui.acc.gl;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.Component;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The categories of general ledger transactions (the selected item is the category code): the
 * general journal category first, then every other category the ledger already uses. Without
 * withAll or withEmpty the general journal category is selected.
 */
public class GLCategoryComboBox extends JComboBox {

	private static final long serialVersionUID = 1L;

	/** The category of the general journal, always offered. */
	public static final String GENERAL = "GENERAL";

	/** The item that stands for every category. */
	public static final String ALL = "ALL";

	/**
	 * @param withAll adds ALL ("every category") as the first item
	 * @param withEmpty adds an empty item ("no category") before the categories
	 */
	public GLCategoryComboBox(boolean withAll, boolean withEmpty) {
		super();
		if (withAll) {
			addItem(ALL);
		}
		if (withEmpty) {
			// An empty string stands for no category, and the renderer shows it as a blank.
			addItem("");
		}
		addItem(GENERAL);
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("EMPTY", "");
			// Rows with an empty category are left out, so the empty item is never repeated. The
			// range 0 to Integer.MAX_VALUE reads every row at once.
			Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select distinct gl_category from gl where gl_category <> :EMPTY order by gl_category", params, 0,
					Integer.MAX_VALUE);
			for (Object row : rows) {
				Object value = ((Map) row).get("gl_category");
				// A null or blank category becomes empty and is then skipped.
				String category = value == null ? "" : value.toString().trim();
				// GENERAL is already in the box, so this check keeps it and any duplicate left
				// after trimming from being added twice.
				if (category.length() > 0 && ((DefaultComboBoxModel) getModel()).getIndexOf(category) < 0) {
					addItem(category);
				}
			}
		} catch (ServerActionException ex) {
			// After a failure the box still holds ALL and the empty item if they were asked for,
			// plus GENERAL.
			ClientUtil.showException(ex);
		}
		// Index 0 is ALL, else the empty item, else GENERAL.
		setSelectedIndex(0);
		setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				// The item stays the category code; only the text shown for it is replaced.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (ALL.equals(value)) {
					setText(AccountingUtil.getString("GLCategoryComboBox.All"));
				} else if (GENERAL.equals(value)) {
					setText(AccountingUtil.getString("GLCategoryComboBox.General"));
				} else if (value == null || value.toString().length() == 0) {
					setText(" ");
				}
				return this;
			}
		});
	}
}
