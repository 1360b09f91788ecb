/*
 * Backs the part code list's actions. Detail opens a PartCodeUI for the VO, add opens a dialog
 * around PartCodeAddPane, and edit opens a PartCodeEditUI tied to the list. Delete first asks the
 * server whether the code is in use.
 */
package bb.gui.wo.partcode;

import bb.common.PartCodeVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AddUI;
import bb.gui.base.ClientUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.wo.WorkOrderUtil;

public class PartCodeActionManager extends AbstractActionManager
{
	/**
	 * Kept with its concrete type so deleteVO can show its message over the list.
	 */
	PartCodeListUI partCodeListUI = null;

	public PartCodeActionManager(PartCodeListUI ui)
	{
		super(ui);
		partCodeListUI=ui;
	}

	protected ClientUI getDetailUI(Object vo) throws ServerActionException
	{
		PartCodeVO partCodeVO = (PartCodeVO) vo;
		PartCodeUI ui = new PartCodeUI();
		ui.setVO(partCodeVO);
		return ui;
	}

	protected ClientUI getAddUI()
	{
		return AddUI.createAddDialog(new PartCodeAddPane(), WorkOrderUtil.getString("WOWorksheetHomepage.2AddPartCode"));
	}

	protected ClientUI getEditUI(Object vo)
	{

		PartCodeListUI listUI = (PartCodeListUI) this.getListUI();
		PartCodeVO partCodeVO = (PartCodeVO) vo;
		return new PartCodeEditUI(listUI, partCodeVO);
	}

	protected void deleteVO(Object o) throws ServerActionException
	{
		// Checks usage by the code string but deletes by id. When the code is in use, a message is
		// shown and the method returns normally without calling deletePartCode.
		boolean isUsing = WorkOrderServerActionManager.getInstance().isPartCodeUsing(((PartCodeVO) o).getPartCode());
		if(isUsing){
			ClientUtil.showMessage(partCodeListUI,WorkOrderUtil.getString("PartCodeActionManager.PartCodeIsBeingUsing"));
			return;
		}
		WorkOrderServerActionManager.getInstance().deletePartCode(((PartCodeVO) o).getId());
	}

	protected boolean isDeletable()
	{
		return true;
	}

}
