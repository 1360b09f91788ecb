package bb.gui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * A button that opens its popup menu under itself when clicked; subclasses fill the menu
 * ({@link #getPopupMenu()}) with the choices to pick from.
 */
public class JPopupButton extends JButton {

	private static final long serialVersionUID = 1L;

	private final JPopupMenu popupMenu = new JPopupMenu();

	public JPopupButton() {
		super();
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The button toggles its menu: a shown menu is hidden, otherwise it opens just
				// below the button's left edge.
				if (popupMenu.isVisible()) {
					popupMenu.setVisible(false);
				} else {
					popupMenu.show(JPopupButton.this, 0, getHeight());
				}
			}
		});
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}
}
