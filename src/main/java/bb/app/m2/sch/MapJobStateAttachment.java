package bb.app.m2.sch;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;

import twaver.Element;
import twaver.network.ui.Attachment;
import twaver.network.ui.ElementUI;

/**
 * Shown on a job of the monitoring map while it runs or is stopped (MapJobElement adds it as
 * SchUtil.MAP_JOB_STATE_ATTACHMENT): a running job gets a ring around it that closes as the job
 * uses up its scheduled time (red once it is used up) and the running sign; a stopped job gets
 * the stopped sign. MapJobElement draws a running job as an oval (shape 1) and a stopped one as a
 * rounded box, which is how the state is told here.
 */
public class MapJobStateAttachment extends Attachment {

	private static final int SHAPE_RUNNING = 1;

	public MapJobStateAttachment(ElementUI ui) {
		super(ui);
	}

	@Override
	public void paint(Graphics2D g2d) {
		Element element = getElement();
		if (!(element instanceof MapJobElement)) {
			return;
		}
		MapJobElement job = (MapJobElement) element;
		Rectangle b = getElementUI().getAttachementsBounds();
		// The state is read from the shape MapJobElement drew, not from the job; any shape other
		// than 1 counts as stopped.
		boolean running = job.styleInt("customdraw.shape", 0) == SHAPE_RUNNING;

		// Antialiasing and stroke are saved here and put back at the end, so the rest of the map
		// paints as before.
		Object hint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Stroke stroke = g2d.getStroke();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (running) {
			int percent = Math.max(0, Math.min(100, job.getRunningPercent()));
			g2d.setStroke(new BasicStroke(2f));
			g2d.setColor(Color.lightGray);
			// The ring sits 3 pixels outside the job on every side, so it is 6 pixels wider and
			// higher than the job.
			g2d.drawOval(b.x - 3, b.y - 3, b.width + 6, b.height + 6);
			g2d.setColor(percent >= 100 ? Color.red : Color.blue);
			// Starts at 12 o'clock (90 degrees) and runs clockwise because the extent is negative.
			// For example, 25% sweeps -90 degrees.
			g2d.drawArc(b.x - 3, b.y - 3, b.width + 6, b.height + 6, 90, -percent * 360 / 100);
		}
		Image image = SchUtil.getImage(running ? "job-running.png" : "job-stopped.png");
		int size = 10;
		// The 10-pixel sign sits 2 pixels right of the job, aligned with its bottom.
		g2d.drawImage(image, b.x + b.width + 2, b.y + b.height - size, size, size, null);
		g2d.setStroke(stroke);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
	}
}
