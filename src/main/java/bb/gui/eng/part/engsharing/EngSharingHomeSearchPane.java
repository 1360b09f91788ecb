/*
 * Lists the sharing records of the parts whose number starts with the typed text. The query sits
 * in the package-level static createSharingList, so the add pane can open the same list for the
 * number it just shared.
 */
package bb.gui.eng.part.engsharing;

import bb.gui.base.ClientUI;
import bb.gui.eng.EngRowListUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

import java.util.HashMap;
import java.util.Map;

/** The sharing of the parts whose number starts with the text. */
public class EngSharingHomeSearchPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public EngSharingHomeSearchPane() {
		super(EngineeringUtil.getString("EngSharingHomeSearchPane.Button"), true);
	}

	/**
	 * The text is trimmed; an empty field binds "%" and lists every sharing record.
	 */
	public ClientUI getSearchResultUI() {
		return createSharingList(getTextField().getText().trim());
	}

	/**
	 * The left join keeps sharing rows whose part is not in ps, and their description becomes "".
	 * The join matches on both number and type. The title gets the plain number, without the "%".
	 */
	static ClientUI createSharingList(String partNumber) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("PN", partNumber + "%");
		return new EngRowListUI(EngineeringUtil.getString("EngSharingHomeSearchPane.Title", partNumber),
				"select s.pn, s.pa, coalesce(ps.description, '') as description, s.share_to, s.comment, s.LDATE, s.LUSER"
						+ " from eng_sharing s left join ps on ps.pn = s.pn and ps.pa = s.pa where s.pn like :PN", params,
				"order by s.pn, s.pa, s.share_to", new String[] { "pn", "pa", "description", "share_to", "comment", "LDATE", "LUSER" });
	}
}
