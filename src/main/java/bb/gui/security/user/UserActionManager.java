package bb.gui.security.user;

import bb.common.BizboxUserVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.SecurityServerActionManager;

/**
 * Client side of the user records: the record of the logged-in user, read from the server once per
 * session and kept in the ClientContext.
 */
public class UserActionManager {

	/**
	 * The user record of the logged-in user (name, employee id, permissions); read from the server
	 * the first time after login.
	 */
	public static BizboxUserVO getUserBySelf() throws ServerActionException {
		BizboxUserVO user = ClientContext.getBizboxUser();
		// A null reply is not kept, so the next call asks the server again.
		if (user == null) {
			user = SecurityServerActionManager.getInstance().getUserBySelf();
			ClientContext.setBizboxUser(user);
			// The name is only set when the record has one, so an earlier name is never replaced
			// by null.
			if (user != null && user.getUserName() != null) {
				ClientContext.setUserName(user.getUserName());
			}
		}
		return user;
	}
}
