package bb.gui.swing.renderer;

import bb.common.CustomerVendorAddressInfoVO;
import bb.gui.server.AddressServerActionManager;

/**
 * Shows a customer/vendor address id, with the address name in the tooltip.
 */
public class CVAddressRenderer extends KeyDescriptionRenderer {

	public CVAddressRenderer() {
		super();
	}

	protected String lookUpName(String key) throws Exception {
		CustomerVendorAddressInfoVO vo = AddressServerActionManager.getInstance()
				.getCustomerVendorInfoVoById(key);
		// An id with no address gives null rather than a name.
		return vo == null ? null : vo.getName();
	}
}
