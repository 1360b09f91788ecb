/*
 * Lists the part security levels whose level starts with the trimmed text, ordered by level. Each
 * level shows its description and its number of parts whose isdeleted is '0'. The result title is
 * the button text followed by the text typed.
 */
package bb.gui.eng.multicom.securitylevel;

import bb.gui.base.ClientUI;
import bb.gui.eng.EngRowListUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

import java.util.HashMap;
import java.util.Map;

/** The security levels of parts starting with the text, with the number of parts of each. */
public class PartSecurityHomePageSearchPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public PartSecurityHomePageSearchPane() {
		super(EngineeringUtil.getString("PartSecurityHomePageSearchPane.Button"), true);
	}

	public ClientUI getSearchResultUI() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Empty text becomes "%" and lists every level; "%" and "_" in the text act as wildcards.
		params.put("LEVEL", getTextField().getText().trim() + "%");
		return new EngRowListUI(getSearchButton().getText() + " " + getTextField().getText().trim(),
				"select l.level, l.description, (select count(*) from ps where ps.security_level = l.level"
						+ " and ps.isdeleted = '0') as part_count from part_security_level l where l.level like :LEVEL",
				params, "order by l.level", new String[] { "level", "description", "part_count" });
	}
}
