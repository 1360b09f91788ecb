package bb.gui.swing.renderer;

import bb.gui.swing.RightRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Right-aligned cell for a column that holds numbers or text: a number in the client's number
 * format, any other value as its text.
 */
public class BigDecimalAndStringRenderer extends RightRenderer {

	public BigDecimalAndStringRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String text = RendererSupport.getNumberText(value);
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		// The formatted text is set again after the base call, so it is what shows, whatever the
		// base set.
		setText(text);
		// A blank cell gets no tooltip.
		setToolTipText(text.length() == 0 ? null : text);
		return this;
	}
}
