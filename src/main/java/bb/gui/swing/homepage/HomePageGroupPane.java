package bb.gui.swing.homepage;

import bb.gui.ColorStore;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A column of home-page entries. addSearchPane(pane) adds an entry; addSearchPane(pane, label)
 * first adds the label as a heading (a null pane adds only the heading). Children are stacked
 * from the top, each at its preferred height and the full width.
 */
public class HomePageGroupPane extends JPanel {

	private static final long serialVersionUID = 1L;

	public HomePageGroupPane() {
		super(new StackLayout());
		setBackground(ColorStore.BACKGROUND_HOMEPAGE);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	public void addSearchPane(JComponent pane) {
		if (pane != null) {
			// Indents the entry 10 pixels under its heading; this replaces any border the pane
			// already had.
			pane.setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 0));
			add(pane);
		}
	}

	public void addSearchPane(JComponent pane, String label) {
		if (label != null) {
			JLabel heading = new JLabel(label);
			heading.setFont(heading.getFont().deriveFont(Font.BOLD));
			// Leaves 8 pixels above the heading, then draws a 1-pixel underline in the heading's
			// own text colour.
			heading.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(8, 0, 2, 0),
					BorderFactory.createMatteBorder(0, 0, 1, 0, heading.getForeground())));
			add(heading);
		}
		// This runs for a null label too, and a null pane adds nothing, so a heading can stand on
		// its own.
		addSearchPane(pane);
	}

	/** Stacks the children top to bottom at their preferred heights, each as wide as the pane. */
	private static class StackLayout implements LayoutManager {

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			Insets in = parent.getInsets();
			int width = 0;
			int height = 0;
			for (Component c : parent.getComponents()) {
				// Hidden children take no space, both in the preferred size and in the layout.
				if (c.isVisible()) {
					Dimension d = c.getPreferredSize();
					width = Math.max(width, d.width);
					height += d.height;
				}
			}
			return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
		}

		public Dimension minimumLayoutSize(Container parent) {
			// The minimum is the preferred size, so the stack is never squeezed below the sum of
			// its children's heights.
			return preferredLayoutSize(parent);
		}

		public void layoutContainer(Container parent) {
			Insets in = parent.getInsets();
			int y = in.top;
			// Every child gets the pane's inner width whatever its own preferred width; e.g. a
			// 300-pixel pane with 10-pixel insets gives each child 280.
			int width = parent.getWidth() - in.left - in.right;
			for (Component c : parent.getComponents()) {
				if (c.isVisible()) {
					int h = c.getPreferredSize().height;
					c.setBounds(in.left, y, width, h);
					y += h;
				}
			}
		}
	}

	// --- accounting inventory ---

	/**
	 * Adds an entry meant to span columnSpan columns; the group stacks its entries one below the
	 * other at its full width, so every entry spans the whole group already.
	 */
	public void addSearchPane(JComponent pane, int columnSpan) {
		// columnSpan is not used.
		addSearchPane(pane);
	}
}
