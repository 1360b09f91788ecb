package bb.gui.ware.inventory.changestdcost;

import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;
import java.util.Date;

/**
 * The recorded standard cost changes of parts, newest first: those made by hand, or (rollup) those
 * of BOM roll-ups; of one part number and between two days when given.
 */
public class StdCostChangeListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	private final boolean rollup;

	private final String partNumber;

	private final Date from;

	private final Date to;

	/**
	 * A null part number or date leaves that filter open. The add panes pass null dates to list
	 * every day.
	 */
	public StdCostChangeListUI(boolean rollup, String partNumber, Date from, Date to) {
		super(false);
		this.rollup = rollup;
		this.partNumber = partNumber;
		this.from = from;
		this.to = to;
		setHeaderTitle(WareHouseUtil.getString(rollup ? "StdCostChangeListUI.RollUps" : "StdCostChangeListUI.Changes"));
	}

	protected String getConfFileName() {
		return "StdCostChangeListUI.xml";
	}

	/**
	 * The count and page queries take the same four filters, so paging matches the total.
	 */
	public int getTotalCount() throws ServerActionException {
		return WarehouseServerActionManager.getInstance().getStdCostChangesCount(rollup, partNumber, from, to);
	}

	public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
		return WarehouseServerActionManager.getInstance().findStdCostChanges(rollup, partNumber, from, to, firstIndex,
				maxLength);
	}
}
