package bb.gui.eng.part;

import bb.gui.base.ClientUI;
import bb.gui.eng.EngRowListUI;

import java.util.Map;

/** Audit of bills of material: the BOM items added or changed in the period, by whom. */
public class PartHomePageAuditBomPane extends PartHomePageByDatePane {

	private static final long serialVersionUID = 1L;

	protected ClientUI createResultUI(Map<String, Object> params) {
		// Adding one day to TO makes the end exclusive, so changes made at any time on the TO date
		// are included.
		return new EngRowListUI(getResultTitle(), "select b.pn, b.pa, b.item, b.c_pn, b.c_pa, b.qty, b.LDATE, b.LUSER"
				+ " from bom b where b.LDATE >= :FROM and b.LDATE < :TO + interval 1 day", params,
				"order by b.LDATE desc, b.pn, b.item", new String[] { "pn", "pa", "item", "c_pn", "c_pa", "qty", "LDATE", "LUSER" });
	}
}
