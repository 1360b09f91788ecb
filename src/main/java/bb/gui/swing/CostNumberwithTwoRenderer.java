package bb.gui.swing;

import bb.gui.ClientUtil;

/**
 * Shows a cost right-aligned with two decimals, or masked for users without the cost permission.
 * Built with showZero false, zero amounts are left blank; the second argument, when "true", shows
 * negative amounts in red.
 */
public class CostNumberwithTwoRenderer extends RightRenderer {

	private static final long serialVersionUID = 1L;

	private final boolean showZero;
	private final boolean redNegative;

	public CostNumberwithTwoRenderer() {
		this(true, "true");
	}

	public CostNumberwithTwoRenderer(boolean showZero, String redNegative) {
		super();
		this.showZero = showZero;
		// Only "true" in any case turns red on; null or any other text turns it off.
		this.redNegative = Boolean.valueOf(redNegative).booleanValue();
	}

	@Override
	public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Selected rows keep the selection foreground.
		if (!isSelected) {
			boolean negative = value instanceof Number && ((Number) value).doubleValue() < 0;
			// Red also needs cost permission, so a hidden cost shows no sign by its colour.
			// Otherwise the table's foreground is set back, because this one component is reused
			// for every cell.
			setForeground(redNegative && negative && PermissionPanel.haveCostPermission() ? java.awt.Color.RED
					: table == null ? null : table.getForeground());
		}
		return this;
	}

	@Override
	protected void setValue(Object value) {
		if (value instanceof Number) {
			// Exact zero only: 0.001 is still shown as a number.
			if (!showZero && ((Number) value).doubleValue() == 0) {
				setText("");
			} else {
				setText(PermissionPanel.getCost(ClientUtil.getNumberStringWithTwoDigits((Number) value)));
			}
		} else {
			super.setValue(value);
		}
	}
}
