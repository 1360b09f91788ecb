package bb.gui.ware.physicalInventory;

import bb.common.PartCategoryVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.AbstractFinishAction;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.UpdateFinishAction;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.UpdateUIFactory;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.physicalInventory.cyclecountwithmulti.UWPartCategoryPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * The part classes of cycle counts (id, counts a year, comments): their detail and update
 * screens, as the part categories have them.
 */
public final class PartClasses {

	private PartClasses() {
	}

	/** The ids of the part classes; empty (after showing why) when the server fails. */
	public static Collection<String> getPartClassString() {
		try {
			return WarehouseServerActionManager.getInstance().getPartClassList();
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
			// An empty list lets the combo boxes built from it start with no items instead of
			// failing while they are built.
			return new ArrayList<String>();
		}
	}

	/**
	 * The screen is only built here; callers decide when to show it.
	 */
	public static ClientUI createDetailUI(PartCategoryVO vo) {
		PartClassDetailUI ui = new PartClassDetailUI();
		ui.setVO(vo);
		return ui;
	}

	public static void showDetailUI(String id) {
		try {
			// The class is read again by id on each call, so the screen shows the server's copy,
			// not a row's.
			createDetailUI(WarehouseServerActionManager.getInstance().getPartClassByID(id)).setVisible();
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
	}

	/** The update of a part class (times and comments), or null after showing a server error. */
	public static ClientUI createUpdateUI(Component parent, final String id) {
		try {
			// This vo is the one the wizard page edits and the finish action submits.
			PartCategoryVO vo = WarehouseServerActionManager.getInstance().getPartClassByID(id);
			Vector<UpdateStep> steps = new Vector<UpdateStep>();
			steps.add(new UWPartCategoryPane(vo));
			UpdateFinishAction finishAction = new AbstractFinishAction(vo, parent) {
				public Object submitToServer() throws ServerActionException {
					WarehouseServerActionManager.getInstance().updatePartClass((PartCategoryVO) this.vo);
					// Read back after the update, so the result shows what the server stored.
					return WarehouseServerActionManager.getInstance().getPartClassByID(id);
				}

				public ClientUI getDetailUI() {
					return new PartClassDetailUI();
				}
			};
			// The id is appended to the localized title with no separator.
			return UpdateUIFactory.createUpdateUI(WareHouseUtil.getString("PartClasses.UpdatePartClass") + id, steps,
					finishAction);
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
			return null;
		}
	}

	/** A part class id that opens its detail. */
	public static class Renderer extends CenteredHyperRenderer implements ActionRenderer {
		public void actionPerformed(Component parent, Object value) {
			showDetailUI(value.toString());
		}
	}
}
