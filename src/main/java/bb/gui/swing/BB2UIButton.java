package bb.gui.swing;

import java.awt.Insets;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * The client's plain push button: text and/or icon, a compact margin, and a tool tip that repeats
 * the text. The standard buttons (OK, Cancel, Refresh ...) extend it.
 */
public class BB2UIButton extends JButton {

	private static final long serialVersionUID = 1L;

	/** Folder of the button images inside the class path. */
	static final String IMAGE_PATH = "/bb/gui/swing/images/";

	public BB2UIButton() {
		this(null, null);
	}

	public BB2UIButton(String text) {
		this(text, null);
	}

	public BB2UIButton(Icon icon) {
		this(null, icon);
	}

	public BB2UIButton(String text, Icon icon) {
		super(text, icon);
		// Compact margin: 2 px top and bottom, 6 px at the sides.
		setMargin(new Insets(2, 6, 2, 6));
		// Only buttons with text get a tool tip; icon-only buttons have none.
		if (text != null && text.length() > 0) {
			setToolTipText(text);
		}
		// Subclasses override onClick rather than adding their own listener.
		addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				onClick();
			}
		});
	}

	/** Called when the button is clicked, after nothing else; subclasses put their action here. */
	public void onClick() {
	}

	/**
	 * Loads an image of the button folder, /bb/gui/swing/images/&lt;fileName&gt;; null when the
	 * resource is missing.
	 */
	static Icon loadIcon(String fileName) {
		// The leading "/" makes the path start at the class path root, not at this package.
		URL url = BB2UIButton.class.getResource(IMAGE_PATH + fileName);
		// A missing image gives a button without an icon, not an exception.
		return url == null ? null : new ImageIcon(url);
	}
}
