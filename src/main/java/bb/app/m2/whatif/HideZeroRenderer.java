package bb.app.m2.whatif;

import bb.gui.swing.NumberRenderer;

import java.math.BigDecimal;

/**
 * A right-aligned quantity that leaves the cell empty when the quantity is zero (or missing), so
 * only quantities that are there catch the eye.
 */
public class HideZeroRenderer extends NumberRenderer {

	private static final long serialVersionUID = 1L;

	public HideZeroRenderer() {
		super();
	}

	@Override
	protected void setValue(Object value) {
		// The tooltip is cleared too, so an empty cell shows none.
		if (isZero(value)) {
			setText("");
			setToolTipText(null);
		} else {
			super.setValue(value);
		}
	}

	private static boolean isZero(Object value) {
		if (value == null) {
			return true;
		}
		// signum rather than equals, so 0.00 counts as zero just like 0.
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).signum() == 0;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue() == 0;
		}
		// A non-number counts as zero only when its text is blank.
		return value.toString().trim().isEmpty();
	}
}
