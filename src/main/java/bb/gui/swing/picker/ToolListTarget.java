package bb.gui.swing.picker;

import bb.common.BillPK;
import bb.common.ToolListWithToolInfoResult;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import twaver.ElementAttribute;

/**
 * Picks a tool list (a bill of materials, named by the number and type of the part it builds):
 * bills whose number starts with, or whose part description contains, the typed text, handed
 * back as ToolListWithToolInfoResult.
 */
public class ToolListTarget implements PickerTarget {

	/**
	 * Grouping by number and type gives one row per bill, however many part rows join it. The left
	 * join keeps bills that have no part row.
	 */
	private static final String FROM = " from bom left join ps on ps.pn = bom.pn and ps.pa = bom.pa"
			+ " where bom.pn like :PN or ps.description like :DESCRIPTION"
			+ " group by bom.pn, bom.pa";

	public Collection getObjects(String input, int pageCount, int pageSize) throws Exception {
		// max() picks one revision and one description per bill. The fixed order keeps the rows in
		// the same place from page to page.
		String sql = "select bom.pn as pn, bom.pa as pa, max(ps.rv) as rv,"
				+ " max(ps.description) as description" + FROM + " order by bom.pn, bom.pa";
		Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(sql,
				getParams(input), pageCount * pageSize, pageSize);
		ArrayList<ToolListWithToolInfoResult> result = new ArrayList<ToolListWithToolInfoResult>();
		if (rows != null) {
			for (Iterator it = rows.iterator(); it.hasNext();) {
				Map row = (Map) it.next();
				ToolListWithToolInfoResult info = new ToolListWithToolInfoResult();
				// Values are read by the select aliases pn, pa, rv and description.
				info.setBillPk(new BillPK((String) row.get("pn"), (String) row.get("pa")));
				info.setRevision((String) row.get("rv"));
				info.setDescription((String) row.get("description"));
				result.add(info);
			}
		}
		return result;
	}

	/** The number of bills (the count of the grouped query). */
	public int getObjectsCount(String input) throws Exception {
		return CompanySettingServerActionManager.getInstance().getAppDataCountBySql(
				"select bom.pn" + FROM, getParams(input));
	}

	/** The bill number is matched from its start, the description anywhere. */
	private static HashMap<String, Object> getParams(String input) {
		String text = input == null ? "" : input.trim();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// For the text "AB" this gives "AB%" for the number and "%AB%" for the description. Any %
		// or _ typed in the text also act as wildcards.
		params.put("PN", text + "%");
		params.put("DESCRIPTION", "%" + text + "%");
		return params;
	}

	public Object getResult(Object selectedObject) {
		// The rows are already ToolListWithToolInfoResult, so the picked row is itself the result.
		return selectedObject;
	}

	/** A picker of this target alone names what its search field looks for. */
	public void setupComponent(PickerUI view) {
		// This applies only to a picker with this target alone; with several targets the label is
		// left as it is.
		if (view.targets != null && view.targets.length == 1) {
			view.setLabelText(ManufacturingUtil.getString("ToolListTarget.Search"));
		}
	}

	public ArrayList<ElementAttribute> getColumns() {
		ArrayList<ElementAttribute> columns = new ArrayList<ElementAttribute>();
		columns.add(PickerUI.createColumn("bb2.billPk.billNumber",
				ManufacturingUtil.getString("ToolListTarget.BillNumber"), false));
		columns.add(PickerUI.createColumn("bb2.billPk.billType",
				ManufacturingUtil.getString("ToolListTarget.BillType"), false));
		columns.add(PickerUI.createColumn("bb2.revision",
				ManufacturingUtil.getString("ToolListTarget.Revision"), false));
		columns.add(PickerUI.createColumn("bb2.description",
				ManufacturingUtil.getString("ToolListTarget.Description"), true));
		return columns;
	}

	public String getWindowTitle() {
		return ManufacturingUtil.getString("ToolListTarget.Title");
	}
}
