package bb.gui.wo.workorder;

import bb.app.m2.timecard.EditTimeDetailUI;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemPartDetailResult;
import bb.common.WorkOrderItemTimeDetailResult;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AddUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.AddButton;
import bb.gui.swing.DeleteButton;
import bb.gui.swing.EditButton;
import bb.gui.wo.WorkOrderUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import twaver.Element;

/**
 * The time details of a work order item, to be changed: add one (WorkOrderItemTimeDetailAddUI),
 * edit the selected one (the time card program's EditTimeDetailUI; the list reloads when it
 * closes) or delete it. getVo is the item (its part and description) that added times go to.
 */
public class WorkOrderItemTimeEditUI extends WorkOrderItemTimeDetailUI {

	private static final long serialVersionUID = 1L;

	/**
	 * This is the part detail result of the item that added times go to. It is separate from the
	 * time detail result that the superclass keeps in its own private vo.
	 */
	private WorkOrderItemPartDetailResult vo;

	public WorkOrderItemTimeEditUI(WorkOrderItemPartDetailResult vo) {
		super();
		this.vo = vo;
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		AddButton btnAdd = new AddButton();
		EditButton btnEdit = new EditButton();
		DeleteButton btnDelete = new DeleteButton();
		buttons.add(btnAdd);
		buttons.add(btnEdit);
		buttons.add(btnDelete);
		// The superclass uses CENTER and SOUTH, so the add, edit and delete buttons go to NORTH.
		add(buttons, BorderLayout.NORTH);
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AbstractMainUI.getInstance().showTab(new AddUI(new WorkOrderItemTimeDetailAddUI(WorkOrderItemTimeEditUI.this),
						WorkOrderUtil.getString("WorkOrderItemTimeEditUI.AddTitle", itemText())));
			}
		});
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Long id = getSelectedId();
				if (id != null) {
					EditTimeDetailUI ui = new EditTimeDetailUI(WorkOrderItemTimeEditUI.this, id);
					// ancestorRemoved fires when the edit screen leaves the component tree, for
					// example when its tab is closed. The list then reloads with the edit
					// included.
					ui.addAncestorListener(new AncestorListener() {
						public void ancestorRemoved(AncestorEvent event) {
							refresh();
						}

						public void ancestorAdded(AncestorEvent event) {
						}

						public void ancestorMoved(AncestorEvent event) {
						}
					});
					AbstractMainUI.getInstance().showTab(ui);
				}
			}
		});
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Long id = getSelectedId();
				if (id != null && CommonUI.showYesNoConfirm(WorkOrderItemTimeEditUI.this,
						WorkOrderUtil.getString("WorkOrderItemTimeEditUI.DeleteConfirm", String.valueOf(id)))) {
					try {
						WorkOrderServerActionManager.getInstance().deleteWorkOrderItemTimeDetail(id);
					} catch (ServerActionException ex) {
						ClientUtil.showException(WorkOrderItemTimeEditUI.this, ex);
					}
					// The list is read again even when the delete failed, so it shows what the
					// server holds.
					refresh();
				}
			}
		});
		// The first read happens here, for the key of the part detail result passed in.
		refresh();
	}

	public WorkOrderItemPartDetailResult getVo() {
		return vo;
	}

	private String itemText() {
		return vo.getWoItemPk().getWorkOrderNumber() + "." + vo.getWoItemPk().getWorkOrderItemNumber();
	}

	/** The id of the selected time record, or null (with a message) when none is selected. */
	private Long getSelectedId() {
		Element element = getTable().getDataBox().getSelectionModel().lastElement();
		if (element == null) {
			CommonUI.showMessage(this, WorkOrderUtil.getString("WorkOrderItemTimeEditUI.SelectTimeDetail"));
			return null;
		}
		// The id is the "ii" column of the selected row's map, read through its text form. For
		// example, ii 42 gives 42L.
		return Long.valueOf(((Map) element.getUserObject()).get("ii").toString());
	}

	/** Reads the item's time details again. */
	public void refresh() {
		try {
			// The key is the current vo's own key, so retrieveVO keeps vo.
			setVO((WorkOrderItemTimeDetailResult) retrieveVO(vo.getWoItemPk()));
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	/** Looking up another item makes it the item that times are added to. */
	public Object retrieveVO(Object key) throws ServerActionException {
		Object result = super.retrieveVO(key);
		// vo is replaced only when a lookup names another item and that item was found. A refresh
		// keeps vo, and an unknown key changes nothing.
		if (result != null && key instanceof WorkOrderItemPK && !key.equals(vo.getWoItemPk())) {
			vo = WorkOrderServerActionManager.getInstance().getPartDetailResult((WorkOrderItemPK) key);
		}
		return result;
	}
}
