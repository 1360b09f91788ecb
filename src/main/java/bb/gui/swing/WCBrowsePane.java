/*
 * Adds a browse action that looks up the typed work center in the wc table and shows its
 * description and department in a message. When no row matches, a not-found message with the id is
 * shown instead.
 */
package bb.gui.swing;

import bb.gui.CommonUI;
import bb.gui.base.GeneralUtil;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a work center id read-only; the browse button shows its description and department.
 */
public class WCBrowsePane extends BrowserPane {

	private static final long serialVersionUID = 1L;

	public WCBrowsePane() {
		super();
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showWorkCenter();
			}
		});
	}

	private void showWorkCenter() {
		String id = getText().trim();
		// A blank field has nothing to look up, so no message is shown.
		if (id.length() == 0) {
			return;
		}
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// The id is bound to the named parameter :WC rather than pasted into the SQL text.
			params.put("WC", id);
			Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select wc, description, department from wc where wc = :WC", params, 0, 1);
			if (rows == null || rows.isEmpty()) {
				CommonUI.showMessage(this, GeneralUtil.getString("WCBrowsePane.NotFound") + " " + id);
				return;
			}
			// Each row is read as a map keyed by column name, and only the first row is used.
			Map row = (Map) rows.iterator().next();
			CommonUI.showMessage(this, id + "\n" + row.get("description") + "\n"
					+ GeneralUtil.getString("WCBrowsePane.Department") + " " + row.get("department"));
		} catch (Exception ex) {
			// Any failure, including the query itself, is shown to the user instead of being
			// thrown on.
			bb.gui.ClientUtil.showException(this, ex);
		}
	}
}
