package bb.gui.eng.part;

import bb.gui.base.ClientUI;

import java.util.Map;

/** Audit of DWG files: the drawing files added or changed in the period (a double click opens one). */
public class PartHomePageAuditDwgPane extends PartHomePageByDatePane {

	private static final long serialVersionUID = 1L;

	protected ClientUI createResultUI(Map<String, Object> params) {
		// The clause starts with a space and its own "where"; one day is added to TO so the whole
		// last day is included.
		return PartHomePageDwgWorkSheetPane.createDwfList(getResultTitle(),
				" where LDATE >= :FROM and LDATE < :TO + interval 1 day", params);
	}
}
