package bb.gui.swing.renderer;

import bb.gui.swing.LeftHyperRenderer;

import java.awt.Component;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JTable;

/**
 * Shows the reference documents of a row (one id, or a collection of ids) as links, separated by
 * commas. The cell's editor opens the document that is clicked.
 */
public class BB2RefdocRenderer extends LeftHyperRenderer {

	public BB2RefdocRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String text = getRefdocText(value);
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		return this;
	}

	/** The ids of a cell joined by ", "; a single value as its text. */
	public static String getRefdocText(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Collection) {
			StringBuilder sb = new StringBuilder();
			for (Iterator it = ((Collection) value).iterator(); it.hasNext();) {
				Object item = it.next();
				// Null and blank ids are dropped, so no empty entries appear; e.g. [" 7", null,
				// "9"] gives "7, 9".
				if (item == null || item.toString().trim().length() == 0) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(item.toString().trim());
			}
			return sb.toString();
		}
		// A single value is trimmed just like the items of a collection.
		return value.toString().trim();
	}
}
