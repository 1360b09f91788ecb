package bb.gui.acc.ap;

import bb.common.APListResult;
import bb.common.TotalByDateResult;
import bb.gui.ServerActionException;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AbstractListUI;
import bb.gui.base.ListUIInfoPane;
import bb.gui.pur.PurchasingUtil;
import bb.gui.sales.SalesUtil;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.swing.homepage.AbstractListUIInfoPane;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A page-by-page list of payables (APListResult rows) meeting the criteria added (the keys of
 * AccountingServerActionManager.findAPs; the type is AP unless set), with their totals per currency
 * in the info pane. The printed totals are those of the info pane; a subclass that gives no info
 * pane data prints the totals of the rows printed.
 */
public class APListUI extends AbstractListUI {

	private static final long serialVersionUID = 1L;

	private final Map<String, Object> criteria = new HashMap<String, Object>();

	/**
	 * The rows last installed. It starts empty, so print totals taken before any load come to an
	 * empty list.
	 */
	private Collection shownRows = new ArrayList();

	public APListUI(boolean loadOnInit) {
		super(loadOnInit);
		// Set first, so a TYPE given to of or addCriteria replaces it.
		criteria.put("TYPE", "AP");
	}

	/** A list of the payables meeting the criteria given as key, value pairs, titled title. */
	public static APListUI of(String title, Object... keyValues) {
		APListUI ui = new APListUI(false);
		ui.setTitle(title);
		// Read in key, value pairs, e.g. ("VENDOR", v, "STATUS", "ALL") adds two criteria. An odd
		// count throws on the last key, and a repeated key keeps the later value.
		for (int i = 0; i < keyValues.length; i += 2) {
			ui.addCriteria((String) keyValues[i], keyValues[i + 1]);
		}
		return ui;
	}

	public void addCriteria(String key, Object value) {
		criteria.put(key, value);
	}

	@Override
	protected Class getVOClass() {
		return APListResult.class;
	}

	public int getTotalCount() throws ServerActionException {
		return AccountingServerActionManager.getInstance().getAPCount(criteria);
	}

	public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
		return AccountingServerActionManager.getInstance().findAPs(criteria, firstIndex, maxLength);
	}

	@Override
	protected boolean hasInfoPane() {
		return true;
	}

	@Override
	public ListUIInfoPane getInfoPane() {
		return new AbstractListUIInfoPane(new String[] { PurchasingUtil.getString("PurchaseOrderByDateInfoPane.SubTotal"),
				SalesUtil.getString("QuoteByDateInfoPane.TotalDiscount"),
				PurchasingUtil.getString("PurchaseOrderByDateInfoPane.TotalTax"),
				PurchasingUtil.getString("PurchaseOrderByDateInfoPane.FreightTax"),
				PurchasingUtil.getString("PurchaseOrderByDateInfoPane.GrandTotal"), AccountingUtil.getString("APListUI.Open") },
				new String[] { "SubTotal", "totalDiscount", "totalTax", "totalFreight", "grandTotal", "totalOpen" }, "currency");
	}

	@Override
	public Object getInfoPaneData() throws ServerActionException {
		return AccountingServerActionManager.getInstance().getAPTotals(criteria);
	}

	@Override
	public void installRows(Collection rows) {
		// Kept before the table takes them, for getPrintTotalData.
		shownRows = rows;
		super.installRows(rows);
	}

	/** The totals of the info pane data, or of the rows in the table when there are none. */
	@Override
	public Object getPrintTotalData() {
		Object data = super.getPrintTotalData();
		// An empty collection means the info pane gave no totals, and only then are the shown rows
		// summed. Null or any other data is returned as it is.
		if (data instanceof Collection && ((Collection) data).isEmpty()) {
			return totalsOf(shownRows);
		}
		return data;
	}

	/** The totals of the payables per currency, in the order the currencies first come. */
	static List<TotalByDateResult> totalsOf(Collection rows) {
		// LinkedHashMap keeps the currencies in first-seen order, e.g. rows in USD, EUR, USD give
		// USD then EUR.
		Map<String, TotalByDateResult> totals = new LinkedHashMap<String, TotalByDateResult>();
		for (Object row : rows) {
			// Every row must be an APListResult, or the cast fails.
			APListResult ap = (APListResult) row;
			TotalByDateResult t = totals.get(ap.getCurrency());
			if (t == null) {
				// The amounts of a new TotalByDateResult must be non-null, because they are added
				// onto at once.
				t = new TotalByDateResult();
				t.setCurrency(ap.getCurrency());
				totals.put(ap.getCurrency(), t);
			}
			t.setSubTotal(t.getSubTotal().add(ap.getSubTotal()));
			t.setTotalDiscount(t.getTotalDiscount().add(ap.getTotalDiscount()));
			t.setTotalTax(t.getTotalTax().add(ap.getTotalTax()));
			t.setTotalFreight(t.getTotalFreight().add(ap.getTotalFreight()));
			t.setGrandTotal(t.getGrandTotal().add(ap.getGrandTotal()));
			// The open total sums each payable's balance, e.g. balances 40 and 60 give 100.
			t.setTotalOpen(t.getTotalOpen().add(ap.getBalance()));
		}
		return new ArrayList<TotalByDateResult>(totals.values());
	}
}
