package bb.gui.swing;

import bb.gui.ClientUtil;

/**
 * Shows a percentage (a number such as 57.9) right-aligned as "57.90%".
 */
public class PercentRenderer extends RightRenderer {

	private static final long serialVersionUID = 1L;

	public PercentRenderer() {
		super();
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof Number) {
			// The number is not multiplied by 100: pass 57.9 to show 57.90%, not 0.579.
			setText(ClientUtil.getNumberString((Number) value, 2) + "%");
		} else {
			super.setValue(value);
		}
	}
}
