package bb.gui.eng.part;

import bb.gui.base.ClientUI;
import bb.gui.eng.EngRowListUI;

import java.util.Map;

/** The log of the batch updates of list prices made in the period. */
public class ListPriceLogSearchPane extends PartHomePageByDatePane {

	private static final long serialVersionUID = 1L;

	protected ClientUI createResultUI(Map<String, Object> params) {
		// FROM counts from its start, and TO is extended by one day with a strict less-than, so
		// the whole TO day is included. The newest entries come first, with the id breaking ties.
		return new EngRowListUI(getResultTitle(), "select l.id, l.percent, l.commodity_code, l.LDATE, l.LUSER"
				+ " from list_price_log l where l.LDATE >= :FROM and l.LDATE < :TO + interval 1 day", params,
				"order by l.LDATE desc, l.id desc", new String[] { "id", "percent", "commodity_code", "LDATE", "LUSER" });
	}
}
