/*
 * A home-page search that returns an anonymous list with one row per work center, built by a
 * single grouped SQL query. getWhere fills the shared parameters and the number filter.
 * queryFromServer adds the date conditions inside its subquery, and getTotalCount counts the
 * matching work centers. A double click opens the row's work center through
 * WorkCenterActionManager.
 */
package bb.gui.man.workcenter;

import bb.common.BB2Util;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.swing.renderer.WCRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextField;

import twaver.Element;
import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * Home-page search of the work center load: for each work center whose number starts with the
 * text, its unfinished routing sequences of open work order items required in the dates (either
 * may be empty), their estimated hours (setup plus run hours times the item quantity), the hours
 * a day the work center gives (workers times their hours, or machines times theirs when it has
 * machines) and the days of work that makes. A double click opens the work center.
 */
public class WorkCenterNewHomePageLoadSearchPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public WorkCenterNewHomePageLoadSearchPane() {
		super(new String[] { ManufacturingUtil.getString("WorkCenterActionManager.WorkCenter"),
				GeneralUtil.getString("General.FromDateSemicolon"), GeneralUtil.getString("General.ToDateSemicolon") },
				new JComponent[] { new JTextField(), new JDatePicker(null), new JDatePicker(null) },
				ManufacturingUtil.getString("WorkCenterNewHomePageLoadSearchPane.2SearchLoad"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		// A null text becomes "", whose pattern "%" matches every work center.
		final String wc = getValue(0) == null ? "" : getValue(0).toString();
		final Date from = (Date) getValue(1);
		final Date to = (Date) getValue(2);
		final AbstractListUI ui = new AbstractListUI(false) {
			private static final long serialVersionUID = 1L;

			// The returned clause filters only work center numbers. STATUS and the dates are put
			// in params for queryFromServer's subquery.
			private String getWhere(Map<String, Object> params) {
				StringBuilder where = new StringBuilder(" where wc.wc like :WC");
				// A prefix match: "M1" becomes "M1%".
				params.put("WC", wc + "%");
				params.put("STATUS", "OPEN");
				if (from != null) {
					params.put("FROM_DATE", BB2Util.getDateWithoutTime(from));
				}
				if (to != null) {
					params.put("TO_DATE", BB2Util.getDateWithoutTime(to));
				}
				return where.toString();
			}

			public int getTotalCount() throws ServerActionException {
				Map<String, Object> params = new HashMap<String, Object>();
				// Counts rows of wc with the same number filter. The page query groups by work
				// center and left-joins its sequences, so it yields one row per counted work
				// center.
				return CompanySettingServerActionManager.getInstance().getAppDataCountBySql(
						"select count(*) from wc" + getWhere(params), params);
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				Map<String, Object> params = new HashMap<String, Object>();
				String where = getWhere(params);
				// A missing date adds no condition, so both empty dates take every unfinished open
				// sequence.
				String dates = (from == null ? "" : " and woi.desired >= :FROM_DATE")
						+ (to == null ? "" : " and woi.desired <= :TO_DATE");
				// Each sequence counts setup plus run hours times quantity, e.g. 1 + 0.5 × 10 = 6.
				// Two such sequences give 12 load hours. With 2 machines at 8 hours, day hours are
				// 16 and load days 0.75. The dates filter inside the subquery, so a work center
				// without sequences still appears with 0 tasks and 0 hours. nullif makes load days
				// null instead of dividing by zero day hours.
				return CompanySettingServerActionManager.getInstance().findAppDataBySql(
						"select wc.wc, wc.description, count(t.seq) as tasks, coalesce(sum(t.hrs), 0) as load_hours,"
								+ " case when wc.machine_qty > 0 then wc.machine_qty * wc.machine_hours"
								+ " else wc.worker_qty * wc.worker_hours end as day_hours,"
								+ " coalesce(sum(t.hrs), 0) / nullif(case when wc.machine_qty > 0 then wc.machine_qty"
								+ " * wc.machine_hours else wc.worker_qty * wc.worker_hours end, 0) as load_days"
								+ " from wc left join (select s.wc, s.seq, s.est_setup + s.est_hrs * woi.qty as hrs"
								+ " from wo_wi s join woi on woi.wo = s.wo and woi.wi = s.wi where woi.status = :STATUS"
								+ " and s.finished = 0" + dates + ") t on t.wc = wc.wc" + where
								+ " group by wc.wc, wc.description, wc.machine_qty, wc.machine_hours, wc.worker_qty,"
								+ " wc.worker_hours order by wc.wc", params, firstIndex, maxLength);
			}

			protected TTable createTable() {
				HyperElementTable table = new HyperElementTable();
				List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
				// Properties are the aliases selected in queryFromServer, such as load_days, with
				// "bb2." in front.
				attributes.add(column("wc", "WorkCenterNewHomePageLoadSearchPane.WorkCenter", WCRenderer.class, false));
				attributes.add(column("description", "WorkCenterActionManager.Description", LeftRenderer.class, true));
				attributes.add(column("tasks", "WorkCenterNewHomePageLoadSearchPane.Tasks", CenteredRenderer.class, false));
				attributes.add(column("load_hours", "WorkCenterNewHomePageLoadSearchPane.LoadHours", NumberRenderer.class, false));
				attributes.add(column("day_hours", "WorkCenterNewHomePageLoadSearchPane.DayHours", NumberRenderer.class, false));
				attributes.add(column("load_days", "WorkCenterNewHomePageLoadSearchPane.LoadDays", NumberRenderer.class, false));
				table.registerElementClassAttributes(BB2Node.class, attributes);
				table.initExtendColumn();
				return table;
			}

			public String getHeaderTitle() {
				return ManufacturingUtil.getString("WorkCenterNewHomePageLoadSearchPane.Title");
			}
		};
		ui.setTitle(ui.getHeaderTitle());
		ui.getOperationPane().deleteQuickSearchPane();
		((HyperElementTable) ui.getTable()).addElementDoubleClickedActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Element element = ((HyperElementTable) ui.getTable()).getDataBox().getSelectionModel().lastElement();
				if (element != null) {
					// Rows here are maps, so the id is read under the key "wc" rather than from a
					// WorkCenterVO.
					WorkCenterActionManager.showWorkCenter(ui, (String) ((Map) element.getUserObject()).get("wc"));
				}
			}
		});
		return ui;
	}

	static ElementAttribute column(String property, String titleKey, Class renderer, boolean extend) {
		// Unlike the work center search's helper, the title key is used as given and its text is
		// not changed.
		ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + property,
				ManufacturingUtil.getString(titleKey), false);
		attribute.setRendererClass(renderer.getName());
		attribute.setExtraWidthAssignable(extend);
		return attribute;
	}
}
