package bb.app.m2.sch.terminal;

import bb.app.m2.M2Util;
import bb.app.m2.sch.SchUtil;
import bb.common.WorkInstructionPictureVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * One document (picture, drawing ...) of a work instruction sequence at the terminal: a button
 * with a thumbnail of the picture (or a document sign when the file is not a picture) and the
 * file's name; a click opens the file with the program the desktop has for it.
 */
public class JobDocButton extends JButton {

	private static final long serialVersionUID = 1L;

	private static final int THUMBNAIL_SIZE = 120;

	private final WorkInstructionPictureVO pic;

	public JobDocButton(WorkInstructionPictureVO pic) {
		this.pic = pic;
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setFocusable(false);

		String name = pic.getFileName() == null ? "" : pic.getFileName();
		setText(name);
		String tip = name;
		if (pic.getDescription() != null && !pic.getDescription().trim().isEmpty()) {
			tip = "<html>" + name + "<br>" + pic.getDescription().trim();
		}
		setToolTipText(tip);
		setIcon(createThumbnail());
		// With a thumbnail size of 120 the button is 160 by 170, which leaves room for the file
		// name under the picture.
		setPreferredSize(new Dimension(THUMBNAIL_SIZE + 40, THUMBNAIL_SIZE + 50));

		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openDocument();
			}
		});
	}

	/** The picture scaled to fit the thumbnail square, or the document sign. */
	private ImageIcon createThumbnail() {
		byte[] data = pic.getPicture();
		if (data != null && data.length > 0) {
			try {
				// ImageIO.read returns null when no reader knows the bytes; then the document sign
				// is used.
				Image image = ImageIO.read(new ByteArrayInputStream(data));
				if (image != null) {
					int w = image.getWidth(null);
					int h = image.getHeight(null);
					// The scale is never above 1, so small pictures are not enlarged: 600 by 300
					// gives a scale of 0.2, which makes 120 by 60.
					double scale = Math.min(1.0, Math.min((double) THUMBNAIL_SIZE / w, (double) THUMBNAIL_SIZE / h));
					// Keeps at least one pixel: 2000 by 5 scales the height to 0.3, which would
					// truncate to 0.
					int tw = Math.max(1, (int) (w * scale));
					int th = Math.max(1, (int) (h * scale));
					return new ImageIcon(image.getScaledInstance(tw, th, Image.SCALE_SMOOTH));
				}
			} catch (IOException ex) {
				// not a picture: the document sign stands for it
			}
		}
		return SchUtil.getImageIcon("drawing.png");
	}

	/** Writes the file to a temporary file and opens it. */
	private void openDocument() {
		byte[] data = pic.getPicture();
		// Without any content there is nothing to open, so only a message is shown.
		if (data == null || data.length == 0) {
			CommonUI.showMessage(this, M2Util.getString("JobDocButton.NoContent"));
			return;
		}
		String name = pic.getFileName() == null ? "" : pic.getFileName().trim();
		String suffix = ".dat";
		int dot = name.lastIndexOf('.');
		// The suffix lets the desktop pick the program: "plan.v2.pdf" gives ".pdf", while "plan."
		// or "plan" keep ".dat".
		if (dot >= 0 && dot < name.length() - 1) {
			suffix = name.substring(dot);
		}
		try {
			ClientUtil.createAndOpenFile(this, "wi-doc-", suffix, data);
		} catch (IOException ex) {
			// A failure to write or open the file is shown to the user and is not thrown on.
			ClientUtil.showException(this, ex);
		}
	}
}
