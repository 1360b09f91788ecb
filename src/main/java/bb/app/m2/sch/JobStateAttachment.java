package bb.app.m2.sch;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;

import twaver.Element;
import twaver.network.ui.Attachment;
import twaver.network.ui.ElementUI;

/**
 * Shown on a job of the worksheet while it runs or is stopped (JobElement adds it as
 * SchUtil.JOB_STATE_ATTACHMENT): the running or stopped sign at the job's left end and, while it
 * runs, a thin bar along its bottom that fills as the job uses up its scheduled time (red once it
 * is used up).
 */
public class JobStateAttachment extends Attachment {

	/**
	 * Paints nothing unless the element is a JobElement, so it does nothing if attached to another
	 * element.
	 */
	public JobStateAttachment(ElementUI ui) {
		super(ui);
	}

	@Override
	public void paint(Graphics2D g2d) {
		Element element = getElement();
		if (!(element instanceof JobElement)) {
			return;
		}
		JobElement job = (JobElement) element;
		Rectangle b = getElementUI().getAttachementsBounds();
		// A job laid out with no room has nothing to paint on.
		if (b.width <= 0 || b.height <= 0) {
			return;
		}
		String imageName = null;
		if (job.isRunning()) {
			imageName = "job-running.png";
		} else if (job.isStopped()) {
			imageName = "job-stopped.png";
		}
		if (imageName != null) {
			Image image = SchUtil.getImage(imageName);
			// The sign is the job's height less one pixel at top and bottom, at least 4 pixels,
			// and centred. For example, a 14-pixel high job gets a 12-pixel sign.
			int size = Math.max(4, b.height - 2);
			g2d.drawImage(image, b.x + 1, b.y + (b.height - size) / 2, size, size, null);
		}
		if (job.isRunning()) {
			// Clamped to 0..100, so an overrun never draws past the job's right end. For example,
			// a 200-wide job at 35% fills 70 pixels.
			int percent = Math.max(0, Math.min(100, job.getRunningPercent()));
			int y = b.y + b.height - 2;
			g2d.setColor(Color.white);
			g2d.fillRect(b.x, y, b.width, 2);
			g2d.setColor(percent >= 100 ? Color.red : Color.blue);
			g2d.fillRect(b.x, y, b.width * percent / 100, 2);
		}
	}
}
