package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import twaver.network.TNetwork;
import twaver.network.ui.ResizableNodeUI;

/**
 * Paints a work center row head of the worksheet: its label and, under the label, a bar that
 * shows how loaded the work center is compared with the busiest one (its bottleneck rate), in
 * the work center's colour (red when it does not exist, magenta when its group should be used).
 * A group gets a double line.
 */
public class WorkCenterElementUI extends ResizableNodeUI {

	private final WorkCenterElement wc;

	public WorkCenterElementUI(TNetwork network, WorkCenterElement wc) {
		super(network, wc);
		this.wc = wc;
	}

	@Override
	protected void paintBody(Graphics2D g2d) {
		Rectangle b = wc.getBounds();
		if (b.width <= 0) {
			return;
		}
		int y = b.y;
		Rectangle label = getLabelBounds();
		if (label != null) {
			// The bar starts one pixel under the label, never above the element's top.
			y = Math.max(y, label.y + label.height + 1);
		}
		// At least 2 pixels high, so the bar stays visible.
		int height = Math.max(2, b.height);
		g2d.setColor(new Color(225, 225, 225));
		g2d.fillRect(b.x, y, b.width, height);
		// Clamped to 0..100. For example, a rate of 60 on a 150-wide head fills 90 pixels.
		int rate = Math.max(0, Math.min(100, wc.getBottleneckRate()));
		// Without a work center colour, the bar is dark green.
		Color barColor = wc.getWorkCenterColor() == null ? Color.green.darker() : wc.getWorkCenterColor();
		g2d.setColor(barColor);
		g2d.fillRect(b.x, y, b.width * rate / 100, height);
		if (wc.isGroup()) {
			// The group's second line, one pixel below the bar.
			g2d.drawLine(b.x, y + height + 1, b.x + b.width, y + height + 1);
		}
	}
}
