package bb.gui.swing;

import bb.gui.ClientUtil;

/**
 * Shows a cost right-aligned with the company's decimals, or masked for users without the cost permission.
 */
public class CostControlledDecimalRenderer extends RightRenderer {

	private static final long serialVersionUID = 1L;

	public CostControlledDecimalRenderer() {
		super();
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof Number) {
			// Formatted first, then passed through PermissionPanel.getCost for the permission
			// check.
			setText(PermissionPanel.getCost(ClientUtil.getNumberStringControlledDecimal((Number) value)));
		} else {
			// Null and non-numbers go to the base renderer.
			super.setValue(value);
		}
	}
}
