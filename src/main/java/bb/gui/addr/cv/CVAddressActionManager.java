package bb.gui.addr.cv;

import bb.common.Constant;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.server.AddressServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Client side of the address book (customers, vendors, departments).
 */
public class CVAddressActionManager {

	/**
	 * True when an address with the id exists: of any type for Constant.CVAddressType.ALL, else
	 * of the given type. A failure to ask the server is shown and counts as false.
	 */
	public static boolean isAddressExistent(String id, String type) {
		try {
			// A null type is treated like ALL, and any address type matches.
			if (type == null || Constant.CVAddressType.ALL.equals(type)) {
				return AddressServerActionManager.getInstance().isAddressExistent(id);
			}
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("ID", id);
			params.put("TYPE", type);
			// The id and the type must both match; any count above zero means the address exists.
			return CompanySettingServerActionManager.getInstance().getAppDataCountBySql(
					"select id from ab where id = :ID and type = :TYPE", params) > 0;
		} catch (ServerActionException ex) {
			ClientUtil.showException(ex);
			return false;
		}
	}
}
