/*
 * Searches the import log of shared engineering data over a period. createResultUI gets the
 * parameter map, and binds its FROM and TO values.
 */
package bb.gui.eng.part.engsharing;

import bb.gui.base.ClientUI;
import bb.gui.eng.EngRowListUI;
import bb.gui.eng.part.PartHomePageByDatePane;

import java.util.Map;

/** The log of the engineering data imported from other companies in the period. */
public class EngineeringSharingImportLogHomePageSearchByDatePane extends PartHomePageByDatePane {

	private static final long serialVersionUID = 1L;

	protected ClientUI createResultUI(Map<String, Object> params) {
		// Adding one day to TO and comparing with "<" takes in the whole end day, but nothing from
		// the day after it. id desc orders rows that share the same LDATE.
		return new EngRowListUI(getResultTitle(), "select l.pn, l.pa, l.source, l.result, l.LDATE, l.LUSER"
				+ " from eng_sharing_import_log l where l.LDATE >= :FROM and l.LDATE < :TO + interval 1 day", params,
				"order by l.LDATE desc, l.id desc", new String[] { "pn", "pa", "source", "result", "LDATE", "LUSER" });
	}
}
