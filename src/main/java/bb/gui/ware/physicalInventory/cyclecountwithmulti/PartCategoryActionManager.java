/*
 * Opens the add, detail and edit windows for part categories, and gives static helpers that other
 * classes in this package call. Every server call goes through the WarehouseServerActionManager
 * singleton. A ServerActionException is shown with ClientUtil.showException and turned into a
 * null, an empty list or no window, so callers never see it. Edits always re-fetch the category by
 * ID first, so the edit window starts from the state held on the server.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.PartCategoryFiscalYearInfoResult;
import bb.common.PartCategoryVO;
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

public class PartCategoryActionManager extends AbstractActionManager {

	public PartCategoryActionManager(PartCategoryListUI listui) {
		super(listui);
	}

	/**
	 * @see bb.gui.base.AbstractActionManager#getAddUI()
	 */
	protected ClientUI getAddUI() {
		// The add dialog wraps a PartCategoryAddPane, and that pane checks and submits the new
		// code.
		return AddUI.createAddDialog(new PartCategoryAddPane(), WareHouseUtil
				.getString("PhysicalInventoryHomePage.AddPartCategory"));
	}

	/**
	 * Takes either a PartCategoryVO or a fiscal-year info row. A row is copied into a new VO as
	 * ID, count and comments. Any other type leaves a blank VO.
	 */
	protected ClientUI getDetailUI(Object vo) throws ServerActionException {
		PartCategoryDetailUI ui = new PartCategoryDetailUI();
		PartCategoryVO pcVO = new PartCategoryVO();
		if (vo instanceof PartCategoryVO) {
			pcVO = (PartCategoryVO) vo;
		} else if (vo instanceof PartCategoryFiscalYearInfoResult) {
			PartCategoryFiscalYearInfoResult pcfy = (PartCategoryFiscalYearInfoResult) vo;
			pcVO.setId(pcfy.getPartCategory());
			pcVO.setTimes(pcfy.getTimes());
			pcVO.setComments(pcfy.getDescription());
		}
		ui.setVO(pcVO);
		return ui;
	}

	protected ClientUI getEditUI(Object vo) throws ServerActionException {
		PartCategoryVO pcVO = new PartCategoryVO();
		if (vo instanceof PartCategoryVO) {
			pcVO = (PartCategoryVO) vo;
		} else if (vo instanceof PartCategoryFiscalYearInfoResult) {
			PartCategoryFiscalYearInfoResult pcfy = (PartCategoryFiscalYearInfoResult) vo;
			pcVO.setId(pcfy.getPartCategory());
			pcVO.setTimes(pcfy.getTimes());
			pcVO.setComments(pcfy.getDescription());
		}
		// Only the ID is passed on: createUpdateUI re-reads the category from the server, so the
		// count and comments copied above are not used here.
		return createUpdateUI(getListUI(), pcVO.getId());
	}

	/**
	 * Builds a one-step update wizard around a UWPartCategoryPane that holds the category as just
	 * fetched.
	 */
	public static ClientUI createUpdateUI(Component parent, final String id) {
		try {
			PartCategoryVO vo = WarehouseServerActionManager.getInstance()
					.getPartCategoryByID(id);
			Vector<UpdateStep> steps = new Vector<UpdateStep>();
			UWPartCategoryPane pane = new UWPartCategoryPane(vo);
			steps.add(pane);
			// On finish, submitToServer saves the edited VO and then reads it back by ID, so the
			// object returned reflects what the server stored.
			UpdateFinishAction finishAction = new AbstractFinishAction(vo,
					parent) {
				public Object submitToServer() throws ServerActionException {
					WarehouseServerActionManager.getInstance()
							.updatePartCategory((PartCategoryVO) this.vo);
					return WarehouseServerActionManager.getInstance()
							.getPartCategoryByID(id);
				}

				// A new detail window is supplied for the update flow to use after a successful
				// submit.
				public ClientUI getDetailUI() {
					return new PartCategoryDetailUI();
				}
			};
			// The title is the localized update label joined to the ID with no separator between
			// them.
			return UpdateUIFactory.createUpdateUI(WareHouseUtil
					.getString("PartCategoryActionManager.UpdatePartCategory")
					+ vo.getId(), steps, finishAction);
		} catch (ServerActionException e) {
			// The error has already been shown to the user at this point, so callers only need to
			// check for null and skip showing a window.
			ClientUtil.showException(e);
			return null;
		}
	}

	/**
	 * 首先在Server端查找已经存在的零件分类列表
	 */
	public static Collection<String> getPartCategoryString() {
		try {
			return WarehouseServerActionManager.getInstance()
					.getPartCategoryList();
		} catch (ServerActionException e) {
			ClientUtil.showException(e);
			// On failure an empty list is returned, so PartCategoryComboBox can still be built,
			// holding only its blank entry.
			return new ArrayList<String>();
		}
	}

	/**
	 * 显示某零件分类详细信息。 首先在Server端根据ID查找到零件分类对象，然后创建Detail UI.
	 * 
	 * @param id：零件分类ID
	 */
	public static void showDetailUI(String id) {
		try {
			// If the lookup fails, the error is shown and no window opens.
			PartCategoryVO vo = WarehouseServerActionManager.getInstance()
					.getPartCategoryByID(id);
			PartCategoryDetailUI ui = new PartCategoryDetailUI();
			ui.setVO(vo);
			ui.setVisible();

		} catch (ServerActionException e) {
			ClientUtil.showException(e);
		}
	}
}
