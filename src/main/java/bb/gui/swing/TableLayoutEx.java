/*
 * Lays out a container as a grid whose column and row sizes come from size specs, placing each
 * component by a TableLayoutConstraints cell range and alignment kept in a map. Layout turns the
 * specs into pixel sizes in order: fixed sizes, then preferred or minimum sizes taken from
 * single-cell components, then fractions of what remains, then equal FILL shares. It then adds up
 * cell edges with the gaps and sets each component to its cell span, aligned inside it. Inserting
 * or deleting rows and columns shifts the stored constraints so the components follow.
 */
package bb.gui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A grid layout whose columns and rows each have a size: a number of pixels (1 and up), a share
 * of the space left (between 0 and 1), {@link #FILL} (-1, an equal share of what then remains),
 * {@link #PREFERRED} (-2, the largest preferred size of its components) or {@link #MINIMUM} (-3).
 * Components are placed with {@link TableLayoutConstraints} or their string form, e.g. "1,0" or
 * "0,5,1,5" for a span. Rows can be inserted and deleted; components below move with them.
 */
public class TableLayoutEx implements LayoutManager2 {

	/**
	 * These markers are compared with ==, so any other negative value, or zero, gives a column or
	 * row no space.
	 */
	public static final double FILL = -1.0;
	public static final double PREFERRED = -2.0;
	public static final double MINIMUM = -3.0;

	private double[] columns;
	private double[] rows;
	private int hGap;
	private int vGap;
	/**
	 * Entries added through addLayoutComponent are copies owned by this layout; setConstraints
	 * stores the caller's object itself.
	 */
	private final Map<Component, TableLayoutConstraints> constraints = new LinkedHashMap<Component, TableLayoutConstraints>();

	public TableLayoutEx() {
		this(new double[] { FILL }, new double[] { FILL }, 0, 0);
	}

	public TableLayoutEx(double[] columns, double[] rows) {
		this(columns, rows, 0, 0);
	}

	public TableLayoutEx(double[] columns, double[] rows, int hGap, int vGap) {
		// The arrays are cloned so that the caller's arrays and this layout's specs cannot change
		// each other.
		this.columns = columns.clone();
		this.rows = rows.clone();
		this.hGap = hGap;
		this.vGap = vGap;
	}

	/** A grid of the given number of preferred-size columns and rows. */
	public TableLayoutEx(int columnCount, int rowCount, int hGap, int vGap) {
		// Every column and row takes the largest preferred size of its single-cell components.
		this(filled(columnCount), filled(rowCount), hGap, vGap);
	}

	private static double[] filled(int n) {
		double[] d = new double[n];
		java.util.Arrays.fill(d, PREFERRED);
		return d;
	}

	public void setHGap(int hGap) {
		this.hGap = hGap;
	}

	public void setVGap(int vGap) {
		this.vGap = vGap;
	}

	public int getHGap() {
		return hGap;
	}

	public int getVGap() {
		return vGap;
	}

	/**
	 * Returns a copy, so changing it leaves the layout unchanged; use setColumn for that.
	 */
	public double[] getColumn() {
		return columns.clone();
	}

	public double[] getRow() {
		return rows.clone();
	}

	public void setColumn(int index, double size) {
		// The index must be in range, else an ArrayIndexOutOfBoundsException is thrown; the new
		// size applies when the container is laid out again.
		columns[index] = size;
	}

	public void setRow(int index, double size) {
		rows[index] = size;
	}

	public int getNumColumn() {
		return columns.length;
	}

	public int getNumRow() {
		return rows.length;
	}

	/** Inserts a row at the index; components at or below it move one row down. */
	public void insertRow(int index, double size) {
		rows = insert(rows, index, size);
		for (TableLayoutConstraints c : constraints.values()) {
			// Example: inserting at 2 moves a component at rows 2..3 to 3..4, and stretches one
			// spanning 1..2 to 1..3, since only its row2 passes the test.
			if (c.row1 >= index) {
				c.row1++;
			}
			if (c.row2 >= index) {
				c.row2++;
			}
		}
	}

	/** Deletes a row; components below it move one row up, those only in it are forgotten. */
	public void deleteRow(int index) {
		rows = delete(rows, index);
		for (java.util.Iterator<TableLayoutConstraints> it = constraints.values().iterator(); it.hasNext();) {
			TableLayoutConstraints c = it.next();
			// A component lying only in the deleted row loses its constraints, so layoutContainer
			// gives it zero bounds; it stays in the container.
			if (c.row1 == index && c.row2 == index) {
				it.remove();
				continue;
			}
			if (c.row1 > index) {
				c.row1--;
			}
			// The test row2 >= index also shrinks spans that end in or cross the deleted row: rows
			// 1..3 become 1..2 when row 2 is deleted.
			if (c.row2 >= index) {
				c.row2--;
			}
		}
	}

	/** Inserts a column at the index; components at or right of it move one column right. */
	public void insertColumn(int index, double size) {
		columns = insert(columns, index, size);
		for (TableLayoutConstraints c : constraints.values()) {
			if (c.col1 >= index) {
				c.col1++;
			}
			if (c.col2 >= index) {
				c.col2++;
			}
		}
	}

	/** Deletes a column; components right of it move one column left. */
	public void deleteColumn(int index) {
		// Shifts the constraints the same way deleteRow does, but for columns.
		columns = delete(columns, index);
		for (java.util.Iterator<TableLayoutConstraints> it = constraints.values().iterator(); it.hasNext();) {
			TableLayoutConstraints c = it.next();
			if (c.col1 == index && c.col2 == index) {
				it.remove();
				continue;
			}
			if (c.col1 > index) {
				c.col1--;
			}
			if (c.col2 >= index) {
				c.col2--;
			}
		}
	}

	private static double[] insert(double[] a, int index, double v) {
		double[] b = new double[a.length + 1];
		// The index may run from 0 to the array length; outside that range arraycopy throws.
		System.arraycopy(a, 0, b, 0, index);
		b[index] = v;
		System.arraycopy(a, index, b, index + 1, a.length - index);
		return b;
	}

	private static double[] delete(double[] a, int index) {
		// The index must lie within the array; an empty array gives a negative length and throws.
		double[] b = new double[a.length - 1];
		System.arraycopy(a, 0, b, 0, index);
		System.arraycopy(a, index + 1, b, index, a.length - index - 1);
		return b;
	}

	public TableLayoutConstraints getConstraints(Component component) {
		return constraints.get(component);
	}

	public void setConstraints(Component component, TableLayoutConstraints c) {
		// The object itself is stored, not a copy, so later row or column shifts also change the
		// caller's object.
		constraints.put(component, c);
	}

	public void addLayoutComponent(Component comp, Object c) {
		if (c instanceof String) {
			constraints.put(comp, new TableLayoutConstraints((String) c));
		} else if (c instanceof TableLayoutConstraints) {
			TableLayoutConstraints t = (TableLayoutConstraints) c;
			// Copied so that shifting rows or columns never alters an object the caller may reuse.
			constraints.put(comp, new TableLayoutConstraints(t.col1, t.row1, t.col2, t.row2, t.hAlign, t.vAlign));
		} else if (c == null) {
			// A missing constraint places the component in cell (0,0), filling it; any other type
			// is rejected.
			constraints.put(comp, new TableLayoutConstraints(0, 0));
		} else {
			throw new IllegalArgumentException("Cannot add to TableLayoutEx: " + c);
		}
	}

	public void addLayoutComponent(String name, Component comp) {
		// The name is read as a constraint string, and a null name puts the component at cell
		// (0,0).
		addLayoutComponent(comp, name);
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	/**
	 * These select whether naturalSizes and layoutSize read preferred or minimum sizes.
	 */
	private static final int PREF = 0;
	private static final int MIN = 1;

	/** Preferred (or minimum) size of each column or row from the components lying in it alone. */
	private int[] naturalSizes(Container parent, boolean horizontal, int kind) {
		double[] spec = horizontal ? columns : rows;
		int[] sizes = new int[spec.length];
		synchronized (parent.getTreeLock()) {
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component comp = parent.getComponent(i);
				TableLayoutConstraints c = constraints.get(comp);
				if (c == null || !comp.isVisible()) {
					continue;
				}
				int from = horizontal ? c.col1 : c.row1;
				int to = horizontal ? c.col2 : c.row2;
				// Only components inside the grid and within one column (or row) count here;
				// spanning components are handled in layoutSize.
				if (from != to || from < 0 || from >= spec.length) {
					continue;
				}
				// Fixed and fractional columns ignore their components, so their entries stay 0.
				boolean wanted = spec[from] == PREFERRED || spec[from] == MINIMUM || spec[from] == FILL;
				if (!wanted) {
					continue;
				}
				// A MINIMUM column uses minimum sizes even when the preferred layout size is asked
				// for.
				Dimension d = (kind == MIN || spec[from] == MINIMUM) ? comp.getMinimumSize() : comp.getPreferredSize();
				int s = horizontal ? d.width : d.height;
				sizes[from] = Math.max(sizes[from], s);
			}
		}
		return sizes;
	}

	/** Sizes of the columns or rows for the given available length. */
	private int[] distribute(Container parent, boolean horizontal, int available) {
		double[] spec = horizontal ? columns : rows;
		int n = spec.length;
		int[] natural = naturalSizes(parent, horizontal, PREF);
		int[] sizes = new int[n];
		int gap = horizontal ? hGap : vGap;
		// Example: available 300, hGap 10 and columns {100, PREFERRED of 50, 0.5, FILL, FILL}:
		// left starts at 300-4*10=260, the fixed and preferred columns leave 110, the fraction
		// takes 55, and the two fills share 55 as 28 and 27.
		int left = available - Math.max(0, n - 1) * gap;
		int fills = 0;
		for (int i = 0; i < n; i++) {
			if (spec[i] >= 1.0) {
				sizes[i] = (int) spec[i];
				left -= sizes[i];
			} else if (spec[i] == PREFERRED || spec[i] == MINIMUM) {
				sizes[i] = natural[i];
				left -= sizes[i];
			} else if (spec[i] == FILL) {
				fills++;
			}
		}
		// Fractions are taken of what the fixed and preferred columns leave, clamped at zero, not
		// of the whole length; fractions summing to 1 leave little or nothing for FILL.
		int base = Math.max(0, left);
		for (int i = 0; i < n; i++) {
			if (spec[i] > 0.0 && spec[i] < 1.0) {
				sizes[i] = (int) (base * spec[i]);
				left -= sizes[i];
			}
		}
		if (fills > 0) {
			int share = Math.max(0, left) / fills;
			// The remainder of an uneven split goes one pixel each to the first FILL columns, so
			// the fills add up exactly to what is left.
			int extra = Math.max(0, left) - share * fills;
			for (int i = 0; i < n; i++) {
				if (spec[i] == FILL) {
					sizes[i] = share + (extra-- > 0 ? 1 : 0);
				}
			}
		}
		return sizes;
	}

	private Dimension layoutSize(Container parent, int kind) {
		// Totals the insets, the gaps and the fixed or natural sizes; fractional columns add
		// nothing, and FILL columns add the natural size of their components.
		int[] w = naturalSizes(parent, true, kind);
		int[] h = naturalSizes(parent, false, kind);
		Insets in = parent.getInsets();
		int width = in.left + in.right + Math.max(0, columns.length - 1) * hGap;
		for (int i = 0; i < columns.length; i++) {
			width += columns[i] >= 1.0 ? (int) columns[i] : w[i];
		}
		int height = in.top + in.bottom + Math.max(0, rows.length - 1) * vGap;
		for (int i = 0; i < rows.length; i++) {
			height += rows[i] >= 1.0 ? (int) rows[i] : h[i];
		}
		// spans: make sure each spanning component fits
		synchronized (parent.getTreeLock()) {
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component comp = parent.getComponent(i);
				TableLayoutConstraints c = constraints.get(comp);
				if (c == null || !comp.isVisible() || (c.col1 == c.col2 && c.row1 == c.row2)) {
					continue;
				}
				Dimension d = kind == MIN ? comp.getMinimumSize() : comp.getPreferredSize();
				// Example: a component 200 wide spanning columns of 80 and 60 with hGap 10 covers
				// 150, so 50 is added; each spanning component adds its own excess, so the
				// excesses of several spans add up.
				if (c.col1 != c.col2 && c.col1 >= 0 && c.col2 < columns.length) {
					int spanned = (c.col2 - c.col1) * hGap;
					for (int k = c.col1; k <= c.col2; k++) {
						spanned += columns[k] >= 1.0 ? (int) columns[k] : w[k];
					}
					if (d.width > spanned) {
						width += d.width - spanned;
					}
				}
				if (c.row1 != c.row2 && c.row1 >= 0 && c.row2 < rows.length) {
					int spanned = (c.row2 - c.row1) * vGap;
					for (int k = c.row1; k <= c.row2; k++) {
						spanned += rows[k] >= 1.0 ? (int) rows[k] : h[k];
					}
					if (d.height > spanned) {
						height += d.height - spanned;
					}
				}
			}
		}
		return new Dimension(width, height);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, PREF);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, MIN);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	/**
	 * Nothing is cached, since sizes are recomputed on every call, so invalidation has nothing to
	 * clear.
	 */
	public void invalidateLayout(Container target) {
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			// When the inner area is smaller than the natural sizes, fixed and preferred columns
			// still get their full size while fractions and FILL get 0, so the grid runs past the
			// inner area.
			int width = parent.getWidth() - in.left - in.right;
			int height = parent.getHeight() - in.top - in.bottom;
			int[] w = distribute(parent, true, width);
			int[] h = distribute(parent, false, height);
			// x[i] is column i's left edge and x[n] lies one gap past the right edge, so a span's
			// width is x[col2+1]-hGap-x[col1]: widths 100 and 50 with hGap 10 give x =
			// {0,110,170}, and columns 0..1 get 160.
			int[] x = new int[w.length + 1];
			x[0] = in.left;
			for (int i = 0; i < w.length; i++) {
				x[i + 1] = x[i] + w[i] + hGap;
			}
			int[] y = new int[h.length + 1];
			y[0] = in.top;
			for (int i = 0; i < h.length; i++) {
				y[i + 1] = y[i] + h[i] + vGap;
			}
			for (int i = 0; i < parent.getComponentCount(); i++) {
				Component comp = parent.getComponent(i);
				TableLayoutConstraints c = constraints.get(comp);
				// Components without constraints, or reaching outside the grid, get zero bounds
				// and show nothing.
				if (c == null || c.col1 < 0 || c.row1 < 0 || c.col2 >= w.length || c.row2 >= h.length) {
					comp.setBounds(0, 0, 0, 0);
					continue;
				}
				int cellX = x[c.col1];
				int cellY = y[c.row1];
				int cellW = x[c.col2 + 1] - hGap - cellX;
				int cellH = y[c.row2 + 1] - vGap - cellY;
				Dimension pref = comp.getPreferredSize();
				// FULL stretches the component to the cell; the other alignments use its preferred
				// size, capped at the cell.
				int cw = c.hAlign == TableLayoutConstraints.FULL ? cellW : Math.min(pref.width, cellW);
				int ch = c.vAlign == TableLayoutConstraints.FULL ? cellH : Math.min(pref.height, cellH);
				int cx = cellX + offset(c.hAlign, cellW, cw);
				int cy = cellY + offset(c.vAlign, cellH, ch);
				comp.setBounds(cx, cy, Math.max(0, cw), Math.max(0, ch));
			}
		}
	}

	/**
	 * CENTER and RIGHT/BOTTOM shift the component within its cell, for example a size of 41 is
	 * centered in 100 at offset 29; LEFT/TOP and FULL stay at the cell's start.
	 */
	private static int offset(int align, int cell, int size) {
		switch (align) {
		case TableLayoutConstraints.CENTER:
			return (cell - size) / 2;
		case TableLayoutConstraints.RIGHT:
			return cell - size;
		default:
			return 0;
		}
	}
}
