package bb.gui.swing.renderer;

/**
 * Shows the revision of a part, centered; a part without revision shows blank.
 */
public class RevRenderer extends CenteredTextRenderer {

	/**
	 * Adds nothing of its own; text and tooltip come from CenteredTextRenderer.
	 */
	public RevRenderer() {
		super();
	}
}
