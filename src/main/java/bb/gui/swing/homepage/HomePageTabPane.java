/*
 * Fills a tab with a grid of group panes, each placed at the top of its own borderless scroll pane
 * so that a short group stays at the top of its cell and a long one scrolls. Row and column counts
 * below 1 are raised to 1, and getGroupPane reads the panes by index, row by row.
 */
package bb.gui.swing.homepage;

import bb.gui.ColorStore;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * One tab of a home page: a grid of rows x columns group panes, numbered row by row from 0.
 */
public class HomePageTabPane extends JPanel {

	private static final long serialVersionUID = 1L;

	private final HomePageGroupPane[] groupPanes;

	public HomePageTabPane(int rows, int columns) {
		super(new GridLayout(Math.max(rows, 1), Math.max(columns, 1), 10, 10));
		setBackground(ColorStore.BACKGROUND_HOMEPAGE);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The array uses the same clamped counts as the layout, so a 2 x 3 tab holds panes 0 to 5,
		// and rows 0 with columns 3 gives 1 x 3.
		groupPanes = new HomePageGroupPane[Math.max(rows, 1) * Math.max(columns, 1)];
		for (int i = 0; i < groupPanes.length; i++) {
			groupPanes[i] = new HomePageGroupPane();
			JPanel holder = new JPanel(new java.awt.BorderLayout());
			holder.setBackground(ColorStore.BACKGROUND_HOMEPAGE);
			// NORTH keeps the group pane at its preferred height instead of stretching it over the
			// whole cell.
			holder.add(groupPanes[i], java.awt.BorderLayout.NORTH);
			JScrollPane scroll = new JScrollPane(holder);
			scroll.setBorder(BorderFactory.createEmptyBorder());
			scroll.getViewport().setBackground(ColorStore.BACKGROUND_HOMEPAGE);
			add(scroll);
		}
	}

	public HomePageGroupPane getGroupPane(int index) {
		// An index outside 0 to length - 1 throws ArrayIndexOutOfBoundsException.
		return groupPanes[index];
	}
}
