package bb.app.m2.sch.acc;

import bb.gui.ClientUtil;
import bb.gui.swing.NumberRenderer;

/**
 * A count (e.g. the number of time cards) right-aligned, as a whole number with grouping.
 */
public class IntegerRenderer extends NumberRenderer {

	private static final long serialVersionUID = 1L;

	public IntegerRenderer() {
		super();
	}

	@Override
	protected void setValue(Object value) {
		// Numbers are written with no decimal places; anything else, null included, falls back to
		// NumberRenderer.
		if (value instanceof Number) {
			String text = ClientUtil.getNumberString((Number) value, 0);
			setText(text);
			setToolTipText(text);
		} else {
			super.setValue(value);
		}
	}
}
