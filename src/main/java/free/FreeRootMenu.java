package free;

import javax.swing.BorderFactory;
import javax.swing.JMenu;

/**
 * A top-level menu of the main window's menu bar.
 */
public class FreeRootMenu extends JMenu {

	private static final long serialVersionUID = 1L;

	public FreeRootMenu(String text) {
		super(text);
		// Not opaque, so the menu bar's own background shows through.
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(2, 8, 2, 8));
	}
}
