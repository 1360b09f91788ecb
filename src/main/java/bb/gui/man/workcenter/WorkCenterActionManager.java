/*
 * Opens and shows work centers. loadWorkCenter reads a work center and its open routing sequences
 * into a two-element array {WorkCenterVO, rows}. WorkCenterDetailUI.setVO takes exactly that
 * array. showWorkCenter loads it on an AbstractDetailThread before building the screen, and the
 * add and look-up panes of this package call loadWorkCenter and setVO directly. The screen's
 * retrieveVO calls loadWorkCenter again, so a refresh or a look-up goes through the same query. A
 * null from loadWorkCenter means the work center does not exist, and each caller reports it or
 * shows nothing.
 */
package bb.gui.man.workcenter;

import bb.app.m2.timecard.PercentBarRenderer;
import bb.common.WorkCenterVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.ManServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.renderer.WORenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import twaver.ElementAttribute;
import twaver.swing.LabelValueLayout;

/**
 * Opens work centers: the work center screen shows its settings and the open work order
 * sequences routed to it.
 */
public class WorkCenterActionManager {

	private WorkCenterActionManager() {
	}

	/** Shows the work center in a tab of the main window; an unknown work center is reported. */
	public static void showWorkCenter(final Component parent, final String workCenterId) {
		// A null or blank id returns without a message and without starting a query.
		if (workCenterId == null || workCenterId.trim().length() == 0) {
			return;
		}
		new AbstractDetailThread(parent) {
			public Object queryFromServer() throws ServerActionException {
				// The id is trimmed for the query, but the not-found message shows it as it was
				// given.
				return loadWorkCenter(workCenterId.trim());
			}

			public void actionPerformed(Object vo) throws Exception {
				if (vo == null) {
					CommonUI.showMessage(parent, ManufacturingUtil.getString("WorkCenterActionManager.NotExist",
							workCenterId));
					return;
				}
				WorkCenterDetailUI ui = new WorkCenterDetailUI();
				// The cast holds because loadWorkCenter returns either null, handled above, or its
				// Object[] pair.
				ui.setVO((Object[]) vo);
				AbstractMainUI.getInstance().showTab(ui);
			}
		}.execute();
	}

	/**
	 * The work center and its open routing sequences (rows of wo_wi of open items not finished),
	 * as {work center, rows}; null when there is no such work center.
	 */
	static Object[] loadWorkCenter(String workCenterId) throws ServerActionException {
		// When the work center is missing, the sequence query is skipped and null is returned.
		WorkCenterVO vo = ManServerActionManager.getInstance().getWorkCenterById(workCenterId);
		if (vo == null) {
			return null;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		// The named parameters :WC and :STATUS are bound here. Only items with status "OPEN" and
		// sequences whose finished flag is 0 are kept.
		params.put("WC", workCenterId);
		params.put("STATUS", "OPEN");
		// Reads every row (first index 0, length Integer.MAX_VALUE). It sorts them by the item's
		// required date, then by work order, item and sequence, so the earliest due work comes
		// first.
		Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
				"select s.wo, s.wi, s.seq, s.description, s.est_setup, s.est_hrs, s.finish_percent, woi.pn, woi.pa,"
						+ " woi.qty, woi.desired from wo_wi s join woi on woi.wo = s.wo and woi.wi = s.wi"
						+ " where s.wc = :WC and woi.status = :STATUS and s.finished = 0"
						+ " order by woi.desired, s.wo, s.wi, s.seq", params, 0, Integer.MAX_VALUE);
		return new Object[] { vo, rows };
	}

	/** The work center screen. */
	public static class WorkCenterDetailUI extends ClientUI implements DetailUI {

		private static final long serialVersionUID = 1L;

		/**
		 * The id of the work center on screen. setVO sets it, and retrieveVO falls back to it when
		 * the key is not a String.
		 */
		private String workCenterId;

		private final DisplayTextField txtId = new DisplayTextField();
		private final DisplayTextField txtDescription = new DisplayTextField();
		private final DisplayTextField txtType = new DisplayTextField();
		private final DisplayTextField txtGroup = new DisplayTextField();
		private final DisplayTextField txtDepartment = new DisplayTextField();
		private final DisplayTextField txtCostCenter = new DisplayTextField();
		private final DisplayTextField txtEquipment = new DisplayTextField();
		private final DisplayTextField txtSpec = new DisplayTextField();
		private final DisplayTextField txtDaysPerWeek = new DisplayTextField();
		private final DisplayTextField txtMachineQty = new DisplayTextField();
		private final DisplayTextField txtMachineHours = new DisplayTextField();
		private final DisplayTextField txtWorkerQty = new DisplayTextField();
		private final DisplayTextField txtWorkerHours = new DisplayTextField();
		private final DisplayTextField txtLastChange = new DisplayTextField();

		private final HyperElementTable table = new HyperElementTable();

		WorkCenterDetailUI() {
			super();
			// LabelValueLayout(5, 3) holds label and value pairs. addField adds a label followed
			// by its field, so the order of the calls is the order on screen.
			JPanel left = new JPanel(new LabelValueLayout(5, 3));
			JPanel right = new JPanel(new LabelValueLayout(5, 3));
			addField(left, "WorkCenterActionManager.WorkCenter", txtId);
			addField(left, "WorkCenterActionManager.Description", txtDescription);
			addField(left, "WorkCenterActionManager.Type", txtType);
			addField(left, "WorkCenterActionManager.Group", txtGroup);
			addField(left, "WorkCenterActionManager.Department", txtDepartment);
			addField(left, "WorkCenterActionManager.CostCenter", txtCostCenter);
			addField(left, "WorkCenterActionManager.Equipment", txtEquipment);
			addField(right, "WorkCenterActionManager.Spec", txtSpec);
			addField(right, "WorkCenterActionManager.DaysPerWeek", txtDaysPerWeek);
			addField(right, "WorkCenterActionManager.MachineQty", txtMachineQty);
			addField(right, "WorkCenterActionManager.MachineHours", txtMachineHours);
			addField(right, "WorkCenterActionManager.WorkerQty", txtWorkerQty);
			addField(right, "WorkCenterActionManager.WorkerHours", txtWorkerHours);
			addField(right, "WorkCenterActionManager.LastChange", txtLastChange);
			// One row of two columns with a 20-pixel gap, so the left and right field groups sit
			// side by side.
			JPanel generalPane = new JPanel(new GridLayout(1, 2, 20, 0));
			generalPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			generalPane.add(left);
			generalPane.add(right);

			List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
			// Each property is a column name selected in loadWorkCenter, with "bb2." in front.
			// Renaming a selected column without renaming it here leaves that column empty.
			attributes.add(column("wo", "WorkCenterActionManager.WO", WORenderer.class, false));
			attributes.add(column("wi", "WorkCenterActionManager.Item", CenteredRenderer.class, false));
			attributes.add(column("seq", "WorkCenterActionManager.Seq", CenteredRenderer.class, false));
			attributes.add(column("pn", "WorkCenterActionManager.PartNumber", LeftRenderer.class, false));
			attributes.add(column("pa", "WorkCenterActionManager.PartType", LeftRenderer.class, false));
			attributes.add(column("description", "WorkCenterActionManager.Description", LeftRenderer.class, true));
			attributes.add(column("qty", "WorkCenterActionManager.Qty", NumberRenderer.class, false));
			attributes.add(column("est_setup", "WorkCenterActionManager.EstSetup", NumberRenderer.class, false));
			attributes.add(column("est_hrs", "WorkCenterActionManager.EstHours", NumberRenderer.class, false));
			attributes.add(column("finish_percent", "WorkCenterActionManager.FinishPercent", PercentBarRenderer.class, false));
			attributes.add(column("desired", "WorkCenterActionManager.DateRequired", DateRenderer.class, false));
			table.registerElementClassAttributes(BB2Node.class, attributes);
			table.initExtendColumn();

			JPanel jobPane = new JPanel(new BorderLayout());
			jobPane.setBorder(ClientUtil.createTitleBorder(ManufacturingUtil.getString("WorkCenterActionManager.OpenSequences")));
			jobPane.add(new JScrollPane(table), BorderLayout.CENTER);

			// Settings sit above and sequences below. A resize weight of 0.4 gives the top part
			// 40% of any extra height.
			JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(generalPane), jobPane);
			split.setBorder(BorderFactory.createEmptyBorder());
			split.setResizeWeight(0.4);
			add(split, BorderLayout.CENTER);
			// setDetailUI hands this screen to the refresh and look-up buttons. retrieveVO and
			// getLookUpPK below are the DetailUI methods it offers them.
			ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh,lookup|close");
			buttonPane.setDetailUI(this);
			add(buttonPane, BorderLayout.SOUTH);
		}

		private static ElementAttribute column(String property, String titleKey, Class renderer, boolean extend) {
			ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + property,
					ManufacturingUtil.getString(titleKey), false);
			attribute.setRendererClass(renderer.getName());
			attribute.setExtraWidthAssignable(extend);
			return attribute;
		}

		private static void addField(JPanel pane, String key, Component field) {
			pane.add(new JLabel(ManufacturingUtil.getString(key)));
			pane.add(field);
		}


		/** Shows {work center, open sequence rows} as loaded by loadWorkCenter. */
		public void setVO(Object[] data) {
			// data must hold a WorkCenterVO at index 0. Its id becomes the screen's id and title.
			WorkCenterVO vo = (WorkCenterVO) data[0];
			workCenterId = vo.getWorkCenterId();
			setTitle(ManufacturingUtil.getString("WorkCenterActionManager.Title", workCenterId));
			txtId.setText(ClientUtil.getDisplayText(vo.getWorkCenterId()));
			txtDescription.setText(ClientUtil.getDisplayText(vo.getDescription()));
			txtType.setText(ClientUtil.getDisplayText(vo.getWorkCenterType()));
			txtGroup.setText(ClientUtil.getDisplayText(vo.getWorkCenterGroupId()));
			txtDepartment.setText(ClientUtil.getDisplayText(vo.getDepartment()));
			txtCostCenter.setText(ClientUtil.getDisplayText(vo.getCostCenter()));
			txtEquipment.setText(ClientUtil.getDisplayText(vo.getEquipmentID()));
			txtSpec.setText(ClientUtil.getDisplayText(vo.getSpecific()));
			txtDaysPerWeek.setText(ClientUtil.getDisplayText(vo.getDaysPerWeek()));
			txtMachineQty.setText(ClientUtil.getDisplayText(vo.getMachineQty()));
			txtMachineHours.setText(ClientUtil.getDisplayText(vo.getMachineHoursPerDay()));
			txtWorkerQty.setText(ClientUtil.getDisplayText(vo.getWorkerQty()));
			txtWorkerHours.setText(ClientUtil.getDisplayText(vo.getWorkerHoursPerDay()));
			String user = ClientUtil.getDisplayText(vo.getLastChangeUser());
			String change = ClientUtil.getDisplayText(vo.getLastChangeDate());
			// With no last-change user, only the date is shown; otherwise the date and user are
			// joined by a space, as "date user".
			txtLastChange.setText(user.length() == 0 ? change : change + " " + user);
			// The table is emptied first, so showing new data after a refresh does not add rows
			// twice.
			table.getDataBox().clear();
			// A second element that is not a Collection leaves the sequence table empty.
			if (data[1] instanceof Collection) {
				for (Object row : (Collection) data[1]) {
					// Each row map becomes the user object of one node, which the "bb2." columns
					// read.
					BB2Node node = new BB2Node();
					node.setUserObject(row);
					table.getDataBox().addElement(node);
				}
			}
		}

		public Object retrieveVO(Object key) throws ServerActionException {
			// A String key loads that work center; any other key reloads the one on screen. Both
			// return null when the work center is gone.
			return loadWorkCenter(key instanceof String ? (String) key : workCenterId);
		}

		public Object getLookUpPK(String text) {
			// Blank text gives null; other text is passed on trimmed.
			return text == null || text.trim().length() == 0 ? null : text.trim();
		}
	}
}
