/*
 * Stand-in for an outside library (the twaver diagram toolkit): written from this client's calls
 * only, on plain Swing.
 */
package twaver.network.inputhandler;

import java.awt.event.MouseEvent;
import javax.swing.JPopupMenu;
import twaver.Element;
import twaver.PopupMenuGenerator;
import twaver.network.TNetwork;

/**
 * On a popup trigger selects the element under the mouse (if it is not selected yet) and shows
 * the menu that the network's {@link PopupMenuGenerator} builds.
 */
public class PopupMenuInputHandler extends InputHandler {

	public PopupMenuInputHandler(TNetwork network) {
		super(network);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		popup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		popup(e);
	}

	private void popup(MouseEvent e) {
		PopupMenuGenerator generator = network.getPopupMenuGenerator();
		if (!e.isPopupTrigger() || generator == null) {
			return;
		}
		Element element = network.getElementPhysicalAt(e.getPoint());
		if (element == null) {
			network.getDataBox().getSelectionModel().clearSelection();
		} else if (!element.isSelected()) {
			network.getDataBox().getSelectionModel().setSelection(element);
		}
		JPopupMenu menu = generator.generate(network, e);
		if (menu != null && menu.getComponentCount() > 0) {
			menu.show(network.getCanvas(), e.getX(), e.getY());
		}
	}
}
