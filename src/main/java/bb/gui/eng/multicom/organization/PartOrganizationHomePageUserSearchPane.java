/*
 * Lists engineering group users through EngRowListUI: group, group description, user name and
 * LDATE, ordered by group then user. Users are matched on a group id that starts with the given
 * text. createUserList is shared with the add-user pane.
 */
package bb.gui.eng.multicom.organization;

import bb.gui.base.ClientUI;
import bb.gui.eng.EngRowListUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

import java.util.HashMap;
import java.util.Map;

/** The users of the engineering groups whose id starts with the text. */
public class PartOrganizationHomePageUserSearchPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public PartOrganizationHomePageUserSearchPane() {
		super(EngineeringUtil.getString("PartOrganizationHomePageUserSearchPane.Button"), true);
	}

	public ClientUI getSearchResultUI() {
		// Trimmed text; empty text becomes the pattern "%", which matches users of every group.
		return createUserList(getTextField().getText().trim());
	}

	static ClientUI createUserList(String group) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The text is a LIKE prefix, so a "%" or "_" typed in it also acts as a wildcard.
		params.put("GROUP", group + "%");
		return new EngRowListUI(EngineeringUtil.getString("PartOrganizationHomePageUserSearchPane.Title", group),
				"select u.eng_group, g.description, u.username, u.LDATE from eng_group_user u"
						+ " left join eng_group g on g.id = u.eng_group where u.eng_group like :GROUP", params,
				"order by u.eng_group, u.username", new String[] { "eng_group", "description", "username", "LDATE" });
	}
}
