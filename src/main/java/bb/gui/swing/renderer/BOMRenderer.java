package bb.gui.swing.renderer;

/**
 * Shows the bill of materials of a bill item's part (blank for a part that has none), centered.
 */
public class BOMRenderer extends CenteredTextRenderer {

	public BOMRenderer() {
		// Adds nothing to the centered text: blank for null, trimmed text otherwise.
		super();
	}
}
