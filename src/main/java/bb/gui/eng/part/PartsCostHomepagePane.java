package bb.gui.eng.part;

import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.eng.EngRowListUI;
import bb.gui.eng.EngineeringUtil;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

import java.util.HashMap;
import java.util.Map;

/**
 * Parts cost: the parts (not deleted) whose number starts with the text, with their cost,
 * average cost, list price, stock on hand and its value at average cost.
 */
public class PartsCostHomepagePane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public PartsCostHomepagePane() {
		super(EngineeringUtil.getString("PartsCostHomepagePane.Button"), true);
	}

	public ClientUI getSearchResultUI() throws ServerActionException {
		Map<String, Object> params = new HashMap<String, Object>();
		// The number is a prefix, so an empty field lists every part that is not deleted.
		params.put("PN", getTextField().getText().trim() + "%");
		// Parts without a pt row still appear with average cost, on hand and value at 0. Value is
		// onhand times avg_cost: 12 on hand at 2.50 gives 30.00. Cost and list price are not
		// defaulted.
		return new EngRowListUI(getSearchButton().getText() + " " + getTextField().getText().trim(),
				"select ps.pn, ps.pa, ps.description, ps.cost, coalesce(pt.avg_cost, 0) as avg_cost, ps.list_price,"
						+ " coalesce(pt.onhand, 0) as onhand, coalesce(pt.onhand * pt.avg_cost, 0) as value"
						+ " from ps left join pt on pt.pn = ps.pn and pt.pa = ps.pa where ps.isdeleted = '0' and ps.pn like :PN",
				params, "order by ps.pn, ps.pa", new String[] { "pn", "pa", "description", "cost", "avg_cost", "list_price",
						"onhand", "value" });
	}
}
