package bb.gui.base;

/**
 * The part sources of {@link PartFromComboBox} with ALL ("any source") first.
 */
public class PartFromWithAllComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public PartFromWithAllComboBox() {
		// Same prefix as PartFromComboBox, so both show the same texts; ALL reads
		// "PartFromComboBox.ALL".
		super(codes("ALL", "INVENTORY", "CUSTOMER", "VENDOR"), "PartFromComboBox.", false);
	}
}
