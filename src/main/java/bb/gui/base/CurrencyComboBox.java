package bb.gui.base;

/**
 * The currencies of the company (an empty first item for "any currency").
 */
public class CurrencyComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public CurrencyComboBox() {
		// The empty first code stands for any currency; currency codes are shown as they are.
		super(codesFromServer("SELECT id FROM currency ORDER BY id", null, ""), null, false);
	}
}
