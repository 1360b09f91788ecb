/*
 * Manages cost-distribution worksheets in a window with a table and a button bar offering refresh,
 * add, comment edit and close. Every load first installs the distribution transaction type and
 * then fetches all worksheets into the table. Adding a worksheet asks for a period and comments,
 * normalizes the period through CDUtil's shared format and saves it as OPEN. It then reloads and
 * opens the new worksheet in a tab. Editing changes only a worksheet's comments and reloads on
 * success.
 */
package bb.app.m2.sch.acc;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import twaver.Element;
import twaver.swing.LabelValueLayout;

public class WorksheetManagerUI extends ClientUI {

	/**
	 * The spec string lists refresh, add and edit buttons with close after the bar; the edit
	 * button is relabeled below for comments.
	 */
	private ButtonPane buttonPane = ButtonPaneFactory
			.createButtonPane("refresh,add,editWithoutClose|close");

	private WorksheetTable table = new WorksheetTable();

	public WorksheetManagerUI() {
		init();
		loadData();
		ClientUtil.setupWindow(this);
	}
	
	/**
	 * Same setup without the setupWindow call; the flag's value is not read.
	 */
	public WorksheetManagerUI( boolean issetp ) {
		init();
		loadData();
	}

	private void init() {
		setTitle(M2Util.getString("CostDistributionWorksheetManagerUI.Title"));
		JPanel centerPane = new JPanel(new BorderLayout());
		centerPane.add(new JScrollPane(table), BorderLayout.CENTER);
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		add(centerPane, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);

		buttonPane.getAddButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				addWorksheet();
			}
		});
		
		buttonPane.getUpdateButton().setText(M2Util.getString("WorksheetManagerUI.UpdateCommentButton"));
		buttonPane.getUpdateButton().setToolTipText(M2Util.getString("WorksheetManagerUI.UpdateCommentButton"));
		buttonPane.getUpdateButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				updateWorksheet();
			}
		});

		buttonPane.getRefreshButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				loadData();
			}
		});

	}
	
	private void updateWorksheet(  ){
		// Needs exactly one selected row; zero or several rows only show a message.
		if( table.getSelectedRowCount() != 1 ){
			CommonUI.showMessage(this, M2Util.getString("WorksheetManagerUI.SelectOneRowToUpdate"));
			return;
		}
		
		int index = table.getSelectedRow();
		
		Element element = table.getElementByRowIndex(index);
		WorksheetVO vo = (WorksheetVO)element.getUserObject();
		
		JTextArea txtComments = new JTextArea();
		txtComments.setLineWrap(true);
		txtComments.setWrapStyleWord(false);
		txtComments.setRows(5);
		txtComments.setColumns(25);
		
		JPanel pane = new JPanel(new LabelValueLayout(10, 10));
		pane.add(new JLabel(M2Util.getString("WorksheetManagerUI.CommentsLabel")));
		pane.add(new JScrollPane(txtComments));

		txtComments.setText(vo.getComments());

		ClientUtil.setupWindow(pane);
		int option = JOptionPane.showConfirmDialog(this, pane, M2Util.getString("WorksheetManagerUI.ChangeCommentsTitle"),
				JOptionPane.OK_CANCEL_OPTION);
		
		if (option == JOptionPane.OK_OPTION) {
			String comments = txtComments.getText().trim();
			// The comment is set on the row's VO before saving; on a server error the exception is
			// shown and no reload follows.
			vo.setComments(comments);
			try {
				CDUtil.updateWorksheetComments(vo);
				loadData();
			} catch (ServerActionException e) {
				ClientUtil.showException(this, e);
			}
		}
		
	}

	public void loadData() {
		try {
			// Runs on every load, before the worksheets are fetched.
			CDUtil.installDistributionTranType();
			Collection<WorksheetVO> data = CDUtil.findAllWorksheets();
			table.installTableData(data);
		} catch (ServerActionException ex) {
			// Errors are shown without a parent component, and the table keeps its previous rows.
			ClientUtil.showException(ex);
		}
	}

	private void addWorksheet() {
		JTextField txtPeriod = new JTextField();
		txtPeriod.setColumns(25);
		// The field is pre-filled with today's date in the period format.
		txtPeriod.setText(CDUtil.getPeriodDateFormatString(new Date()));
		JTextArea txtComments = new JTextArea();
		txtComments.setLineWrap(true);
		txtComments.setWrapStyleWord(false);
		txtComments.setRows(5);
		JPanel pane = new JPanel(new LabelValueLayout(10, 10));
		pane.add(new JLabel(M2Util.getString("WorksheetManagerUI.PeriodLabel")));
		pane.add(txtPeriod);
		pane.add(new JLabel(M2Util.getString("WorksheetManagerUI.CommentsLabel")));
		pane.add(new JScrollPane(txtComments));

		ClientUtil.setupWindow(pane);
		int option = JOptionPane.showConfirmDialog(this, pane, M2Util.getString("WorksheetManagerUI.AddWorksheet"),
				JOptionPane.OK_CANCEL_OPTION);
		if (option == JOptionPane.OK_OPTION) {
			String period = txtPeriod.getText().trim();
			// A period made only of spaces is also rejected, since it is trimmed first.
			if (period.isEmpty()) {
				CommonUI.showMessage(this, M2Util.getString("WorksheetManagerUI.PeriodRequired"));
				return;
			}

			try {
				// Parsing then formatting rewrites the input into the format's own form; the lock
				// keeps this pair from running alongside other code that locks the same format
				// object.
				synchronized (CDUtil.PERIOD_FORMAT) {
					Date parsedDate = CDUtil.PERIOD_FORMAT.parse(period);
					period = CDUtil.PERIOD_FORMAT.format(parsedDate);
				}
				txtPeriod.setText(period);
			} catch (Exception e) {
				CommonUI.showMessage(this, M2Util.getString("WorksheetManagerUI.InvalidPeriod"));
				return;
			}

			String comments = txtComments.getText().trim();
			WorksheetVO vo = new WorksheetVO();
			vo.setPeriod(period);
			vo.setStatus("OPEN");
			vo.setComments(comments);
			try {
				CDUtil.addWorksheet(vo);
				loadData();
				// The new worksheet tab is built from the VO passed to addWorksheet, after the
				// reload.
				WorksheetUI ui = new WorksheetUI(vo);
				MainUI.getInstance().showTab(ui);
			} catch (ServerActionException e) {
				ClientUtil.showException(this, e);
			}

		}

	}

}
