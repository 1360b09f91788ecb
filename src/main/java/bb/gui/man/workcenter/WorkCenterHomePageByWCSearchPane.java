/*
 * A home-page search that returns an anonymous AbstractListUI of WorkCenterVO rows. Its count and
 * its pages both come from the server with the same trimmed text, so paging stays consistent. The
 * quick search pane is removed from the list. A double-click listener passes the selected row's id
 * to WorkCenterActionManager.showWorkCenter. The column helper borrows the work center screen's
 * field labels as headers.
 */
package bb.gui.man.workcenter;

import bb.common.WorkCenterVO;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.ManServerActionManager;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;
import bb.gui.swing.renderer.WCRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import twaver.Element;
import twaver.ElementAttribute;
import twaver.table.TTable;

/**
 * Home-page search of the work centers whose number starts with the text (all for an empty text),
 * by number. A double click opens the work center.
 */
public class WorkCenterHomePageByWCSearchPane extends HomePageSingleTextFieldSearchPane {

	private static final long serialVersionUID = 1L;

	public WorkCenterHomePageByWCSearchPane() {
		super(ManufacturingUtil.getString("WorkCenterHomePageByWCSearchPane.2SearchWorkCenter"), true);
	}

	@Override
	public ClientUI getSearchResultUI() throws ServerActionException {
		// Trimmed once and kept final, so every count and page query of this list uses the same
		// text.
		final String wc = getTextField().getText().trim();
		final AbstractListUI ui = new AbstractListUI(false) {
			private static final long serialVersionUID = 1L;

			public int getTotalCount() throws ServerActionException {
				return ManServerActionManager.getInstance().getWorkCenterCountByWcNumber(wc);
			}

			public Collection queryFromServer(int firstIndex, int maxLength) throws ServerActionException {
				return ManServerActionManager.getInstance().findWorkCenterByWcNumber(wc, firstIndex, maxLength);
			}

			protected TTable createTable() {
				HyperElementTable table = new HyperElementTable();
				List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
				// Each property is read from the row's WorkCenterVO under the "bb2." prefix. The
				// title keys are short names that column turns into WorkCenterActionManager keys.
				attributes.add(column("workCenterId", "WorkCenter", WCRenderer.class, false));
				attributes.add(column("description", "Description", LeftRenderer.class, true));
				attributes.add(column("workCenterType", "Type", LeftRenderer.class, false));
				attributes.add(column("workCenterGroupId", "Group", LeftRenderer.class, false));
				attributes.add(column("department", "Department", LeftRenderer.class, false));
				attributes.add(column("costCenter", "CostCenter", LeftRenderer.class, false));
				attributes.add(column("daysPerWeek", "DaysPerWeek", NumberRenderer.class, false));
				attributes.add(column("machineQty", "MachineQty", NumberRenderer.class, false));
				attributes.add(column("machineHoursPerDay", "MachineHours", NumberRenderer.class, false));
				attributes.add(column("workerQty", "WorkerQty", NumberRenderer.class, false));
				attributes.add(column("workerHoursPerDay", "WorkerHours", NumberRenderer.class, false));
				table.registerElementClassAttributes(BB2Node.class, attributes);
				table.initExtendColumn();
				return table;
			}

			public String getHeaderTitle() {
				return ManufacturingUtil.getString("WorkCenterHomePageByWCSearchPane.Title");
			}
		};
		// The list's title is the same text as its header.
		ui.setTitle(ui.getHeaderTitle());
		ui.getOperationPane().deleteQuickSearchPane();
		((HyperElementTable) ui.getTable()).addElementDoubleClickedActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The last element of the selection; it is null when nothing is selected, and the
				// click is ignored.
				Element element = ((HyperElementTable) ui.getTable()).getDataBox().getSelectionModel().lastElement();
				if (element != null) {
					// The cast relies on each row's user object being the WorkCenterVO returned by
					// findWorkCenterByWcNumber.
					WorkCenterActionManager.showWorkCenter(ui, ((WorkCenterVO) element.getUserObject()).getWorkCenterId());
				}
			}
		});
		return ui;
	}

	/** A column of the work center list titled as the work center screen's field. */
	static ElementAttribute column(String property, String titleKey, Class renderer, boolean extend) {
		// The key is prefixed, so "WorkCenter" reads "WorkCenterActionManager.WorkCenter". Every
		// ":" in the label is removed, so a label ending in a colon makes a clean column header.
		ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + property,
				ManufacturingUtil.getString("WorkCenterActionManager." + titleKey).replace(":", ""), false);
		attribute.setRendererClass(renderer.getName());
		attribute.setExtraWidthAssignable(extend);
		return attribute;
	}
}
