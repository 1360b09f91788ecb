package bb.gui.swing;

import bb.gui.ClientUtil;

import javax.swing.SwingConstants;

/**
 * Shows a number right-aligned in the client's number format; other values as text.
 */
public class NumberRenderer extends twaver.table.renderer.NumberRenderer {

	private static final long serialVersionUID = 1L;

	public NumberRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	protected void setValue(Object value) {
		String text;
		if (value instanceof Number) {
			// Only Number values get the client's number format; anything else, numeric strings
			// included, shows as is.
			text = ClientUtil.getNumberString((Number) value);
		} else {
			text = value == null ? "" : value.toString();
		}
		setText(text);
		// Blank text clears the tool tip rather than setting an empty one.
		setToolTipText(text.length() == 0 ? null : text);
	}
}
