package bb.gui.acc.ap;

import bb.common.APItemListResult;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ListUIInfoPane;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.homepage.AbstractListUIInfoPane;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A page-by-page list of payable items (APItemListResult rows) meeting the criteria added (the
 * keys of AccountingServerActionManager.findAPItems), with the item amounts per currency in the
 * info pane.
 */
public class APItemListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	/** The criteria keys of the inputs 0 to 10 of the payables by date search. */
	private static final String[] SEARCH_KEYS = { "DATE_TYPE", "FROM", "TO", "PART_NUMBER", "PART_TYPE", "PRODUCT_CODE",
			"VENDOR", "INVOICE_LIKE", "STATUS", "ACCT", "RECEIVER" };

	private final Map<String, Object> criteria = new HashMap<String, Object>();

	public APItemListUI(boolean loadOnInit) {
		super(loadOnInit);
		setTitle(AccountingUtil.getString("APItemListUI.Title"));
		// Set before any addCriteria, so a TYPE in the values added replaces it.
		criteria.put("TYPE", "AP");
	}

	public void addCriteria(Map<String, Object> values) {
		// A later value replaces an earlier one under the same key. HashMap stores a null value as
		// given.
		criteria.putAll(values);
	}

	/**
	 * The criteria of the by-date search pane the list was opened from: date type, from, to, part
	 * number, part type, product code, vendor, vendor invoice, status, account (of the company unit
	 * and account input) and receiver.
	 */
	public Map<String, Object> getBySearchCriteria() {
		Map<String, Object> values = new HashMap<String, Object>();
		// The i-th key takes getValue(i), so SEARCH_KEYS must keep the order of the inputs.
		for (int i = 0; i < SEARCH_KEYS.length; i++) {
			values.put(SEARCH_KEYS[i], getValue(i));
		}
		Object account = values.get("ACCT");
		// The account input can give an array whose index 1 is the account, e.g. {unit, account}
		// becomes account. Any other value passes as it is.
		values.put("ACCT", account instanceof Object[] ? ((Object[]) account)[1] : account);
		return values;
	}

	@Override
	protected Class getVOClass() {
		return APItemListResult.class;
	}

	public int getTotalCount() throws ServerActionException {
		return AccountingServerActionManager.getInstance().getAPItemCount(criteria);
	}

	public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
		return AccountingServerActionManager.getInstance().findAPItems(criteria, firstIndex, maxLength);
	}

	@Override
	protected boolean hasInfoPane() {
		return true;
	}

	@Override
	public ListUIInfoPane getInfoPane() {
		return new AbstractListUIInfoPane(new String[] { AccountingUtil.getString("APItemListUI.Amount") },
				new String[] { "grandTotal" }, "currency");
	}

	@Override
	public Object getInfoPaneData() throws ServerActionException {
		// Totals per currency over the same criteria map as the count and pages, so they cover
		// every matching item, not only the page shown.
		return AccountingServerActionManager.getInstance().getAPItemTotals(criteria);
	}
}
