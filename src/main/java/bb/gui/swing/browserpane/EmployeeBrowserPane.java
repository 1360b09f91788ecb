/*
 * Looks up an employee id when the browse button is pressed, using one SQL query on the trimmed
 * text. It then shows the first row's id, name, department and status, a not-found message, or the
 * error.
 */
package bb.gui.swing.browserpane;

import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.base.GeneralUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.BrowserPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows an employee id; the browse button shows the employee's name, department and status.
 */
public class EmployeeBrowserPane extends BrowserPane {

	private static final long serialVersionUID = 1L;

	public EmployeeBrowserPane() {
		super();
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showEmployee();
			}
		});
	}

	/**
	 * A blank or null text returns at once, with no lookup and no message.
	 */
	private void showEmployee() {
		String value = getText() == null ? "" : getText().trim();
		if (value.length() == 0) {
			return;
		}
		Map row = null;
		try {
			String sql = "select id, user_name, department, status from emp_id where id = :ID";
			HashMap<String, Object> params = new HashMap<String, Object>();
			// The id is bound as the named parameter ID rather than written into the SQL text.
			params.put("ID", value);
			Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
					sql, params, 0, 1);
			// A null or empty result leaves row null, which leads to the not-found message below.
			if (rows != null && !rows.isEmpty()) {
				row = (Map) rows.iterator().next();
			}
		} catch (Exception e) {
			// Any exception in the lookup is shown and ends the method, so no not-found message
			// follows.
			ClientUtil.showException(this, e);
			return;
		}
		if (row == null) {
			CommonUI.showMessage(this, GeneralUtil.getString("EmployeeBrowserPane.NotFound", value));
			return;
		}
		// The four column values fill the Info message in this order, and a null column shows as
		// an empty string.
		CommonUI.showMessage(this, GeneralUtil.getString("EmployeeBrowserPane.Info", new Object[] {
				text(row.get("id")), text(row.get("user_name")), text(row.get("department")),
				text(row.get("status")) }));
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}
}
