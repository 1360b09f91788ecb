package bb.gui.swing;

import java.util.StringTokenizer;

/**
 * Where a component sits in a {@link TableLayoutEx}: the cells from (col1,row1) to (col2,row2)
 * and how it is aligned in them. Strings such as "1,2" (one cell), "0,5,1,5" (a span),
 * "0,0,l,t" (one cell, aligned left/top) or "0,0,1,1,c,f" are read the same way.
 */
public class TableLayoutConstraints {

	/** Horizontal alignments: LEFT, CENTER, RIGHT, FULL (stretch, the default). */
	public static final int LEFT = 0;
	/**
	 * TOP and BOTTOM share the values of LEFT and RIGHT, so one offset calculation serves both
	 * axes.
	 */
	public static final int TOP = 0;
	public static final int CENTER = 1;
	public static final int FULL = 2;
	public static final int RIGHT = 3;
	public static final int BOTTOM = 3;

	public int col1;
	public int row1;
	public int col2;
	public int row2;
	public int hAlign = FULL;
	public int vAlign = FULL;

	public TableLayoutConstraints() {
	}

	public TableLayoutConstraints(int col, int row) {
		this(col, row, col, row, FULL, FULL);
	}

	public TableLayoutConstraints(int col1, int row1, int col2, int row2) {
		this(col1, row1, col2, row2, FULL, FULL);
	}

	public TableLayoutConstraints(int col1, int row1, int col2, int row2, int hAlign, int vAlign) {
		this.col1 = col1;
		this.row1 = row1;
		this.col2 = col2;
		this.row2 = row2;
		this.hAlign = hAlign;
		this.vAlign = vAlign;
	}

	/** Reads a constraint string ("c,r", "c1,r1,c2,r2", "c,r,h,v" or "c1,r1,c2,r2,h,v"). */
	public TableLayoutConstraints(String constraints) {
		// Commas, spaces and tabs all separate, and runs of them count once: "1, 2" and "1 2" both
		// give two tokens.
		StringTokenizer st = new StringTokenizer(constraints, ", \t");
		int n = st.countTokens();
		String[] t = new String[n];
		for (int i = 0; i < n; i++) {
			t[i] = st.nextToken();
		}
		// Four tokens can mean two things. A third token of digits only means a span ("0,5,1,5");
		// anything else means alignments ("0,0,l,t").
		if (n == 2 || n == 4 && !isNumber(t[2])) {
			col1 = col2 = Integer.parseInt(t[0]);
			row1 = row2 = Integer.parseInt(t[1]);
			if (n == 4) {
				hAlign = parseAlign(t[2]);
				vAlign = parseAlign(t[3]);
			}
		} else if (n == 4 || n == 6) {
			col1 = Integer.parseInt(t[0]);
			row1 = Integer.parseInt(t[1]);
			col2 = Integer.parseInt(t[2]);
			row2 = Integer.parseInt(t[3]);
			if (n == 6) {
				hAlign = parseAlign(t[4]);
				vAlign = parseAlign(t[5]);
			}
		} else {
			// Any other token count is rejected, including an empty string.
			throw new IllegalArgumentException("Bad table layout constraints: " + constraints);
		}
		// Reversed spans are turned round, so "3,0,1,0" covers columns 1 to 3; the int
		// constructors keep the order given.
		if (col2 < col1) {
			int c = col1;
			col1 = col2;
			col2 = c;
		}
		if (row2 < row1) {
			int r = row1;
			row1 = row2;
			row2 = r;
		}
	}

	private static boolean isNumber(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				return false;
			}
		}
		return s.length() > 0;
	}

	private static int parseAlign(String s) {
		// Only the first letter counts, in either case: "left", "l" and "L" are the same, and
		// unknown letters give FULL.
		char c = Character.toUpperCase(s.charAt(0));
		switch (c) {
		case 'L':
		case 'T':
			return LEFT;
		case 'C':
			return CENTER;
		case 'R':
		case 'B':
			return RIGHT;
		default:
			return FULL;
		}
	}

	@Override
	public String toString() {
		return col1 + "," + row1 + "," + col2 + "," + row2 + "," + hAlign + "," + vAlign;
	}
}
