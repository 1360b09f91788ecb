/*
 * Lists the BOM rows whose component part number starts with the typed text, with the component's
 * description, ordered by component and then by parent.
 */
package bb.gui.eng.part;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngRowListUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

import java.util.HashMap;
import java.util.Map;

/** The BOM items whose component number starts with the text, with their parent part. */
public class PartHomePageSearchBomItemPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public PartHomePageSearchBomItemPane() {
		super(EngineeringUtil.getString("PartHomePageSearchBomItemPane.Button"), true);
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		Map<String, Object> params = new HashMap<String, Object>();
		// Appending % makes like a prefix match; an empty text lists every row with a non-null
		// component number.
		params.put("PN", getTextField().getText().trim() + "%");
		return new EngRowListUI(getSearchButton().getText() + " " + getTextField().getText().trim(),
				"select b.pn, b.pa, b.item, b.c_pn, b.c_pa, coalesce(ps.description, '') as description, b.qty"
						+ " from bom b left join ps on ps.pn = b.c_pn and ps.pa = b.c_pa where b.c_pn like :PN", params,
				"order by b.c_pn, b.c_pa, b.pn, b.item", new String[] { "c_pn", "c_pa", "description", "qty", "pn", "pa", "item" });
	}
}
