/*
 * Lists the part number categories whose code starts with the typed text. It builds one select
 * over ps_category and hands it to EngRowListUI with its bound parameters, order clause and column
 * keys. Each row also carries a next part number, derived from the prefix and the last number, and
 * a count of the non-deleted parts whose number begins with the prefix.
 */
package bb.gui.eng.part.catagory;

import bb.gui.base.ClientUI;
import bb.gui.eng.EngRowListUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

import java.util.HashMap;
import java.util.Map;

/**
 * The part number categories starting with the text: prefix, last number given, the next part
 * number and the number of parts under the prefix.
 */
public class PartCatagoryHomePageSearchPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public PartCatagoryHomePageSearchPane() {
		super(EngineeringUtil.getString("PartCatagoryHomePageSearchPane.Button"), true);
	}

	public ClientUI getSearchResultUI() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The trailing "%" turns the LIKE into a prefix match, so "EL" binds "EL%". An empty field
		// binds "%" and lists every category.
		params.put("CATEGORY", getTextField().getText().trim() + "%");
		// next_part joins the prefix to last_no + 1, so prefix "EL-" with last_no 41 gives
		// "EL-42", with no padding added. part_count is a correlated count of the ps rows, not
		// deleted, whose number begins with the prefix.
		return new EngRowListUI(getSearchButton().getText() + " " + getTextField().getText().trim(),
				"select c.category, c.prefix, c.description, c.last_no, concat(c.prefix, c.last_no + 1) as next_part,"
						+ " (select count(*) from ps where ps.pn like concat(c.prefix, '%') and ps.isdeleted = '0') as part_count"
						+ " from ps_category c where c.category like :CATEGORY", params, "order by c.category",
				new String[] { "category", "prefix", "description", "last_no", "next_part", "part_count" });
	}
}
