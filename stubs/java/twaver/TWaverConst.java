/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Shared constants. Label, message and link-end positions: 1 center; 2 top, 3 bottom, 4 left,
 * 5 right (outside the body); 6 top-left, 7 top-right, 8 bottom-left, 9 bottom-right (outside
 * corners); 10 top, 11 bottom, 12 left, 13 right, 14 top-left, 15 top-right, 16 bottom-left,
 * 17 bottom-right (inside the body).
 */
public final class TWaverConst {
	public static final Stroke BASIC_STROKE = new BasicStroke(1f);
	public static final Stroke DOUBLE_WIDTH_STROKE = new BasicStroke(2f);

	public static final int POSITION_CENTER = 1;
	public static final int POSITION_TOP = 2;
	public static final int POSITION_BOTTOM = 3;
	public static final int POSITION_LEFT = 4;
	public static final int POSITION_RIGHT = 5;

	private TWaverConst() {
	}
}
