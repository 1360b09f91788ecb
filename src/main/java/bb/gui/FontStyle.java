package bb.gui;

import java.awt.Font;

import javax.swing.UIManager;

/**
 * The client's font sizes. The base size is the user's choice on the Display page of the
 * preferences (client property "FontSize"), the large size is used by the terminal screens; both
 * follow the screen scale (ClientConst.DPI_SCALE).
 */
public class FontStyle {

	public static final String FONT_SIZE_PROPERTY = "FontSize";

	public static final int DEFAULT_FONT_SIZE = 12;

	public static final int MIN_FONT_SIZE = 9;

	public static final int MAX_FONT_SIZE = 24;

	public static final int DEFAULT_LARGE_FONT_SIZE = 24;

	/**
	 * Cached until reload(); the synchronized methods guard it.
	 */
	private static FontStyle instance = null;

	private final int fontSize;

	private FontStyle(int fontSize) {
		this.fontSize = fontSize;
	}

	public static synchronized FontStyle getInstance() {
		if (instance == null) {
			instance = new FontStyle(readFontSize());
		}
		return instance;
	}

	/** Reads the font size again, after the preferences changed it. */
	public static synchronized void reload() {
		// The next getInstance reads the property again. Fonts derived before this keep their old
		// size.
		instance = null;
	}

	private static int readFontSize() {
		String value = ClientUtil.readClientProperty(FONT_SIZE_PROPERTY);
		if (value != null) {
			try {
				int size = Integer.parseInt(value.trim());
				// Values outside 9..24 fall back to 12, e.g. "30" gives 12.
				if (size >= MIN_FONT_SIZE && size <= MAX_FONT_SIZE) {
					return size;
				}
			} catch (NumberFormatException ex) {
				// an unreadable value counts as not set
			}
		}
		return DEFAULT_FONT_SIZE;
	}

	/** The base font size chosen by the user, before screen scaling. */
	public int getFontSize() {
		return fontSize;
	}

	/** The base font size after screen scaling, in points. */
	public float getScaledFontSize() {
		// E.g. a size of 12 at scale 1.5 gives 18.
		return fontSize * ClientConst.DPI_SCALE;
	}

	public Font getDefaultFont() {
		return getBaseFont().deriveFont(Font.PLAIN, getScaledFontSize());
	}

	/** The font of the terminal screens (time card lobby, job console). */
	public Font getLargeFont() {
		return getBaseFont().deriveFont(Font.PLAIN, DEFAULT_LARGE_FONT_SIZE * ClientConst.DPI_SCALE);
	}

	private static Font getBaseFont() {
		Font font = UIManager.getFont("Label.font");
		if (font == null) {
			// Used only when the look and feel gives no label font; deriveFont replaces its size
			// anyway.
			font = new Font(Font.DIALOG, Font.PLAIN, DEFAULT_FONT_SIZE);
		}
		return font;
	}
}
