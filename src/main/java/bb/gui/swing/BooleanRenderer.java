/*
 * Renders yes/no cells as a text-less label whose icon paints the look-and-feel's "CheckBox.icon"
 * through a private JCheckBox, whose selection setValue sets for each cell; tool tips are cleared.
 */
package bb.gui.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Shows a yes/no cell (Boolean, or the text "true") as a centered, read-only check mark: the
 * look-and-feel's check box, ticked for yes.
 */
public class BooleanRenderer extends CenteredRenderer {

	private static final long serialVersionUID = 1L;

	private final JCheckBox box = new JCheckBox();

	public BooleanRenderer() {
		super();
		setIcon(new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				Icon icon = UIManager.getIcon("CheckBox.icon");
				if (icon != null) {
					// Painting against box, not the cell, makes the icon show the ticked state
					// setValue gave box.
					icon.paintIcon(box, g, x, y);
				}
			}

			public int getIconWidth() {
				Icon icon = UIManager.getIcon("CheckBox.icon");
				// Without a look-and-feel check icon the cell still reserves 13 by 13 pixels and
				// paints nothing.
				return icon == null ? 13 : icon.getIconWidth();
			}

			public int getIconHeight() {
				Icon icon = UIManager.getIcon("CheckBox.icon");
				return icon == null ? 13 : icon.getIconHeight();
			}
		});
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setToolTipText(null);
		return this;
	}

	@Override
	protected void setValue(Object value) {
		// Only Boolean true or the text "true", ignoring case and blanks, ticks the box.
		boolean yes = value instanceof Boolean ? ((Boolean) value).booleanValue()
				: value != null && "true".equalsIgnoreCase(value.toString().trim());
		box.setSelected(yes);
		setText("");
	}
}
