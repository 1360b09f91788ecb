/*
 * Finds parts in the ps table that are not marked deleted and whose pn starts with, or whose
 * description contains, the typed text. getObjectsCount and getObjects share one WHERE clause and
 * one parameter builder, so the count and the pages agree. getObjects fetches one page ordered by
 * pn and pa and wraps each row as a ToolBasicInfo. getResult returns that object unchanged, and
 * getColumns shows its properties through "bb2." keys.
 */
package bb.gui.swing.picker;

import bb.common.PartPK;
import bb.common.ToolBasicInfo;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import twaver.ElementAttribute;

/**
 * Picks a part (tool) of the part list: rows whose part number starts with, or whose description
 * contains, the typed text, handed back as ToolBasicInfo.
 */
public class ToolTarget implements PickerTarget {

	/**
	 * The text begins with its FROM clause, so each query only adds its select list in front. The
	 * parentheses keep the isdeleted test applying to both like tests.
	 */
	private static final String WHERE = " from ps where isdeleted = '0'"
			+ " and (pn like :PN or description like :DESCRIPTION)";

	public Collection getObjects(String input, int pageCount, int pageSize) throws Exception {
		String sql = "select pn, pa, rv, description" + WHERE + " order by pn, pa";
		// The offset is pageCount * pageSize rows, so page 2 with 50 rows per page starts at row
		// 100.
		Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(sql,
				getParams(input), pageCount * pageSize, pageSize);
		ArrayList<ToolBasicInfo> result = new ArrayList<ToolBasicInfo>();
		if (rows != null) {
			for (Iterator it = rows.iterator(); it.hasNext();) {
				Map row = (Map) it.next();
				ToolBasicInfo info = new ToolBasicInfo();
				info.setPartPk(new PartPK((String) row.get("pn"), (String) row.get("pa")));
				info.setRevision((String) row.get("rv"));
				info.setDescription((String) row.get("description"));
				result.add(info);
			}
		}
		return result;
	}

	public int getObjectsCount(String input) throws Exception {
		return CompanySettingServerActionManager.getInstance().getAppDataCountBySql(
				"select count(*)" + WHERE, getParams(input));
	}

	/** The part number is matched from its start, the description anywhere. */
	private static HashMap<String, Object> getParams(String input) {
		String text = input == null ? "" : input.trim();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Null or blank input gives "%" and "%%", which match every non-null pn and description.
		// An empty search therefore lists all parts that are not deleted.
		params.put("PN", text + "%");
		params.put("DESCRIPTION", "%" + text + "%");
		return params;
	}

	public Object getResult(Object selectedObject) {
		return selectedObject;
	}

	/** A picker of this target alone names what its search field looks for. */
	public void setupComponent(PickerUI view) {
		// The label is changed only when this is the picker's sole target, since with several tabs
		// a single label could not name them all.
		if (view.targets != null && view.targets.length == 1) {
			view.setLabelText(ManufacturingUtil.getString("ToolTarget.Search"));
		}
	}

	public ArrayList<ElementAttribute> getColumns() {
		ArrayList<ElementAttribute> columns = new ArrayList<ElementAttribute>();
		columns.add(PickerUI.createColumn("bb2.partPk.partNumber",
				ManufacturingUtil.getString("ToolTarget.PartNumber"), false));
		columns.add(PickerUI.createColumn("bb2.partPk.partType",
				ManufacturingUtil.getString("ToolTarget.PartType"), false));
		columns.add(PickerUI.createColumn("bb2.revision",
				ManufacturingUtil.getString("ToolTarget.Revision"), false));
		columns.add(PickerUI.createColumn("bb2.description",
				ManufacturingUtil.getString("ToolTarget.Description"), true));
		return columns;
	}

	public String getWindowTitle() {
		return ManufacturingUtil.getString("ToolTarget.Title");
	}
}
