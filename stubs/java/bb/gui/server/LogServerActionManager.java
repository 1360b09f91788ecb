/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.gui.ServerActionException;

/**
 * Stand-in for the application server: the operation log. The server managers record each
 * change they make (who, what, when) in oper_log.
 */
public class LogServerActionManager {
	private static final LogServerActionManager instance = new LogServerActionManager();

	private LogServerActionManager() {
	}

	public static LogServerActionManager getInstance() {
		return instance;
	}

	/** The number of log rows from firstIndex on, counting at most maxCount of them. */
	public int getLogsCountLimitCount(int firstIndex, int maxCount) throws ServerActionException {
		return Db.count("select count(*) from (select ii from oper_log order by ii limit :MAX offset :FIRST) as l",
				Db.params("MAX", maxCount, "FIRST", Math.max(firstIndex, 0)));
	}

	/** Records a change made by the logged-in user. */
	static void record(String action, String detail) throws ServerActionException {
		String user = FacadeWrapper.getInstance().getLoginUserName();
		Db.update("insert into oper_log (username, action, detail) values (:USERNAME, :ACTION, :DETAIL)",
				Db.params("USERNAME", user == null ? "" : user, "ACTION", action,
						"DETAIL", detail == null ? "" : detail.length() > 1000 ? detail.substring(0, 1000) : detail));
	}
}
