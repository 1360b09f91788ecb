package bb.gui;

import java.awt.Color;

/**
 * Colours the client's screens share.
 */
public class ColorStore {

	/** Background of the home pages and of the controls placed on them. */
	public static final Color BACKGROUND_HOMEPAGE = new Color(243, 246, 250);

	/** Border of a screen that changes an existing record. */
	public static final Color UPDATE_HIGHLIGHT = new Color(255, 170, 50);

	/** Border of a screen that adds a new record. */
	public static final Color ADD_HIGHLIGHT = new Color(90, 170, 90);

	/** Background of the field the user should fill first. */
	public static final Color HIGHLIGHT_FIELD_BACKGROUND = new Color(255, 255, 200);

	/** Colour of the mark of a required field. */
	public static final Color REQUISITE = new Color(204, 0, 0);
}
