/*
 * Numbers are formatted by ClientUtil.getNumberStringWithTwoDigits; any other value, null
 * included, falls back to RightRenderer's setValue.
 */
package bb.gui.swing;

import bb.gui.ClientUtil;

/**
 * Shows a number right-aligned with two decimals.
 */
public class NumberwithTwoRenderer extends RightRenderer {

	private static final long serialVersionUID = 1L;

	public NumberwithTwoRenderer() {
		super();
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof Number) {
			setText(ClientUtil.getNumberStringWithTwoDigits((Number) value));
		} else {
			super.setValue(value);
		}
	}
}
