package bb.gui.swing.renderer;

/**
 * Shows a department id with the department's name in the tooltip. Departments are addresses of
 * the address book, so this is {@link CVAddressRenderer} under the department name.
 */
public class DepartmentRenderer extends CVAddressRenderer {

	/**
	 * Adds nothing of its own; all behaviour comes from CVAddressRenderer.
	 */
	public DepartmentRenderer() {
		super();
	}
}
