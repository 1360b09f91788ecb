package bb.gui.swing.renderer;

import bb.gui.swing.ActionRenderer;
import bb.gui.swing.RightHyperRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Right-aligned link on a quantity. A zero or empty quantity has nothing behind it: it is shown as
 * plain text and is not clickable. Subclasses say what a click opens.
 */
public abstract class ZeroNoClickRightHyperRenderer extends RightHyperRenderer implements
		ActionRenderer {

	/** The table last painted, so that a click can find its row. */
	private JTable paintedTable = null;

	public ZeroNoClickRightHyperRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Kept so that getClickedRowObject can find the row of a later click.
		paintedTable = table;
		String text = RendererSupport.getNumberText(value);
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		// Only a link gets the HTML link text. Zero and blank are shown as plain text.
		setText(isHyperLink(value) ? getRendererHtmlText(text, isSelected) : text);
		// A blank cell gets no tooltip.
		setToolTipText(text.length() == 0 ? null : text);
		return this;
	}

	/** Only a non-zero quantity is a link. */
	public boolean isHyperLink(Object value) {
		// isZero takes null first, so toString is only reached for a non-null value. Text that is
		// blank after trimming is not a link.
		return !RendererSupport.isZero(value) && value.toString().trim().length() > 0;
	}

	/**
	 * The object of the row the link was clicked in (the click selects that row), or null.
	 */
	protected Object getClickedRowObject() {
		// Null until a cell of this renderer has been painted.
		return paintedTable == null ? null : RendererSupport.getSelectedRowObject(paintedTable);
	}
}
