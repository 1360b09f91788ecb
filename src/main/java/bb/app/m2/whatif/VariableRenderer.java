package bb.app.m2.whatif;

import bb.gui.ClientUtil;
import bb.gui.swing.RightRenderer;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;

/**
 * The variable of a prediction row: what the rows above it do to the same part (supply minus
 * demand). Shown with its sign, red when it takes quantity away and green when it adds; zero
 * leaves the cell empty.
 */
public class VariableRenderer extends RightRenderer {

	private static final long serialVersionUID = 1L;

	public VariableRenderer() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			// The renderer is reused, so a colour left over from an earlier cell is reset first.
			setForeground(table.getForeground());
		}
		if (value instanceof BigDecimal) {
			BigDecimal variable = (BigDecimal) value;
			if (variable.signum() == 0) {
				setText("");
			} else {
				String text = ClientUtil.getNumberString(variable);
				if (variable.signum() > 0) {
					// Positive values get an explicit sign, e.g. 5 shows as +5.
					text = "+" + text;
				}
				setText(text);
				if (!isSelected) {
					// A selected cell keeps the table's selection colour.
					setForeground(variable.signum() < 0 ? Color.red : Color.green.darker());
				}
			}
		}
		String text = getText();
		// An empty cell gets no tooltip.
		setToolTipText(text == null || text.isEmpty() ? null : text);
		return this;
	}
}
