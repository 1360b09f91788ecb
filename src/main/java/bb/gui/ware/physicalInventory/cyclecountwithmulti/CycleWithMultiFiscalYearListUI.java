/*
 * Abstract list table of fiscal-year cycle-count settings. createTable binds six columns to row
 * properties: the fiscal year and the daily, weekly, monthly, quarterly and semiannual values.
 * Only the fiscal-year column gets a renderer, and clicking it passes the cell value to
 * CycleWithMultiFiscalYearActionManager.showDetailUI. The list's actions go to a
 * CycleWithMultiFiscalYearActionManager that receives this list.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import bb.common.CycleWithMultiFiscalYearVO;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.swing.ActionRenderer;
import bb.gui.swing.CenteredHyperRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.ware.WareHouseUtil;

import java.awt.Component;
import java.util.ArrayList;

import twaver.ElementAttribute;
import twaver.table.TTable;

public abstract class CycleWithMultiFiscalYearListUI extends
		AbstractListUI {

	/**
	 * Default Constructor
	 */
	public CycleWithMultiFiscalYearListUI() {
		super(false);
	}

	/**
	 * @see bb.gui.base.AbstractListUI#getVOClass()
	 */
	protected Class getVOClass() {
		return CycleWithMultiFiscalYearVO.class;
	}

	/**
	 * @see bb.gui.base.AbstractListUI#createActionManager()
	 */
	protected AbstractActionManager createActionManager() {
		// The manager is given this list so that its add, detail and edit actions can work against
		// it.
		return new CycleWithMultiFiscalYearActionManager(this);
	}

	/**
	 * @see bb.gui.base.AbstractListUI#createTable()
	 */
	protected TTable createTable() {
		HyperElementTable table = new HyperElementTable();

		// 设置表头显示内容
		ArrayList<ElementAttribute> att = new ArrayList<ElementAttribute>();
		// Every property name gets this prefix, so the daily column, for example, reads the
		// "bb2.daily" property of each row.
		String prefix = "bb2.";

		// The fiscal-year column is the only one with a renderer, which is what lets a click on it
		// open the detail window.
		att.add(HyperElementTable.createClientProperty(prefix + "fiscalYear",
				WareHouseUtil.getString("CycleWithMultiSettingListUI.FiscalYear"),
				false, new CycleWithMultiFiscalYearRenderer()));
		att.add(HyperElementTable.createClientProperty(prefix + "daily",
				WareHouseUtil.getString("CycleWithMultiSettingListUI.Daily"), false));
		att.add(HyperElementTable.createClientProperty(prefix + "weekly",
				WareHouseUtil.getString("CycleWithMultiSettingListUI.Weekly"), false));
		att.add(HyperElementTable.createClientProperty(prefix + "monthly",
				WareHouseUtil.getString("CycleWithMultiSettingListUI.Monthly"), false));
		att.add(HyperElementTable.createClientProperty(prefix + "quarterly",
				WareHouseUtil.getString("CycleWithMultiSettingListUI.Quarterly"), false));
		att.add(HyperElementTable.createClientProperty(prefix + "semiannually",
				WareHouseUtil.getString("CycleWithMultiSettingListUI.Semiannually"), false));
		// The columns are registered for BB2Node, so these six columns show for rows of that node
		// class.
		table.registerElementClassAttributes(BB2Node.class, att);

		// 初始化表格，应用UI数据信息
		table.initExtendColumn();
		return table;
	}

	public static class CycleWithMultiFiscalYearRenderer extends CenteredHyperRenderer
			implements ActionRenderer {
		/**
		 * The cell value's string form is used as the fiscal year to look up. The parent component
		 * is ignored.
		 */
		public void actionPerformed(Component parent, Object value) {
			CycleWithMultiFiscalYearActionManager.showDetailUI(value.toString());
		}
	}
}
