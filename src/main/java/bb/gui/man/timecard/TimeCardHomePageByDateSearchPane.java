/*
 * Builds a search of woic records that have a time off, filtered by five home-page inputs, as a
 * paged list whose double click opens a work order item's time details. The anonymous list's
 * getWhere turns the inputs into SQL conditions and fills a parameter map as it goes. The count
 * and the page query each build that map again, so the SQL and its parameters always match.
 * Without the FIND_TIME_CARDS permission no list is built. The column names registered in
 * createTable match the aliases of the select list.
 */
package bb.gui.man.timecard;

import bb.common.BB2Util;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemTimeDetailResult;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDateFromFirstDayPicker;
import bb.gui.swing.JDateToTodayPicker;
import bb.gui.swing.LeftRenderer;
import bb.gui.base.BB2NumberRenderer;
import bb.gui.swing.PermissionPanel;
import bb.gui.swing.TimeRenderer;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.swing.renderer.EmployeeRenderer;
import bb.gui.swing.renderer.WCRenderer;
import bb.gui.swing.renderer.WORenderer;
import bb.gui.wo.workorder.WorkOrderItemTimeDetailUI;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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
 * Home-page search of the closed time cards (logged-off time records) by the day they were logged
 * off, optionally narrowed to a work order (its number or the start of it), a work center and an
 * employee. The result lists the time cards newest first; a double click opens the time details of
 * the card's work order item. The inputs are read by position: 0 from date, 1 to date, 2 work
 * order, 3 work center, 4 employee.
 */
public class TimeCardHomePageByDateSearchPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	/**
	 * Labels and components are paired by index, and getWhere reads each input by the same index
	 * through getValue: 0 and 1 are date pickers, 2 to 4 are plain text fields.
	 */
	public TimeCardHomePageByDateSearchPane() {
		super(new String[] { GeneralUtil.getString("General.FromDateSemicolon"),
				GeneralUtil.getString("General.ToDateSemicolon"),
				ManufacturingUtil.getString("TimeCardHomePageByDateSearchPane.WO"),
				ManufacturingUtil.getString("TimeCardHomePageByDateSearchPane.WorkCenter"),
				ManufacturingUtil.getString("TimeCardHomePageByDateSearchPane.Employee") },
				new JComponent[] { new JDateFromFirstDayPicker(), new JDateToTodayPicker(), new JTextField(),
						new JTextField(), new JTextField() },
				ManufacturingUtil.getString("TimeCardHomePageByDateSearchPane.2SearchbyDate"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		// Without the permission the user gets a message and null comes back, so no list view is
		// built and no query is sent.
		if (!PermissionPanel.containPermission("FIND_TIME_CARDS")) {
			CommonUI.showMessage(this, ManufacturingUtil.getString("TimeCardHomePageByDateSearchPane.NoPermission"));
			return null;
		}
		// The anonymous list calls the pane's getValue each time it queries, so a refresh after
		// the inputs are edited uses the new values.
		AbstractListUI ui = new AbstractListUI(false) {
			private static final long serialVersionUID = 1L;

			/** The conditions of the inputs, with their parameters put into params. */
			private String getWhere(Map<String, Object> params) {
				// Starting with the time_off condition lets each optional filter begin with "
				// and", and records without a time off never appear.
				StringBuilder where = new StringBuilder(" where woic.time_off is not null");
				Date from = (Date) getValue(0);
				Date to = (Date) getValue(1);
				// Each bound is optional and inclusive, and a missing date leaves that side open.
				// The from date goes through BB2Util.getDateWithMinTime and the to date through
				// getDateWithMaxTime before binding.
				if (from != null) {
					where.append(" and woic.time_off >= :FROM_DATE");
					params.put("FROM_DATE", BB2Util.getDateWithMinTime(from));
				}
				if (to != null) {
					where.append(" and woic.time_off <= :TO_DATE");
					params.put("TO_DATE", BB2Util.getDateWithMaxTime(to));
				}
				// text turns null into "" and trims, so a blank field adds no condition.
				String wo = text(getValue(2));
				// The work order is a prefix match: typing "12" binds "12%", which finds 12, 120
				// and 1234.
				if (wo.length() > 0) {
					where.append(" and woic.wo like :WO");
					params.put("WO", wo + "%");
				}
				// Work center and employee id must match exactly, unlike the work order.
				String wc = text(getValue(3));
				if (wc.length() > 0) {
					where.append(" and woic.wc = :WC");
					params.put("WC", wc);
				}
				String employee = text(getValue(4));
				if (employee.length() > 0) {
					where.append(" and woic.emp_id = :EMP");
					params.put("EMP", employee);
				}
				return where.toString();
			}

			public int getTotalCount() throws ServerActionException {
				// A new map per call keeps the count's parameters in step with the conditions
				// getWhere appends for this query.
				Map<String, Object> params = new HashMap<String, Object>();
				return CompanySettingServerActionManager.getInstance().getAppDataCountBySql(
						"select count(*) from woic" + getWhere(params), params);
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				// Rows come in pages set by firstIndex and maxLength. Ordering by time_off
				// descending and then ii descending fixes the order of records that share a time
				// off, so pages neither repeat nor skip rows. The left join keeps records whose
				// emp_id has no emp_id row, and coalesce shows their name as empty text.
				Map<String, Object> params = new HashMap<String, Object>();
				return CompanySettingServerActionManager.getInstance().findAppDataBySql(
						"select woic.ii, woic.emp_id, coalesce(emp_id.user_name, '') as employee, woic.wo, woic.wi,"
								+ " woic.seq, woic.wc, woic.pn, woic.pa, woic.time_on, woic.time_off, woic.hrs,"
								+ " woic.qty, woic.rej, woic.status, woic.comments"
								+ " from woic left join emp_id on emp_id.id = woic.emp_id" + getWhere(params)
								+ " order by woic.time_off desc, woic.ii desc", params, firstIndex, maxLength);
			}

			protected TTable createTable() {
				HyperElementTable table = new HyperElementTable();
				// The sixteen columns follow the select list, and only comments (last argument
				// true) is given the spare width.
				List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
				attributes.add(column("ii", "TimeCardHomePageByDateSearchPane.ID", CenteredRenderer.class, false));
				attributes.add(column("emp_id", "TimeCardHomePageByDateSearchPane.EmployeeID", EmployeeRenderer.class, false));
				attributes.add(column("employee", "TimeCardHomePageByDateSearchPane.EmployeeName", LeftRenderer.class, false));
				attributes.add(column("wo", "TimeCardHomePageByDateSearchPane.WONumber", WORenderer.class, false));
				attributes.add(column("wi", "TimeCardHomePageByDateSearchPane.Item", CenteredRenderer.class, false));
				attributes.add(column("seq", "TimeCardHomePageByDateSearchPane.Seq", CenteredRenderer.class, false));
				attributes.add(column("wc", "TimeCardHomePageByDateSearchPane.WC", WCRenderer.class, false));
				attributes.add(column("pn", "TimeCardHomePageByDateSearchPane.PartNumber", LeftRenderer.class, false));
				attributes.add(column("pa", "TimeCardHomePageByDateSearchPane.PartType", LeftRenderer.class, false));
				attributes.add(column("time_on", "TimeCardHomePageByDateSearchPane.TimeOn", TimeRenderer.class, false));
				attributes.add(column("time_off", "TimeCardHomePageByDateSearchPane.TimeOff", TimeRenderer.class, false));
				attributes.add(column("hrs", "TimeCardHomePageByDateSearchPane.Hours", BB2NumberRenderer.class, false));
				attributes.add(column("qty", "TimeCardHomePageByDateSearchPane.Qty", BB2NumberRenderer.class, false));
				attributes.add(column("rej", "TimeCardHomePageByDateSearchPane.Rejected", BB2NumberRenderer.class, false));
				attributes.add(column("status", "TimeCardHomePageByDateSearchPane.Type", CenteredRenderer.class, false));
				attributes.add(column("comments", "TimeCardHomePageByDateSearchPane.Comments", LeftRenderer.class, true));
				table.registerElementClassAttributes(BB2Node.class, attributes);
				table.initExtendColumn();
				return table;
			}

			public String getHeaderTitle() {
				return ManufacturingUtil.getString("TimeCardHomePageByDateSearchPane.Title");
			}
		};
		ui.setTitle(ManufacturingUtil.getString("TimeCardHomePageByDateSearchPane.Title"));
		// Removing the quick search leaves the home-page inputs as the list's only filter.
		ui.getOperationPane().deleteQuickSearchPane();
		// A final copy lets the anonymous mouse listener reach the list.
		final AbstractListUI list = ui;
		ui.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					// rowAtPoint gives a negative row for a click below or outside every row,
					// which the next check skips.
					int row = list.getTable().rowAtPoint(e.getPoint());
					if (row >= 0) {
						showTimeDetails(list, list.getTable().getElementByRowIndex(row));
					}
				}
			}
		});
		return ui;
	}

	/**
	 * Makes a column bound to the client property "bb2." plus the name, so "wo" becomes "bb2.wo".
	 * Its title is the localized key, it is drawn by the named renderer class, and it takes spare
	 * width when extend is true.
	 */
	private static ElementAttribute column(String property, String titleKey, Class renderer, boolean extend) {
		ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + property,
				ManufacturingUtil.getString(titleKey), false);
		attribute.setRendererClass(renderer.getName());
		attribute.setExtraWidthAssignable(extend);
		return attribute;
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString().trim();
	}

	/** Opens the time details of the work order item of the time card in the row. */
	private static void showTimeDetails(AbstractListUI list, Element element) {
		// An element without a Map user object carries no row, so the double click does nothing.
		if (element == null || !(element.getUserObject() instanceof Map)) {
			return;
		}
		Map row = (Map) element.getUserObject();
		// wo and wi go through text, so a missing value becomes "" rather than null, and numbers
		// become strings.
		WorkOrderItemPK pk = new WorkOrderItemPK(text(row.get("wo")), text(row.get("wi")));
		try {
			WorkOrderItemTimeDetailResult result = WorkOrderServerActionManager.getInstance().getTimeDetailResult(pk);
			// A null result means the item has no time details; the user is told and no tab opens.
			if (result == null) {
				CommonUI.showNoData(list);
				return;
			}
			WorkOrderItemTimeDetailUI ui = new WorkOrderItemTimeDetailUI();
			ui.setVO(result);
			AbstractMainUI.getInstance().showTab(ui);
		} catch (ServerActionException ex) {
			ClientUtil.showException(list, ex);
		}
	}
}
