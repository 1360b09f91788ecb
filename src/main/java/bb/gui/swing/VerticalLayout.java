/*
 * Lays out a container's visible children in a single column. size takes the widest child for the
 * width and sums preferred or minimum heights plus gaps, and layoutContainer then gives each child
 * the inner width and its preferred height, going top to bottom. Hidden components take neither
 * space nor a gap.
 */
package bb.gui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components from top to bottom, each at its preferred height and the full
 * width of the container, with a gap between them. With stretchLast the last component also takes
 * the height left over.
 */
public class VerticalLayout implements LayoutManager {

	private int gap;
	/**
	 * Only the last visible component grows, and it never shrinks below its preferred height.
	 */
	private boolean stretchLast;

	public VerticalLayout() {
		this(0, false);
	}

	public VerticalLayout(int gap) {
		this(gap, false);
	}

	public VerticalLayout(int gap, boolean stretchLast) {
		this.gap = gap;
		this.stretchLast = stretchLast;
	}

	public int getGap() {
		return gap;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	/**
	 * Empty because each call reads the parent's components directly and keeps no per-component
	 * state.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	private Dimension size(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int width = 0;
			int height = 0;
			int n = 0;
			for (Component c : parent.getComponents()) {
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				width = Math.max(width, d.width);
				height += d.height;
				n++;
			}
			// n components have n - 1 gaps and none gives zero; heights 20, 30 and 10 with gap 5
			// give 60 + 10 = 70, plus insets.
			height += Math.max(0, n - 1) * gap;
			return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int width = parent.getWidth() - in.left - in.right;
			int y = in.top;
			Component last = null;
			// A first pass finds the last visible component, so stretching skips any hidden
			// trailing ones.
			for (Component c : parent.getComponents()) {
				if (c.isVisible()) {
					last = c;
				}
			}
			for (Component c : parent.getComponents()) {
				if (!c.isVisible()) {
					continue;
				}
				int h = c.getPreferredSize().height;
				if (c == last && stretchLast) {
					// With a height of 200, bottom inset 0, y at 120 and preferred 30, h becomes
					// 80; with less room left the preferred height stays and overflows.
					h = Math.max(h, parent.getHeight() - in.bottom - y);
				}
				c.setBounds(in.left, y, width, h);
				y += h + gap;
			}
		}
	}
}
