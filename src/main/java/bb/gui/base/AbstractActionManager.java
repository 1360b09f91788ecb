package bb.gui.base;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.main.MainTabCloseAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * What the buttons of an {@link AbstractListUI} do with its records: detail (double click or the
 * detail action) opens getDetailUI of the selected record, add opens getAddUI, edit opens
 * getEditUI, delete removes the selected records through deleteVO after the user agreed. Screens
 * opened for add and edit reload the list when they close.
 */
public abstract class AbstractActionManager {

	private final AbstractListUI listUI;

	/**
	 * A shared action for controls outside the operation pane; it does nothing when no row is
	 * selected.
	 */
	private final Action detailAction = new AbstractAction() {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			showDetail();
		}
	};

	private final Action refreshAction = new AbstractAction() {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			listUI.refresh();
		}
	};

	public AbstractActionManager(AbstractListUI listUI) {
		this.listUI = listUI;
	}

	/** The screen that shows one record, or null when there is none. */
	protected abstract ClientUI getDetailUI(Object vo) throws ServerActionException;

	/** The screen that adds a record, or null when records cannot be added here. */
	protected abstract ClientUI getAddUI();

	/** The screen that changes a record: the detail screen unless a subclass has another. */
	protected ClientUI getEditUI(Object vo) throws ServerActionException {
		return getDetailUI(vo);
	}

	/** Removes one record on the server; only called when isDeletable is true. */
	protected void deleteVO(Object vo) throws ServerActionException {
		// By default deletion is refused; a subclass that makes isDeletable true must also
		// override this.
		throw new ServerActionException(GeneralUtil.getString("AbstractActionManager.CannotDelete"));
	}

	/** True when the delete button removes records. */
	protected boolean isDeletable() {
		return false;
	}

	public AbstractListUI getListUI() {
		return listUI;
	}

	/** Opens the detail screen of the selected record. */
	public Action getDetailAction() {
		return detailAction;
	}

	/** Loads the list again (after a record was changed elsewhere). */
	public Action getRefreshAction() {
		return refreshAction;
	}

	/** Wires the buttons of the list's operation pane and the double click on a row. */
	void install() {
		AbstractListUI.OperationPane pane = listUI.getOperationPane();
		pane.getAddButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAdd();
			}
		});
		pane.getEditButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showEdit();
			}
		});
		pane.getDeleteButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				delete();
			}
		});
		listUI.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a double click on a row opens the detail; clicks on the empty area below
				// the rows give -1 and are ignored.
				if (e.getClickCount() == 2 && listUI.getTable().rowAtPoint(e.getPoint()) >= 0) {
					showDetail();
				}
			}
		});
	}

	private Object getSelectedVO() {
		List<Object> selected = listUI.getSelectedVOs();
		// With several rows selected, detail and edit use the first one in table order.
		return selected.isEmpty() ? null : selected.get(0);
	}

	private void showDetail() {
		Object vo = getSelectedVO();
		if (vo == null) {
			return;
		}
		try {
			ClientUI ui = getDetailUI(vo);
			if (ui != null) {
				AbstractMainUI.getInstance().showTab(ui);
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(listUI, ex);
		}
	}

	private void showAdd() {
		ClientUI ui = getAddUI();
		if (ui != null) {
			// The list reloads whenever the add screen's tab closes, whatever happened in it.
			reloadWhenClosed(ui);
			AbstractMainUI.getInstance().showTab(ui);
		}
	}

	private void showEdit() {
		Object vo = getSelectedVO();
		if (vo == null) {
			return;
		}
		try {
			ClientUI ui = getEditUI(vo);
			if (ui != null) {
				reloadWhenClosed(ui);
				AbstractMainUI.getInstance().showTab(ui);
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(listUI, ex);
		}
	}

	private void delete() {
		List<Object> selected = listUI.getSelectedVOs();
		// Nothing happens when isDeletable is false, even if the button was somehow enabled.
		if (selected.isEmpty() || !isDeletable()) {
			return;
		}
		// The confirmation message is given the number of selected records.
		if (!CommonUI.showYesNoConfirm(listUI, GeneralUtil.getString("AbstractActionManager.DeleteConfirm",
				String.valueOf(selected.size())))) {
			return;
		}
		try {
			// Deletion stops at the first failure: records deleted before it stay deleted, and the
			// rest are not tried.
			for (Object vo : selected) {
				deleteVO(vo);
			}
		} catch (ServerActionException ex) {
			ClientUtil.showException(listUI, ex);
		}
		// The list reloads after a failure too, so it shows what was already removed.
		listUI.refresh();
	}

	private void reloadWhenClosed(ClientUI ui) {
		ui.addTabCloseListener(new MainTabCloseAdapter() {
			public void tabClosed() {
				listUI.refresh();
			}
		});
	}
}
