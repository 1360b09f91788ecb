package bb.gui.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a cell's value as a hyper link (underlined, in link colour). The hyper element tables
 * show a hand cursor over such cells and, when one is clicked, run the renderer's action
 * ({@link ActionRenderer}, or the table's hyper action for the column). Empty values are shown as
 * plain text and cannot be clicked; subclasses may narrow {@link #isHyperLink(Object)}.
 */
public class DefaultHyperRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	/** Whether the base draws the value as a link; subclasses that draw it themselves say no. */
	private final boolean linkStyle;

	public DefaultHyperRenderer() {
		this(true);
	}

	/**
	 * @param linkStyle false when the subclass sets the link text itself (e.g. with
	 *            {@link #getRendererHtmlText(String, boolean)}); the cell still acts on clicks
	 */
	public DefaultHyperRenderer(boolean linkStyle) {
		super();
		this.linkStyle = linkStyle;
		setHorizontalAlignment(SwingConstants.LEFT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// The base call sets colours, font and border first; only the text is replaced after it.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String text = value == null ? "" : value.toString();
		// Empty cells get no tooltip.
		setToolTipText(text.length() == 0 ? null : text);
		// Blank values stay plain text even in link style.
		if (linkStyle && isHyperLink(value)) {
			setText(getRendererHtmlText(text, isSelected));
		} else {
			setText(text);
		}
		return this;
	}

	/** Whether the cell at row, column of the table is a link that can be clicked. */
	public boolean isHyperLinkable(JTable table, int row, int column) {
		return isHyperLink(table.getValueAt(row, column));
	}

	/** Whether the value is shown as a link that can be clicked. */
	public boolean isHyperLink(Object value) {
		// Whitespace-only text counts as empty, so "  " is not a link.
		return value != null && value.toString().trim().length() > 0;
	}

	/** The HTML that shows the text as a link (white on a selected row). */
	public String getRendererHtmlText(String text, boolean isSelected) {
		String color = isSelected ? "#FFFFFF" : "#0000EE";
		// The text is escaped so a value such as "a<b" shows literally, as "a&lt;b" in the HTML.
		return "<html><u><font color=\"" + color + "\">" + escape(text) + "</font></u></html>";
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
