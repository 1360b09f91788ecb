package bb.gui.ware.pr;

import bb.common.PfReceiverItemResult;
import bb.gui.swing.HyperElementTable;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import twaver.Element;

/**
 * The editor of the location of a line to receive: the stock locations of the line
 * (PfReceiverItemResult.getLocations) to choose from, or a location typed.
 */
public class PRComboBoxEditor extends DefaultCellEditor {

	/**
	 * Rows offer only the locations of their own line.
	 */
	private static final long serialVersionUID = 1L;

	public PRComboBoxEditor() {
		super(new JComboBox());
		((JComboBox) getComponent()).setEditable(true);
	}

	/**
	 * The table must be a HyperElementTable whose row records are PfReceiverItemResult, or the
	 * casts fail.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		JComboBox box = (JComboBox) getComponent();
		Element element = ((HyperElementTable) table).getElementByRowIndex(row);
		// The list is rebuilt on every edit from the edited row's record, so each line offers only
		// its own locations; a typed location still goes through because the box is editable.
		box.setModel(new DefaultComboBoxModel(((PfReceiverItemResult) element.getUserObject()).getLocations().toArray()));
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
}
