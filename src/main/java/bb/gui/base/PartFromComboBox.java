package bb.gui.base;

/**
 * Where a part's stock comes from: INVENTORY, CUSTOMER (supplied by the customer) or VENDOR
 * (supplied by the vendor).
 */
public class PartFromComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public PartFromComboBox() {
		// Texts are read from "PartFromComboBox.INVENTORY", "PartFromComboBox.CUSTOMER" and
		// "PartFromComboBox.VENDOR".
		super(codes("INVENTORY", "CUSTOMER", "VENDOR"), "PartFromComboBox.", false);
	}
}
