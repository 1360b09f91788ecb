package pos.swing;

import bb.gui.swing.CheckBoxRenderer;

/**
 * The check box cell renderer of the point-of-sale screens: a yes/no cell shown as a centered
 * check box (the client's check box renderer).
 */
public class PosCheckBoxRenderer extends CheckBoxRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Only calls the superclass constructor; all drawing comes from the client's check box
	 * renderer.
	 */
	public PosCheckBoxRenderer() {
		super();
	}
}
