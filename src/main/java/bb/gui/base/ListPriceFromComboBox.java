package bb.gui.base;

/**
 * What a batch list price change starts from: the part's LIST PRICE or its last PURCHASE COST.
 */
public class ListPriceFromComboBox extends CodeComboBox {

	private static final long serialVersionUID = 1L;

	public ListPriceFromComboBox() {
		// Spaces go before the lookup: keys "ListPriceFromComboBox.LISTPRICE" and
		// "ListPriceFromComboBox.PURCHASECOST".
		super(codes("LIST PRICE", "PURCHASE COST"), "ListPriceFromComboBox.", false);
	}
}
