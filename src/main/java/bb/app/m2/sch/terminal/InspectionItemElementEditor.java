/*
 * Button-style table cell editor for inspection rows. A click opens a dialog for the value, shows
 * the current employee as inspector, takes comments, and sends the result to the server.
 * getTableCellEditorComponent stores the table, row, column and current value, which editValue and
 * updateServer read later, so it must run before the button fires. After a successful save, the
 * row's VO gets the new value and editing is stopped so the renderer redraws the cell.
 */
package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.app.m2.timecard.TimeCardUtil;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.editor.ButtonEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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

public class InspectionItemElementEditor extends ButtonEditor {

	/**
	 * Value the cell held when editing began; it pre-fills the value field.
	 */
	private String oldValue = null;
	private HyperElementTable table = null;
	private int row = 0;
	private int column = 0;

	public InspectionItemElementEditor() {
		super();
		this.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("editVaule.....");
				editValue();
			}
		});
	}

	/*
	 * 在表格中编辑时，将使用返回的Component作为编辑器
	 */
	public Component getTableCellEditorComponent(final JTable table, Object value, boolean isSelected, int row, int column) {
		this.oldValue = null;
		// 以下四个变量记录当前cell所在的表格、行、列
		this.table = (HyperElementTable) table;
		this.setText(InspectionItemElementValueRenderer.getFormatCellString(this.table, row, column, true));
		System.out.println("@ getOldValue……");
		this.oldValue = InspectionItemElementValueRenderer.getInspectionValue(this.table, row, column);
		this.row = row;
		this.column = column;
		
		return this;
	}
	
	private JTextField txtEditor;
	private void editValue() {
		// Row 0 is the header row drawn by the renderer, so a click there does nothing.
		if (row == 0) {
			return;
		}
		Element element = table.getElementByRowIndex(row);
		InspectionItemElementVO cellVO = (InspectionItemElementVO) element.getUserObject();
		JPanel pane = new JPanel(new LabelValueLayout(10, 10));
		pane.add(new JLabel(M2Util.getString("InspectionValueEditor.ID")));
		DisplayTextField txtIndex = new DisplayTextField();
		txtIndex.setText(cellVO.getIndex()+""); 
		pane.add(txtIndex);
		
		pane.add(new JLabel(M2Util.getString("InspectionValueEditor.SpecName")));
		DisplayTextField txtSpec = new DisplayTextField();
		txtSpec.setText(cellVO.getInspectionName()); 
		pane.add(txtSpec);

		pane.add(new JLabel(M2Util.getString("InspectionValueEditor.Value")));
		txtEditor = new JTextField();
		txtEditor.setFont(TimeCardUtil.FONT_CLOCK);
		txtEditor.setText(oldValue);
		pane.add(txtEditor);
		
		pane.add(new JLabel());
		pane.add(new InspectionKeyboardPane());
		
		pane.add(new JLabel(M2Util.getString("InspectionValueEditor.Inspector")));
		DisplayTextField txtInspector = new DisplayTextField();
		txtInspector.setColumns(40);
		
		// If the lookup throws, the error is shown and idAndName stays null, which then aborts the
		// dialog below.
		String[] idAndName = null;
		try{
		   idAndName = SchUtil.getMyEmployeeIdName();
		}
		catch(ServerActionException ex) {
			 ClientUtil.showException(this, ex);
		}
		
		// Only an employee may inspect; without an id and name, no dialog opens and a
		// RuntimeException carries the localised message.
		if(idAndName == null){
			String message = M2Util.getString("InspectionValueEditor.InspectorMustEmployee", ClientContext.getUserName());
			throw new RuntimeException(message);
		}
		
		String empInfo = "";
		if(idAndName != null){
		   // Shown as "id - name"; only the id is sent to the server.
		   empInfo = idAndName[0] + " - " + idAndName[1];
		}
		
		txtInspector.setText(empInfo);
		pane.add(txtInspector);
		
		pane.add(new JLabel(M2Util.getString("InspectionValueEditor.Comments")));
		JTextArea txtNewComments = new JTextArea();
		txtNewComments.setRows(5);
		txtNewComments.setLineWrap(true);
		txtNewComments.setWrapStyleWord(false);
		pane.add(new JLabel(M2Util.getString("InspectionValueEditor.YourComments")));
		pane.add(new JScrollPane(txtNewComments));
		
		ClientUtil.setupWindow(pane);
		txtEditor.setFont(TimeCardUtil.FONT_CLOCK);
		// The modal dialog below blocks this thread, so focusing is done on a separate thread
		// after a 100 ms delay.
		Thread thread = new Thread() {
			public void run() {
				try {
					Thread.sleep(100);
					// focus the value field once the dialog is shown
					txtEditor.requestFocus();
					// select(1, length - 1) selects all but the first and last characters; for
					// text "12.5" the selection is "2.".
					txtEditor.select(1, txtEditor.getText().length() - 1);
					table.repaint();
				} catch (Exception ex) {
				}
			};
		};
		thread.start();
		
		// The modal dialog returns when it is closed; only OK saves, and Cancel or closing leaves
		// the VO unchanged.
		int option = JOptionPane.showConfirmDialog(this, pane, M2Util.getString("InspectionValueEditor.Inspection"), JOptionPane.OK_CANCEL_OPTION);
		if (option == JOptionPane.OK_OPTION) {
			System.out.println("###### JOptionPane.OK_OPTION");
			// The entered value is trimmed; the comments text area is sent as typed.
			updateServer(txtEditor.getText().trim(), idAndName[0], txtNewComments.getText());
		}
	}
	
    private void updateServer(final String value, String empID, String comments) {
    	System.out.println("###### updateServer begin~ ");
    	// Uses the row and column recorded in getTableCellEditorComponent.
    	final Element element = table.getElementByRowIndex(row);
		InspectionItemElementVO vo = (InspectionItemElementVO) element.getUserObject();
		
		String columnName = table.getColumnByIndex(column).getName();
		System.out.println("@@ columnName: " + columnName);
		final String wo = vo.getWo();
		final String wi = vo.getWi();
		final int qtyIndex = vo.getQtyIndex();
		final int defID = vo.getDefId();
		try {
			System.out.println("defId:" + defID);
			System.out.println("wo  :" + wo);
			System.out.println("wi  :" + wi);
			System.out.println("qtyIndex:" + qtyIndex);
			System.out.println("value:" + value);
			System.out.println("empID:" + empID);
			System.out.println("comments:" + comments);
			// The VO changes only after the server call returns without an exception, so a failure
			// leaves the cell showing its old value.
			SchUtil.updateInspection(defID, wo, wi, qtyIndex, value, empID, comments);
			vo.setInspectionValue(value);
			// Editing is stopped and the table repainted so the renderer, which reads the VO,
			// draws the new value. The row is then reselected and the data box selection cleared.
			this.stopCellEditing();
			ClientUtil.getClientUIForComponent(table);
			table.repaint();
			stopCellEditing();
			this.table.repaint();
			this.cancelCellEditing();
			table.changeSelection(row, column, false, false);  
			table.revalidate();  
			table.getDataBox().getSelectionModel().clearSelection();
			String formatCellString = InspectionItemElementValueRenderer.getFormatCellString(table, row, column, true);
			this.setText(formatCellString);
			// The next dialog opened on this cell starts from the saved value.
			this.oldValue = value;
			  
			// Another stop is queued for after the current event, ending whichever editor the
			// table holds at that point.
			SwingUtilities.invokeLater(new Runnable() {  
			        public void run() {  
			        stopCellEditing();
			        if (table.getCellEditor() != null) {  
			            table.getCellEditor().stopCellEditing();  
			        }  
			    }  
			});
		} catch (ServerActionException ex) {
			ClientUtil.showException(this, ex);
		}
    }
}
