/*
 * Looks up an employee's user_name by id in emp_id. KeyDescriptionRenderer caches the name per key
 * and builds the tooltip from it.
 */
package bb.gui.swing.renderer;

import bb.gui.server.CompanySettingServerActionManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows an employee id, with the employee's name in the tooltip.
 */
public class EmployeeRenderer extends KeyDescriptionRenderer {

	public EmployeeRenderer() {
		super();
	}

	protected String lookUpName(String key) throws Exception {
		String sql = "select user_name from emp_id where id = :ID";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("ID", key);
		Collection<Map> rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
				sql, params, 0, 1);
		// No row, or a null name, returns null, which the base class caches as "" so the tooltip
		// shows the bare id.
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		Object name = rows.iterator().next().get("user_name");
		return name == null ? null : name.toString();
	}
}
