package bb.app.m2.sch.terminal;

import bb.app.m2.sch.SchUtil;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * The progress bar of a job at the terminal: the label's text (the percentage of the scheduled
 * time used, set by JobDetailUI) over a bar that fills with that percentage, green while time is
 * left and red once it is used up; the time used is shown at the left end and the time left at
 * the right end.
 */
public class JobDetailUIProgressLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	private static final Color TRACK_COLOR = Color.darkGray;

	private static final Color PROGRESS_COLOR = Color.green.darker();

	private static final Color OVERTIME_COLOR = Color.red.darker();

	private final JobDetailUI ui;

	public JobDetailUIProgressLabel(JobDetailUI ui) {
		this.ui = ui;
		// Not opaque, so the label's own painting does not fill its background over the bar drawn
		// here.
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		int width = getWidth();
		int height = getHeight();
		g2d.setColor(TRACK_COLOR);
		g2d.fillRect(0, 0, width, height);

		double percent = ui.getClockProgressPercent();
		// A NaN or negative percentage is drawn as an empty bar.
		if (Double.isNaN(percent) || percent < 0) {
			percent = 0;
		}
		// Worked example: with a width of 200, 45% fills 90 pixels in green; 130% is capped at 100
		// and fills all 200 pixels in red.
		boolean overtime = percent >= 100;
		int done = (int) (width * Math.min(percent, 100) / 100);
		g2d.setColor(overtime ? OVERTIME_COLOR : PROGRESS_COLOR);
		g2d.fillRect(0, 0, done, height);

		// The hint is saved and put back at the end, so other painting on this Graphics keeps its
		// own setting.
		Object hint = g2d.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setFont(SchUtil.FONT_SIZE12);
		g2d.setColor(Color.white);
		FontMetrics fm = g2d.getFontMetrics();
		// The baseline sits 3 pixels above the descent so the letters stay inside the bar.
		int y = height - fm.getDescent() - 3;
		String used = ui.getTimeUsedString();
		if (used != null) {
			g2d.drawString(used, 6, y);
		}
		String left = ui.getTimeLeftString();
		if (left != null) {
			g2d.drawString(left, width - fm.stringWidth(left) - 6, y);
		}
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, hint);

		// Called last so the label's text, the percentage, is drawn over the bar.
		super.paintComponent(g);
	}
}
