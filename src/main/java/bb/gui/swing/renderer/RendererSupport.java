package bb.gui.swing.renderer;

import bb.gui.ClientUtil;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.HyperTTreeTable;

import java.math.BigDecimal;

import javax.swing.JTable;

import twaver.Element;
import twaver.table.TTable;

/**
 * Small helpers shared by the renderers of this package: number text and the object of the row a
 * link was clicked in.
 */
final class RendererSupport {

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private RendererSupport() {
	}

	/** True for a null value and for a number equal to zero. */
	static boolean isZero(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof BigDecimal) {
			// For BigDecimal, signum is used so any scale of zero counts, e.g. 0.00 as well as 0.
			return ((BigDecimal) value).signum() == 0;
		}
		if (value instanceof Number) {
			// Other numbers compare as double: 0, 0L and -0.0 count as zero.
			return ((Number) value).doubleValue() == 0;
		}
		// Text is never zero, not even "0".
		return false;
	}

	/** A number in the client's number format; any other value as its text, null as "". */
	static String getNumberText(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Number) {
			return ClientUtil.getNumberString((Number) value);
		}
		return value.toString();
	}

	/**
	 * The object of the row last clicked in a twaver table (else its selected row): the element's
	 * user object, or the element itself when it has none. Null when there is no such row or the
	 * table holds no elements.
	 */
	static Object getSelectedRowObject(JTable table) {
		if (!(table instanceof TTable)) {
			return null;
		}
		int row;
		// The focus row of these tables is taken as the row last clicked. Other twaver tables fall
		// back to their selected row.
		if (table instanceof HyperElementTable) {
			row = ((HyperElementTable) table).getFocusRow();
		} else if (table instanceof HyperTTreeTable) {
			row = ((HyperTTreeTable) table).getFocusRow();
		} else {
			row = table.getSelectedRow();
		}
		// Covers an empty table and one with no row selected.
		if (row < 0) {
			return null;
		}
		Element element = ((TTable) table).getElementByRowIndex(row);
		if (element == null) {
			return null;
		}
		// Matches MRPActionRenderer.getPart, which also takes an element without a user object as
		// the row.
		return element.getUserObject() != null ? element.getUserObject() : element;
	}
}
