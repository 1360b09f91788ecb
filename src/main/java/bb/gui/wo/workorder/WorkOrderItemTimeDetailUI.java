/*
 * Shows a work order item's time totals in header fields and its time records in a table. setVO
 * fills the totals at once from a WorkOrderItemTimeDetailResult, then reads the records with
 * findTimeRecords on a detail thread and adds one map-backed row per record. retrieveVO fetches
 * the totals for a key and substitutes an empty result for an item that exists but has none, so
 * the item still shows. WorkOrderItemUI embeds getTable in its time tab, and
 * WorkOrderItemTimeEditUI extends this screen.
 */
package bb.gui.wo.workorder;

import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemTimeDetailResult;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.CostNumberwithTwoRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.TimeRenderer;
import bb.gui.swing.renderer.EmployeeRenderer;
import bb.gui.swing.renderer.WCRenderer;
import bb.gui.wo.WorkOrderUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import twaver.ElementAttribute;
import twaver.swing.LabelValueLayout;

/**
 * The time details of a work order item: the totals of its closed time records (first log-on,
 * last log-off, hours, quantities) and every record, one row each (sequence, work center,
 * employee, activity, times, hours, quantities, cost and comments).
 */
public class WorkOrderItemTimeDetailUI extends ClientUI implements DetailUI {

	private static final long serialVersionUID = 1L;

	/**
	 * The totals last passed to setVO; retrieveVO rebuilds its fallback key from their order and
	 * item numbers.
	 */
	private WorkOrderItemTimeDetailResult vo;

	private final DisplayTextField txtItem = new DisplayTextField();
	private final DisplayTextField txtFirstOn = new DisplayTextField();
	private final DisplayTextField txtLastOff = new DisplayTextField();
	private final DisplayTextField txtHours = new DisplayTextField();
	private final DisplayTextField txtQty = new DisplayTextField();
	private final DisplayTextField txtReject = new DisplayTextField();

	private final HyperElementTable table = new HyperElementTable();

	public WorkOrderItemTimeDetailUI() {
		super();
		setTitle(WorkOrderUtil.getString("WorkOrderItemTimeDetailUI.Title", ""));
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// The column keys are the column names and aliases selected in findTimeRecords, because
		// each row's user object is the map that query returns for one record.
		attributes.add(WorkOrderUI.column("ii", "WorkOrderItemTimeDetailUI.ID", CenteredRenderer.class, false));
		attributes.add(WorkOrderUI.column("seq", "WorkOrderItemTimeDetailUI.Seq", CenteredRenderer.class, false));
		attributes.add(WorkOrderUI.column("wc", "WorkOrderItemTimeDetailUI.WorkCenter", WCRenderer.class, false));
		// emp_id shows the raw employee id through EmployeeRenderer, while employee shows the user
		// name joined from emp_id.
		attributes.add(WorkOrderUI.column("emp_id", "WorkOrderItemTimeDetailUI.EmployeeID", EmployeeRenderer.class, false));
		attributes.add(WorkOrderUI.column("employee", "WorkOrderItemTimeDetailUI.Employee", LeftRenderer.class, false));
		attributes.add(WorkOrderUI.column("status", "WorkOrderItemTimeDetailUI.Activity", CenteredRenderer.class, false));
		attributes.add(WorkOrderUI.column("time_on", "WorkOrderItemTimeDetailUI.TimeOn", TimeRenderer.class, false));
		attributes.add(WorkOrderUI.column("time_off", "WorkOrderItemTimeDetailUI.TimeOff", TimeRenderer.class, false));
		attributes.add(WorkOrderUI.column("hrs", "WorkOrderItemTimeDetailUI.Hours", NumberRenderer.class, false));
		attributes.add(WorkOrderUI.column("qty", "WorkOrderItemTimeDetailUI.Qty", NumberRenderer.class, false));
		attributes.add(WorkOrderUI.column("rej", "WorkOrderItemTimeDetailUI.Reject", NumberRenderer.class, false));
		attributes.add(WorkOrderUI.column("cost", "WorkOrderItemTimeDetailUI.Cost", CostNumberwithTwoRenderer.class,
				false));
		attributes.add(WorkOrderUI.column("comments", "WorkOrderItemTimeDetailUI.Comments", LeftRenderer.class, true));
		table.registerElementClassAttributes(BB2Node.class, attributes);
		table.initExtendColumn();

		JPanel left = new JPanel(new LabelValueLayout(5, 3));
		JPanel right = new JPanel(new LabelValueLayout(5, 3));
		WorkOrderUI.addField(left, "WorkOrderItemTimeDetailUI.WOItem", txtItem);
		WorkOrderUI.addField(left, "WorkOrderItemTimeDetailUI.FirstTimeOn", txtFirstOn);
		WorkOrderUI.addField(left, "WorkOrderItemTimeDetailUI.LastTimeOff", txtLastOff);
		WorkOrderUI.addField(right, "WorkOrderItemTimeDetailUI.TotalHours", txtHours);
		WorkOrderUI.addField(right, "WorkOrderItemTimeDetailUI.TotalQty", txtQty);
		WorkOrderUI.addField(right, "WorkOrderItemTimeDetailUI.TotalReject", txtReject);
		// The left column holds the item and the first and last times, and the right column holds
		// the three totals, side by side with a 20-pixel gap.
		JPanel generalPane = new JPanel(new GridLayout(1, 2, 20, 0));
		generalPane.add(left);
		generalPane.add(right);

		JPanel mainPane = new JPanel(new BorderLayout(5, 5));
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPane.add(generalPane, BorderLayout.NORTH);
		mainPane.add(new JScrollPane(table), BorderLayout.CENTER);
		add(mainPane, BorderLayout.CENTER);
		// Unlike the part detail screen, this spec also names lookup alongside refresh and close.
		ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh,lookup|close");
		buttonPane.setDetailUI(this);
		add(buttonPane, BorderLayout.SOUTH);
	}

	/** The table of the time records; each row's user object is a map of its columns. */
	public HyperElementTable getTable() {
		return table;
	}

	/** Shows the totals of the item and reads its time records in the background. */
	public void setVO(WorkOrderItemTimeDetailResult vo) {
		this.vo = vo;
		// The previous item's rows are dropped first, and a null result leaves the header fields
		// and title unchanged.
		table.getDataBox().clear();
		if (vo == null) {
			return;
		}
		// These final copies are captured by the thread below, so replacing vo later does not
		// change which item's records that thread reads.
		final String wo = vo.getWorkOrderNumber();
		final String wi = vo.getWorkOrderItemNumber();
		setTitle(WorkOrderUtil.getString("WorkOrderItemTimeDetailUI.Title", wo + "." + wi));
		txtItem.setText(wo + "." + wi);
		// A null time shows as empty text, and any other time is formatted by ClientUtil as a
		// local time string.
		txtFirstOn.setText(time(vo.getTimeOn()));
		txtLastOff.setText(time(vo.getTimeOff()));
		txtHours.setText(WorkOrderUI.text(vo.getHours()));
		txtQty.setText(WorkOrderUI.text(vo.getQty()));
		txtReject.setText(WorkOrderUI.text(vo.getReject()));
		// The records are read in queryFromServer and placed in actionPerformed, which casts its
		// argument to the collection that findTimeRecords returns.
		new AbstractDetailThread(this) {
			public Object queryFromServer() throws ServerActionException {
				return findTimeRecords(wo, wi);
			}

			public void actionPerformed(Object rows) throws Exception {
				// The table is cleared again before filling, so when two setVO calls both finish
				// their reads, rows from the two calls are not added together.
				table.getDataBox().clear();
				for (Object row : (Collection) rows) {
					BB2Node node = new BB2Node();
					node.setUserObject(row);
					table.getDataBox().addElement(node);
				}
			}
		}.execute();
	}

	private static String time(Date date) {
		return date == null ? "" : ClientUtil.getTimeLocalString(date);
	}

	/** The closed time records of the item, in the order they were logged on. */
	static Collection findTimeRecords(String wo, String wi) throws ServerActionException {
		// The named parameters :WO and :WI in the SQL take the order number and item number.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("WO", wo);
		params.put("WI", wi);
		// The left join keeps records whose employee id has no emp_id row, and coalesce gives them
		// an empty name. Ordering by time_on, then ii, fixes the order of records logged on at the
		// same time.
		return CompanySettingServerActionManager.getInstance().findAppDataBySql(
				"select woic.ii, woic.seq, woic.wc, woic.emp_id, coalesce(emp_id.user_name, '') as employee,"
						+ " woic.status, woic.time_on, woic.time_off, woic.hrs, woic.qty, woic.rej, woic.cost,"
						+ " woic.comments from woic left join emp_id on emp_id.id = woic.emp_id"
						+ " where woic.wo = :WO and woic.wi = :WI order by woic.time_on, woic.ii", params, 0,
				Integer.MAX_VALUE);
	}

	public Object retrieveVO(Object key) throws ServerActionException {
		// As in the part detail screen, an explicit item key wins; otherwise the key is rebuilt
		// from the totals shown now, and with none the method returns null.
		WorkOrderItemPK pk = key instanceof WorkOrderItemPK ? (WorkOrderItemPK) key : vo == null ? null
				: new WorkOrderItemPK(vo.getWorkOrderNumber(), vo.getWorkOrderItemNumber());
		if (pk == null) {
			return null;
		}
		WorkOrderItemTimeDetailResult result = WorkOrderServerActionManager.getInstance().getTimeDetailResult(pk);
		// A null result alone cannot tell a missing item from one with no records, so a second
		// server call checks that the item exists, and a missing item still returns null.
		if (result == null && WorkOrderServerActionManager.getInstance().isWorkOrderItemExist(pk)) {
			// an item without time records: its totals are empty
			result = new WorkOrderItemTimeDetailResult();
			result.setWorkOrderNumber(pk.getWorkOrderNumber());
			result.setWorkOrderItemNumber(pk.getWorkOrderItemNumber());
		}
		return result;
	}

	public Object getLookUpPK(String text) {
		// Uses the same "number.item" parsing as the item screen.
		return WorkOrderItemUI.parseItemKey(text);
	}
}
