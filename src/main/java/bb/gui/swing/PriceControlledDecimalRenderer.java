package bb.gui.swing;

import bb.gui.ClientUtil;

/**
 * Shows a price right-aligned with the company's decimals, or masked for users without the price permission.
 */
public class PriceControlledDecimalRenderer extends RightRenderer {

	private static final long serialVersionUID = 1L;

	public PriceControlledDecimalRenderer() {
		super();
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof Number) {
			// The number is formatted first. Without the price permission the text is the mask
			// whatever the value.
			setText(PermissionPanel.getPrice(ClientUtil.getNumberStringControlledDecimal((Number) value)));
		} else {
			super.setValue(value);
		}
	}
}
