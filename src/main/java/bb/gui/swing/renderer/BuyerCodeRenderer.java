package bb.gui.swing.renderer;

/**
 * Shows the buyer code of a part, centered.
 */
public class BuyerCodeRenderer extends CenteredTextRenderer {

	public BuyerCodeRenderer() {
		// Adds nothing to the centered text: blank for null, trimmed text otherwise.
		super();
	}
}
