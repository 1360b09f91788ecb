package bb.gui.swing.renderer;

/**
 * Shows the drawing of a part, centered, with the full drawing text as its tooltip.
 */
public class DwgRenderer extends CenteredTextRenderer {

	/**
	 * Adds nothing of its own; text and tooltip come from CenteredTextRenderer.
	 */
	public DwgRenderer() {
		super();
	}
}
