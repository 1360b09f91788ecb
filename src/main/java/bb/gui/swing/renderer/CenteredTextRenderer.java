package bb.gui.swing.renderer;

import bb.gui.swing.CenteredRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Base of the renderers that show a short text (an order number, a revision, a code...) centered,
 * trimmed, with the whole text as tooltip; a null value shows blank.
 */
abstract class CenteredTextRenderer extends CenteredRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String text = getDisplayText(value);
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		// The text is set again after the base call, so the trimmed text is what shows.
		setText(text);
		setToolTipText(text.length() == 0 ? null : text);
		return this;
	}

	/** The text shown for a value. */
	protected String getDisplayText(Object value) {
		// Subclasses override this to change what is shown; the trim stops surrounding spaces from
		// shifting the centred text.
		return value == null ? "" : value.toString().trim();
	}
}
