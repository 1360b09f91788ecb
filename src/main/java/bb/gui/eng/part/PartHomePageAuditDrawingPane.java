package bb.gui.eng.part;

import bb.gui.base.ClientUI;
import bb.gui.eng.EngRowListUI;

import java.util.Map;

/** Audit of part drawings: the parts with a drawing that were changed in the period, by whom. */
public class PartHomePageAuditDrawingPane extends PartHomePageByDatePane {

	private static final long serialVersionUID = 1L;

	protected ClientUI createResultUI(Map<String, Object> params) {
		// dwf <> '' leaves out parts without a drawing, and rows with a null dwf never match it
		// either.
		return new EngRowListUI(getResultTitle(), "select ps.pn, ps.pa, ps.rv, ps.dwf, ps.description, ps.LDATE, ps.LUSER"
				+ " from ps where ps.dwf <> '' and ps.LDATE >= :FROM and ps.LDATE < :TO + interval 1 day", params,
				"order by ps.LDATE desc, ps.pn", new String[] { "pn", "pa", "rv", "dwf", "description", "LDATE", "LUSER" });
	}
}
