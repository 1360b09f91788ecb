/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.table.renderer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows numbers right-aligned with grouping and up to four decimals; other values as text. */
public class NumberRenderer extends DefaultTableCellRenderer {
	private final NumberFormat format = new DecimalFormat("#,##0.####");

	public NumberRenderer() {
		setHorizontalAlignment(JLabel.RIGHT);
	}

	@Override
	protected void setValue(Object value) {
		String text = value == null ? "" : value instanceof Number ? format.format(value) : value.toString();
		setText(text);
	}
}
