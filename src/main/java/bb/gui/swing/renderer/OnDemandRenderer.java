package bb.gui.swing.renderer;

import bb.gui.swing.RightRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Right-aligned demand quantity (quantity still required by open sales or work orders) in the
 * client's number format; an empty demand is blank.
 */
public class OnDemandRenderer extends RightRenderer {

	/**
	 * Only the number formatting differs from RightRenderer.
	 */
	public OnDemandRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// A Number is formatted, null shows blank, and any other value shows its own text.
		String text = RendererSupport.getNumberText(value);
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		setText(text);
		// A blank cell gets no tooltip.
		setToolTipText(text.length() == 0 ? null : text);
		return this;
	}
}
