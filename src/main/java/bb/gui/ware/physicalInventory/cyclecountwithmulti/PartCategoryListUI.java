/*
 * Abstract list of part categories and their counts. createTable binds nine columns to
 * "bb2."-prefixed row properties: the category, how many counts have been done, the total number
 * of parts, the number of parts at each of the five frequencies, and a description. The category
 * column uses PartCategoryRenderer. Add, detail and edit actions go to a PartCategoryActionManager
 * built for this list.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.PartCategoryVO;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.renderer.PartCategoryRenderer;
import bb.gui.ware.WareHouseUtil;

import java.util.ArrayList;

import twaver.ElementAttribute;
import twaver.table.TTable;

public abstract class PartCategoryListUI extends AbstractListUI {

	/**
	 * Default Constructor
	 */
	public PartCategoryListUI() {
		super(false);
	}

	/**
	 * @see bb.gui.base.AbstractListUI#getVOClass()
	 */
	protected Class getVOClass() {
		return PartCategoryVO.class;
	}

	/**
	 * @see bb.gui.base.AbstractListUI#createActionManager()
	 */
	protected AbstractActionManager createActionManager() {
		// The manager keeps this list so it can open its add, detail and edit windows against it.
		return new PartCategoryActionManager(this);
	}

	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();

		// 设置表头显示内容
		ArrayList<ElementAttribute> att = new ArrayList<ElementAttribute>();
		// Each property name is prefixed, so the count column, for example, reads "bb2.times".
		String prefix = "bb2.";

		// 绑定值量属性
		att.add(HyperElementTable.createClientProperty(prefix + "partCategory",  
				WareHouseUtil.getString("PartCategoryListUI.ID"), false, new PartCategoryRenderer()));
		att.add(HyperElementTable.createClientProperty(prefix + "times",  // 已盘点次数
				WareHouseUtil.getString("PartCategoryListUI.Times"), false));
		att.add(HyperElementTable.createClientProperty(prefix + "partsCount",  // 零件总数 
				WareHouseUtil.getString("PartCategoryListUI.TotalPartsCount"), false)); 
		// The five per-frequency columns, daily through semiannually, each show how many parts
		// fall in that frequency for the category.
		att.add(HyperElementTable.createClientProperty(prefix + "dailyPartsCount",
				WareHouseUtil.getString("PartCategoryListUI.Daily"), false)); // 每日
		att.add(HyperElementTable.createClientProperty(prefix + "weeklyPartsCount",
				WareHouseUtil.getString("PartCategoryListUI.Weekly"), false)); // 每周
		att.add(HyperElementTable.createClientProperty(prefix + "monthlyPartsCount",
				WareHouseUtil.getString("PartCategoryListUI.Monthly"), false));
		att.add(HyperElementTable.createClientProperty(prefix + "quarterlyPartsCount",
				WareHouseUtil.getString("PartCategoryListUI.Quarterly"), false));
		att.add(HyperElementTable.createClientProperty(prefix + "semiannuallyPartsCount",
				WareHouseUtil.getString("PartCategoryListUI.Semiannually"), false));
		// The description column is the only one registered here with the extra fourth flag.
		att.add(HyperElementTable.createClientProperty(prefix + "description",
				WareHouseUtil.getString("PartCategoryListUI.Comments"), false, true));
		// All nine columns apply to rows of the BB2Node class.
		table.registerElementClassAttributes(BB2Node.class, att);

		// 初始化表格，应用UI数据信息
		table.initExtendColumn();
		return table;
	}
}
