/*
 * Builds a window that shows the user's own what-if worksheets and all public ones side by side,
 * each in its own tab pane. One background AbstractDetailThread in loadData() loads both lists:
 * queryFromServer fetches the two collections and actionPerformed installs them into their tables.
 * Add, edit and delete open small Swing dialogs and call WhatifUtil. Each then clicks the refresh
 * button, which runs loadData() again so both lists show the change. Double-clicking one of your
 * own worksheets edits it, and double-clicking a public one opens it in a main tab.
 */
package bb.app.m2.whatif;

import bb.app.m2.M2Util;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.AddButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DeleteButton;
import bb.gui.swing.EditButton;

import free.MainUI;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.swing.LabelValueLayout;

public class WhatifHomeUI extends ClientUI {
	
	/**
	 * Holds your own worksheets; its selection drives edit and delete.
	 */
	private WhatifWorksheetTable mySheetTable = new WhatifWorksheetTable();
	private WhatifWorksheetTable publicSheetTable = new WhatifWorksheetTable();
	/**
	 * Its refresh button is also clicked from code after each change, so every reload goes through
	 * loadData().
	 */
	private ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh|close");
	
	public WhatifHomeUI() {
		init();
		ClientUtil.setupWindow(this);
		
		// Loading is posted to the event queue so that it starts after the window setup above.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				loadData();
			}});
	}
	
	private void init() {
		setTitle(M2Util.getString("WhatifHomeUI.Title"));

		add(buttonPane, BorderLayout.SOUTH);
		buttonPane.getRefreshButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadData();
			}
		});
		
		// One row with two columns: your own worksheets on the left and public ones on the right,
		// with 10-pixel gaps.
		JPanel centerPane = new JPanel(new GridLayout(1, 2, 10, 10));
		centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		
		JTabbedPane tab = new JTabbedPane();
		
		final JPanel myPane = new JPanel(new BorderLayout());
		myPane.add(new JScrollPane(mySheetTable), BorderLayout.CENTER);
		JPanel myButtonPane = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		AddButton btnAdd = new AddButton(); 
		myButtonPane.add(btnAdd);
		btnAdd.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				addVO();
			}
		});
		
		final EditButton btnEdit = new EditButton();
		myButtonPane.add(btnEdit);
		btnEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editVO();
			}
		});
		// A double-click reuses the edit button, so editVO's one-selection check still applies.
		mySheetTable.addElementDoubleClickedActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				btnEdit.doClick();
			}});
		
		publicSheetTable.addElementDoubleClickedActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Opens the selected public worksheet in a new main tab without any dialog.
				int row = publicSheetTable.getSelectedRow();
				WhatifWorksheetVO vo = (WhatifWorksheetVO) publicSheetTable.getElementByRowIndex(row).getUserObject();
				WhatifWorksheetUI ui = new WhatifWorksheetUI(vo);
				MainUI.getInstance().showTab(ui);

			}});
		
		DeleteButton btnDelete = new DeleteButton();
		myButtonPane.add(btnDelete);
		btnDelete.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				deleteVO();
			}});
		
		myPane.add(myButtonPane, BorderLayout.SOUTH);
		tab.addTab(M2Util.getString("WhatifHomeUI.MyWorksheets"), myPane);
		centerPane.add(tab);
		
		tab = new JTabbedPane();
		tab.addTab(M2Util.getString("WhatifHomeUI.AllPublicWorksheets"), new JScrollPane(publicSheetTable));
		centerPane.add(tab);
		
		add(centerPane, BorderLayout.CENTER);
	}
	
	private void loadData() {
		AbstractDetailThread thread = new AbstractDetailThread(this) {
			public Object queryFromServer() throws ServerActionException {
				Object mySheets = WhatifUtil.findMyWhatifWorksheets();
				Object publicSheets = WhatifUtil.findPublicWhatifWorksheets();
				
				// Both collections reach actionPerformed packed in one array, yours at index 0 and
				// the public ones at index 1.
				return new Object[]{mySheets, publicSheets};
			}
			
			public void actionPerformed(Object vo) throws Exception {
				Object[] allData = (Object[]) vo;
				
				// Unchecked casts: they rely on WhatifUtil returning collections of
				// WhatifWorksheetVO.
				Collection<WhatifWorksheetVO> mySheets = (Collection<WhatifWorksheetVO>) allData[0];
				Collection<WhatifWorksheetVO> publicSheets = (Collection<WhatifWorksheetVO>) allData[1];
				
				mySheetTable.installTableData(mySheets);
				publicSheetTable.installTableData(publicSheets);
			}
		};
		
		thread.execute();
	}

	private void addVO() {
		JTextField txtName = new JTextField();
		JTextArea txtComments = new JTextArea();
		txtComments.setLineWrap(true);
		txtComments.setRows(5);
		txtName.setColumns(20);
		JCheckBox cbPublic = new JCheckBox(M2Util.getString("WhatifHomeUI.LabelPublic"));
		
		JPanel pane = new JPanel(new LabelValueLayout(10, 8, true));
		pane.add(new JLabel(M2Util.getString("WhatifHomeUI.LabelName")));
		pane.add(txtName);
		pane.add(new JLabel(M2Util.getString("WhatifHomeUI.LabelPublicOption")));
		pane.add(cbPublic);
		pane.add(new JLabel(M2Util.getString("WhatifHomeUI.LabelComments")));
		pane.add(new JScrollPane(txtComments));
		
		ClientUtil.setupWindow(pane);
		// An OK/cancel dialog returns OK_OPTION, which has the same value (0) as YES_OPTION, so
		// the check below matches OK.
		int option = JOptionPane.showConfirmDialog(this, pane, M2Util.getString("WhatifHomeUI.AddTitle"), JOptionPane.OK_CANCEL_OPTION);
		
		if (option == JOptionPane.YES_OPTION) {
			String name = txtName.getText().trim();
			// The name is trimmed first, so a name of only spaces is rejected. The dialog is not
			// shown again and the other input is lost.
			if (name == null || name.isEmpty()) {
				CommonUI.showMessage(this, M2Util.getString("WhatifHomeUI.NameRequired"));
				return;
			}
			
			WhatifWorksheetVO vo = new WhatifWorksheetVO();
			vo.setName(name);
			vo.setComments(txtComments.getText().trim());
			vo.setPublicVisible(cbPublic.isSelected());
		
			try {
				// A failed add is shown through ClientUtil, and the lists are not refreshed.
				WhatifUtil.addWhatifWorksheet(vo);
				buttonPane.getRefreshButton().doClick();
			} catch (Exception ex) {
				ClientUtil.showException(ex);
			}
		}
	}

	private void deleteVO() {
		// Nothing selected shows a message and deletes nothing.
		if (mySheetTable.getDataBox().getSelectionModel().isEmpty()) {
			JOptionPane.showMessageDialog(this, M2Util.getString("WhatifHomeUI.NoItemSelected"));
			return;
		}
		int option = CommonUI.showWarningConfirm(this, M2Util.getString("WhatifHomeUI.DeleteConfirm"), JOptionPane.OK_CANCEL_OPTION);
		if (option == JOptionPane.YES_OPTION) {
			try {
				// Each selected worksheet is deleted by id in turn. If one call throws, the ones
				// before it stay deleted and the refresh click is skipped.
				Iterator<Element> it = mySheetTable.getDataBox().getSelectionModel().selection(); 
				while (it.hasNext()) {
					WhatifWorksheetVO vo = (WhatifWorksheetVO) it.next().getUserObject();
					WhatifUtil.deleteWhatifWorksheet(vo.getId());
				}
				
				buttonPane.getRefreshButton().doClick();
			} catch (Exception ex) {
				ClientUtil.showException(ex);
			}
		}
	}

	private void editVO() {
		// Exactly one selection is required; none or several selections only show a message.
		if (mySheetTable.getDataBox().getSelectionModel().size() != 1) {
			JOptionPane.showMessageDialog(this, M2Util.getString("WhatifHomeUI.SelectOneToEdit"));
			return;
		}
		
		Element element = (Element) mySheetTable.getDataBox().getSelectionModel().selection().next();
		
		WhatifWorksheetVO vo = (WhatifWorksheetVO) element.getUserObject();
		
		JTextField txtName = new JTextField();
		JTextArea txtComments = new JTextArea();
		txtComments.setLineWrap(true);
		txtComments.setRows(5);
		txtName.setColumns(20);
		JCheckBox cbPublic = new JCheckBox(M2Util.getString("WhatifHomeUI.LabelPublic"));
		
		JPanel pane = new JPanel(new LabelValueLayout(10, 8, true));
		pane.add(new JLabel(M2Util.getString("WhatifHomeUI.LabelName")));
		pane.add(txtName);
		pane.add(new JLabel(M2Util.getString("WhatifHomeUI.LabelPublicOption")));
		pane.add(cbPublic);
		pane.add(new JLabel(M2Util.getString("WhatifHomeUI.LabelComments")));
		pane.add(new JScrollPane(txtComments));
		
		ClientUtil.setupWindow(pane);
		
		// The fields are filled from the selected VO, so the dialog opens showing its current
		// values.
		txtName.setText(vo.getName());
		txtComments.setText(vo.getComments());
		cbPublic.setSelected(vo.isPublicVisible());
		
		int option = JOptionPane.showConfirmDialog(this, pane, M2Util.getString("WhatifHomeUI.UpdateTitle"), JOptionPane.OK_CANCEL_OPTION);
		
		if (option == JOptionPane.YES_OPTION) {
			String name = txtName.getText().trim();
			if (name == null || name.isEmpty()) {
				CommonUI.showMessage(this, M2Util.getString("WhatifHomeUI.NameRequired"));
				return;
			}
			// The VO held by the table row is changed in place before the server call. If the
			// update throws, that object keeps the edited values until the next refresh.
			vo.setName(name);
			vo.setComments(txtComments.getText().trim());
			vo.setPublicVisible(cbPublic.isSelected());
		
			try {
				WhatifUtil.updateWhatifWorksheet(vo);
				buttonPane.getRefreshButton().doClick();
			} catch (Exception ex) {
				ClientUtil.showException(ex);
			}
		}
	}
}
