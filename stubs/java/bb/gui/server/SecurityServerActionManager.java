/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.BizboxUserVO;
import bb.gui.ServerActionException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the application server: users and their permissions. A user holds the permissions
 * of its roles (user_role, role_permission).
 */
public class SecurityServerActionManager {
	private static final SecurityServerActionManager instance = new SecurityServerActionManager();

	private SecurityServerActionManager() {
	}

	public static SecurityServerActionManager getInstance() {
		return instance;
	}

	/** The logged-in user with its employee id (refId) and permission names. */
	public BizboxUserVO getUserBySelf() throws ServerActionException {
		String user = FacadeWrapper.getInstance().requireUser();
		HashMap<String, Object> row = Db.queryRow(
				"select username as user_name, ref_id from bizbox_user where username = :USERNAME",
				Db.params("USERNAME", user));
		if (row == null) {
			throw new ServerActionException("The user " + user + " does not exist.");
		}
		BizboxUserVO vo = Db.toBean(row, BizboxUserVO.class);
		vo.setPermissions(permissions(user));
		return vo;
	}

	static Set<String> permissions(String user) throws ServerActionException {
		Set<String> result = new HashSet<String>();
		for (HashMap<String, Object> row : Db.query("select distinct rp.permission from user_role ur"
				+ " inner join role_permission rp on rp.role_id = ur.role_id where ur.username = :USERNAME",
				Db.params("USERNAME", user))) {
			result.add((String) row.get("permission"));
		}
		return result;
	}

	/** Throws unless the logged-in user holds the permission. */
	static void requirePermission(String permission) throws ServerActionException {
		String user = FacadeWrapper.getInstance().requireUser();
		if (!permissions(user).contains(permission)) {
			throw new ServerActionException("The user " + user + " does not have the permission " + permission + ".");
		}
	}
}
