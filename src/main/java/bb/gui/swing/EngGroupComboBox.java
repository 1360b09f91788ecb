package bb.gui.swing;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;

/**
 * The engineering group (organization) filter of a part search: the user types or picks a group;
 * blank searches all groups. The groups of the engineering group table, and those already typed in
 * this session, are offered.
 */
public class EngGroupComboBox extends JComboBox implements HomePageBrowsePane {

	private static final long serialVersionUID = 1L;

	public EngGroupComboBox() {
		// The leading blank item lets the user pick all groups again.
		super(new String[] { "" });
		setEditable(true);
		try {
			for (Object row : CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select id from eng_group order by id", new HashMap<String, Object>(), 0, Integer.MAX_VALUE)) {
				addItem(((Map) row).get("id"));
			}
		} catch (ServerActionException ex) {
			// If the groups cannot be read, the box still takes typed groups.
			ClientUtil.showException(ex);
		}
		addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				remember();
			}
		});
	}

	private void remember() {
		Object item = getSelectedItem();
		String text = item == null ? "" : item.toString().trim();
		// Blank entries are not added to the list.
		if (text.length() == 0) {
			return;
		}
		for (int i = 0; i < getItemCount(); i++) {
			// Text already listed is not added twice.
			if (text.equals(getItemAt(i))) {
				return;
			}
		}
		addItem(text);
	}

	/** The group typed or picked, trimmed ("" for all groups). */
	public Object getValue() {
		// While editable, the editor's text is read, so a typed group counts even before it is
		// confirmed.
		Object item = isEditable() ? getEditor().getItem() : getSelectedItem();
		return item == null ? "" : item.toString().trim();
	}

	public void setValue(Object value) {
		setSelectedItem(value == null ? "" : value.toString());
	}
}
