/*
 * Table cell editor that edits a cell through a PartCodeComboBox.
 */
package bb.gui.swing;

import bb.gui.wo.partcode.PartCodeComboBox;

import javax.swing.DefaultCellEditor;

public class PartCodeEditor extends DefaultCellEditor{
  public PartCodeEditor() {
    super(new PartCodeComboBox());
  }
}
