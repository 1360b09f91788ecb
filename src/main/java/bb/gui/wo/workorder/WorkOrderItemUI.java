/*
 * Shows one work order item: its fields in a two-column general pane and, below, tabs for routing,
 * issued parts and time details. setVO fills the fields at once and clears loadedPk. loadTabs then
 * reads all three tabs in one background query, right away if the screen is showing or from the
 * hierarchy listener once it shows, and loadedPk stops a repeated showing of the same item from
 * querying again. The part and time tabs borrow the tables of embedded WorkOrderItemPartDetailUI
 * and WorkOrderItemTimeDetailUI instances, which their own setVO fills. parseItemKey turns
 * "number.item" text into an item key for this screen and both detail screens.
 */
package bb.gui.wo.workorder;

import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemPartDetailResult;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderWorkInstructionSequenceVO;
import bb.common.WorkOrderWorkInstructionVO;
import bb.gui.AbstractMainUI;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.AbstractDetailThread;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.renderer.WCRenderer;
import bb.gui.wo.WorkOrderUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import twaver.ElementAttribute;
import twaver.swing.LabelValueLayout;

/**
 * The work order item screen: the item's general pane on top and, once the screen is shown, its
 * routing (work instruction sequences), the parts issued to it and its time details in tabs. The
 * time details tab opens the item's time details to change them (WorkOrderItemTimeEditUI).
 */
public class WorkOrderItemUI extends ClientUI implements DetailUI {

	private static final long serialVersionUID = 1L;

	/**
	 * The item shown; loadTabs, editTimeDetails and retrieveVO all take its key from here.
	 */
	private WorkOrderItemVO vo;

	/**
	 * Kept as a field so that getGeneralPane can hand the same pane out.
	 */
	private final JPanel generalPane = new JPanel(new GridLayout(1, 2, 20, 0));

	private final DisplayTextField txtItem = new DisplayTextField();
	private final DisplayTextField txtPart = new DisplayTextField();
	private final DisplayTextField txtPartFrom = new DisplayTextField();
	private final DisplayTextField txtRevision = new DisplayTextField();
	private final DisplayTextField txtDescription = new DisplayTextField();
	private final DisplayTextField txtQty = new DisplayTextField();
	private final DisplayTextField txtStatus = new DisplayTextField();
	private final DisplayTextField txtStartDate = new DisplayTextField();
	private final DisplayTextField txtDateRequired = new DisplayTextField();
	private final DisplayTextField txtOriginal = new DisplayTextField();
	private final DisplayTextField txtRelatedDoc = new DisplayTextField();
	private final DisplayTextField txtComments = new DisplayTextField();

	private final JTabbedPane tabs = new JTabbedPane();

	private final HyperElementTable routingTable = new HyperElementTable();

	/**
	 * Only its table and setVO are used here, so its own header fields and button pane are never
	 * placed on this screen.
	 */
	private final WorkOrderItemPartDetailUI partDetailUI = new WorkOrderItemPartDetailUI();

	/**
	 * Its retrieveVO is also used, so the time tab gets the same empty-totals fallback for an item
	 * without records.
	 */
	private final WorkOrderItemTimeDetailUI timeDetailUI = new WorkOrderItemTimeDetailUI();

	/** The item whose tabs have been read, or null. */
	private WorkOrderItemPK loadedPk;

	public WorkOrderItemUI() {
		super();
		setTitle(WorkOrderUtil.getString("WorkOrderItemUI.Title", ""));
		JPanel left = new JPanel(new LabelValueLayout(5, 3));
		JPanel right = new JPanel(new LabelValueLayout(5, 3));
		WorkOrderUI.addField(left, "WorkOrderItemUI.WOItem", txtItem);
		WorkOrderUI.addField(left, "WorkOrderItemUI.Part", txtPart);
		WorkOrderUI.addField(left, "WorkOrderItemUI.PartFrom", txtPartFrom);
		WorkOrderUI.addField(left, "WorkOrderItemUI.Revision", txtRevision);
		WorkOrderUI.addField(left, "WorkOrderItemUI.Description", txtDescription);
		WorkOrderUI.addField(left, "WorkOrderItemUI.Qty", txtQty);
		WorkOrderUI.addField(right, "WorkOrderItemUI.Status", txtStatus);
		WorkOrderUI.addField(right, "WorkOrderItemUI.StartDate", txtStartDate);
		WorkOrderUI.addField(right, "WorkOrderItemUI.DateRequired", txtDateRequired);
		WorkOrderUI.addField(right, "WorkOrderItemUI.Original", txtOriginal);
		WorkOrderUI.addField(right, "WorkOrderItemUI.RelatedDoc", txtRelatedDoc);
		WorkOrderUI.addField(right, "WorkOrderItemUI.Comments", txtComments);
		generalPane.add(left);
		generalPane.add(right);

		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		attributes.add(WorkOrderUI.column("pk.workInstructionSequence", "WorkOrderItemUI.Seq", CenteredRenderer.class,
				false));
		attributes.add(WorkOrderUI.column("workCenterId", "WorkOrderItemUI.WorkCenter", WCRenderer.class, false));
		attributes.add(WorkOrderUI.column("description", "WorkOrderItemUI.SeqDescription", LeftRenderer.class, true));
		attributes.add(WorkOrderUI.column("specific", "WorkOrderItemUI.Spec", LeftRenderer.class, false));
		attributes.add(WorkOrderUI.column("estSetup", "WorkOrderItemUI.EstSetup", NumberRenderer.class, false));
		attributes.add(WorkOrderUI.column("estHrs", "WorkOrderItemUI.EstHours", NumberRenderer.class, false));
		attributes.add(WorkOrderUI.column("avgSetup", "WorkOrderItemUI.AvgSetup", NumberRenderer.class, false));
		attributes.add(WorkOrderUI.column("avgHrs", "WorkOrderItemUI.AvgHours", NumberRenderer.class, false));
		routingTable.registerElementClassAttributes(BB2Node.class, attributes);
		routingTable.initExtendColumn();

		// Tab order matters, because showRoutingTab selects index 0, and routing is the first tab
		// added.
		tabs.addTab(WorkOrderUtil.getString("WorkOrderItemUI.Routing"), new JScrollPane(routingTable));
		// Only the part detail screen's table goes into this tab, wrapped in its own scroll pane.
		tabs.addTab(WorkOrderUtil.getString("WorkOrderItemUI.PartDetails"), new JScrollPane(partDetailUI.getTable()));
		JPanel timePane = new JPanel(new BorderLayout());
		timePane.add(new JScrollPane(timeDetailUI.getTable()), BorderLayout.CENTER);
		JButton btnEditTimes = new JButton(WorkOrderUtil.getString("WorkOrderItemUI.EditTimeDetails"));
		btnEditTimes.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editTimeDetails();
			}
		});
		JPanel timeButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		timeButtons.add(btnEditTimes);
		timePane.add(timeButtons, BorderLayout.SOUTH);
		tabs.addTab(WorkOrderUtil.getString("WorkOrderItemUI.TimeDetails"), timePane);

		JPanel mainPane = new JPanel(new BorderLayout(5, 5));
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPane.add(generalPane, BorderLayout.NORTH);
		mainPane.add(tabs, BorderLayout.CENTER);
		add(mainPane, BorderLayout.CENTER);
		ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh,lookup|close");
		buttonPane.setDetailUI(this);
		add(buttonPane, BorderLayout.SOUTH);

		// The tabs are read only when the screen actually becomes visible: the listener checks the
		// SHOWING_CHANGED bit and ignores the change when the screen is being hidden.
		addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
					loadTabs();
				}
			}
		});
	}

	/** The pane of the item's fields. */
	public JPanel getGeneralPane() {
		return generalPane;
	}

	/** Brings the routing tab (the item's work instruction) to the front. */
	public void showRoutingTab() {
		tabs.setSelectedIndex(0);
	}

	/** Shows the item; its tabs are read when the screen is shown. */
	public void setVO(WorkOrderItemVO vo) {
		// vo is stored before the null check, so setVO(null) clears it but leaves the fields,
		// title and tabs as they were.
		this.vo = vo;
		if (vo == null) {
			return;
		}
		WorkOrderItemPK pk = vo.getPk();
		String item = pk.getWorkOrderNumber() + "." + pk.getWorkOrderItemNumber();
		setTitle(WorkOrderUtil.getString("WorkOrderItemUI.Title", item));
		txtItem.setText(item);
		String type = WorkOrderUI.text(vo.getPartType());
		// Part P-10 with type A shows "P-10,A", and an empty type shows only the number.
		txtPart.setText(type.length() == 0 ? WorkOrderUI.text(vo.getPartNumber()) : vo.getPartNumber() + "," + type);
		txtPartFrom.setText(WorkOrderUI.text(vo.getPartFrom()));
		txtRevision.setText(WorkOrderUI.text(vo.getRevision()));
		txtDescription.setText(WorkOrderUI.text(vo.getDescription()));
		String unit = WorkOrderUI.text(vo.getPartUnit());
		// A quantity of 5 with unit EA shows "5 EA", and with no unit only "5".
		txtQty.setText(WorkOrderUI.text(vo.getQuantity()) + (unit.length() == 0 ? "" : " " + unit));
		txtStatus.setText(WorkOrderUI.text(vo.getStatus()));
		txtStartDate.setText(WorkOrderUI.text(vo.getStartDate()));
		txtDateRequired.setText(WorkOrderUI.text(vo.getDateRequired()));
		txtOriginal.setText(WorkOrderUI.text(vo.getOriginal()));
		txtRelatedDoc.setText(WorkOrderUI.text(vo.getRelatedDoc()));
		txtComments.setText(WorkOrderUI.text(vo.getWorkOrderItemComments()));
		// Clearing loadedPk makes the next loadTabs read the tabs again, even when the same item
		// is set a second time.
		loadedPk = null;
		// A hidden screen skips the read here, and the hierarchy listener calls loadTabs once the
		// screen shows.
		if (isShowing()) {
			loadTabs();
		}
	}

	/** Reads the routing, part details and time details of the item shown, once per item. */
	private void loadTabs() {
		// Returns without a query when no item or key is set, or when the tabs already hold this
		// item's data.
		if (vo == null || vo.getPk() == null || vo.getPk().equals(loadedPk)) {
			return;
		}
		final WorkOrderItemPK pk = vo.getPk();
		// loadedPk is set before the query starts, so showing the screen again while the query
		// runs does not start a second one.
		loadedPk = pk;
		new AbstractDetailThread(this) {
			public Object queryFromServer() throws ServerActionException {
				WorkOrderServerActionManager server = WorkOrderServerActionManager.getInstance();
				// Routing, part details and time totals come back in one array in this order, and
				// actionPerformed reads them by the same indexes.
				return new Object[] { server.getWorkOrderWorkInstructionByWoItemPk(pk), server.getPartDetailResult(pk),
						timeDetailUI.retrieveVO(pk) };
			}

			public void actionPerformed(Object result) throws Exception {
				Object[] data = (Object[]) result;
				showRouting((WorkOrderWorkInstructionVO) data[0]);
				partDetailUI.setVO((bb.common.WorkOrderItemPartDetailResult) data[1]);
				// The time tab's setVO starts its own background read of the time records after
				// filling the totals.
				timeDetailUI.setVO((bb.common.WorkOrderItemTimeDetailResult) data[2]);
			}
		}.execute();
	}

	/** Opens the time details of the item shown, to add, edit or delete them (WorkOrderItemTimeEditUI). */
	private void editTimeDetails() {
		if (vo == null) {
			return;
		}
		final WorkOrderItemPK pk = vo.getPk();
		// The part detail result is fetched fresh for the item shown, and WorkOrderItemTimeEditUI
		// is built from it.
		new AbstractDetailThread(this) {
			public Object queryFromServer() throws ServerActionException {
				return WorkOrderServerActionManager.getInstance().getPartDetailResult(pk);
			}

			public void actionPerformed(Object result) throws Exception {
				// Each press of the button opens a new tab.
				AbstractMainUI.getInstance().showTab(new WorkOrderItemTimeEditUI((WorkOrderItemPartDetailResult) result));
			}
		}.execute();
	}

	private void showRouting(WorkOrderWorkInstructionVO instruction) {
		routingTable.getDataBox().clear();
		// Without an instruction or its sequences, the routing table stays empty after the clear.
		if (instruction == null || instruction.getSequences() == null) {
			return;
		}
		// The sort works on a copy, so the instruction's own collection keeps its order.
		List<WorkOrderWorkInstructionSequenceVO> sequences = new ArrayList<WorkOrderWorkInstructionSequenceVO>(
				instruction.getSequences());
		Collections.sort(sequences, new Comparator<WorkOrderWorkInstructionSequenceVO>() {
			public int compare(WorkOrderWorkInstructionSequenceVO a, WorkOrderWorkInstructionSequenceVO b) {
				// The order comes from WorkOrderUI.compareItemNumbers applied to each sequence's
				// workInstructionSequence key.
				return WorkOrderUI.compareItemNumbers(a.getPk().getWorkInstructionSequence(), b.getPk()
						.getWorkInstructionSequence());
			}
		});
		for (WorkOrderWorkInstructionSequenceVO sequence : sequences) {
			BB2Node node = new BB2Node();
			node.setUserObject(sequence);
			routingTable.getDataBox().addElement(node);
		}
	}

	public Object retrieveVO(Object key) throws ServerActionException {
		// An explicit item key wins; any other argument rereads the item shown, and with no item
		// the method returns null.
		WorkOrderItemPK pk = key instanceof WorkOrderItemPK ? (WorkOrderItemPK) key : vo == null ? null : vo.getPk();
		return pk == null ? null : WorkOrderServerActionManager.getInstance().getWorkOrderItemById(pk);
	}

	public Object getLookUpPK(String text) {
		return parseItemKey(text);
	}

	/** The item key of "number.item", or null when the text has no item part. */
	static WorkOrderItemPK parseItemKey(String text) {
		if (text == null) {
			return null;
		}
		String key = text.trim();
		// The text is split at its last dot, so "A.B.3" gives order "A.B" and item "3".
		int dot = key.lastIndexOf('.');
		// A missing dot, a leading dot or a trailing dot leaves one side empty, so "1001", ".3"
		// and "1001." all give null.
		if (dot <= 0 || dot == key.length() - 1) {
			return null;
		}
		// Both halves are trimmed again after the split, so " 1001 . 2 " gives order "1001" and
		// item "2".
		return new WorkOrderItemPK(key.substring(0, dot).trim(), key.substring(dot + 1).trim());
	}
}
