package bb.gui.swing.renderer;

/**
 * Log column of a physical inventory worksheet: shows the row's log text, centered.
 */
public class InventoryLogRenderer extends CenteredTextRenderer {

	/**
	 * Adds nothing of its own; text and tooltip come from CenteredTextRenderer.
	 */
	public InventoryLogRenderer() {
		super();
	}
}
