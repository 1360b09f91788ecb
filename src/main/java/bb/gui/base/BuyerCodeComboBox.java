package bb.gui.base;

/**
 * The buyer codes the parts already have; another code can be typed.
 */
public class BuyerCodeComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public BuyerCodeComboBox() {
		// Blank buyers are left out; the list is sorted and has no duplicates.
		super(codesFromServer("SELECT DISTINCT buyer FROM ps WHERE buyer <> '' ORDER BY buyer", null, ""), null, true);
	}
}
