/*
 * Builds the list of woit rows that every logged-on time card search here shares. createListUI
 * checks the FIND_TIME_CARDS permission and creates a RunningTimeCardListUI holding up to four
 * filters. It is called by this three-field pane, by the single-field panes and by the card
 * look-up. The list keeps its filters in final fields, so each refresh and each page repeats the
 * same search. text and column are package helpers, which the labor report also imports.
 */
package bb.gui.man.timecard;

import bb.common.Constant;
import bb.common.WorkOrderItemPK;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.hr.EmployeePickerPane;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.PermissionPanel;
import bb.gui.swing.TimeRenderer;
import bb.gui.swing.homepage.HomePageMultiRowSearchPane;
import bb.gui.swing.renderer.CVAddressRenderer;
import bb.gui.swing.renderer.EmployeeRenderer;
import bb.gui.swing.renderer.WCRenderer;
import bb.gui.swing.renderer.WORenderer;
import bb.gui.wo.workorder.WorkOrderActionManager;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextField;

import twaver.Element;
import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * Home-page search of the logged-on (open) time cards by employee id, work order (its number or
 * the start of it) and vendor of the work order; empty inputs do not filter. The other searches
 * of the logged-on cards show the same list. A double click opens the card's work order item.
 */
public class TimeCardHomePageByEmpWoAndVendorSearchPane extends HomePageMultiRowSearchPane {

	private static final long serialVersionUID = 1L;

	public TimeCardHomePageByEmpWoAndVendorSearchPane() {
		// The inputs are, in index order, an employee picker, a work order text field, and an
		// address picker limited to vendor and department addresses.
		super(new String[] { ManufacturingUtil.getString("TimeCardHomePageByEmpWoAndVendorSearchPane.Employee"),
				ManufacturingUtil.getString("TimeCardHomePageByEmpWoAndVendorSearchPane.WO"),
				ManufacturingUtil.getString("TimeCardHomePageByEmpWoAndVendorSearchPane.Vendor") },
				new JComponent[] { new EmployeePickerPane(), new JTextField(),
						new AddressBrowserPickPane(new String[] { Constant.CVAddressType.VENDOR,
								Constant.CVAddressType.DEPARTMENT }) },
				ManufacturingUtil.getString("TimeCardHomePageByEmpWoAndVendorSearchPane.2Search"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		// Every input passes through text, so none is null here and the empty ones add no
		// condition. No card id is given, so ii stays unfiltered.
		return createListUI(this, null, text(getValue(0)), text(getValue(1)), text(getValue(2)));
	}

	/**
	 * The list of the logged-on cards of the card id and inputs (null or empty ones do not filter),
	 * or null without the permission to search time cards.
	 */
	static RunningTimeCardListUI createListUI(Component parent, Long ii, String employee, String wo, String vendor) {
		// The message appears on parent, the pane that asked, and the null tells that pane that no
		// list was built.
		if (!PermissionPanel.containPermission("FIND_TIME_CARDS")) {
			CommonUI.showMessage(parent, ManufacturingUtil.getString("TimeCardHomePageByDateSearchPane.NoPermission"));
			return null;
		}
		return new RunningTimeCardListUI(ii, employee, wo, vendor);
	}

	/**
	 * Turns null into "" and anything else into its trimmed toString, so callers can test length
	 * without a null check.
	 */
	static String text(Object value) {
		return value == null ? "" : value.toString().trim();
	}

	/**
	 * Makes a column bound to "bb2." plus the property, e.g. "vendor_id" becomes "bb2.vendor_id";
	 * extend gives it the spare width.
	 */
	static ElementAttribute column(String property, String titleKey, Class renderer, boolean extend) {
		ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + property,
				ManufacturingUtil.getString(titleKey), false);
		attribute.setRendererClass(renderer.getName());
		attribute.setExtraWidthAssignable(extend);
		return attribute;
	}

	/** The logged-on time cards (woit rows) of a card id, employee, work order and vendor. */
	static class RunningTimeCardListUI extends AbstractListUI {

		private static final long serialVersionUID = 1L;

		/**
		 * Each filter is fixed at construction, and a null or empty value means no filter. Of the
		 * callers shown, only the card look-up sets ii.
		 */
		private final Long ii;
		private final String employee;
		private final String wo;
		private final String vendor;

		RunningTimeCardListUI(Long ii, String employee, String wo, String vendor) {
			super(false);
			this.ii = ii;
			this.employee = employee;
			this.wo = wo;
			this.vendor = vendor;
			setTitle(ManufacturingUtil.getString("TimeCardHomePageByEmpWoAndVendorSearchPane.Title"));
			// Removing the quick search leaves these fields as the list's only filter.
			getOperationPane().deleteQuickSearchPane();
			((HyperElementTable) getTable()).addElementDoubleClickedActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The item opened is the last element of the table's selection. The cast
					// relies on createTable returning a HyperElementTable.
					Element element = ((HyperElementTable) getTable()).getDataBox().getSelectionModel().lastElement();
					if (element != null) {
						// Each row is a Map of the selected columns; wo and wi go through text, so
						// a null becomes "".
						Map row = (Map) element.getUserObject();
						WorkOrderActionManager.showWorkOrderItem(RunningTimeCardListUI.this,
								new WorkOrderItemPK(text(row.get("wo")), text(row.get("wi"))));
					}
				}
			});
		}

		private String getWhere(Map<String, Object> params) {
			// "1=1" lets every filter begin with " and". With no filters at all, every woit row is
			// counted and listed.
			StringBuilder where = new StringBuilder(" where 1=1");
			if (ii != null) {
				where.append(" and woit.ii = :II");
				params.put("II", ii);
			}
			// The null checks matter because the single-field panes pass null for the filters they
			// do not use, and empty strings are skipped as well.
			if (employee != null && employee.length() > 0) {
				where.append(" and woit.id = :EMP");
				params.put("EMP", employee);
			}
			// The work order is a prefix match: "A1" binds "A1%" and matches A1, A10 and A1-7.
			if (wo != null && wo.length() > 0) {
				where.append(" and woit.wo like :WO");
				params.put("WO", wo + "%");
			}
			if (vendor != null && vendor.length() > 0) {
				where.append(" and woit.vendor_id = :VENDOR");
				params.put("VENDOR", vendor);
			}
			return where.toString();
		}

		public int getTotalCount() throws ServerActionException {
			// A new map per call keeps the count's parameters in step with the conditions of the
			// page query.
			Map<String, Object> params = new HashMap<String, Object>();
			return CompanySettingServerActionManager.getInstance().getAppDataCountBySql(
					"select count(*) from woit" + getWhere(params), params);
		}

		public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
			Map<String, Object> params = new HashMap<String, Object>();
			// Oldest time_on comes first, and ii breaks ties so paging stays stable. woit.id is
			// aliased emp_id so it fills the emp_id column, which shares its title with the
			// by-date list.
			return CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select woit.ii, woit.id as emp_id, woit.employee, woit.wo, woit.wi, woit.seq, woit.wc, woit.pn,"
							+ " woit.pa, woit.vendor_id, woit.time_on, woit.qty, woit.rej, woit.status from woit"
							+ getWhere(params) + " order by woit.time_on, woit.ii", params, firstIndex, maxLength);
		}

		protected TTable createTable() {
			HyperElementTable table = new HyperElementTable();
			// There are fourteen columns, and here the part number, not a comments column, takes
			// the spare width.
			List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
			attributes.add(column("ii", "TimeCardHomePageByDateSearchPane.ID", CenteredRenderer.class, false));
			attributes.add(column("emp_id", "TimeCardHomePageByDateSearchPane.EmployeeID", EmployeeRenderer.class, false));
			attributes.add(column("employee", "TimeCardHomePageByDateSearchPane.EmployeeName", LeftRenderer.class, false));
			attributes.add(column("wo", "TimeCardHomePageByDateSearchPane.WONumber", WORenderer.class, false));
			attributes.add(column("wi", "TimeCardHomePageByDateSearchPane.Item", CenteredRenderer.class, false));
			attributes.add(column("seq", "TimeCardHomePageByDateSearchPane.Seq", CenteredRenderer.class, false));
			attributes.add(column("wc", "TimeCardHomePageByDateSearchPane.WC", WCRenderer.class, false));
			attributes.add(column("pn", "TimeCardHomePageByDateSearchPane.PartNumber", LeftRenderer.class, true));
			attributes.add(column("pa", "TimeCardHomePageByDateSearchPane.PartType", LeftRenderer.class, false));
			attributes.add(column("vendor_id", "TimeCardHomePageByEmpWoAndVendorSearchPane.VendorColumn",
					CVAddressRenderer.class, false));
			attributes.add(column("time_on", "TimeCardHomePageByDateSearchPane.TimeOn", TimeRenderer.class, false));
			attributes.add(column("qty", "TimeCardHomePageByDateSearchPane.Qty", NumberRenderer.class, false));
			attributes.add(column("rej", "TimeCardHomePageByDateSearchPane.Rejected", NumberRenderer.class, false));
			attributes.add(column("status", "TimeCardHomePageByDateSearchPane.Type", CenteredRenderer.class, false));
			table.registerElementClassAttributes(BB2Node.class, attributes);
			table.initExtendColumn();
			return table;
		}

		public String getHeaderTitle() {
			return ManufacturingUtil.getString("TimeCardHomePageByEmpWoAndVendorSearchPane.Title");
		}
	}
}
