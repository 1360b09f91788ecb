package bb.gui.eng.part;

import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageDoubleRowSearchPane;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The searches of the engineering home page by a period: from and to date (this month so far at
 * first); the button is titled by "&lt;class&gt;.Button". getParams holds them as FROM and TO for
 * SQL of the form "LDATE &gt;= :FROM and LDATE &lt; :TO + interval 1 day".
 */
public abstract class PartHomePageByDatePane extends HomePageDoubleRowSearchPane {

	private static final long serialVersionUID = 1L;

	protected PartHomePageByDatePane() {
		super(EngineeringUtil.getString("PartHomePageByDatePane.From"), EngineeringUtil.getString("PartHomePageByDatePane.To"),
				new JDatePicker(ClientUtil.getMonthFirstDay()), new JDatePicker(new Date()), null);
		// The button key comes from the concrete class, e.g. "PartHomePageAuditBomPane.Button".
		getSearchButton().setText(EngineeringUtil.getString(getClass().getSimpleName() + ".Button"));
	}

	/** The dates as the parameters FROM and TO; null (after a message) when one is missing. */
	protected Map<String, Object> getParams() {
		Date from = (Date) getValue(0);
		Date to = (Date) getValue(1);
		if (from == null || to == null) {
			ClientUtil.showMessage(this, EngineeringUtil.getString("PartHomePageByDatePane.DateRequired"));
			return null;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("FROM", from);
		// TO stays the chosen day, and the SQL adds one day. Choosing the 1st to the 15th selects
		// LDATE from the 1st up to, but not including, the 16th.
		params.put("TO", to);
		return params;
	}

	/** The title of the result: the button's text and the period. */
	protected String getResultTitle() {
		// Called only after getParams found both dates, so neither value is null here.
		return getSearchButton().getText() + " " + ClientUtil.getDateLocalString((Date) getValue(0)) + " - "
				+ ClientUtil.getDateLocalString((Date) getValue(1));
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		Map<String, Object> params = getParams();
		return params == null ? null : createResultUI(params);
	}

	protected abstract ClientUI createResultUI(Map<String, Object> params) throws ServerActionException;
}
