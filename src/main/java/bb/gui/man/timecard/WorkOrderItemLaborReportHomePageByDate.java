/*
 * Builds a per-item labor report over woic records that have a time off. The two date pickers are
 * read once into a LaborReportListUI, which groups the records by wo and wi and left-joins woi for
 * the part data. getWhere fills the parameter map it is given, and the count and page queries each
 * start from a new map. The count wraps the grouped query, so it counts report rows rather than
 * records. columns can also describe single records, but createTable asks only for the report
 * form.
 */
package bb.gui.man.timecard;

import static bb.gui.man.timecard.TimeCardHomePageByEmpWoAndVendorSearchPane.column;
import static bb.gui.man.timecard.TimeCardHomePageByEmpWoAndVendorSearchPane.text;

import bb.common.BB2Util;
import bb.common.WorkOrderItemPK;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.CostNumberwithTwoRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.JDateFromFirstDayPicker;
import bb.gui.swing.JDateToTodayPicker;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.PermissionPanel;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.swing.renderer.WORenderer;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import twaver.Element;
import twaver.ElementAttribute;
import twaver.table.TElementTable;
import twaver.table.TTable;

/**
 * Home-page labor report of the work order items: per item, the closed time records logged off
 * between the two dates (their count, hours, labor cost as hours times the hourly cost, finished
 * and rejected quantities). A double click opens the item.
 */
public class WorkOrderItemLaborReportHomePageByDate extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public WorkOrderItemLaborReportHomePageByDate() {
		this(ManufacturingUtil.getString("WorkOrderItemLaborReportHomePageByDate.2Search"));
	}

	/**
	 * Lets a caller choose the button text; the public constructor passes the localized default.
	 */
	WorkOrderItemLaborReportHomePageByDate(String buttonText) {
		super(new String[] { GeneralUtil.getString("General.FromDateSemicolon"),
				GeneralUtil.getString("General.ToDateSemicolon") }, new JComponent[] { new JDateFromFirstDayPicker(),
				new JDateToTodayPicker() }, buttonText);
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		if (!PermissionPanel.containPermission("FIND_TIME_CARDS")) {
			CommonUI.showMessage(this, ManufacturingUtil.getString("TimeCardHomePageByDateSearchPane.NoPermission"));
			return null;
		}
		// The dates are copied into final fields of the list, so changing the pickers afterwards
		// takes a new search.
		return new LaborReportListUI((Date) getValue(0), (Date) getValue(1));
	}

	/** The labor of each work order item with time records logged off between the dates. */
	static class LaborReportListUI extends AbstractListUI {

		private static final long serialVersionUID = 1L;

		private final Date from;
		private final Date to;

		LaborReportListUI(Date from, Date to) {
			super(false);
			this.from = from;
			this.to = to;
			setTitle(getHeaderTitle());
			getOperationPane().deleteQuickSearchPane();
			// If the table is not a HyperElementTable, the list is shown without the double-click
			// action.
			if (!(getTable() instanceof HyperElementTable)) {
				return;
			}
			((HyperElementTable) getTable()).addElementDoubleClickedActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Element element = ((TElementTable) getTable()).getDataBox().getSelectionModel().lastElement();
					if (element != null) {
						// The row's wo and wi go through text, so missing values become "" before
						// the item opens.
						Map row = (Map) element.getUserObject();
						WorkOrderActionManager.showWorkOrderItem(LaborReportListUI.this,
								new WorkOrderItemPK(text(row.get("wo")), text(row.get("wi"))));
					}
				}
			});
		}

		/** The closed time records logged off between the dates (either may be empty). */
		String getWhere(Map<String, Object> params) {
			// Each bound is optional and inclusive. With neither date, every woic record with a
			// time off is reported.
			StringBuilder where = new StringBuilder(" where woic.time_off is not null");
			if (from != null) {
				where.append(" and woic.time_off >= :FROM_DATE");
				params.put("FROM_DATE", BB2Util.getDateWithMinTime(from));
			}
			if (to != null) {
				where.append(" and woic.time_off <= :TO_DATE");
				params.put("TO_DATE", BB2Util.getDateWithMaxTime(to));
			}
			return where.toString();
		}

		public int getTotalCount() throws ServerActionException {
			Map<String, Object> params = new HashMap<String, Object>();
			// Counting the groups makes the total equal the number of report rows. Three records
			// on item 5/1 and one on 5/2 give 2, not 4.
			return CompanySettingServerActionManager.getInstance().getAppDataCountBySql(
					"select count(*) from (select woic.wo from woic" + getWhere(params) + " group by woic.wo, woic.wi) t",
					params);
		}

		public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
			Map<String, Object> params = new HashMap<String, Object>();
			// labor_cost multiplies hrs by cost per record before summing. Records of 2 hours at
			// 30 and 1.5 hours at 40 give hrs 3.5 and labor_cost 60 + 60 = 120. pn, pa and
			// description are grouped because they are selected without an aggregate. The left
			// join keeps items that have no woi row. Ordering by wo and wi keeps the pages stable.
			return CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select woic.wo, woic.wi, woi.pn, woi.pa, woi.description, count(*) as records,"
							+ " sum(woic.hrs) as hrs, sum(woic.hrs * woic.cost) as labor_cost, sum(woic.qty) as qty,"
							+ " sum(woic.rej) as rej from woic left join woi on woi.wo = woic.wo and woi.wi = woic.wi"
							+ getWhere(params) + " group by woic.wo, woic.wi, woi.pn, woi.pa, woi.description"
							+ " order by woic.wo, woic.wi", params, firstIndex, maxLength);
		}

		/** The columns of the report; the tree adds those of the single records. */
		List<ElementAttribute> columns(boolean records) {
			// With records true, seq, wc, time on and time off take the place of the record count,
			// and the description stops taking the spare width.
			List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
			attributes.add(column("wo", "TimeCardHomePageByDateSearchPane.WONumber", WORenderer.class, false));
			attributes.add(column("wi", "TimeCardHomePageByDateSearchPane.Item", CenteredRenderer.class, false));
			attributes.add(column("pn", "TimeCardHomePageByDateSearchPane.PartNumber", LeftRenderer.class, false));
			attributes.add(column("pa", "TimeCardHomePageByDateSearchPane.PartType", LeftRenderer.class, false));
			attributes.add(column("description", "WorkOrderItemLaborReportHomePageByDate.Description",
					LeftRenderer.class, !records));
			if (records) {
				attributes.add(column("seq", "TimeCardHomePageByDateSearchPane.Seq", CenteredRenderer.class, false));
				attributes.add(column("wc", "TimeCardHomePageByDateSearchPane.WC", CenteredRenderer.class, false));
				attributes.add(column("time_on", "TimeCardHomePageByDateSearchPane.TimeOn",
						bb.gui.swing.TimeRenderer.class, false));
				attributes.add(column("time_off", "TimeCardHomePageByDateSearchPane.TimeOff",
						bb.gui.swing.TimeRenderer.class, false));
			} else {
				attributes.add(column("records", "WorkOrderItemLaborReportHomePageByDate.Records",
						CenteredRenderer.class, false));
			}
			// Both forms end with the same hours, labor cost, quantity and rejected columns.
			attributes.add(column("hrs", "TimeCardHomePageByDateSearchPane.Hours", NumberRenderer.class, false));
			attributes.add(column("labor_cost", "WorkOrderItemLaborReportHomePageByDate.LaborCost",
					CostNumberwithTwoRenderer.class, false));
			attributes.add(column("qty", "TimeCardHomePageByDateSearchPane.Qty", NumberRenderer.class, false));
			attributes.add(column("rej", "TimeCardHomePageByDateSearchPane.Rejected", NumberRenderer.class, false));
			return attributes;
		}

		protected TTable createTable() {
			HyperElementTable table = new HyperElementTable();
			// Only the grouped form is registered, matching the aliases of queryFromServer.
			table.registerElementClassAttributes(BB2Node.class, columns(false));
			table.initExtendColumn();
			return table;
		}

		public String getHeaderTitle() {
			return ManufacturingUtil.getString("WorkOrderItemLaborReportHomePageByDate.Title");
		}
	}
}
