/*
 * Editable counterpart of WorkCenterWorkDayListUI: it copies the rows of a given list table into
 * its own editable table. On OK it sends each row's work center and seven weekday flags to the
 * server in one save. After a successful save it runs the list search again with the remembered
 * searchText and opens the refreshed list in a new tab.
 */
package bb.gui.man.workcenter;

import bb.common.WorkCenterWorkDayResult;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.ManServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import twaver.DataBoxEvent;
import twaver.DataBoxListener;
import twaver.Element;

public class WorkCenterWorkDayUpdateListUI extends ClientUI {

	ButtonPane windowButtonPane = ButtonPaneFactory
			.createButtonPane("help|ok,addCancel");
	JPanel mainPane = new JPanel(new BorderLayout());
	JPanel tablePane = new JPanel(new BorderLayout());
	/**
	 * Built editable, so the weekday header check boxes are enabled and can set or clear a whole
	 * column.
	 */
	WorkCenterWorkDayTable table = new WorkCenterWorkDayTable(true, true);
	/**
	 * The work center id the list was last searched with, replayed after saving.
	 */
	String searchText="";

	public WorkCenterWorkDayUpdateListUI(WorkCenterWorkDayTable table,String searchText) {
		this.searchText=searchText;
		init();
		// Rows come from the passed table's data; the passed table itself is not kept.
		setVO(table.getData());
		ClientUtil.setupWindow(this);
		ClientUtil.setUpdateHighlightBorder(this);
	}

	public void setVO(Object result) {
		table.getDataBox().clear();
		table.installTableData(result);
	}

	private void init() {
		this.setTitle(ManufacturingUtil
				.getString("WorkCenterCustomzedWorkDayHomepageSearchPane.SetCustomzedWcWorkDay"));
		add(mainPane);
		add(windowButtonPane, BorderLayout.SOUTH);
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPane.add(tablePane);
		tablePane.add(new JScrollPane(table));
		windowButtonPane.getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				saveAction();
			}
		});
		// As in the list view, each added row starts with checkedItem false.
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
	}

	private void saveAction() {
		// Keyed by work center id, so two rows for the same work center collapse into one entry
		// holding the later row's flags.
		HashMap<String,WorkCenterWorkDayResult> updateDatas=new HashMap<String,WorkCenterWorkDayResult>();
		for(int row=0;row<table.getRowCount();row++) {
			Vector rowData=table.getRowDataByRowIndex(row);
			// Row data is read by position: the work center id at 2 and the weekday flags at 5 to
			// 11, Sunday at 5 through Saturday at 11. These positions must match what
			// getRowDataByRowIndex returns for this table.
			String wcId=(String) rowData.get(2);
			WorkCenterWorkDayResult updateData=new WorkCenterWorkDayResult();
			updateData.setWorkCenter(wcId);
			updateData.setSunday((Boolean)rowData.get(5));
			updateData.setMonday((Boolean)rowData.get(6));
			updateData.setTuesday((Boolean)rowData.get(7));
			updateData.setWednesday((Boolean)rowData.get(8));
			updateData.setThursday((Boolean)rowData.get(9));
			updateData.setFriday((Boolean)rowData.get(10));
			updateData.setSaterday((Boolean)rowData.get(11));
			updateDatas.put(wcId, updateData);
		}
		try {
			ManServerActionManager.getInstance().saveAllWorkCenterWorkDay(updateDatas);
			// The save and the refresh share one try block, so a failure in the refetch after a
			// successful save also lands in the error dialog and keeps the user on this tab.
			WorkCenterWorkDayListUI ui = new WorkCenterWorkDayListUI(searchText);
			ui.setVO((ArrayList) ManServerActionManager.getInstance()
					.findWorkCenterWorkDayByWorkCenter(searchText,
							0, Integer.MAX_VALUE));
			AbstractMainUI.getInstance().showTab(ui);
		} catch (ServerActionException ex) {
			// Server errors here are printed and shown to the user, who stays on the edit
			// tab.
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.getMessage(), ManufacturingUtil
					.getString("WorkCenterCustomzedWorkDayHomepageSearchPane.SetCustomzedWcWorkDay"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

}
