package bb.app.m2.sch;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;

import twaver.TWaverUtil;
import twaver.network.TNetwork;
import twaver.network.ui.ResizableNodeUI;

/**
 * Paints a job on the worksheet: a raised bar in the job's colour (grey when finished, else the
 * colour of its schedule state), a strip along the top in the colour of its due-date warning, a
 * dashed right edge when the job holds only part of its sequence's time, and an orange corner
 * while it has changes that are not saved yet. Label, selection, message and the running state
 * attachment are painted as for any node.
 */
public class JobElementUI extends ResizableNodeUI {

	private final JobElement job;

	public JobElementUI(TNetwork network, JobElement job) {
		super(network, job);
		this.job = job;
	}

	@Override
	protected void paintBody(Graphics2D g2d) {
		Rectangle b = job.getBounds();
		// A box with no width or height paints nothing.
		if (b.width <= 0 || b.height <= 0) {
			return;
		}
		color = job.getPaintBodyColor();
		if (color == null) {
			// Fallback when the job gives no body colour. It is stored in the inherited color
			// field.
			color = Color.cyan.darker();
		}
		g2d.setColor(color);
		g2d.fill3DRect(b.x, b.y, b.width, b.height, true);

		// due-date warning
		if (job.getVO().getDueDate() != null) {
			Color warning = job.getDueDateWarningColor();
			if (warning != null) {
				g2d.setColor(warning);
				// The strip is a quarter of the bar plus one, at most 3 pixels. A 4-pixel bar gets
				// 2 and a 20-pixel bar gets 3.
				g2d.fillRect(b.x + 1, b.y + 1, b.width - 2, Math.min(3, b.height / 4 + 1));
			}
		}

		// only a part of the sequence's time
		if (job.isPartialJob()) {
			Stroke stroke = g2d.getStroke();
			g2d.setStroke(TWaverUtil.createDashStroke(1));
			g2d.setColor(Color.white);
			// The dashed line sits 2 pixels inside the right edge, within the raised border.
			g2d.drawLine(b.x + b.width - 2, b.y + 1, b.x + b.width - 2, b.y + b.height - 2);
			g2d.setStroke(stroke);
		}

		// changes not saved yet
		if (job.isDatabasePropertyChanged() || job.isNewCreated()) {
			// The corner is up to 6 pixels, and half the bar on short bars: a 10-pixel bar gets 5.
			int size = Math.min(6, b.height / 2);
			Polygon corner = new Polygon();
			corner.addPoint(b.x + b.width - size, b.y);
			corner.addPoint(b.x + b.width, b.y);
			corner.addPoint(b.x + b.width, b.y + size);
			g2d.setColor(Color.orange);
			g2d.fill(corner);
		}
		// Leaves a 1-pixel solid stroke for the node painting that follows.
		g2d.setStroke(new BasicStroke(1f));
	}
}
