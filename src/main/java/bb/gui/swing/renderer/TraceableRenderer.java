package bb.gui.swing.renderer;

/**
 * Shows the detection (tracing) standard of a part, centered, with the full text as its tooltip.
 */
public class TraceableRenderer extends CenteredTextRenderer {

	/**
	 * Adds nothing of its own; text and tooltip come from CenteredTextRenderer.
	 */
	public TraceableRenderer() {
		super();
	}
}
