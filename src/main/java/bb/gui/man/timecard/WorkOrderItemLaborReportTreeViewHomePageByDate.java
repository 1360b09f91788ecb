package bb.gui.man.timecard;

import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.HyperTTreeTable;
import bb.gui.swing.PermissionPanel;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import twaver.Element;
import twaver.table.TTable;
import twaver.table.TTreeTable;

/**
 * Home-page labor report of the work order items as a tree: each item with its labor totals
 * between the two dates, and under it every time record of those totals (employee, sequence,
 * work center, times, hours, cost and quantities). The work order column opens the work order.
 */
public class WorkOrderItemLaborReportTreeViewHomePageByDate extends WorkOrderItemLaborReportHomePageByDate {

	private static final long serialVersionUID = 1L;

	public WorkOrderItemLaborReportTreeViewHomePageByDate() {
		super(ManufacturingUtil.getString("WorkOrderItemLaborReportTreeViewHomePageByDate.2Search"));
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		if (!PermissionPanel.containPermission("FIND_TIME_CARDS")) {
			CommonUI.showMessage(this, ManufacturingUtil.getString("TimeCardHomePageByDateSearchPane.NoPermission"));
			return null;
		}
		return new LaborReportTreeUI((Date) getValue(0), (Date) getValue(1));
	}

	/** The report's items, each holding its time records under the key "records_list". */
	static class LaborReportTreeUI extends LaborReportListUI {

		private static final long serialVersionUID = 1L;

		LaborReportTreeUI(Date from, Date to) {
			super(from, to);
		}

		public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
			// One page of item rows from the parent query. Each item then costs one more query for
			// its records.
			Collection items = super.queryFromServer(firstIndex, maxLength);
			for (Object item : items) {
				// A fresh map per item, since getWhere puts the dates into it.
				Map<String, Object> params = new HashMap<String, Object>();
				Map row = (Map) item;
				// Same date filter as the totals, so the records under an item add up to that
				// item's totals.
				String where = getWhere(params) + " and woic.wo = :WO and woic.wi = :WI";
				params.put("WO", row.get("wo"));
				params.put("WI", row.get("wi"));
				// Stores the records in the item row itself under "records_list", which
				// installRows reads back.
				row.put("records_list", CompanySettingServerActionManager.getInstance().findAppDataBySql(
						"select woic.ii, woic.wo, woic.wi, woic.emp_id, woic.employee, woic.seq, woic.wc, woic.time_on,"
								+ " woic.time_off, woic.hrs, woic.hrs * woic.cost as labor_cost, woic.qty, woic.rej"
								+ " from woic" + where + " order by woic.time_on, woic.ii", params, 0, Integer.MAX_VALUE));
			}
			return items;
		}

		/** Items as tree roots named "wo.item", their records under them named by employee. */
		public void installRows(Collection rows) {
			super.installRows(rows);
			TTreeTable table = (TTreeTable) getTable();
			// Iterates a snapshot taken before any record node is added, so the added records are
			// never treated as items.
			for (Object o : table.getDataBox().getAllElements().toArray()) {
				Element item = (Element) o;
				Map row = (Map) item.getUserObject();
				// Item 2 of work order 1001 is named "1001.2".
				item.setName(row.get("wo") + "." + row.get("wi"));
				for (Object r : (Collection) row.get("records_list")) {
					Map record = (Map) r;
					BB2Node node = new BB2Node();
					node.setUserObject(record);
					node.setName(record.get("emp_id") + " " + record.get("employee"));
					node.setParent(item);
					table.getDataBox().addElement(node);
				}
			}
			table.getTree().expandAll();
		}

		protected TTable createTable() {
			HyperTTreeTable table = new HyperTTreeTable();
			// Registers the item columns plus the single-record columns.
			table.registerElementClassAttributes(BB2Node.class, columns(true));
			table.initExtendColumn();
			table.getColumnByName(TTreeTable.TREE_COLUMN).setDisplayName(
					ManufacturingUtil.getString("WorkOrderItemLaborReportTreeViewHomePageByDate.Tree"));
			table.getColumnByName(TTreeTable.TREE_COLUMN).setPreferredWidth(180);
			return table;
		}

		public String getHeaderTitle() {
			return ManufacturingUtil.getString("WorkOrderItemLaborReportTreeViewHomePageByDate.Title");
		}
	}
}
