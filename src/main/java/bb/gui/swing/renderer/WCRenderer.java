/*
 * Renders a work center cell as its trimmed text (null as blank) through the centered link
 * renderer. On a click, it passes the trimmed id to WorkCenterActionManager to open that work
 * center.
 */
package bb.gui.swing.renderer;

import bb.gui.man.workcenter.WorkCenterActionManager;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Shows a work center id as a link that opens the work center.
 */
public class WCRenderer extends CenteredHyperRenderer implements ActionRenderer {

	public WCRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String wc = value == null ? "" : value.toString().trim();
		super.getTableCellRendererComponent(table, wc, isSelected, hasFocus, row, column);
		return this;
	}

	public void actionPerformed(Component parent, Object value) {
		// A null or whitespace-only value opens nothing. The id is trimmed like the cell text, so
		// " WC1 " opens "WC1".
		if (value != null && value.toString().trim().length() > 0) {
			WorkCenterActionManager.showWorkCenter(parent, value.toString().trim());
		}
	}
}
