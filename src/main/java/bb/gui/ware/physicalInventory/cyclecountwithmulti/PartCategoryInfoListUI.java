/*
 * Abstract list table of parts with their category and description. The part and category columns
 * get their own renderers, and the description column is registered with an extra flag. No action
 * manager is created here.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.PartCategoryInfoResult;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.PartCategoryRenderer;
import bb.gui.ware.WareHouseUtil;

import java.util.ArrayList;

import twaver.ElementAttribute;
import twaver.table.TTable;

public abstract class PartCategoryInfoListUI extends AbstractListUI {

	/**
	 * Default Constructor
	 */
	public PartCategoryInfoListUI() {
		super(false);
	}

	protected Class getVOClass() {
		return PartCategoryInfoResult.class;
	}

	// 设置Table信息
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();
		ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		String prefix = "bb2.";
		// The part number column is drawn by BB2PartRenderer.
		attributes.add(HyperElementTable.createClientProperty(
				prefix + "part", WareHouseUtil
				.getString("PartCategoryInfoListUI.PartNumber"), false, // 零件号
				new BB2PartRenderer()));
		// The category column uses the same PartCategoryRenderer as PartCategoryListUI.
		attributes.add(HyperElementTable.createClientProperty(
				prefix + "partCategory", WareHouseUtil
				.getString("PartCategoryInfoListUI.PartCategory"), false, // 零件分类
				new PartCategoryRenderer()));
		attributes.add(HyperElementTable.createClientProperty(
				prefix + "description", WareHouseUtil
				.getString("PartCategoryInfoListUI.Description"), false, true)); // 描述
		// The columns are registered for BB2Node rows, and initExtendColumn then builds the table
		// from them.
		table.registerElementClassAttributes(BB2Node.class, attributes);

		// 初始化表格，应用UI数据信息
		table.initExtendColumn();
		return table;
	}
}
