/*
 * Lists the running time cards, either all of them or only those for one work center, in a table
 * with refresh, add, delete and close buttons. Refresh and delete reload the table from the
 * server. Delete asks for confirmation and then removes every selected card. Add opens an
 * AddTimeCardUI in a main tab and passes this window to it. A one-second Swing timer repaints the
 * table while it is on screen, so cells that depend on the current time keep changing between
 * reloads.
 */
package bb.app.m2.timecard;

import bb.app.m2.M2Util;
import bb.common.TimeCardVO;
import bb.common.WorkOrderTimeCardVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.server.ManServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CancelButton;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.Timer;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;

public class TimeCardManagerUI extends ClientUI {

	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh,add,delete|close");
	private TimeCardTable table = new TimeCardTable();
	/**
	 * Work center filter passed to findRunningTimeCards on each reload; the no-argument
	 * constructor leaves it null.
	 */
	private String wc = null;

	public TimeCardManagerUI() {
		this(null);
	}

	public TimeCardManagerUI(String wc) {
		this.wc = wc;
		// Components and listeners are set up first, then the first load fills the table.
		init();
		reloadData();
		ClientUtil.setupWindow(this);

		// Timer tasks run on the Swing event thread, so repainting here does not need invokeLater.
		int delay = 1000; //millisecond
		ActionListener taskPerformer = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				table.repaint();
			}
		};
		final Timer timer = new Timer(delay, taskPerformer);
		// The timer runs only while the table is on screen.
		table.addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0) {
					if (table.isShowing()) {
						timer.start();
					} else {
						timer.stop();
					}
				}
			}
		});
		// Starts the timer when the table is already showing, because in that case no
		// SHOWING_CHANGED event arrives to start it.
		if (table.isShowing()) {
			timer.start();
		}
		ClientUtil.setupWindow(this);

	}

	private void init() {
		this.setTitle(M2Util.getString("TimeCardManagerUI.Title"));

		this.add(buttonPane, BorderLayout.SOUTH);

		//add
		buttonPane.getAddButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				AddTimeCardUI ui = new AddTimeCardUI(TimeCardManagerUI.this);
				MainUI.getInstance().showTab(ui);
			}
		});

		//delete
		buttonPane.getDeleteButton().setText(new CancelButton().getText());
		buttonPane.getDeleteButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				deleteTimeCard();
			}
		});

		//init button state
		buttonPane.getDeleteButton().setEnabled(false);

		//link button to table
		table.getDataBox().getSelectionModel().addDataBoxSelectionListener(
			new DataBoxSelectionListener() {

			public void selectionChanged(DataBoxSelectionEvent event) {
				buttonPane.getDeleteButton().setEnabled(table.getSelectedRowCount() > 0);
			}
		});

		this.add(new JScrollPane(table), BorderLayout.CENTER);
		buttonPane.getRefreshButton().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				reloadData();
			}
		});
	}

	/**
	 * Replaces the table contents with the cards the server returns for wc. On a
	 * ServerActionException the old rows stay in place and the error is shown over this window.
	 */
	public void reloadData() {
		try {
			Collection<TimeCardVO> data = TimeCardUtil.findRunningTimeCards(wc);
			table.installTableData(data);
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	private void deleteTimeCard() {
		String message = M2Util.getString("TimeCardManagerUI.DeleteConfirm");
		String title = M2Util.getString("TimeCardManagerUI.UpdateAndFinishConfirmTitle");
		int option = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
		if (option == JOptionPane.OK_OPTION) {
			try {
				// Each selected element carries a TimeCardVO as its user object. Its id is used to
				// fetch the WorkOrderTimeCardVO that deleteTimeCard takes. The catch sits outside
				// the loop, so one failed delete skips the remaining cards and the reload.
				Iterator it = table.getDataBox().getSelectionModel().selection();
				while (it.hasNext()) {
					Element element = (Element) it.next();
					TimeCardVO vo = (TimeCardVO) (element.getUserObject());
					long id = vo.getId();
					WorkOrderTimeCardVO tcVO = ManServerActionManager.getInstance().findTimeCardByPk(id);
					ManServerActionManager.getInstance().deleteTimeCard(tcVO);
				}
				this.reloadData();
			} catch (ServerActionException ex) {
				ClientUtil.showException(this, ex);
			}
		}
	}

	public ButtonPane getButtonPane() {
		return buttonPane;
	}

	public TimeCardTable getTimeCardTable() {
		return table;
	}
}
