package bb.gui.swing.renderer;

/**
 * Shows a sales order number, centered, with the number as its tooltip.
 */
public class SORenderer extends CenteredTextRenderer {

	/**
	 * Adds nothing of its own; text and tooltip come from CenteredTextRenderer.
	 */
	public SORenderer() {
		super();
	}
}
