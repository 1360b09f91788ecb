package bb.app.m2.whatif;

/**
 * Vendor column of the what-if tables: the vendor id, with the vendor's name in the tooltip.
 */
public class VendorRenderer extends bb.gui.swing.renderer.VendorRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * All behaviour comes from the client's vendor renderer.
	 */
	public VendorRenderer() {
		super();
	}
}
