/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.PullFromWorkOrderPartDetailAgent;
import bb.gui.ServerActionException;

import java.util.HashMap;
import java.util.Set;

/**
 * Stand-in for the application server: warehouse. Pulling parts back from a work order item's
 * part details (wois), recorded in part_pull.
 */
public class WarehouseServerActionManager {
	private static final WarehouseServerActionManager instance = new WarehouseServerActionManager();

	private WarehouseServerActionManager() {
	}

	public static WarehouseServerActionManager getInstance() {
		return instance;
	}

	/**
	 * Takes each quantity off the issued quantity of its part detail (issue number "wo.wi", issue
	 * item number the detail's item) and records the pull under the NCR; all or nothing.
	 */
	public void pullFromWorkOrderPartDetail(final Set<PullFromWorkOrderPartDetailAgent> agents, final String ncrNumber)
			throws ServerActionException {
		Db.transaction(() -> {
			for (PullFromWorkOrderPartDetailAgent a : agents) {
				String issue = a.getPk().getIssueNumber();
				int dot = issue == null ? -1 : issue.indexOf('.');
				if (dot < 0) {
					throw new ServerActionException("Not a work order part detail: " + issue);
				}
				HashMap<String, Object> p = Db.params("WO", issue.substring(0, dot), "WI", issue.substring(dot + 1),
						"ITEM", a.getPk().getIssueItemNumber(), "QTY", WorkOrderServerActionManager.zero(a.getQty()),
						"NCR", ncrNumber == null ? "" : ncrNumber, "PN", a.getPart().getPartNumber(), "PA",
						a.getPart().getPartType(), "FROM", a.getPart().getPartFrom(), "COST",
						WorkOrderServerActionManager.zero(a.getCost()), "USER", CompanySettingServerActionManager.user());
				int n = Db.update("update wois set isu = isu - :QTY, LUSER = :USER where wo = :WO and wi = :WI"
						+ " and item = :ITEM and isu >= :QTY", p);
				if (n == 0) {
					throw new ServerActionException("Part detail " + issue + " item " + a.getPk().getIssueItemNumber()
							+ " has less than " + p.get("QTY") + " issued.");
				}
				Db.update("insert into part_pull (ncr_number, wo, wi, item, pn, pa, part_from, qty, cost, LUSER)"
						+ " values (:NCR, :WO, :WI, :ITEM, :PN, :PA, :FROM, :QTY, :COST, :USER)", p);
			}
			LogServerActionManager.record("pullFromWorkOrderPartDetail", ncrNumber);
			return null;
		});
	}
}
