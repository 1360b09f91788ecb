package bb.gui.swing;

import bb.common.Constant;
import bb.common.CustomerVendorAddressInfoVO;
import bb.gui.swing.picker.PickerTarget;

/**
 * The address id field of searches and forms (customer, vendor, department ...): typed, or picked
 * from the address book, one tab per kind of address allowed. Built editable unless told
 * otherwise; with canPick false the pick button is hidden.
 */
public class AddressBrowserPickPane extends PickPane {

	private static final long serialVersionUID = 1L;

	private final String[] addressTypes;

	/** Any kind of address. */
	public AddressBrowserPickPane() {
		this(new String[] { Constant.CVAddressType.ALL });
	}

	/**
	 * Customers (true) or any kind of address (false); with true several ids may be given,
	 * separated by commas, and the value is their String[] (the quote search reads its
	 * include and exclude ids so).
	 */
	public AddressBrowserPickPane(boolean multiple) {
		this(new String[] { multiple ? Constant.CVAddressType.CUSTOMER : Constant.CVAddressType.ALL });
		// Only getValue reads multiple. The address types are already fixed by the constructor
		// called above.
		this.multiple = multiple;
	}

	private boolean multiple;

	public Object getValue() {
		String text = getText().trim();
		// With multiple, " A1 , B2,C3 " gives {"A1","B2","C3"}. Blank text gives an empty array,
		// never {""}. Otherwise the value is the trimmed text.
		return !multiple ? text : text.length() == 0 ? new String[0] : text.split("\\s*,\\s*");
	}

	public AddressBrowserPickPane(String addressType) {
		this(new String[] { addressType });
	}

	public AddressBrowserPickPane(String[] addressTypes) {
		super();
		// A null or empty list means any kind of address. The array is copied, so later changes to
		// the caller's array do not reach the pane.
		this.addressTypes = addressTypes == null || addressTypes.length == 0
				? new String[] { Constant.CVAddressType.ALL } : addressTypes.clone();
	}

	/** An address field of one kind, editable or not, with or without the pick button. */
	public AddressBrowserPickPane(boolean editable, boolean canPick, String addressType) {
		this(addressType);
		// Editing and picking are set independently: a read-only field may still offer the pick
		// button.
		getTextField().setEditable(editable);
		getPickButton().setVisible(canPick);
	}

	public String[] getAddressTypes() {
		return addressTypes.clone();
	}

	protected PickerTarget[] getTargets() {
		// One picker tab per address type, in the order given.
		PickerTarget[] targets = new PickerTarget[addressTypes.length];
		for (int i = 0; i < addressTypes.length; i++) {
			targets[i] = new CVAddressTarget(addressTypes[i]);
		}
		return targets;
	}

	@Override
	protected String getKey(Object picked) {
		// A picked address gives its id as the field's text; other picks use PickPane's key.
		if (picked instanceof CustomerVendorAddressInfoVO) {
			return ((CustomerVendorAddressInfoVO) picked).getId();
		}
		return super.getKey(picked);
	}
}
