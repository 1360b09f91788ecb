package bb.gui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Helpers that work on every control of a window or panel.
 */
public class WindowUtil {

	/**
	 * Makes all input controls inside the container editable or read-only: text components become
	 * (not) editable, buttons, check boxes and combo boxes (dis)abled; other containers are
	 * searched for controls.
	 */
	public static void setEditable(Container container, boolean editable) {
		for (Component c : container.getComponents()) {
			// Text components, buttons and combo boxes are Containers too, so they must be tested
			// before the Container branch or they would be searched instead of switched.
			if (c instanceof JTextComponent) {
				((JTextComponent) c).setEditable(editable);
			} else if (c instanceof AbstractButton || c instanceof JComboBox) {
				c.setEnabled(editable);
			} else if (c instanceof Container) {
				// Labels and other non-input leaves stay unchanged.
				setEditable((Container) c, editable);
			}
		}
	}
}
