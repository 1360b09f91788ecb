package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

import twaver.TWaverUtil;
import twaver.network.TNetwork;
import twaver.network.ui.ElementUI;

/**
 * Paints a work order item of the work order list: its label on a light tint of its schedule
 * state's colour, underlined in that colour (a full bar once scheduled, an outline before), and
 * framed in red dashes when the item has no work instruction.
 */
public class WorkOrderItemElementUI extends ElementUI {

	/**
	 * The label bounds come from the super class on each paint, and paint skips all its own
	 * drawing while they are null.
	 */
	private final WorkOrderItemElement item;

	public WorkOrderItemElementUI(TNetwork network, WorkOrderItemElement item) {
		super(network, item);
		this.item = item;
	}

	@Override
	public void paint(Graphics2D g2d) {
		Rectangle r = getLabelBounds();
		if (r != null) {
			Color state = item.getScheduledStateColor();
			if (state == null) {
				state = SchUtil.UNSCHEDULED_COLOR;
			}
			g2d.setColor(SchUtil.getTransparentColor(state, 40));
			g2d.fillRect(r.x - 1, r.y, r.width + 2, r.height);
			g2d.setColor(state);
			if (item.isScheduled()) {
				// Both branches cover the same 3 pixel high band under the label: drawRect with
				// width r.width + 1 and height 2 outlines r.width + 2 by 3 pixels, the same as the
				// fill.
				g2d.fillRect(r.x - 1, r.y + r.height, r.width + 2, 3);
			} else {
				g2d.drawRect(r.x - 1, r.y + r.height, r.width + 1, 2);
			}
			if (!item.isWiExist()) {
				// The stroke is put back afterwards so later drawing on this Graphics2D is not
				// dashed.
				Stroke stroke = g2d.getStroke();
				g2d.setStroke(TWaverUtil.createDashStroke(1));
				g2d.setColor(Color.red);
				g2d.drawRect(r.x - 2, r.y - 1, r.width + 3, r.height + 5);
				g2d.setStroke(stroke);
			}
		}
		// Called last so the label is drawn over the tint, bar and frame.
		super.paint(g2d);
	}
}
