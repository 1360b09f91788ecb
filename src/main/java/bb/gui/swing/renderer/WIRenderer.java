package bb.gui.swing.renderer;

import bb.common.BB2Part;
import bb.common.PartPK;
import bb.gui.man.wi.WorkInstructionActionManager;
import bb.gui.swing.CenteredHyperRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Work instruction column of a part list (a bill of materials): shows the part's work instruction
 * as a link that opens the default work instruction of the row's part. A part without one shows
 * blank and is not a link.
 */
public class WIRenderer extends CenteredHyperRenderer implements CustomRenderer {

	/** The table last painted, so that a click can find its row. */
	private JTable paintedTable = null;

	public WIRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Kept so that actionPerformed can fall back to the table's clicked row.
		paintedTable = table;
		String wi = value == null ? "" : value.toString().trim();
		super.getTableCellRendererComponent(table, wi, isSelected, hasFocus, row, column);
		return this;
	}

	/** The value is the row's object (a bill item); its part's default instruction is opened. */
	public void actionPerformed(Component parent, Object value) {
		// As a CustomRenderer, the value is normally the row's object. Its part is found as
		// MRPActionRenderer finds it.
		Object part = MRPActionRenderer.getPart(value);
		// Falls back to the focus or selected row of the last painted table.
		if (part == null && paintedTable != null) {
			part = MRPActionRenderer.getPart(RendererSupport.getSelectedRowObject(paintedTable));
		}
		PartPK pk = null;
		boolean toolRoom = false;
		if (part instanceof BB2Part) {
			BB2Part bb2Part = (BB2Part) part;
			pk = new PartPK(bb2Part.getPartNumber(), bb2Part.getPartType());
			// The case of "TOOL ROOM" is ignored. A bare PartPK is never taken as tool room.
			toolRoom = "TOOL ROOM".equalsIgnoreCase(bb2Part.getPartFrom());
		} else if (part instanceof PartPK) {
			pk = (PartPK) part;
		}
		// No part means nothing is opened and no message is shown.
		if (pk != null) {
			WorkInstructionActionManager.showDefaultWorkInstruction(parent, pk, toolRoom);
		}
	}
}
