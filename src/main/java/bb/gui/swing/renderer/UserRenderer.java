package bb.gui.swing.renderer;

import bb.gui.server.CompanySettingServerActionManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the user who did something: a login name, with the name of the user's employee in the
 * tooltip. A key that is no login name is taken as an employee id.
 */
public class UserRenderer extends EmployeeRenderer {

	public UserRenderer() {
		super();
	}

	protected String lookUpName(String key) throws Exception {
		// The left join keeps a login whose employee is missing. That row gives a null name and
		// does not fall back to an employee id.
		String sql = "select emp_id.user_name as user_name from bizbox_user"
				+ " left join emp_id on emp_id.id = bizbox_user.ref_id"
				+ " where bizbox_user.username = :USERNAME";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("USERNAME", key);
		Collection<Map> rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
				sql, params, 0, 1);
		// No such login: the key is tried as an employee id instead.
		if (rows == null || rows.isEmpty()) {
			return super.lookUpName(key);
		}
		// Results are cached per class by KeyDescriptionRenderer, so these names never mix with
		// EmployeeRenderer's.
		Object name = rows.iterator().next().get("user_name");
		return name == null ? null : name.toString();
	}
}
