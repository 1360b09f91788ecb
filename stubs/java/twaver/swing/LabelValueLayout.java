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
import java.util.ArrayList;
import java.util.List;

/**
 * Lays children out as label/value pairs in the order they are added: even children form the
 * label column (as wide as the widest label), odd children the value column, one row per pair.
 * With fill (the default) the values stretch to the container's width; otherwise they keep their
 * preferred width. Constraints are ignored.
 */
public class LabelValueLayout implements LayoutManager2, java.io.Serializable {
	private final int hgap;
	private final int vgap;
	private final boolean fill;

	public LabelValueLayout() {
		this(10, 5);
	}

	public LabelValueLayout(int hgap, int vgap) {
		this(hgap, vgap, true);
	}

	public LabelValueLayout(int hgap, int vgap, boolean fill) {
		this.hgap = hgap;
		this.vgap = vgap;
		this.fill = fill;
	}

	private static List<Component> visible(Container parent) {
		List<Component> list = new ArrayList<Component>();
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				list.add(c);
			}
		}
		return list;
	}

	private static int labelWidth(List<Component> cs) {
		int w = 0;
		for (int i = 0; i < cs.size(); i += 2) {
			w = Math.max(w, cs.get(i).getPreferredSize().width);
		}
		return w;
	}

	private static int rowHeight(List<Component> cs, int i) {
		int h = cs.get(i).getPreferredSize().height;
		return i + 1 < cs.size() ? Math.max(h, cs.get(i + 1).getPreferredSize().height) : h;
	}

	public Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			List<Component> cs = visible(parent);
			int labels = labelWidth(cs);
			int values = 0;
			int height = 0;
			for (int i = 0; i < cs.size(); i += 2) {
				if (i + 1 < cs.size()) {
					values = Math.max(values, cs.get(i + 1).getPreferredSize().width);
				}
				height += rowHeight(cs, i) + (i > 0 ? vgap : 0);
			}
			Insets in = parent.getInsets();
			return new Dimension(in.left + in.right + labels + (values > 0 ? hgap + values : 0), in.top + in.bottom + height);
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
			List<Component> cs = visible(parent);
			Insets in = parent.getInsets();
			int labels = labelWidth(cs);
			int x = in.left + labels + hgap;
			int width = parent.getWidth() - in.right - x;
			int y = in.top;
			for (int i = 0; i < cs.size(); i += 2) {
				int h = rowHeight(cs, i);
				Component label = cs.get(i);
				int lh = Math.min(h, Math.max(label.getPreferredSize().height, Math.min(h, 26)));
				label.setBounds(in.left, y, labels, lh);
				if (i + 1 < cs.size()) {
					Component value = cs.get(i + 1);
					int w = fill ? width : Math.min(width, value.getPreferredSize().width);
					value.setBounds(x, y, Math.max(w, 0), h);
				}
				y += h + vgap;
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
