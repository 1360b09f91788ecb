package bb.gui.swing.renderer;

/**
 * Shows a vendor id with the vendor's name in the tooltip. Vendors are addresses of the address
 * book, so this is {@link CVAddressRenderer} under the name the work order screens use.
 */
public class VendorRenderer extends CVAddressRenderer {

	/**
	 * Adds nothing of its own; all behaviour comes from CVAddressRenderer.
	 */
	public VendorRenderer() {
		super();
	}
}
