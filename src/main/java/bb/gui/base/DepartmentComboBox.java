package bb.gui.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The departments of the address book (an empty first item for "any department").
 */
public class DepartmentComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public DepartmentComboBox() {
		// The :TYPE parameter comes from typeParam, so only department addresses are listed.
		super(codesFromServer("SELECT id FROM ab WHERE type = :TYPE ORDER BY id", typeParam(), ""), null, false);
	}

	private static Map<String, Object> typeParam() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The key must match the :TYPE name in the query.
		params.put("TYPE", bb.common.Constant.CVAddressType.DEPARTMENT);
		return params;
	}
}
