package bb.gui.swing.browserpane;

import bb.common.CustomerVendorAddressInfoVO;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.server.AddressServerActionManager;
import bb.gui.swing.BrowserPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the id of an address of the address book (a customer, a vendor, a department... as the
 * type given says); the browse button shows the address.
 */
public class AddressBrowserPane extends BrowserPane {

	private static final long serialVersionUID = 1L;

	/** The kind of address shown, one of Constant.CVAddressType. */
	private final String addressType;

	public AddressBrowserPane(String addressType) {
		super();
		// Only stored; the lookup in showAddress uses the id alone.
		this.addressType = addressType;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAddress();
			}
		});
	}

	public String getAddressType() {
		return addressType;
	}

	/** Shows the name and postal address of the address shown. */
	private void showAddress() {
		String value = getText() == null ? "" : getText().trim();
		// A blank id does nothing, with no server call.
		if (value.length() == 0) {
			return;
		}
		CustomerVendorAddressInfoVO vo = null;
		try {
			vo = AddressServerActionManager.getInstance().getCustomerVendorInfoVoById(value);
		} catch (ServerActionException e) {
			// A server error is shown and nothing else follows.
			ClientUtil.showException(this, e);
			return;
		}
		if (vo == null) {
			CommonUI.showMessage(this, GeneralUtil.getString("AddressBrowserPane.NotFound", value));
			return;
		}
		// The id is on the first line, then each non-blank part on its own line, so missing parts
		// leave no empty lines.
		StringBuilder text = new StringBuilder();
		text.append(value);
		appendLine(text, vo.getName());
		appendLine(text, vo.getAddress());
		appendLine(text, vo.getAddress2());
		// For example, city "Springfield", state "IL" and zip "62701" give "Springfield, IL
		// 62701". With no state this gives "Springfield 62701".
		String cityLine = join(join(vo.getCity(), vo.getState(), ", "), vo.getZip(), " ");
		appendLine(text, cityLine);
		appendLine(text, vo.getCountry());
		CommonUI.showMessage(this, text.toString());
	}

	private static void appendLine(StringBuilder text, String line) {
		if (line != null && line.trim().length() > 0) {
			text.append('\n').append(line.trim());
		}
	}

	/**
	 * Both parts are trimmed. If one is blank the other is returned alone, and two blanks give "".
	 */
	private static String join(String a, String b, String separator) {
		boolean hasA = a != null && a.trim().length() > 0;
		boolean hasB = b != null && b.trim().length() > 0;
		if (hasA && hasB) {
			return a.trim() + separator + b.trim();
		}
		return hasA ? a.trim() : (hasB ? b.trim() : "");
	}
}
