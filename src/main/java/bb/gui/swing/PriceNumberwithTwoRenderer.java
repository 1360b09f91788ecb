package bb.gui.swing;

import bb.gui.ClientUtil;

/**
 * Shows a price right-aligned with two decimals, or masked for users without the price permission.
 */
public class PriceNumberwithTwoRenderer extends RightRenderer {

	private static final long serialVersionUID = 1L;

	public PriceNumberwithTwoRenderer() {
		super();
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof Number) {
			// Masking applies to Number values only; other values go to RightRenderer as plain
			// text.
			setText(PermissionPanel.getPrice(ClientUtil.getNumberStringWithTwoDigits((Number) value)));
		} else {
			super.setValue(value);
		}
	}
}
