package bb.app.m2.sch;

import bb.app.m2.M2Util;

import javax.swing.ImageIcon;

import twaver.Follower;
import twaver.TWaverUtil;

/**
 * A small image that follows its host on the charts: the cursor arrow of the work order list,
 * the due-date arrow after the last sequence, the warning sign over a sequence without time.
 * Its size is its image's size; the images come from the schedule images (SchUtil.getImageURL).
 */
public class IconFollowerElement extends Follower {

	/** The sign put over a sequence whose setup and run time are both zero. */
	private static final String ZERO_TIME_SIGN = "warning.png";

	/** An image that follows no host yet, e.g. the cursor of the work order list. */
	public IconFollowerElement(String imageName) {
		super();
		setImage(SchUtil.getImageURL(imageName));
		ImageIcon icon = SchUtil.getImageIcon(imageName);
		// A missing, blank or zero-width image falls back to 16 by 16, so the follower still has a
		// size.
		if (icon != null && !TWaverUtil.isBlank(icon) && icon.getIconWidth() > 0) {
			setSize(icon.getIconWidth(), icon.getIconHeight());
		} else {
			setSize(16, 16);
		}
		putBorderVisible(false);
		putLabelHighlightable(false);
	}

	/** An image that follows the sequence, e.g. the due-date arrow after the last sequence. */
	public IconFollowerElement(SeqElement host, String imageName) {
		this(imageName);
		// Image and size are set by the other constructor before the host is attached.
		setHost(host);
	}

	/** The warning sign over a sequence that has no time, following that sequence. */
	public IconFollowerElement(SeqElement host) {
		this(host, ZERO_TIME_SIGN);
		// The tooltip tells why the warning sign is shown.
		setToolTipText(M2Util.getString("IconFollowerElement.ZeroTimeSeq"));
	}
}
