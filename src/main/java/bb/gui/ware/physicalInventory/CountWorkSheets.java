package bb.gui.ware.physicalInventory;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens of the three kinds of count work sheets (WarehouseServerActionManager.PI, CC,
 * CCM): a page of a sheet, by cost, and its commit.
 */
public final class CountWorkSheets {

	/**
	 * Static helpers only.
	 */
	private CountWorkSheets() {
	}

	private static WarehouseServerActionManager server() {
		return WarehouseServerActionManager.getInstance();
	}

	/** The screen of one page of a sheet; byCost shows the costs and the page and sheet totals. */
	public static ClientUI createSheetUI(String kind, int ws, int pg, boolean byCost) throws ServerActionException {
		// The page count is fetched on every open, so it is current when shown beside the page.
		int pages = server().getCountWorkSheetTotalPages(kind, ws);
		List rows = server().findCountPageLines(kind, ws, pg);
		// By cost comes before the kind, so every kind gets this screen when it is asked for. The
		// totals are for this page and for the whole sheet, the latter asked with a null page.
		if (byCost) {
			CycleCountWithMultiWorkSheetByCostUI ui = new CycleCountWithMultiWorkSheetByCostUI();
			ui.setVO(new CycleCountWithMultiWorkSheetVO(rows, ws, pg, pages, server().getCountTotals(kind, ws, pg),
					server().getCountTotals(kind, ws, null)));
			return ui;
		}
		if (WarehouseServerActionManager.CC.equals(kind)) {
			CycleCountWorkSheetUI ui = new CycleCountWorkSheetUI();
			ui.setVO(new CycleCountWorkSheetVO(rows, ws, pg, pages));
			return ui;
		}
		if (WarehouseServerActionManager.PI.equals(kind)) {
			PhysicalInventoryWorkSheetUI ui = new PhysicalInventoryWorkSheetUI();
			// PI gets an ArrayList copy of the rows.
			ui.setVO(new PhysicalInventoryWorkSheetVO(new ArrayList(rows), ws, pg, pages, "", true));
			return ui;
		}
		// Any other kind, CCM included, gets the with-multi screen.
		CycleCountWithMultiWorkSheetUI ui = new CycleCountWithMultiWorkSheetUI();
		ui.setVO(new CycleCountWithMultiWorkSheetVO(rows, ws, pg, pages));
		return ui;
	}

	/** Shows a page of a sheet in a tab; server errors are shown. */
	public static void showSheet(Component parent, String kind, int ws, int pg, boolean byCost) {
		try {
			AbstractMainUI.getInstance().showTab(createSheetUI(kind, ws, pg, byCost));
		} catch (ServerActionException e) {
			ClientUtil.showException(parent, e);
		}
	}

	/** The commit (or final commit) screen of a sheet's lines, all or those not committed yet. */
	public static ClientUI createCommitUI(String kind, int ws, boolean unCommittedOnly, boolean finalCommit)
			throws ServerActionException {
		// CCM chooses between commit and final commit. CC has its own screen for final commit
		// only. Its plain commit, like PI's, uses the generic screen with the kind.
		CountCommitWorkSheetUI ui = WarehouseServerActionManager.CCM.equals(kind) ? (finalCommit
				? new CycleCountWithMultiFinalCommitWorkSheetUI() : new CycleCountWithMultiCommitWorkSheetUI())
				: WarehouseServerActionManager.CC.equals(kind) && finalCommit ? new CycleCountFinalCommitWorkSheetUI()
						: new CountCommitWorkSheetUI(kind, finalCommit);
		// All kinds share the with-multi VO. unCommittedOnly selects the lines and is also kept in
		// the VO.
		ui.setVO(new CycleCountWithMultiWorkSheetVO(server().findCountSheetLines(kind, ws, unCommittedOnly), ws,
				unCommittedOnly));
		return ui;
	}

	/**
	 * Always opens with all of the sheet's lines, not only the uncommitted ones.
	 */
	public static void showCommit(Component parent, String kind, int ws, boolean finalCommit) {
		try {
			AbstractMainUI.getInstance().showTab(createCommitUI(kind, ws, false, finalCommit));
		} catch (ServerActionException e) {
			ClientUtil.showException(parent, e);
		}
	}

	/** A work sheet number that opens page 1 of its sheet. */
	public static class SheetRenderer extends CenteredHyperRenderer implements ActionRenderer {
		private final String kind;

		public SheetRenderer(String kind) {
			this.kind = kind;
		}

		public void actionPerformed(Component parent, Object value) {
			// The cell value is the work sheet number, parsed from its text. It opens page 1
			// without costs.
			showSheet(parent, kind, Integer.parseInt(value.toString()), 1, false);
		}
	}
}
