package bb.gui.print;

import com.lowagie.text.Font;

/**
 * The fonts of printed reports. The "_EN" fonts are for Latin text; the others are the fonts the
 * reports use for any text, in the sizes their names say (titles bold).
 */
public final class PrintConstant {

	private PrintConstant() {
	}

	public static final Font TITLE_FONT = new Font(Font.HELVETICA, 10, Font.BOLD);

	public static final Font TITLE_FONT_8 = new Font(Font.HELVETICA, 8, Font.BOLD);

	public static final Font TITLE_FONT_15 = new Font(Font.HELVETICA, 15, Font.BOLD);

	public static final Font TITLE_FONT_20 = new Font(Font.HELVETICA, 20, Font.BOLD);

	/**
	 * The same face, size and style as TITLE_FONT.
	 */
	public static final Font TITLE_FONT_EN = new Font(Font.HELVETICA, 10, Font.BOLD);

	/**
	 * The same as TITLE_FONT_20.
	 */
	public static final Font TITLE_FONT_EN_20 = new Font(Font.HELVETICA, 20, Font.BOLD);

	public static final Font COLUMN_FONT = new Font(Font.HELVETICA, 9, Font.BOLD);

	public static final Font VALUE_FONT = new Font(Font.HELVETICA, 10, Font.NORMAL);

	public static final Font VALUE_FONT_6 = new Font(Font.HELVETICA, 6, Font.NORMAL);

	public static final Font VALUE_FONT_8 = new Font(Font.HELVETICA, 8, Font.NORMAL);

	/**
	 * The same as VALUE_FONT.
	 */
	public static final Font VALUE_FONT_EN = new Font(Font.HELVETICA, 10, Font.NORMAL);
}
