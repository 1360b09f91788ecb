package bb.gui.swing.renderer;

import bb.common.BB2Part;
import bb.common.PartPK;
import bb.gui.swing.LeftHyperRenderer;

import java.awt.Component;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JTable;

/**
 * Shows the replacement parts of a bill item (a collection) as "number,type" entries separated by
 * "; ", drawn as a link when there are any; the cell's editor lists them to open one.
 */
public class BillItemReplaceCollectionRenderer extends LeftHyperRenderer {

	public BillItemReplaceCollectionRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String text = getCollectionText(value);
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		return this;
	}

	/** All items of a collection cell, as {@link #getItemText(Object)} joined by "; ". */
	public static String getCollectionText(Object value) {
		if (!(value instanceof Collection)) {
			// A value that is not a collection shows as its own text, and null shows blank.
			return value == null ? "" : value.toString();
		}
		StringBuilder sb = new StringBuilder();
		for (Iterator it = ((Collection) value).iterator(); it.hasNext();) {
			String item = getItemText(it.next());
			// Blank entries are skipped, so no doubled separators appear; e.g. parts "A1" of type
			// "B" and "A2" with no type give "A1,B; A2".
			if (item.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(item);
		}
		return sb.toString();
	}

	/** One replacement: the "number,type" of its part, or its text when it names no part. */
	public static String getItemText(Object item) {
		if (item == null) {
			return "";
		}
		Object part = MRPActionRenderer.getPart(item);
		String number = null;
		String type = null;
		if (part instanceof PartPK) {
			number = ((PartPK) part).getPartNumber();
			type = ((PartPK) part).getPartType();
		} else if (part instanceof BB2Part) {
			number = ((BB2Part) part).getPartNumber();
			type = ((BB2Part) part).getPartType();
		}
		// With no part number (not a part key, or a null number), the item's own text is shown.
		if (number == null) {
			return item.toString();
		}
		// A blank type is left off. A non-blank type is shown untrimmed.
		return (type == null || type.trim().length() == 0) ? number : number + "," + type;
	}
}
