/*
 * Feeds the transfer receiver item list from the home-page search pane. The ten pane values become
 * filters for both the page query and the count, so the pager and the rows agree.
 */
package bb.gui.ware.receiving.transferreceiving;

import bb.gui.ServerActionException;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;
import bb.gui.ware.WareHouseUtil;

import java.util.Collection;
import java.util.Date;

/**
 * The transfer receiver items that the search pane's values ask for: 0 transfer receiver, 1 from
 * department, 2 to department, 3 part number, 4 part type, 5 part source, 6 status, 7 product
 * code, 8 and 9 the receiving dates.
 */
public class ReceivingHomeageSearchTransferReceiverItemsByDateListUI extends TransferReceiverItemListUI {

	private static final long serialVersionUID = 1L;

	public ReceivingHomeageSearchTransferReceiverItemsByDateListUI(HomePageBaseSearchPane searchPane) {
		// Passes false so the first page is not loaded on build; the search pane is set first.
		super(false);
		setSearchPane(searchPane);
	}

	/**
	 * Each value is cast to the type its index needs, so the pane must hold strings at 0 to 7 and
	 * dates at 8 and 9. The page starts at firstIndex and has at most maxLength rows.
	 */
	public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
		return WarehouseServerActionManager.getInstance().findTransferReceiverItemsByDate((String) getValue(0),
				(String) getValue(1), (String) getValue(2), (String) getValue(3), (String) getValue(4),
				(String) getValue(5), (String) getValue(6), (String) getValue(7), (Date) getValue(8), (Date) getValue(9),
				firstIndex, maxLength);
	}

	/**
	 * Uses the same ten filters as the query, so the count matches the rows that can be paged.
	 */
	public int getTotalCount() throws ServerActionException {
		return WarehouseServerActionManager.getInstance().getTransferReceiverItemsCountByDate((String) getValue(0),
				(String) getValue(1), (String) getValue(2), (String) getValue(3), (String) getValue(4),
				(String) getValue(5), (String) getValue(6), (String) getValue(7), (Date) getValue(8), (Date) getValue(9));
	}

	/**
	 * The list title is the text of the search pane's bundle key.
	 */
	public String getHeaderTitle() {
		return WareHouseUtil.getString("ReceivingHomeageSearchTransferReceiverItemsByDatePane.2SearchTransferReceiverItemsbyDate");
	}
}
