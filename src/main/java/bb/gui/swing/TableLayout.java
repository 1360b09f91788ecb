/*
 * Lays out the visible children of a container as a two-column form, pairing them in child order
 * as label and value. Sizes are recomputed from the children on every call, so the add, remove and
 * invalidate hooks keep no state. A lone last child takes the whole row width.
 */
package bb.gui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * A two-column form layout: components are taken in the order they were added as label/value
 * pairs, one pair a row. The label column is as wide as its widest label, the value column takes
 * the rest of the width. With fillLastRow the last row also takes the height left over (for a
 * text area or picture at the end of a form).
 */
public class TableLayout implements LayoutManager2 {

	/**
	 * hGap is the space between the label and value columns, and vGap is the space between rows.
	 */
	private int hGap;
	private int vGap;
	private boolean fillLastRow;

	public TableLayout() {
		this(10, 5, false);
	}

	public TableLayout(int hGap, int vGap) {
		this(hGap, vGap, false);
	}

	public TableLayout(int hGap, int vGap, boolean fillLastRow) {
		this.hGap = hGap;
		this.vGap = vGap;
		this.fillLastRow = fillLastRow;
	}

	public void setHgap(int hGap) {
		this.hGap = hGap;
	}

	public void setVgap(int vGap) {
		this.vGap = vGap;
	}

	/**
	 * Hidden children are skipped, so hiding one label shifts the pairing of every later child.
	 */
	private static Component[] visible(Container parent) {
		java.util.List<Component> list = new java.util.ArrayList<Component>();
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				list.add(c);
			}
		}
		return list.toArray(new Component[list.size()]);
	}

	private Dimension size(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			Component[] comps = visible(parent);
			int labelWidth = 0;
			int valueWidth = 0;
			int height = 0;
			// Rounds up, so an odd count gives a last row holding one child.
			int rows = (comps.length + 1) / 2;
			for (int r = 0; r < rows; r++) {
				Dimension l = dim(comps[2 * r], preferred);
				Dimension v = 2 * r + 1 < comps.length ? dim(comps[2 * r + 1], preferred) : new Dimension();
				if (2 * r + 1 < comps.length) {
					labelWidth = Math.max(labelWidth, l.width);
					valueWidth = Math.max(valueWidth, v.width);
				} else {
					// Example: labels up to 80 wide, values up to 200, hGap 10 and a lone last
					// child 350 wide give valueWidth max(200, 260) = 260, so that row fits in
					// 80+10+260.
					valueWidth = Math.max(valueWidth, l.width - labelWidth - hGap);
				}
				height += Math.max(l.height, v.height);
			}
			Insets in = parent.getInsets();
			// Gaps only fall between rows, so n rows add (n-1)*vGap.
			return new Dimension(in.left + in.right + labelWidth + hGap + valueWidth,
					in.top + in.bottom + height + Math.max(0, rows - 1) * vGap);
		}
	}

	private static Dimension dim(Component c, boolean preferred) {
		return preferred ? c.getPreferredSize() : c.getMinimumSize();
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Component[] comps = visible(parent);
			Insets in = parent.getInsets();
			int labelWidth = 0;
			int rows = (comps.length + 1) / 2;
			int[] heights = new int[rows];
			int total = 0;
			for (int r = 0; r < rows; r++) {
				// Preferred sizes are used even when the container is smaller, and the value
				// column then gets whatever width is left, down to 0.
				Dimension l = comps[2 * r].getPreferredSize();
				Dimension v = 2 * r + 1 < comps.length ? comps[2 * r + 1].getPreferredSize() : new Dimension();
				if (2 * r + 1 < comps.length) {
					labelWidth = Math.max(labelWidth, l.width);
				}
				heights[r] = Math.max(l.height, v.height);
				total += heights[r];
			}
			int available = parent.getHeight() - in.top - in.bottom - Math.max(0, rows - 1) * vGap;
			// Example: an inner height of 200 with three rows and vGap 5 leaves 190; rows of 20,
			// 20 and 30 total 70, so the last row grows by 120 to 150.
			if (fillLastRow && rows > 0 && available > total) {
				heights[rows - 1] += available - total;
			}
			int valueX = in.left + labelWidth + hGap;
			int valueWidth = Math.max(0, parent.getWidth() - in.right - valueX);
			int y = in.top;
			for (int r = 0; r < rows; r++) {
				Component label = comps[2 * r];
				if (2 * r + 1 < comps.length) {
					label.setBounds(in.left, y, labelWidth, heights[r]);
					comps[2 * r + 1].setBounds(valueX, y, valueWidth, heights[r]);
				} else {
					// A lone last child spans the whole inner width.
					label.setBounds(in.left, y, parent.getWidth() - in.left - in.right, heights[r]);
				}
				y += heights[r] + vGap;
			}
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * Nothing to record, because the children are read from the parent on each call.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void addLayoutComponent(Component comp, Object constraints) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	public void invalidateLayout(Container target) {
	}
}
