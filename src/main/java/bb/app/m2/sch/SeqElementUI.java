package bb.app.m2.sch;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;

import twaver.network.TNetwork;
import twaver.network.ui.ResizableNodeUI;

/**
 * Paints a sequence in the sequence chart: a raised bar, in the colour of its schedule state once
 * scheduled and grey before; a sequence whose work center does not exist is drawn red and
 * hatched. A sequence too long to be drawn at full length ends in a zigzag.
 */
public class SeqElementUI extends ResizableNodeUI {

	private final SeqElement seq;

	public SeqElementUI(TNetwork network, SeqElement seq) {
		super(network, seq);
		this.seq = seq;
	}

	@Override
	protected void paintBody(Graphics2D g2d) {
		Rectangle b = seq.getBounds();
		// An empty bar has nothing to paint.
		if (b.width <= 0 || b.height <= 0) {
			return;
		}
		if (!seq.isWorkCenterExist()) {
			color = Color.red;
		} else if (seq.isScheduled()) {
			color = seq.getScheduledStateColor();
		} else {
			color = SchUtil.UNSCHEDULED_COLOR;
		}
		// A scheduled sequence whose state has no colour falls back to grey as well.
		if (color == null) {
			color = SchUtil.UNSCHEDULED_COLOR;
		}
		g2d.setColor(color);
		g2d.fill3DRect(b.x, b.y, b.width, b.height, true);

		Stroke stroke = g2d.getStroke();
		// Stroke and antialiasing are put back at the end for the rest of the chart.
		Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (!seq.isWorkCenterExist()) {
			// hatched: no work center to do it on
			g2d.setColor(Color.white);
			// Clipped to the bar so the hatch lines stop at its edges; the old clip is restored
			// after.
			Shape clip = g2d.getClip();
			g2d.clip(b);
			// Starting one bar height left of the bar lets the 45-degree lines reach the bar's
			// left corner. The lines are 6 pixels apart.
			for (int x = b.x - b.height; x < b.x + b.width; x += 6) {
				g2d.drawLine(x, b.y + b.height, x + b.height, b.y);
			}
			g2d.setClip(clip);
		}
		if (seq.isShrinked()) {
			// the bar is cut: a zigzag at its right end
			g2d.setStroke(new BasicStroke(1.5f));
			g2d.setColor(Color.white);
			int x = b.x + b.width - 6;
			// About four zigzag steps over the height, each at least 2 pixels. For example, a
			// height of 20 gives steps of 5.
			int step = Math.max(2, b.height / 4);
			for (int y = b.y; y < b.y + b.height; y += step) {
				// Each step swaps between x and x + 3, within the last 6 pixels of the bar.
				int x2 = ((y - b.y) / step) % 2 == 0 ? x + 3 : x;
				int x1 = x2 == x ? x + 3 : x;
				// The last step stops at the bar's bottom.
				g2d.drawLine(x1, y, x2, Math.min(y + step, b.y + b.height));
			}
		}
		g2d.setStroke(stroke);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
	}
}
