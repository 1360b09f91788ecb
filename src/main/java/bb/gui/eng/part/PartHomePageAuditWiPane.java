package bb.gui.eng.part;

import bb.gui.base.ClientUI;
import bb.gui.eng.EngRowListUI;

import java.util.Map;

/** Audit of work instructions: the sequences added or changed in the period, by whom. */
public class PartHomePageAuditWiPane extends PartHomePageByDatePane {

	private static final long serialVersionUID = 1L;

	protected ClientUI createResultUI(Map<String, Object> params) {
		// TO plus one day, with "<", takes in the sequences changed at any hour of the TO date.
		return new EngRowListUI(getResultTitle(), "select w.pn, w.pa, w.seq, w.wc, w.description, w.LDATE, w.LUSER"
				+ " from ps_wi w where w.LDATE >= :FROM and w.LDATE < :TO + interval 1 day", params,
				"order by w.LDATE desc, w.pn, w.seq", new String[] { "pn", "pa", "seq", "wc", "description", "LDATE", "LUSER" });
	}
}
