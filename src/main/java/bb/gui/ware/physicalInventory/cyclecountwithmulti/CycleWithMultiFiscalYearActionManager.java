/*
 * Connects the fiscal-year list UI to its add, detail and edit dialogs for cycle-count fiscal-year
 * settings, and offers static helpers that read from WarehouseServerActionManager. Edit goes
 * through createUpdateUI, which loads the current record by fiscal year and wraps a single edit
 * pane in an update wizard. On finish the wizard writes the record back and reloads it by the same
 * id. In the static helpers, server errors are shown with ClientUtil.showException and become a
 * null UI, an empty list or no dialog, so callers get no exception from them.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.CycleWithMultiFiscalYearVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AddUI;
import bb.gui.base.ClientUI;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.AbstractFinishAction;
import bb.gui.swing.UpdateFinishAction;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.UpdateUIFactory;
import bb.gui.ware.WareHouseUtil;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public class CycleWithMultiFiscalYearActionManager extends
		AbstractActionManager {

	public CycleWithMultiFiscalYearActionManager(CycleWithMultiFiscalYearListUI listUI) {
		super(listUI);
	}

	protected ClientUI getAddUI() {
		return AddUI.createAddDialog(
				new CycleWithMultiFiscalYearAddPane(),
				WareHouseUtil
						.getString("CycleWithMultiFiscalYearActionManager.AddFiscalYear"));
	}

	/**
	 * The detail view is filled from the list's own VO with no server call, unlike showDetailUI.
	 */
	protected ClientUI getDetailUI(Object value) throws ServerActionException {
		CycleWithMultiFiscalYearDetailUI ui = new CycleWithMultiFiscalYearDetailUI();
		ui.setVO((CycleWithMultiFiscalYearVO) value);
		return ui;
	}

	protected ClientUI getEditUI(Object value) throws ServerActionException {
		final CycleWithMultiFiscalYearVO o = (CycleWithMultiFiscalYearVO) value;
		// The fiscal year is the id used both for the first load and for the reload after saving;
		// the list UI becomes the parent.
		return createUpdateUI(getListUI(), o.getFiscalYear());
	}

	/**
	 * Returns null after showing the error when the first load fails, so callers must check for
	 * null.
	 */
	public static ClientUI createUpdateUI(final Component parent,
			final String id) {
		try {
			CycleWithMultiFiscalYearVO vo = WarehouseServerActionManager
					.getInstance().getCycleWithMultiFiscalYear(id);
			Vector<UpdateStep> steps = new Vector<UpdateStep>();
			UWCycleWithMultiFiscalYearPane pane = new UWCycleWithMultiFiscalYearPane(
					vo);
			steps.add(pane);

			// submitToServer sends the finish action's vo, cast back to the fiscal-year type, then
			// reads the record again and returns that copy rather than the one it submitted.
			UpdateFinishAction finishAction = new AbstractFinishAction(vo,
					parent) {
				public Object submitToServer() throws ServerActionException {
					WarehouseServerActionManager.getInstance()
							.updateCycleWithMultiFiscalYear(
									(CycleWithMultiFiscalYearVO) this.vo);
					return WarehouseServerActionManager.getInstance()
							.getCycleWithMultiFiscalYear(id);
				}

				public ClientUI getDetailUI() {
					return new CycleWithMultiFiscalYearDetailUI();
				}
			};
			// The title is the localized prefix with the fiscal year appended directly, with no
			// separator.
			return UpdateUIFactory
					.createUpdateUI(
							WareHouseUtil
									.getString("CycleWithMultiFiscalYearActionManager.UpdateFiscalYear")
									+ vo.getFiscalYear(), steps, finishAction);
		} catch (ServerActionException ex) {
			ClientUtil.showException(ex);
			return null;
		}
	}

	/**
	 * On failure this returns an empty list after showing the error, so callers can iterate
	 * without a null check.
	 */
	public static Collection<String> getPartCategoryString(){
		try {
			return WarehouseServerActionManager
					.getInstance().getPartCategoryList();
		} catch (ServerActionException ex) {
			ClientUtil.showException(ex);
			return new ArrayList<String>();
		}
	}
	
	/**
	 * Unlike getDetailUI, this loads the record from the server by id and shows the dialog itself;
	 * on failure only the error is shown.
	 */
	public static void showDetailUI(String id) 
	{
		try {
			CycleWithMultiFiscalYearVO vo = WarehouseServerActionManager
					.getInstance().getCycleWithMultiFiscalYear(id);
			CycleWithMultiFiscalYearDetailUI ui = new CycleWithMultiFiscalYearDetailUI();
			ui.setVO(vo);
			ui.setVisible();
		} catch (ServerActionException ex) {
			ClientUtil.showException(ex);
		}
	}	
}
