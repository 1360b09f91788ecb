package free;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JMenuBar;

/**
 * The menu bar of the main window; the window's initMenuBar fills it with FreeRootMenus.
 */
public class FreeMenuBar extends JMenuBar {

	private static final long serialVersionUID = 1L;

	public FreeMenuBar() {
		// A one-pixel line under the bar.
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(190, 198, 210)));
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(FreeUtil.MENU_BAR_BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
