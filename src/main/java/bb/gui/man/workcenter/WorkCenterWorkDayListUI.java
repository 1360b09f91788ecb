/*
 * Read-only list of per-work-center work days, with a work center picker and a search button
 * placed in the bottom button bar. Rows are replaced through setVO, either by the caller after
 * construction or by serachAction, which queries the server for the picked work center. The last
 * searched id is kept in wc_id. When the update button is pressed, that id and this table are
 * handed to WorkCenterWorkDayUpdateListUI, so the edit tab starts from the rows shown here.
 */
package bb.gui.man.workcenter;

import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.IconStore;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.ManServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.WorkCenterPickPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import twaver.DataBoxEvent;
import twaver.DataBoxListener;
import twaver.Element;

public class WorkCenterWorkDayListUI extends ClientUI {

	ButtonPane windowButtonPane = ButtonPaneFactory
			.createButtonPane("help,refresh@false,edit|close");
	JPanel mainPane = new JPanel(new BorderLayout());
	JPanel tablePane = new JPanel(new BorderLayout());
	JPanel optionPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
	JLabel lbWorkCenter = new JLabel();
	WorkCenterPickPane wcPicker = new WorkCenterPickPane();
	BB2UIButton btnSerach = new BB2UIButton(IconStore.SEARCH_ICON);
	/**
	 * Built not editable, which also disables the weekday header check boxes, so whole-column
	 * toggling works only in the edit view.
	 */
	WorkCenterWorkDayTable table = new WorkCenterWorkDayTable(false, true);
	/**
	 * Changes only in the constructor and in serachAction; typing in the picker without searching
	 * leaves it at the previous value.
	 */
	String wc_id = "";

	public WorkCenterWorkDayListUI() {
		this("");
	}

	public WorkCenterWorkDayListUI(String wc_id) {
		this.wc_id = wc_id;
		init();
		// The picker starts out showing the same id that wc_id holds.
		wcPicker.setText(wc_id);
		ClientUtil.setupWindow(this);

	}

	public void setVO(ArrayList result) {
		// Clearing first makes each call replace the rows instead of adding to them.
		table.getDataBox().clear();
		table.installTableData(result);

	}

	private void init() {
		this.setTitle(ManufacturingUtil.getString("WorkCenterCustomzedWorkDayHomepageSearchPane.SetCustomzedWcWorkDay"));
		lbWorkCenter.setText(ManufacturingUtil.getString("WorkCenterWorkDayListUI.WorkCenter"));
		add(mainPane);
		add(windowButtonPane, BorderLayout.SOUTH);
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPane.add(tablePane);
		// The picker and search button go into the left side of the bottom button bar, not into
		// mainPane.
		windowButtonPane.getLeftButtonPane().add(optionPane);
		optionPane.add(lbWorkCenter);
		optionPane.add(wcPicker);
		optionPane.add(btnSerach);
		tablePane.add(new JScrollPane(table));
		windowButtonPane.getUpdateButton().addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						updateAction();
					}
				});

		// Each row added to the data box by any setVO call after init starts with its checkedItem
		// property set to false.
		table.getDataBox().addDataBoxListener(new DataBoxListener() {

			public void elementAdded(DataBoxEvent arg0) {
				Element ele = arg0.getElement();
				ele.putClientProperty("checkedItem", Boolean.FALSE);
			}

			public void elementRemoved(DataBoxEvent arg0) {

			}

			public void elementsCleared(DataBoxEvent arg0) {

			}

		});

		btnSerach.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				serachAction();
			}
		});

		// Enter anywhere in the pane triggers the search
		InputMap inputMap = mainPane.getInputMap(JTable.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),"Enter");
		ActionMap actionMap = mainPane.getActionMap();
		actionMap.put("Enter", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				serachAction();
			}
		});
	}

	private void serachAction() {
		try {
			// The id is stored before the server call, so an edit opened later reuses it. If the
			// call throws, the exception is shown and the table keeps its old rows, while wc_id
			// already holds the new text.
			wc_id=wcPicker.getText();
			ArrayList arrayList = (ArrayList) ManServerActionManager
					.getInstance()
					.findWorkCenterWorkDayByWorkCenter(wc_id,0,
							Integer.MAX_VALUE);
			setVO(arrayList);
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
	}

	private void updateAction() {
		// The update tab gets this table to copy its current rows from, and wc_id so it can repeat
		// the same search after saving.
		WorkCenterWorkDayUpdateListUI updateUI = new WorkCenterWorkDayUpdateListUI(
				table, wc_id);
		AbstractMainUI.getInstance().showTab(updateUI);

	}

}
