package bb.gui.swing.renderer;

/**
 * Part column whose cell holds a PartPK: shown as "number,type", opening the part on a click. The
 * same renderer as {@link BB2PartRenderer}, under the name the warehouse screens use.
 */
public class PartRenderer extends BB2PartRenderer {

	/**
	 * Adds nothing to BB2PartRenderer.
	 */
	public PartRenderer() {
		super();
	}
}
