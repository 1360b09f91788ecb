/*
 * Shows one work order. setVO fills the GeneralPane header fields and reloads the item table with
 * the order's items. The items are sorted by compareItemNumbers, and each is wrapped in a BB2Node
 * whose user object is the WorkOrderItemVO. A double click on an item hands that item's key to
 * WorkOrderActionManager.showWorkOrderItem. The master button is enabled only while the last
 * selected item is a master work order, and it opens a MasterWorkOrderItemUI tab. retrieveVO
 * fetches an order by number from WorkOrderServerActionManager, and getLookUpPK turns typed text
 * into that number. The static helpers column and text are also used by WorkOrderListUI and
 * GeneralPane.
 */
package bb.gui.wo.workorder;

import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.DateRenderer;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.LeftRenderer;
import bb.gui.swing.NumberRenderer;
import bb.gui.swing.PermissionPanel;
import bb.gui.swing.StatusRenderer;
import bb.gui.wo.WorkOrderUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import twaver.DataBoxSelectionEvent;
import twaver.DataBoxSelectionListener;
import twaver.Element;
import twaver.ElementAttribute;
import twaver.swing.LabelValueLayout;

/**
 * The work order screen: the order's header (general pane) and its items. A double click on an
 * item opens the work order item screen; the master work order button opens the part tree of a
 * selected master work order item (MasterWorkOrderItemUI).
 */
public class WorkOrderUI extends ClientUI implements DetailUI {

	private static final long serialVersionUID = 1L;

	/**
	 * The order last passed to setVO, which may be null; retrieveVO falls back to its number when
	 * it gets no String key.
	 */
	private WorkOrderVO vo;

	private final GeneralPane generalPane = new GeneralPane();

	private final HyperElementTable itemTable = new HyperElementTable();

	public WorkOrderUI() {
		super();
		// Until setVO runs, the title is filled with an empty order number.
		setTitle(WorkOrderUtil.getString("WorkOrderUI.Title", ""));
		List<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
		// These paths are relative to the WorkOrderItemVO set as each node's user object, unlike
		// WorkOrderListUI's paths such as "woItemPk.workOrderNumber".
		attributes.add(column("pk.workOrderItemNumber", "WorkOrderUI.Item", CenteredRenderer.class, false));
		attributes.add(column("partNumber", "WorkOrderUI.PartNumber", LeftRenderer.class, false));
		attributes.add(column("partType", "WorkOrderUI.PartType", LeftRenderer.class, false));
		attributes.add(column("partFrom", "WorkOrderUI.PartFrom", CenteredRenderer.class, false));
		attributes.add(column("revision", "WorkOrderUI.Revision", CenteredRenderer.class, false));
		attributes.add(column("description", "WorkOrderUI.Description", LeftRenderer.class, true));
		attributes.add(column("quantity", "WorkOrderUI.Qty", NumberRenderer.class, false));
		attributes.add(column("partUnit", "WorkOrderUI.Unit", CenteredRenderer.class, false));
		attributes.add(column("status", "WorkOrderUI.Status", StatusRenderer.class, false));
		attributes.add(column("startDate", "WorkOrderUI.StartDate", DateRenderer.class, false));
		attributes.add(column("dateRequired", "WorkOrderUI.DateRequired", DateRenderer.class, false));
		itemTable.registerElementClassAttributes(BB2Node.class, attributes);
		itemTable.initExtendColumn();
		itemTable.addElementDoubleClickedActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showSelectedItem();
			}
		});

		JPanel mainPane = new JPanel(new BorderLayout(5, 5));
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		mainPane.add(generalPane, BorderLayout.NORTH);
		JPanel itemPane = new JPanel(new BorderLayout());
		itemPane.setBorder(ClientUtil.createTitleBorder(WorkOrderUtil.getString("WorkOrderUI.Items")));
		itemPane.add(new JScrollPane(itemTable), BorderLayout.CENTER);
		// a master work order item opens its part tree, where its sub work orders are created
		final JButton btnMaster = new JButton(WorkOrderUtil.getString("WorkOrderUI.MasterWorkOrderItem"));
		// The button starts disabled, because no row is selected yet; the selection listener below
		// is the only place that enables it.
		btnMaster.setEnabled(false);
		btnMaster.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The cast relies on setVO putting only WorkOrderItemVO user objects into this
				// table.
				Element element = itemTable.getDataBox().getSelectionModel().lastElement();
				if (element != null) {
					AbstractMainUI.getInstance().showTab(
							new MasterWorkOrderItemUI((WorkOrderItemVO) element.getUserObject(), WorkOrderUI.this));
				}
			}
		});
		// The enabled state is worked out again on every selection change, so clearing the
		// selection disables the button.
		itemTable.getDataBox().getSelectionModel().addDataBoxSelectionListener(new DataBoxSelectionListener() {
			public void selectionChanged(DataBoxSelectionEvent e) {
				Element element = itemTable.getDataBox().getSelectionModel().lastElement();
				btnMaster.setEnabled(element != null && ((WorkOrderItemVO) element.getUserObject()).isMasterWorkOrder());
			}
		});
		JPanel masterPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		masterPane.add(btnMaster);
		itemPane.add(masterPane, BorderLayout.SOUTH);
		mainPane.add(itemPane, BorderLayout.CENTER);
		add(mainPane, BorderLayout.CENTER);

		ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh,lookup|close");
		buttonPane.setDetailUI(this);
		add(buttonPane, BorderLayout.SOUTH);
	}

	/**
	 * Prefixes the property with "bb2.", so "qty" becomes "bb2.qty". The title is looked up by its
	 * resource key, and the renderer is stored by class name. extend lets the column take spare
	 * width.
	 */
	static ElementAttribute column(String property, String titleKey, Class renderer, boolean extend) {
		ElementAttribute attribute = HyperElementTable.createClientProperty("bb2." + property,
				WorkOrderUtil.getString(titleKey), false);
		attribute.setRendererClass(renderer.getName());
		attribute.setExtraWidthAssignable(extend);
		return attribute;
	}

	/**
	 * The label is added first and then its field, so the order of calls sets the order of the
	 * label and field pairs in the pane.
	 */
	static void addField(JPanel pane, String key, Component field) {
		pane.add(new JLabel(WorkOrderUtil.getString(key)));
		pane.add(field);
	}

	/**
	 * null gives "". BigDecimal and Date values use the client's number and local date formats.
	 * Any other value is trimmed, so " ABC " becomes "ABC".
	 */
	static String text(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof BigDecimal) {
			return ClientUtil.getNumberString((BigDecimal) value);
		}
		if (value instanceof Date) {
			return ClientUtil.getDateLocalString((Date) value);
		}
		return value.toString().trim();
	}

	public GeneralPane getGeneralPane() {
		return generalPane;
	}

	/** Shows the work order and its items (by item number). */
	public void setVO(WorkOrderVO vo) {
		// The order is stored before the null check. A null order therefore clears the stored
		// order but leaves the title, header and rows as they were.
		this.vo = vo;
		if (vo == null) {
			return;
		}
		setTitle(WorkOrderUtil.getString("WorkOrderUI.Title", vo.getWorkOrderNumber()));
		generalPane.setVO(vo);
		// The table is cleared first, so a refresh with the same order does not duplicate its
		// rows.
		itemTable.getDataBox().clear();
		List<WorkOrderItemVO> items = new ArrayList<WorkOrderItemVO>();
		// A null item collection leaves the table empty.
		if (vo.getWorkOrderItem() != null) {
			for (Object item : vo.getWorkOrderItem()) {
				items.add((WorkOrderItemVO) item);
			}
		}
		// The sort runs on a copied list, so the order's own item collection is left as it was.
		Collections.sort(items, new Comparator<WorkOrderItemVO>() {
			public int compare(WorkOrderItemVO a, WorkOrderItemVO b) {
				return compareItemNumbers(a.getPk().getWorkOrderItemNumber(), b.getPk().getWorkOrderItemNumber());
			}
		});
		for (WorkOrderItemVO item : items) {
			BB2Node node = new BB2Node();
			node.setUserObject(item);
			itemTable.getDataBox().addElement(node);
		}
	}

	/** Item numbers in number order when both are numbers, else in text order. */
	static int compareItemNumbers(String a, String b) {
		String x = a == null ? "" : a.trim();
		String y = b == null ? "" : b.trim();
		try {
			return new BigDecimal(x).compareTo(new BigDecimal(y));
		} catch (NumberFormatException ex) {
			return x.compareTo(y);
		}
	}

	private void showSelectedItem() {
		Element element = itemTable.getDataBox().getSelectionModel().lastElement();
		// The instanceof check makes a double click on a row without an item do nothing.
		if (element != null && element.getUserObject() instanceof WorkOrderItemVO) {
			WorkOrderActionManager.showWorkOrderItem(this, ((WorkOrderItemVO) element.getUserObject()).getPk());
		}
	}

	public Object retrieveVO(Object key) throws ServerActionException {
		// A String key is taken as the order number. Any other key, including null, reuses the
		// shown order's number, and if no order is shown the result is null with no server call.
		String wo = key instanceof String ? (String) key : vo == null ? null : vo.getWorkOrderNumber();
		return wo == null ? null : WorkOrderServerActionManager.getInstance().getWorkOrderByWo(wo);
	}

	public Object getLookUpPK(String text) {
		// The text is trimmed, so blank or null text gives null.
		return text == null || text.trim().length() == 0 ? null : text.trim();
	}

	/** The header of the work order; its fields sit in the top pane. */
	public static class GeneralPane extends JPanel {

		private static final long serialVersionUID = 1L;

		/**
		 * One row with two columns and a 20-pixel gap: the left and right halves of the header
		 * fields.
		 */
		private final JPanel topPane = new JPanel(new GridLayout(1, 2, 20, 0));

		private final DisplayTextField txtWorkOrder = new DisplayTextField();
		private final DisplayTextField txtVendor = new DisplayTextField();
		private final DisplayTextField txtEntered = new DisplayTextField();
		private final DisplayTextField txtOriginator = new DisplayTextField();
		private final DisplayTextField txtProject = new DisplayTextField();
		private final DisplayTextField txtRelatedDoc = new DisplayTextField();
		private final DisplayTextField txtCurrency = new DisplayTextField();
		private final DisplayTextField txtTotal = new DisplayTextField();

		public GeneralPane() {
			super(new BorderLayout());
			JPanel left = new JPanel(new LabelValueLayout(5, 3));
			JPanel right = new JPanel(new LabelValueLayout(5, 3));
			addField(left, "WorkOrderUI.WO", txtWorkOrder);
			addField(left, "WorkOrderUI.Vendor", txtVendor);
			addField(left, "WorkOrderUI.Entered", txtEntered);
			addField(left, "WorkOrderUI.Originator", txtOriginator);
			addField(right, "WorkOrderUI.Project", txtProject);
			addField(right, "WorkOrderUI.RelatedDoc", txtRelatedDoc);
			addField(right, "WorkOrderUI.Currency", txtCurrency);
			addField(right, "WorkOrderUI.GrandTotal", txtTotal);
			topPane.add(left);
			topPane.add(right);
			add(topPane, BorderLayout.NORTH);
		}

		/** The pane of the header fields. */
		public JPanel getTopPane() {
			return topPane;
		}

		/**
		 * The order must not be null, since it is read at once; WorkOrderUI.setVO only calls this
		 * after its own null check.
		 */
		public void setVO(WorkOrderVO vo) {
			txtWorkOrder.setText(text(vo.getWorkOrderNumber()));
			txtVendor.setText(text(vo.getVendorId()));
			txtEntered.setText(text(vo.getEntered()));
			txtOriginator.setText(text(vo.getOriginator()));
			txtProject.setText(text(vo.getProject()));
			txtRelatedDoc.setText(text(vo.getRelatedDoc()));
			txtCurrency.setText(text(vo.getCurrency()));
			// The grand total is first formatted by text and then passed through
			// PermissionPanel.getCost before it is shown.
			txtTotal.setText(PermissionPanel.getCost(text(vo.getGrantTotal())));
		}
	}
}
