/*
 * Builds a searchable list of work tasks from the text typed into the search field.
 * getSearchResultUI creates an anonymous list UI whose count query and paged query share the same
 * from and where clause from getWhere, so the row total and the pages agree. createTable maps each
 * selected SQL column to a table column through a "bb2." property. A double click reads the
 * selected row's map and opens the work order item keyed by its wo and wi values.
 */
package bb.gui.man.workcenter.worktask;

import bb.app.m2.timecard.PercentBarRenderer;
import bb.common.WorkOrderItemPK;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;
import bb.gui.swing.renderer.WCRenderer;
import bb.gui.swing.renderer.WORenderer;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import twaver.Element;
import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * Home-page entry of the work tasks of a work center (or, for a group, of the work centers of a
 * work center group): the unfinished routing sequences of open work order items routed there, by
 * date required, with their estimated hours (setup plus run hours times the item quantity). A
 * double click opens the work order item.
 */
public class WorkTaskHomePage extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	/**
	 * Fixed at construction; it chooses both the filter column (wc.wcg or wc.wc) and the resource
	 * keys used for the pane label and the list title.
	 */
	private final boolean group;

	public WorkTaskHomePage() {
		this(false);
	}

	/** @param group true to search by work center group rather than work center */
	public WorkTaskHomePage(boolean group) {
		super(ManufacturingUtil.getString(group ? "WorkTaskHomePage.2TasksByGroup" : "WorkTaskHomePage.2Tasks"), false);
		this.group = group;
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		// Read and trimmed once per search and captured by the anonymous UI, so editing the field
		// afterwards changes neither the query nor the title of a list already shown.
		final String id = getTextField().getText().trim();
		final AbstractListUI ui = new AbstractListUI(false) {
			private static final long serialVersionUID = 1L;

			// Fills the ID and STATUS parameters into the caller's map and returns the clause.
			// With group false and id "WC1", the filter is wc.wc = :ID with ID "WC1". Only
			// sequences with s.finished = 0 on items with status OPEN are kept.
			private String getWhere(Map<String, Object> params) {
				params.put("ID", id);
				params.put("STATUS", "OPEN");
				return " from wo_wi s join woi on woi.wo = s.wo and woi.wi = s.wi join wc on wc.wc = s.wc where "
						+ (group ? "wc.wcg" : "wc.wc") + " = :ID and woi.status = :STATUS and s.finished = 0";
			}

			public int getTotalCount() throws ServerActionException {
				Map<String, Object> params = new HashMap<String, Object>();
				return CompanySettingServerActionManager.getInstance().getAppDataCountBySql(
						"select count(*)" + getWhere(params), params);
			}

			// hrs is computed in SQL as est_setup + est_hrs * qty; for example, setup 1.5, est_hrs
			// 0.25 and qty 10 give 4.0. The order by desired date, then wo, wi and seq, lets
			// firstIndex and maxLength slice each page from the same ordering.
			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				Map<String, Object> params = new HashMap<String, Object>();
				return CompanySettingServerActionManager.getInstance().findAppDataBySql(
						"select s.wc, s.wo, s.wi, s.seq, s.description, woi.pn, woi.pa, woi.qty, s.est_setup,"
								+ " s.est_hrs, s.est_setup + s.est_hrs * woi.qty as hrs, s.finish_percent, woi.desired"
								+ getWhere(params) + " order by woi.desired, s.wo, s.wi, s.seq", params, firstIndex,
						maxLength);
			}

			// Each property after the "bb2." prefix names a column alias of the select. Renaming
			// an alias there means renaming it here too, and in the double-click handler for wo
			// and wi. Only the description column takes spare width.
			protected TTable createTable() {
				HyperElementTable table = new HyperElementTable();
				List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
				attributes.add(column("wc", "WorkTaskHomePage.WorkCenter", WCRenderer.class, false));
				attributes.add(column("wo", "WorkCenterActionManager.WO", WORenderer.class, false));
				attributes.add(column("wi", "WorkCenterActionManager.Item", CenteredRenderer.class, false));
				attributes.add(column("seq", "WorkCenterActionManager.Seq", CenteredRenderer.class, false));
				attributes.add(column("pn", "WorkCenterActionManager.PartNumber", LeftRenderer.class, false));
				attributes.add(column("pa", "WorkCenterActionManager.PartType", LeftRenderer.class, false));
				attributes.add(column("description", "WorkCenterActionManager.Description", LeftRenderer.class, true));
				attributes.add(column("qty", "WorkCenterActionManager.Qty", NumberRenderer.class, false));
				attributes.add(column("est_setup", "WorkCenterActionManager.EstSetup", NumberRenderer.class, false));
				attributes.add(column("est_hrs", "WorkCenterActionManager.EstHours", NumberRenderer.class, false));
				attributes.add(column("hrs", "WorkTaskHomePage.Hours", NumberRenderer.class, false));
				attributes.add(column("finish_percent", "WorkCenterActionManager.FinishPercent", PercentBarRenderer.class, false));
				attributes.add(column("desired", "WorkCenterActionManager.DateRequired", DateRenderer.class, false));
				table.registerElementClassAttributes(BB2Node.class, attributes);
				table.initExtendColumn();
				return table;
			}

			public String getHeaderTitle() {
				return ManufacturingUtil.getString(group ? "WorkTaskHomePage.TitleByGroup" : "WorkTaskHomePage.Title", id);
			}
		};
		ui.setTitle(ui.getHeaderTitle());
		ui.getOperationPane().deleteQuickSearchPane();
		((HyperElementTable) ui.getTable()).addElementDoubleClickedActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The last element of the selection is used; with nothing selected it is null and
				// nothing opens.
				Element element = ((HyperElementTable) ui.getTable()).getDataBox().getSelectionModel().lastElement();
				if (element != null) {
					// The user object is the row map, keyed by the select's column names; wo and
					// wi are cast to String to build the key.
					Map row = (Map) element.getUserObject();
					WorkOrderActionManager.showWorkOrderItem(ui, new WorkOrderItemPK((String) row.get("wo"),
							(String) row.get("wi")));
				}
			}
		});
		return ui;
	}

	/**
	 * Combines the "bb2."-prefixed property, its localized title and the renderer class name;
	 * extend true lets this column absorb the table's extra width.
	 */
	private static ElementAttribute column(String property, String titleKey, Class renderer, boolean extend) {
		ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + property,
				ManufacturingUtil.getString(titleKey), false);
		attribute.setRendererClass(renderer.getName());
		attribute.setExtraWidthAssignable(extend);
		return attribute;
	}
}
