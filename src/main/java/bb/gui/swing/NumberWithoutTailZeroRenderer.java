package bb.gui.swing;

import bb.gui.ClientUtil;

/**
 * Shows a number right-aligned without trailing zeros after the decimal point (1.50 as 1.5, 2.00 as 2).
 */
public class NumberWithoutTailZeroRenderer extends RightRenderer {

	private static final long serialVersionUID = 1L;

	public NumberWithoutTailZeroRenderer() {
		super();
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof Number) {
			// stripTrailingZeros alone turns 100 into 1E+2; toPlainString brings it back to 100.
			setText(new java.math.BigDecimal(value.toString()).stripTrailingZeros().toPlainString());
		} else {
			super.setValue(value);
		}
	}
}
