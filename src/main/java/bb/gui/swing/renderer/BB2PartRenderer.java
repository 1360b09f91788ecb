package bb.gui.swing.renderer;

import bb.common.BB2Part;
import bb.common.PartPK;
import bb.gui.eng.part.PartActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.LeftHyperRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows a part key (a BB2Part, a PartPK or a bare part number) as "number,type" and opens the part
 * when the link is clicked.
 */
public class BB2PartRenderer extends LeftHyperRenderer implements ActionRenderer {

	/** The table last painted, so that a click on a bare part number can find its row. */
	private JTable paintedTable = null;

	public BB2PartRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Kept for actionPerformed, which needs the table to find the clicked row.
		paintedTable = table;
		String text = getDisplayText(value);
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		// Only a non-blank cell that names a part is drawn as a link.
		setText(isHyperLink(value) && text.length() > 0 ? getRendererHtmlText(text, isSelected) : text);
		// A blank cell gets no tooltip.
		setToolTipText(text.length() == 0 ? null : getTipText(value));
		return this;
	}

	/** Only a cell that names a part is a link. */
	public boolean isHyperLink(Object value) {
		PartPK pk = getPartPK(value);
		return pk != null && pk.getPartNumber() != null && pk.getPartNumber().trim().length() > 0;
	}

	/**
	 * Opens the part of the cell. A bare part number is completed with the type of the clicked
	 * row's part when that row names the same part number.
	 */
	public void actionPerformed(Component parent, Object value) {
		PartPK pk = getPartPK(value);
		// Only a bare string lacks a type; a PartPK or a BB2Part already carries one.
		if (pk != null && value instanceof String && paintedTable != null) {
			PartPK rowPk = getPartPK(MRPActionRenderer.getPart(RendererSupport
					.getSelectedRowObject(paintedTable)));
			// The row's key is taken only when its number equals the cell's number, so a different
			// part is never opened with that row's type.
			if (rowPk != null && pk.getPartNumber().equals(rowPk.getPartNumber())) {
				pk = rowPk;
			}
		}
		// Nothing opens for a key without a part number, e.g. a BB2Part whose number is null.
		if (pk == null || pk.getPartNumber() == null || pk.getPartNumber().trim().length() == 0) {
			return;
		}
		PartActionManager.showPart(parent, pk);
	}

	/** The text of the cell: "number,type", or just the number when the type is empty. */
	protected String getDisplayText(Object value) {
		PartPK pk = getPartPK(value);
		if (pk == null) {
			return value == null ? "" : value.toString();
		}
		String number = pk.getPartNumber() == null ? "" : pk.getPartNumber();
		String type = pk.getPartType() == null ? "" : pk.getPartType().trim();
		// The type is trimmed and the number is not; e.g. "A100" with type " B " gives "A100,B",
		// and with a blank type just "A100".
		return type.length() == 0 ? number : number + "," + type;
	}

	/** The tooltip: number, type and, for a BB2Part, where the part comes from. */
	protected String getTipText(Object value) {
		String text = getDisplayText(value);
		if (value instanceof BB2Part) {
			String from = ((BB2Part) value).getPartFrom();
			if (from != null && from.trim().length() > 0) {
				// e.g. "A100,B" from "M" gives "A100,B,M".
				text += "," + from;
			}
		}
		return text;
	}

	/** The part key named by a cell value, or null when it names none. */
	protected static PartPK getPartPK(Object value) {
		if (value instanceof PartPK) {
			return (PartPK) value;
		}
		if (value instanceof BB2Part) {
			BB2Part part = (BB2Part) value;
			return new PartPK(part.getPartNumber(), part.getPartType());
		}
		// A blank string names no part; a bare number gets an empty type.
		if (value instanceof String && ((String) value).trim().length() > 0) {
			return new PartPK((String) value, "");
		}
		return null;
	}
}
