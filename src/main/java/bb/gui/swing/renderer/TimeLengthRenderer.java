package bb.gui.swing.renderer;

import bb.gui.swing.RightRenderer;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;

/**
 * Right-aligned length of time as "H:mm:ss" (hours may pass 24). The cell holds the length in
 * milliseconds, as a Number or as a Date whose time is the length, as the time card lists keep
 * their estimated time.
 */
public class TimeLengthRenderer extends RightRenderer {

	/**
	 * Only the time formatting differs from RightRenderer.
	 */
	public TimeLengthRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String text = "";
		if (value instanceof Date) {
			// A Date's time in milliseconds is read as the length itself.
			text = getTimeLengthString(((Date) value).getTime());
		} else if (value instanceof Number) {
			// Fractional numbers are cut to whole milliseconds.
			text = getTimeLengthString(((Number) value).longValue());
		} else if (value != null) {
			text = value.toString();
		}
		super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		setText(text);
		setToolTipText(text.length() == 0 ? null : text);
		return this;
	}

	/** A length in milliseconds as "H:mm:ss", with a leading minus when negative. */
	public static String getTimeLengthString(long millis) {
		boolean negative = millis < 0;
		// Part seconds are dropped, e.g. 3,725,999 ms gives 3725 s.
		long seconds = Math.abs(millis) / 1000L;
		// Hours are not wrapped at 24: 90,000,000 ms gives "25:00:00".
		long hours = seconds / 3600L;
		long minutes = (seconds % 3600L) / 60L;
		long secs = seconds % 60L;
		// Minutes and seconds are padded to two digits, e.g. 3725 s gives "1:02:05".
		String text = hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (secs < 10 ? "0" : "") + secs;
		// The sign goes in front of the whole text, e.g. -3,725,000 ms gives "-1:02:05".
		return negative ? "-" + text : text;
	}
}
