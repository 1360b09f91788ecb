/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Lays children out one after another in a single column (orientation 0) or row (1), each at its
 * preferred length, with a gap between them. Across the line they are justified to the left/top
 * (0), centred (1), stretched to the full width/height (2) or to the right/bottom (3).
 */
public class SingleFiledLayout implements LayoutManager2, java.io.Serializable {
	private static final int COLUMN = 0;
	private static final int CENTER = 1;
	private static final int FULL = 2;
	private static final int RIGHT = 3;

	private final int orientation;
	private final int justification;
	private final int gap;

	public SingleFiledLayout(int orientation, int justification, int gap) {
		this.orientation = orientation;
		this.justification = justification;
		this.gap = gap;
	}

	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			int along = 0;
			int across = 0;
			int n = 0;
			for (Component c : parent.getComponents()) {
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = c.getPreferredSize();
				along += orientation == COLUMN ? d.height : d.width;
				across = Math.max(across, orientation == COLUMN ? d.width : d.height);
				n++;
			}
			along += Math.max(0, n - 1) * gap;
			Insets in = parent.getInsets();
			return orientation == COLUMN ? new Dimension(across + in.left + in.right, along + in.top + in.bottom)
					: new Dimension(along + in.left + in.right, across + in.top + in.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int space = orientation == COLUMN ? parent.getWidth() - in.left - in.right : parent.getHeight() - in.top - in.bottom;
			int pos = orientation == COLUMN ? in.top : in.left;
			for (Component c : parent.getComponents()) {
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = c.getPreferredSize();
				int length = orientation == COLUMN ? d.height : d.width;
				int size = Math.min(space, orientation == COLUMN ? d.width : d.height);
				int offset = 0;
				if (justification == FULL) {
					size = space;
				} else if (justification == CENTER) {
					offset = (space - size) / 2;
				} else if (justification == RIGHT) {
					offset = space - size;
				}
				if (orientation == COLUMN) {
					c.setBounds(in.left + offset, pos, size, length);
				} else {
					c.setBounds(pos, in.top + offset, length, size);
				}
				pos += length + gap;
			}
		}
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void addLayoutComponent(Component comp, Object constraints) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public float getLayoutAlignmentX(Container target) {
		return 0f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0f;
	}

	public void invalidateLayout(Container target) {
	}
}
