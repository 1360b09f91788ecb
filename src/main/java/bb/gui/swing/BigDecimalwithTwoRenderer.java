/*
 * Formats Number cells with ClientUtil.getNumberStringWithTwoDigits inside RightRenderer's right
 * alignment.
 */
package bb.gui.swing;

import bb.gui.ClientUtil;

/**
 * Shows a decimal amount right-aligned with two decimals.
 */
public class BigDecimalwithTwoRenderer extends RightRenderer {

	private static final long serialVersionUID = 1L;

	public BigDecimalwithTwoRenderer() {
		super();
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof Number) {
			setText(ClientUtil.getNumberStringWithTwoDigits((Number) value));
		} else {
			// Null and non-numeric values, such as text, keep RightRenderer's default display.
			super.setValue(value);
		}
	}
}
