/*
 * Edits one inspection result in a table cell through a button that opens a modal form.
 * getTableCellEditorComponent records the cell and its current value. The button then runs
 * editValue, which shows the quantity index, spec name, a value field with an on-screen keypad,
 * the inspector and the comments, and on OK passes value and merged comments to updateServer.
 * updateServer saves through SchUtil, copies the value into the row's InspectionItemVO and, inside
 * a JobDetailUI, forces the table to end editing and redraw. Row, column and oldValue are shared
 * across these steps, so editValue depends on an earlier getTableCellEditorComponent call.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.timecard.TimeCardUtil;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JTextAreaLabel;
import bb.gui.swing.editor.ButtonEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import twaver.Element;
import twaver.swing.LabelValueLayout;

public class InspectionValueEditor extends ButtonEditor {
	/**
	 * Cell value when editing began; it pre-fills the value field in the form.
	 */
	private String oldValue = null;
	private HyperElementTable table = null;
	/**
	 * row and column name the cell from the latest getTableCellEditorComponent call that had a
	 * non-null value past column 0. editValue and updateServer both read them.
	 */
	private int row = 0;
	private int column = 0;

	public InspectionValueEditor() {
		super();
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				editValue();
			}
		});
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		this.oldValue = null;
		this.table = (HyperElementTable) table;
		// Column 0 holds the quantity index rather than a spec value, so only later columns with a
		// value set the text, row and column. Otherwise only table is replaced and oldValue
		// cleared.
		if (value != null && column > 0) {
			setText(InspectionValueRenderer.getFormatCellString(this.table, row,
					column, true));
			this.oldValue = InspectionValueRenderer.getInspectionValue(this.table, row, column);
			this.row = row;
			this.column = column;
		}
		return this;
	}

	/**
	 * Any exception while building or submitting the form is caught at the end and shown through
	 * ClientUtil.showException. This includes the non-employee case below.
	 */
	private void editValue() {
		try {
			Element element = table.getElementByRowIndex(row);
			InspectionItemVO cellVO = (InspectionItemVO) element
					.getUserObject();

			JPanel pane = new JPanel(new LabelValueLayout(10, 10));

			pane.add(new JLabel(M2Util.getString("InspectionValueEditor.ID")));
			DisplayTextField txtIndex = new DisplayTextField();
			txtIndex.setText(cellVO.getQtyIndex() + "");
			pane.add(txtIndex);

			pane.add(new JLabel(M2Util
					.getString("InspectionValueEditor.SpecName")));
			DisplayTextField txtSpec = new DisplayTextField();
			String columnName = table.getColumnByIndex(column).getName();
			// The spec id is the number after the last '-' in the column name, so "spec-42" gives
			// 42. A name without '-' is parsed whole, and a non-numeric tail throws
			// NumberFormatException.
			int defID = Integer.valueOf(columnName.substring(columnName
					.lastIndexOf("-") + 1));
			InspectionSpecVO defVO = SchUtil.getInspectionSpec(defID);
			// An English locale shows the English spec name and any other locale the default name.
			// A non-empty standard value is appended in parentheses, as in "Length (10.0)".
			String defString = Locale.ENGLISH.getLanguage().equals(
					ClientContext.getLocale().getLanguage()) ? defVO
					.getNameEnglish() : defVO.getName();
			if ((defVO.getStandardValue() != null)
					&& (!defVO.getStandardValue().isEmpty())) {
				defString = defString + " (" + defVO.getStandardValue() + ")";
			}
			txtSpec.setText(defString);
			pane.add(txtSpec);

			pane.add(new JLabel(M2Util.getString("InspectionValueEditor.Value")));
			final JTextField txtEditor = new JTextField();
			txtEditor.setFont(TimeCardUtil.FONT_CLOCK);
			txtEditor.setText(oldValue);
			pane.add(txtEditor);
			pane.add(new JLabel());
			pane.add(new InspectionKeyboardPane());

			pane.add(new JLabel(M2Util
					.getString("InspectionValueEditor.Inspector")));
			DisplayTextField txtInspector = new DisplayTextField();
			txtInspector.setColumns(40);
			String[] idAndName = SchUtil.getMyEmployeeIdName();
			// Only users linked to an employee may record inspections. For anyone else the
			// RuntimeException carries a message naming the user and ends in the catch below.
			if (idAndName == null) {
				String message = M2Util.getString(
						"InspectionValueEditor.InspectorMustEmployee",
						ClientContext.getUserName());
				throw new RuntimeException(message);
			}
			String empInfo = "";
			if (idAndName != null) {
				empInfo = idAndName[0] + " - " + idAndName[1];
			}
			txtInspector.setText(empInfo);
			pane.add(txtInspector);

			// Existing comments for this spec are shown read-only. New text goes in the separate
			// area below and is appended on OK.
			final JTextAreaLabel txtComments = new JTextAreaLabel(cellVO
					.getComments(defID));
			pane.add(new JLabel(M2Util.getString("InspectionValueEditor.Comments")));
			pane.add(txtComments);

			final JTextArea txtNewComments = new JTextArea();
			txtNewComments.setRows(5);
			txtNewComments.setLineWrap(true);
			txtNewComments.setWrapStyleWord(false);
			pane.add(new JLabel(M2Util
					.getString("InspectionValueEditor.YourComments")));
			pane.add(new JScrollPane(txtNewComments));

			ClientUtil.setupWindow(pane);
			txtEditor.setFont(TimeCardUtil.FONT_CLOCK);
			// showConfirmDialog blocks until the dialog closes. Focusing the value field therefore
			// runs on a side thread after a 100 ms pause, which lets the dialog appear first.
			// Errors there are ignored.
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(100);
						txtEditor.requestFocus();
						txtEditor.select(1, txtEditor.getText().length() - 1);
						table.repaint();
					} catch (Exception ex) {
					}
				}
			};
			thread.start();

			int option = JOptionPane.showConfirmDialog(this, pane, M2Util
					.getString("InspectionValueEditor.Inspection"),
					JOptionPane.OK_CANCEL_OPTION);

			if (option == JOptionPane.OK_OPTION) {
				String comments = txtComments.getText();
				String newComments = txtNewComments.getText().trim();
				// newComments is already trimmed, so whitespace-only input adds nothing. Otherwise
				// it goes on a new line, followed by a localized note naming the inspector and the
				// current time.
				if ((newComments != null) && (!newComments.isEmpty())) {
					comments = comments + "\n" + newComments;
					comments = comments
							+ M2Util.getString(
									"InspectionValueEditor.CommentByAt",
									empInfo, ClientUtil.getTimeLocalString(
											new Date(), false));
				}
				comments = comments.trim();
				// idAndName is non-null here because the null case threw earlier.
				updateServer(txtEditor.getText().trim(), idAndName[0], comments);
			}

		} catch (Exception ex) {
			ClientUtil.showException(this, ex);
		}
	}

	/**
	 * Calls for column 0 do nothing, since that column is not an inspection spec.
	 */
	private void updateServer(String value, String empID, String comments) {
		if (column > 0) {
			Element element = table.getElementByRowIndex(row);
			InspectionItemVO vo = (InspectionItemVO) element.getUserObject();
			String columnName = (table.getColumnByIndex(column)).getName();
			String wo = vo.getWorkOrderNumber();
			String wi = vo.getWorkOrderItemNumber();
			int defID = Integer.valueOf(columnName.substring(columnName
					.lastIndexOf("-") + 1));
			try {
				SchUtil.updateInspection(defID, wo, wi, vo.getQtyIndex(),
						value, empID, comments);
				// Storing the value in the row's InspectionItemVO lets the renderer show it
				// without reloading the table. Only the value is updated locally, not inspector,
				// time or comments.
				vo.setValue(defID, value);

				stopCellEditing();
				ClientUI clientUI = ClientUtil.getClientUIForComponent(table);
				// Inside a JobDetailUI, the editor is stopped and cancelled around repaints, the
				// cell is reselected and the data box selection cleared. setText and oldValue are
				// updated so the button shows the saved value.
				if (clientUI instanceof JobDetailUI) {
					table.repaint();
					stopCellEditing();
					table.repaint();
					cancelCellEditing();
					table.changeSelection(row, column, false, false);
					table.revalidate();
					table.getDataBox().getSelectionModel().clearSelection();
					setText(InspectionValueRenderer.getFormatCellString(table,
							row, column, true));
					oldValue = value;

					// Runs after pending events, ending this editor again and also any editor the
					// table holds at that point.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							stopCellEditing();
							if (table.getCellEditor() != null) {
								table.getCellEditor().stopCellEditing();
							}
						}
					});
				}
			} catch (ServerActionException ex) {
				// If the server call fails, setValue is never reached, so the local value object
				// keeps its previous value.
				ClientUtil.showException(this, ex);
			}
		}
	}
}
