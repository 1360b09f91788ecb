package free;

import bb.gui.ClientConst;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Colours, fonts and images of the main window's look. Images are class path resources under
 * /free/images/, loaded once and kept, scaled to the screen scale.
 */
public class FreeUtil {

	public static final String IMAGE_PATH = "/free/images/";

	public static final Color CONTENT_PANE_BACKGROUND = new Color(236, 240, 245);

	public static final Color OUTLOOK_LIST_SELECTED_COLOR = new Color(255, 226, 160);

	public static final Color FREE_TABLE_SELECTED_BACKGROUD = new Color(184, 207, 229);

	/** Background of a table row picked out for the user's attention. */
	public static final Color HighLighter = new Color(255, 255, 170);

	public static final Color TABLE_HEADER_BACKGROUND_COLOR = new Color(232, 236, 242);

	public static final Color TABLE_HEADER_BORDER_BRIGHT_COLOR = Color.WHITE;

	public static final Color TABLE_HEADER_BORDER_DARK_COLOR = new Color(160, 170, 185);

	public static final Color MENU_BAR_BACKGROUND = new Color(228, 233, 240);

	public static final Color STATUS_BAR_BACKGROUND = new Color(228, 233, 240);

	/**
	 * Keyed by the resolved path and guarded by its own lock. Missing images are stored as null,
	 * so each one is reported and looked up only once.
	 */
	private static final Map<String, ImageIcon> imageCache = new HashMap<String, ImageIcon>();

	/**
	 * The class path resource path of an image: a name without a leading slash is looked up under
	 * /free/images/.
	 */
	public static String getImageURL(String name) {
		if (name == null) {
			return null;
		}
		// For example, "logo.png" becomes "/free/images/logo.png", while "/other/logo.png" is kept
		// as it is.
		return name.startsWith("/") ? name : IMAGE_PATH + name;
	}

	/**
	 * The image as an icon, scaled by the screen scale; null when the resource does not exist.
	 */
	public static ImageIcon getImageIcon(String name) {
		String path = getImageURL(name);
		if (path == null) {
			return null;
		}
		synchronized (imageCache) {
			// containsKey rather than a null check, so a cached null counts as found.
			if (imageCache.containsKey(path)) {
				return imageCache.get(path);
			}
			ImageIcon icon = null;
			URL url = FreeUtil.class.getResource(path);
			if (url != null) {
				icon = new ImageIcon(url);
				float scale = ClientConst.DPI_SCALE;
				// A width or height of -1 means the image did not load, so it is left unscaled.
				// Example: 16x16 at scale 1.5 becomes 24x24.
				if (scale != 1.0f && icon.getIconWidth() > 0 && icon.getIconHeight() > 0) {
					int w = Math.round(icon.getIconWidth() * scale);
					int h = Math.round(icon.getIconHeight() * scale);
					icon = new ImageIcon(icon.getImage().getScaledInstance(w, h, Image.SCALE_SMOOTH));
				}
			} else {
				System.out.println("missing image: " + path);
			}
			// The result is stored at the scale of the first load; only clearImageCache makes a
			// later scale apply.
			imageCache.put(path, icon);
			return icon;
		}
	}

	/** The image itself (for window icons); null when the resource does not exist. */
	public static Image getImage(String name) {
		ImageIcon icon = getImageIcon(name);
		return icon == null ? null : icon.getImage();
	}

	/** Forgets the loaded images, so that they are loaded again at the current screen scale. */
	public static void clearImageCache() {
		synchronized (imageCache) {
			imageCache.clear();
		}
	}

	/** The dialog font, plain, 12 points scaled to the screen. */
	public static Font getFont12Plain() {
		Font font = UIManager.getFont("Label.font");
		if (font == null) {
			// Falls back to the Dialog font when the look and feel has no Label.font.
			font = new Font(Font.DIALOG, Font.PLAIN, 12);
		}
		// The size is 12 * DPI_SCALE, e.g. 15 points at scale 1.25.
		return font.deriveFont(Font.PLAIN, 12 * ClientConst.DPI_SCALE);
	}
}
