/*
 * Handles the detail and edit actions of the non-conformance report list. getNcr reads a single
 * report row by its number. getDetailUI shows that row in NcrDetailUI, and getEditUI and
 * createUpdateUI wrap it in a one-step update wizard. The wizard page, NcrUpdatePane, writes its
 * edits into that same map in beforeLeave. The finish action, built with the same map, passes its
 * vo to updateNcr, which runs an SQL update, and then reads the report again. NcrDetailUI's edit
 * button opens the wizard for the report it shows and disposes itself.
 */
package bb.gui.quality.ncr;

import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractActionManager;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.man.ManufacturingUtil;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.QualityServerActionManager;
import bb.gui.swing.AbstractFinishAction;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.DisplayTextField;
import bb.gui.swing.UpdateFinishAction;
import bb.gui.swing.UpdateStep;
import bb.gui.swing.UpdateStepPane;
import bb.gui.swing.UpdateUIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import twaver.swing.LabelValueLayout;

/**
 * The actions on non-conformance reports: the report screen (double click in a list), and the
 * update wizard that changes the status, vendor, purchase order, inspected quantity and problem
 * description of a report. A report is a row of QualityServerActionManager.findNCRsByDate.
 */
public class NcrActionManager extends AbstractActionManager {

	/** The statuses a report can have. */
	private static final String[] STATUSES = { "OPEN", "CLOSED" };

	/**
	 * The list passes itself in from createActionManager. getListUI later returns it as the parent
	 * for edit messages.
	 */
	public NcrActionManager(NcrByDateListUI listUI) {
		super(listUI);
	}

	protected ClientUI getDetailUI(Object vo) throws ServerActionException {
		// The report is read again by the number in the list row instead of using the row itself.
		// If that report no longer exists, null is returned and no screen is built.
		Map ncr = getNcr(ClientUtil.getDisplayText(((Map) vo).get("ncrNumber")));
		if (ncr == null) {
			return null;
		}
		NcrDetailUI ui = new NcrDetailUI();
		ui.setVO(ncr);
		return ui;
	}

	protected ClientUI getAddUI() {
		// No add screen exists, which is why NcrByDateListUI hides its add button.
		return null;
	}

	protected ClientUI getEditUI(Object vo) throws ServerActionException {
		// The list is the parent of any not-found or error message from createUpdateUI. A null
		// result means the wizard could not be built.
		return createUpdateUI(getListUI(), ClientUtil.getDisplayText(((Map) vo).get("ncrNumber")));
	}

	/** The report with the number, or null. */
	static Map getNcr(String ncrNumber) throws ServerActionException {
		// Only the NCR number filter is set; the other arguments are empty strings, nulls or "NCR
		// DATE". Only the first returned row is used.
		Collection rows = QualityServerActionManager.getInstance().findNCRsByDate(ncrNumber, "", "", "", "", "", "", "",
				"NCR DATE", null, null, "", "", "", "", "", "", "", "", "", "", 0, 1);
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		// The row is copied into a new HashMap, so the wizard edits the copy and not the map the
		// server returned.
		return new HashMap((Map) rows.iterator().next());
	}

	/**
	 * The update wizard of the report. Returns null (after showing why) when the report cannot be
	 * read.
	 */
	public static ClientUI createUpdateUI(final Component parent, final String ncrNumber) {
		// A ServerActionException from reading the report is shown to the user and turned into
		// null. Callers must therefore check for null, as the detail screen's edit button does.
		try {
			Map ncr = getNcr(ncrNumber);
			if (ncr == null) {
				CommonUI.showMessage(parent, ManufacturingUtil.getString("NcrActionManager.NcrNotExist", ncrNumber));
				return null;
			}
			Vector<UpdateStep> steps = new Vector<UpdateStep>();
			// The wizard has this single page. Its beforeLeave fills the map that the finish
			// action submits.
			steps.add(new NcrUpdatePane(ncr));
			UpdateFinishAction finishAction = new AbstractFinishAction(ncr, parent) {
				public Object submitToServer() throws ServerActionException {
					// The update is saved first, and then the report is read again, so the value
					// returned reflects what was stored.
					updateNcr((Map) this.vo);
					return getNcr(ncrNumber);
				}

				public ClientUI getDetailUI() {
					return new NcrDetailUI();
				}
			};
			return UpdateUIFactory.createUpdateUI(ManufacturingUtil.getString("NcrActionManager.UpdateTitle", ncrNumber),
					steps, finishAction);
		} catch (ServerActionException ex) {
			ClientUtil.showException(parent, ex);
			return null;
		}
	}

	/** Saves the fields of the wizard into the report. */
	static void updateNcr(Map ncr) throws ServerActionException {
		// Text values go through getDisplayText. The user running the update is recorded in LUSER.
		// The update is keyed only by ncr_number.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("NCR", ClientUtil.getDisplayText(ncr.get("ncrNumber")));
		params.put("STATUS", ClientUtil.getDisplayText(ncr.get("status")));
		params.put("VENDOR", ClientUtil.getDisplayText(ncr.get("vendorId")));
		params.put("PO", ClientUtil.getDisplayText(ncr.get("purchaseOrderNumber")));
		params.put("PROBLEM", ClientUtil.getDisplayText(ncr.get("problemDescription")));
		Object inspected = ncr.get("inspectedQty");
		// A missing inspectedQty is saved as zero, the same value beforeLeave uses for an empty
		// field.
		params.put("INSPECTED", inspected == null ? BigDecimal.ZERO : inspected);
		params.put("USER", ClientContext.getUserName());
		CompanySettingServerActionManager.getInstance().updateAppData("update ncr set status = :STATUS,"
				+ " vendor_id = :VENDOR, purchase_order_number = :PO, problem_description = :PROBLEM,"
				+ " inspected_qty = :INSPECTED, LUSER = :USER where ncr_number = :NCR", params);
	}


	/**
	 * The label is added just before its field so each label/value pair stays together in
	 * LabelValueLayout.
	 */
	private static void addField(JPanel pane, String key, Component field) {
		pane.add(new JLabel(ManufacturingUtil.getString(key)));
		pane.add(field);
	}

	/** The page of the update wizard: the fields that may change, written into the report row. */
	static class NcrUpdatePane extends UpdateStepPane {

		private static final long serialVersionUID = 1L;

		/**
		 * This is the same map the finish action submits. beforeLeave writes the edited values
		 * into it.
		 */
		private final Map ncr;
		/**
		 * The only choices are OPEN and CLOSED.
		 */
		private final JComboBox cbStatus = new JComboBox(STATUSES);
		private final JTextField txtVendor = new JTextField();
		private final JTextField txtPurchaseOrder = new JTextField();
		private final JTextField txtInspectedQty = new JTextField();
		private final JTextArea txtProblem = new JTextArea(6, 40);

		NcrUpdatePane(Map ncr) {
			super();
			this.ncr = ncr;
			setLayout(new LabelValueLayout(5, 5));
			setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			// Number, part, work order and pulled quantity are shown for context and cannot be
			// edited on this page.
			addField(this, "NcrActionManager.NcrNumber", new DisplayTextField(ClientUtil.getDisplayText(ncr.get("ncrNumber"))));
			addField(this, "NcrActionManager.Part", new DisplayTextField(ClientUtil.getDisplayText(ncr.get("partNumber")) + ","
					+ ClientUtil.getDisplayText(ncr.get("partType"))));
			addField(this, "NcrActionManager.WorkOrder", new DisplayTextField(ClientUtil.getDisplayText(ncr.get("workOrderNumber"))));
			addField(this, "NcrActionManager.PulledQty", new DisplayTextField(ClientUtil.getDisplayText(ncr.get("partsPulledFromStock"))));
			addField(this, "NcrActionManager.Status", cbStatus);
			addField(this, "NcrActionManager.Vendor", txtVendor);
			addField(this, "NcrActionManager.PurchaseOrder", txtPurchaseOrder);
			addField(this, "NcrActionManager.InspectedQty", txtInspectedQty);
			txtProblem.setLineWrap(true);
			txtProblem.setWrapStyleWord(true);
			addField(this, "NcrActionManager.Problem", new JScrollPane(txtProblem));
			// An empty status selects OPEN, the first entry of STATUSES.
			cbStatus.setSelectedItem(ClientUtil.getDisplayText(ncr.get("status")).length() == 0 ? STATUSES[0] : ClientUtil.getDisplayText(ncr.get("status")));
			txtVendor.setText(ClientUtil.getDisplayText(ncr.get("vendorId")));
			txtPurchaseOrder.setText(ClientUtil.getDisplayText(ncr.get("purchaseOrderNumber")));
			txtInspectedQty.setText(ClientUtil.getDisplayText(ncr.get("inspectedQty")));
			txtProblem.setText(ClientUtil.getDisplayText(ncr.get("problemDescription")));
		}

		public boolean beforeLeave() {
			// An empty inspected quantity is allowed and becomes zero. Any other text must pass
			// isDoubleDigit, and if it fails the wizard stays on this page.
			String inspected = txtInspectedQty.getText().trim();
			if (inspected.length() > 0 && !ClientUtil.isDoubleDigit(ManufacturingUtil.getString(
					"NcrActionManager.InspectedQty"), txtInspectedQty, this)) {
				return false;
			}
			// The map changes only after validation passes, so a rejected page leaves the report
			// row as it was. The problem text is stored untrimmed, unlike the other fields.
			ncr.put("status", cbStatus.getSelectedItem());
			ncr.put("vendorId", txtVendor.getText().trim());
			ncr.put("purchaseOrderNumber", txtPurchaseOrder.getText().trim());
			ncr.put("inspectedQty", inspected.length() == 0 ? BigDecimal.ZERO
					: new BigDecimal(ClientUtil.getStringNumber(inspected)));
			ncr.put("problemDescription", txtProblem.getText());
			return true;
		}
	}

	/** The report screen; edit opens the update wizard of the report shown. */
	public static class NcrDetailUI extends ClientUI implements DetailUI {

		private static final long serialVersionUID = 1L;

		/**
		 * Set by setVO. It is used by the edit button and by retrieveVO when the key is not a
		 * String.
		 */
		private String ncrNumber;

		private final DisplayTextField txtNcrNumber = new DisplayTextField();
		private final DisplayTextField txtNcrDate = new DisplayTextField();
		private final DisplayTextField txtStatus = new DisplayTextField();
		private final DisplayTextField txtPart = new DisplayTextField();
		private final DisplayTextField txtPartFrom = new DisplayTextField();
		private final DisplayTextField txtWorkOrder = new DisplayTextField();
		private final DisplayTextField txtVendor = new DisplayTextField();
		private final DisplayTextField txtPurchaseOrder = new DisplayTextField();
		private final DisplayTextField txtPulledQty = new DisplayTextField();
		private final DisplayTextField txtPulledDate = new DisplayTextField();
		private final DisplayTextField txtInspectedQty = new DisplayTextField();
		private final DisplayTextField txtOriginator = new DisplayTextField();
		private final JTextArea txtProblem = new JTextArea(6, 40);

		public NcrDetailUI() {
			super();
			JPanel pane = new JPanel(new LabelValueLayout(5, 3));
			pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			addField(pane, "NcrActionManager.NcrNumber", txtNcrNumber);
			addField(pane, "NcrActionManager.NcrDate", txtNcrDate);
			addField(pane, "NcrActionManager.Status", txtStatus);
			addField(pane, "NcrActionManager.Part", txtPart);
			addField(pane, "NcrActionManager.PartFrom", txtPartFrom);
			addField(pane, "NcrActionManager.WorkOrder", txtWorkOrder);
			addField(pane, "NcrActionManager.Vendor", txtVendor);
			addField(pane, "NcrActionManager.PurchaseOrder", txtPurchaseOrder);
			addField(pane, "NcrActionManager.PulledQty", txtPulledQty);
			addField(pane, "NcrActionManager.PulledDate", txtPulledDate);
			addField(pane, "NcrActionManager.InspectedQty", txtInspectedQty);
			addField(pane, "NcrActionManager.Originator", txtOriginator);
			// The problem text can be read and scrolled here but not edited; changes go through
			// the update wizard.
			txtProblem.setEditable(false);
			txtProblem.setLineWrap(true);
			txtProblem.setWrapStyleWord(true);
			addField(pane, "NcrActionManager.Problem", new JScrollPane(txtProblem));
			add(new JScrollPane(pane), BorderLayout.CENTER);
			ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh,edit,lookup|close");
			buttonPane.setDetailUI(this);
			// The detail screen is disposed only when the wizard was built. If the report is
			// missing or cannot be read, the screen stays open after the message.
			buttonPane.getUpdateButton().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ClientUI ui = createUpdateUI(NcrDetailUI.this, ncrNumber);
					if (ui != null) {
						dispose();
						ui.setVisible();
					}
				}
			});
			add(buttonPane, BorderLayout.SOUTH);
		}

		/** Shows a report row. */
		public void setVO(Map ncr) {
			ncrNumber = ClientUtil.getDisplayText(ncr.get("ncrNumber"));
			setTitle(ManufacturingUtil.getString("NcrActionManager.Title", ncrNumber));
			txtNcrNumber.setText(ncrNumber);
			txtNcrDate.setText(ClientUtil.getDisplayText(ncr.get("ncrDate")));
			txtStatus.setText(ClientUtil.getDisplayText(ncr.get("status")));
			String type = ClientUtil.getDisplayText(ncr.get("partType"));
			// With an empty type the part number is shown alone. Otherwise it is joined to the
			// type, for example "A100" and "B" give "A100,B".
			txtPart.setText(type.length() == 0 ? ClientUtil.getDisplayText(ncr.get("partNumber")) : ClientUtil.getDisplayText(ncr.get("partNumber")) + "," + type);
			txtPartFrom.setText(ClientUtil.getDisplayText(ncr.get("partFrom")));
			txtWorkOrder.setText(ClientUtil.getDisplayText(ncr.get("workOrderNumber")));
			txtVendor.setText(ClientUtil.getDisplayText(ncr.get("vendorId")));
			txtPurchaseOrder.setText(ClientUtil.getDisplayText(ncr.get("purchaseOrderNumber")));
			txtPulledQty.setText(ClientUtil.getDisplayText(ncr.get("partsPulledFromStock")));
			txtPulledDate.setText(ClientUtil.getDisplayText(ncr.get("partsPulledFromStockDate")));
			txtInspectedQty.setText(ClientUtil.getDisplayText(ncr.get("inspectedQty")));
			txtOriginator.setText(ClientUtil.getDisplayText(ncr.get("originator")));
			txtProblem.setText(ClientUtil.getDisplayText(ncr.get("problemDescription")));
			// Moves the caret to the start so a long problem text is shown from its beginning and
			// not scrolled to its end.
			txtProblem.setCaretPosition(0);
		}

		public Object retrieveVO(Object key) throws ServerActionException {
			// Returns null when no report has that number, as getNcr does.
			return getNcr(key instanceof String ? (String) key : ncrNumber);
		}

		public Object getLookUpPK(String text) {
			// A null or blank lookup text gives null. Any other text is trimmed and used as the
			// report number.
			return text == null || text.trim().length() == 0 ? null : text.trim();
		}
	}
}
