package bb.gui.wo.workorder;

import bb.common.WorkOrderItemListResult;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemPartDetailResult;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderVO;
import bb.gui.AbstractMainUI;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ClientUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.wo.WorkOrderUtil;

import java.awt.Component;

/**
 * Opens work orders and their items: the work order screen, the work order item screen (on its
 * routing tab for the item's work instruction) and the item's part details. As the action manager
 * of a list of work order items (WorkOrderItemListResult rows) a double click opens the item.
 */
public class WorkOrderActionManager extends AbstractActionManager {

	public WorkOrderActionManager(AbstractListUI listUI) {
		super(listUI);
	}

	/**
	 * Opens the item a list row points to. Rows of any other class open nothing. The item is read
	 * again on the calling thread, so a row whose item has since gone is reported as "number.item"
	 * and nothing opens.
	 */
	protected ClientUI getDetailUI(Object vo) throws ServerActionException {
		if (!(vo instanceof WorkOrderItemListResult)) {
			return null;
		}
		WorkOrderItemPK pk = ((WorkOrderItemListResult) vo).getWoItemPk();
		WorkOrderItemVO item = WorkOrderServerActionManager.getInstance().getWorkOrderItemById(pk);
		if (item == null) {
			CommonUI.showMessage(getListUI(), WorkOrderUtil.getString("WorkOrderActionManager.WorkOrderItemNotExist",
					pk.getWorkOrderNumber() + "." + pk.getWorkOrderItemNumber()));
			return null;
		}
		WorkOrderItemUI ui = new WorkOrderItemUI();
		ui.setVO(item);
		return ui;
	}

	/**
	 * The list has no add screen, and WorkOrderItemListUI hides its add button to match.
	 */
	protected ClientUI getAddUI() {
		return null;
	}

	/** Shows the work order in a tab of the main window; an unknown number is reported. */
	public static void showWorkOrder(final Component parent, final String workOrderNumber) {
		// A null or blank number opens nothing and asks the server nothing. The number is trimmed
		// before the query, so " 1001 " looks up "1001".
		if (workOrderNumber == null || workOrderNumber.trim().length() == 0) {
			return;
		}
		final String wo = workOrderNumber.trim();
		new AbstractDetailThread(parent) {
			public Object queryFromServer() throws ServerActionException {
				return WorkOrderServerActionManager.getInstance().getWorkOrderByWo(wo);
			}

			public void actionPerformed(Object vo) throws Exception {
				// actionPerformed gets what queryFromServer returned; null means no work order has
				// that number.
				if (vo == null) {
					CommonUI.showMessage(parent, WorkOrderUtil.getString("WorkOrderActionManager.WorkOrderNotExist", wo));
					return;
				}
				WorkOrderUI ui = new WorkOrderUI();
				ui.setVO((WorkOrderVO) vo);
				AbstractMainUI.getInstance().showTab(ui);
			}
		}.execute();
	}

	/** Shows the work order item in a tab of the main window; an unknown item is reported. */
	public static void showWorkOrderItem(Component parent, WorkOrderItemPK pk) {
		showWorkOrderItem(parent, pk, false);
	}

	/**
	 * Shows the work instruction of the work order item: the item screen on its routing tab (the
	 * item's sequences).
	 */
	public static void showWorkOrderWI(Component parent, WorkOrderItemPK pk) {
		showWorkOrderItem(parent, pk, true);
	}

	/**
	 * routing true opens the screen on its routing tab. A null key, or a key without a work order
	 * number, opens nothing and asks the server nothing.
	 */
	private static void showWorkOrderItem(final Component parent, final WorkOrderItemPK pk, final boolean routing) {
		if (pk == null || pk.getWorkOrderNumber() == null) {
			return;
		}
		new AbstractDetailThread(parent) {
			public Object queryFromServer() throws ServerActionException {
				return WorkOrderServerActionManager.getInstance().getWorkOrderItemById(pk);
			}

			public void actionPerformed(Object vo) throws Exception {
				if (vo == null) {
					CommonUI.showMessage(parent, WorkOrderUtil.getString("WorkOrderActionManager.WorkOrderItemNotExist",
							pk.getWorkOrderNumber() + "." + pk.getWorkOrderItemNumber()));
					return;
				}
				WorkOrderItemUI ui = new WorkOrderItemUI();
				ui.setVO((WorkOrderItemVO) vo);
				// The tab is selected before showTab, so the screen first appears on the routing
				// tab.
				if (routing) {
					ui.showRoutingTab();
				}
				AbstractMainUI.getInstance().showTab(ui);
			}
		}.execute();
	}

	/** Shows the part details (the parts issued) of the work order item in a tab. */
	public static void showWorkOrderItemPartDetailUI(final Component parent, final WorkOrderItemPK pk) {
		if (pk == null || pk.getWorkOrderNumber() == null) {
			return;
		}
		new AbstractDetailThread(parent) {
			public Object queryFromServer() throws ServerActionException {
				return WorkOrderServerActionManager.getInstance().getPartDetailResult(pk);
			}

			public void actionPerformed(Object vo) throws Exception {
				// A missing part detail result is reported with the same message as a missing
				// item.
				if (vo == null) {
					CommonUI.showMessage(parent, WorkOrderUtil.getString("WorkOrderActionManager.WorkOrderItemNotExist",
							pk.getWorkOrderNumber() + "." + pk.getWorkOrderItemNumber()));
					return;
				}
				WorkOrderItemPartDetailUI ui = new WorkOrderItemPartDetailUI();
				ui.setVO((WorkOrderItemPartDetailResult) vo);
				AbstractMainUI.getInstance().showTab(ui);
			}
		}.execute();
	}
}
