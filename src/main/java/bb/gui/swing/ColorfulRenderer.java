package bb.gui.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Shows a cell's text in a colour and alignment given as "colour|alignment", e.g. "red|right"
 * (colours: black, blue, red, green, orange, gray, or #RRGGBB; alignments: left, center, right).
 * In a column definition the spec follows the class name after "@":
 * "bb.gui.swing.ColorfulRenderer@red|right".
 */
public class ColorfulRenderer extends LeftRenderer {

	private static final long serialVersionUID = 1L;

	private Color color = Color.BLACK;

	public ColorfulRenderer() {
		this("black|left");
	}

	public ColorfulRenderer(String spec) {
		super();
		// split takes a regex, so the bar is escaped. With one part only the colour is set, and
		// the alignment stays as LeftRenderer set it.
		String[] parts = spec == null ? new String[0] : spec.split("\\|");
		if (parts.length > 0) {
			color = parseColor(parts[0].trim());
		}
		if (parts.length > 1) {
			String align = parts[1].trim().toLowerCase();
			if ("right".equals(align)) {
				setHorizontalAlignment(SwingConstants.RIGHT);
			} else if ("center".equals(align) || "centered".equals(align)) {
				setHorizontalAlignment(SwingConstants.CENTER);
			} else {
				setHorizontalAlignment(SwingConstants.LEFT);
			}
		}
	}

	private static Color parseColor(String name) {
		String n = name.toLowerCase();
		if (n.startsWith("#")) {
			// Lower case does not matter to decode: "#ff8000" works. A bad hex value falls back to
			// black.
			try {
				return Color.decode(n);
			} catch (NumberFormatException ex) {
				return Color.BLACK;
			}
		}
		if ("red".equals(n)) {
			return Color.RED;
		} else if ("blue".equals(n)) {
			return Color.BLUE;
		} else if ("green".equals(n)) {
			// A darker green than Color.GREEN.
			return new Color(0, 128, 0);
		} else if ("orange".equals(n)) {
			return Color.ORANGE.darker();
		} else if ("gray".equals(n) || "grey".equals(n)) {
			return Color.GRAY;
		}
		// Unknown names are black.
		return Color.BLACK;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Selected rows keep the selection colour set by super.
		if (!isSelected) {
			setForeground(color);
		}
		return this;
	}
}
