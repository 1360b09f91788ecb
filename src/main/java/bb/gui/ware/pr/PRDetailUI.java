/*
 * Shows one proforma receiver in a detail tab and lets the user receive its items. setVO fills the
 * general fields, totals, vendor address, item table and box table, copying item locations fetched
 * from the server onto the receiver's items. The receive button opens the modal ReceiveByItem
 * dialog, which loads item results, checks revisions and, on OK, starts a background thread that
 * merges lines of the same purchase order item and receives each remaining line on the server. The
 * dialog and this UI share the cancel flag, the button pane and the progress bar, so stopping,
 * closing the tab and the end of the thread all act through them.
 */
package bb.gui.ware.pr;

import bb.common.BB2Util;
import bb.common.Constant;
import bb.common.PartBasicInfo;
import bb.common.PartPK;
import bb.common.PfReceiverItemResult;
import bb.common.PfReceiverItemVO;
import bb.common.PfReceiverVO;
import bb.common.PrPackingBoxItemVO;
import bb.common.PrPackingBoxVO;
import bb.common.PurchaseOrderItemPK;
import bb.common.ToolBasicInfo;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.BB2Node;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.base.GeneralUtil;
import bb.gui.base.TotalNumbersPane;
import bb.gui.eng.EngineeringUtil;
import bb.gui.i18n.BB2Translator;
import bb.gui.main.MainTabCloseListener;
import bb.gui.print.PrintSettingPane;
import bb.gui.print.TemplateGenerator;
import bb.gui.print.TemplatePrintableDetailUI;
import bb.gui.pur.PurchasingUtil;
import bb.gui.server.EngServerActionManager;
import bb.gui.server.ManServerActionManager;
import bb.gui.server.PurchasingServerActionManager;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;
import bb.gui.swing.CenteredRenderer;
import bb.gui.swing.ColorfulRenderer;
import bb.gui.swing.CommentNotePane;
import bb.gui.swing.HyperElementTable;
import bb.gui.swing.RightRenderer;
import bb.gui.swing.UpdateButton;
import bb.gui.swing.renderer.BB2PartRenderer;
import bb.gui.swing.renderer.PoRenderer;
import bb.gui.swing.renderer.RevRenderer;
import bb.gui.ware.WareHouseUtil;
import bb.gui.ware.receiving.ReceiverUIOrganizationPane;

import free.FreeProgressBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import twaver.ElementAttribute;

/**
 * Performa Receiver Detail UI
 * 
 */
public class PRDetailUI extends ClientUI implements DetailUI,
		TemplatePrintableDetailUI {
	/**
	 * Text fields filled one by one from the receiver in setVO; txtID is also the highlighted
	 * component set up in the constructor.
	 */
	private PRDetailUIGeneralPane generalPane = new PRDetailUIGeneralPane(); // general
																				// information

	private ButtonPane buttonPane = ButtonPaneFactory
			.createButtonPane("help,print,refresh,edit,lookup|close");// bottom
																		// button
																		// pane
	private TotalNumbersPane totalPane = new TotalNumbersPane(0); // total number

	/**
	 * Totals go south, general, comment and vendor panes north, and the item tables with the
	 * progress bar in the center.
	 */
	private JPanel mainPane = new JPanel(new BorderLayout(0, 1));// main pane

	private JPanel topPane = new JPanel(new BorderLayout()); // top pane:
																// include
																// general info,
																// comment info
																// and vendor
																// info

	private CommentNotePane commentPane = new CommentNotePane();// comment pane

	private ReceiverUIOrganizationPane addressPane = new ReceiverUIOrganizationPane(); // vendor
																							// address
																							// pane

	private PRDetailUIItemTablePane tablePane = new PRDetailUIItemTablePane(); // items
																				// and
																				// boxes

	private BB2UIButton btnReceive = new BB2UIButton(
			WareHouseUtil.getString("PRDetailUI.2Receive"));

	/**
	 * Current receiver, null until setVO or retrieveVO sets it; the update action, the receive
	 * dialog, the receiving thread and printing all read it.
	 */
	private PfReceiverVO vo = null; 

	/**
	 * Made by getConcretSettingPane and handed to the generator in getConcretGenerator, so the
	 * generator gets the pane from the latest getConcretSettingPane call, or null if there was
	 * none.
	 */
	ProformaReceiverPrintSetting printsettingpane = null; 

	/**
	 * updateString is overridden as empty; the bar's text comes only from the setString calls made
	 * while receiving and when it finishes.
	 */
	private FreeProgressBar bar = new FreeProgressBar() {
		@Override
		protected void updateString() {
		}
	};

	/**
	 * Stop button beside the progress bar, enabled only from the start of a receive until it is
	 * pressed.
	 */
	private BB2UIButton btnCancel = new BB2UIButton(
			PurchasingUtil.getString("SingleMrpUITables.Stop"));

	/**
	 * True while no receive runs or after stop was pressed. The receiving thread checks it before
	 * each item, and the tab close listener asks for confirmation while it is false.
	 */
	private boolean cancel = true;

	/**
	 * Holds the progress bar and the stop button; it stays hidden until the first receive starts.
	 */
	private JPanel barPane = new JPanel(new BorderLayout());

	/**
	 * Item tables in the center with the progress bar pane below them.
	 */
	private JPanel tableBarPane = new JPanel(new BorderLayout());

	/**
	 * Constructor
	 * 
	 */
	public PRDetailUI() {
		init();
		// While a receive is running, closing the tab asks first; answering yes sets cancel so the
		// thread stops before its next item, and the tab closes.
		addTabCloseListener(new MainTabCloseListener() {
			@Override
			public boolean tabClosing() {
				if (!cancel) {
					int option = JOptionPane.showConfirmDialog(PRDetailUI.this,
							WareHouseUtil.getString("PRDetailUI.CanNotClose"),
							BB2Translator.getString("CommonUI.Warning"),
							JOptionPane.YES_NO_OPTION);

					if (option == JOptionPane.YES_OPTION) {
						// The thread still finishes the server call it is in; only the following
						// items are skipped.
						cancel = true;
						return true;
					} else {
						return false;
					}
				}
				return true;
			}

			@Override
			public void tabClosed() {
			}
		});
		ClientUtil.setHighlightComponent(generalPane.txtID);
		ClientUtil.setupWindow(this);
	}

	/**
	 * Initialization
	 * 
	 */
	private void init() {
		mainPane.add(totalPane, BorderLayout.SOUTH);
		mainPane.add(topPane, BorderLayout.NORTH);
		barPane.add(bar, BorderLayout.CENTER);
		barPane.add(btnCancel, BorderLayout.EAST);
		// Disabled here and only enabled when the dialog starts a receive.
		btnCancel.setEnabled(false);
		bar.setStringPainted(true);
		barPane.setVisible(false);
		tableBarPane.add(tablePane, BorderLayout.CENTER);
		tableBarPane.add(barPane, BorderLayout.SOUTH);
		mainPane.add(tableBarPane, BorderLayout.CENTER);
		mainPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		topPane.add(generalPane, BorderLayout.NORTH);
		topPane.add(commentPane, BorderLayout.CENTER);
		topPane.add(addressPane, BorderLayout.SOUTH);
		addressPane.setBorder(ClientUtil.createTitleBorder(WareHouseUtil
				.getString("PRDetailUI.Vendor")));
		add(buttonPane, BorderLayout.SOUTH);
		add(mainPane, BorderLayout.CENTER);
		buttonPane.getLeftButtonPane().add(btnReceive);
		
		// Opens the update UI for the shown receiver number, so setVO must have been called first;
		// when createUpdateUI returns null nothing is shown.
		buttonPane.getUpdateButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ClientUI ui = PRActionManager.createUpdateUI(PRDetailUI.this,
						vo.getPfReceiverNumber());
				if (ui != null) {
					ui.setVisible();
				}
			}
		});

		btnReceive.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				receiveItem();
			}

		});
		// Stop sets cancel and gives the buttons back at once, without waiting for the thread to
		// reach its next loop check.
		btnCancel.setIcon(ClientUtil.getIcon("stop.png"));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel = true;
				btnCancel.setEnabled(false);
				setAllComponentEnable(buttonPane, true);
			}
		});
	}

	/**
	 * Open the dialog to receive the items
	 * 
	 */
	public void receiveItem() {
		// The dialog loads data and checks revisions in its constructor, and marks itself not
		// visible when that fails or the user declines, so it is shown only when it is ready.
		// Being modal, setVisible(true) blocks until the dialog closes.
		ReceiveByItem receiveItemPane = new ReceiveByItem(this, vo.getPfReceiverNumber());
		receiveItemPane.setVisible(receiveItemPane.isVisibles());
	}

	/**
	 * Set Value Object for the UI
	 * 
	 */
	public void setVO(PfReceiverVO vo) {
		// A null receiver is ignored and the previous one stays shown.
		if (vo == null) {
			return;
		}
		this.vo = vo;

		buttonPane.getLookUpPane().setLookupText(vo.getPfReceiverNumber());
		// hide receive button when all items are received
		boolean receivedAll = true;
		// The receive button is shown while any item is not RECEIVED. With an empty item set,
		// the button is hidden.
		Set<PfReceiverItemVO> set = vo.getItems();
		for (PfReceiverItemVO itemVO : set) {
			if (!"RECEIVED".equals(itemVO.getStatus())) {
				receivedAll = false;
				break;
			}
		}
		btnReceive.setVisible(!receivedAll);

		// set title
		setTitle(WareHouseUtil.getString("PRDetailUI.PerformaReceiver") + " "
				+ vo.getPfReceiverNumber());

		// set general info
		generalPane.txtID.setText(vo.getPfReceiverNumber());

		// Adate is shown with time, while the date received and ship date use the date-only
		// format.
		generalPane.txtAdate.setText(ClientUtil.getTimeLocalString(vo
				.getAdate()));

		generalPane.txtBillOfLading.setText(vo.getBillOfLading());

		generalPane.txtBuyer.setText(vo.getBuyer());

		generalPane.txtCarrier.setText(vo.getCarrier());

		generalPane.txtCarrierAccount.setText(vo.getCarrierAccount());

		generalPane.txtChangeOrder.setText(vo.getChangeOrder());

		generalPane.txtContact.setText(vo.getContact());

		generalPane.txtContainerNumber.setText(vo.getContainerNumber());

		generalPane.txtContainerSealNumber
				.setText(vo.getContainerSealNumber());

		generalPane.txtCurrency.setText(vo.getCurrency());

		generalPane.txtDateReceived.setText(ClientUtil.getDateLocalString(vo
				.getDateReceived()));

		generalPane.txtIncoterm.setText(vo.getIncoterm());

		generalPane.txtIncotermPlacePort.setText(vo.getIncotermPlacePort());

		generalPane.txtOrigin.setText(vo.getOrigin());

		generalPane.txtPackingBoxNumbers.setText(vo.getPackingBoxNumbers());

		generalPane.txtProjectName.setText(vo.getProjectName());

		generalPane.txtReceivedBy.setText(vo.getReceivedBy());

		generalPane.txtShipDate.setText(ClientUtil.getDateLocalString(vo
				.getShipDate()));

		generalPane.txtRelatedDoc.setText(vo.getRelatedDoc());

		generalPane.txtRequester.setText(vo.getRequester());

		generalPane.txtShippedVia.setText(vo.getShippedVia());

		generalPane.txtShippingMark.setText(vo.getShippingMark());

		generalPane.txtStatus.setText(vo.getStatus());

		generalPane.txtTerms.setText(vo.getTerms());

		generalPane.txtTracking.setText(vo.getTracking());

		generalPane.txtVendorEmail.setText(vo.getVendorEmail());

		generalPane.txtVendorID.setText(vo.getVendorId());

		generalPane.txtVendorSO.setText(vo.getVendorSO());
		// The arrival date is set as the value object returns it, without date formatting.
		generalPane.txtArrivalDate.setText(vo.getArrivalDate());

		// get total freight sub,grant total, tax
		totalPane.setFreight(ClientUtil.getNumberString(vo.getApFreight()));

		totalPane.setSubTotal(ClientUtil.getNumberString(vo.getApSub()));

		totalPane.setTax(ClientUtil.getNumberString(vo.getApTax()));

		totalPane.setGrantTotal(ClientUtil.getNumberString(vo.getApTotal()));

		// vendor address info
		if (vo.getVendorAddressInfo() != null) {
			addressPane.getAddressField().setText(
					vo.getVendorAddressInfo().getAddress());
			addressPane.getAddress2Field().setText(
					vo.getVendorAddressInfo().getAddress2());
			addressPane.getCityField().setText(
					vo.getVendorAddressInfo().getCity());
			addressPane.getCountryField().setText(
					vo.getVendorAddressInfo().getCountry());
			addressPane.getIDField().setText(vo.getVendorAddressInfo().getId());
			addressPane.getNameField().setText(
					vo.getVendorAddressInfo().getName());
			addressPane.getStateField().setText(
					vo.getVendorAddressInfo().getState());
			addressPane.getZipField().setText(
					vo.getVendorAddressInfo().getZip());
		}

		// boxes or items
		List<PfReceiverItemResult> itemListResults = null;
		// Item results are fetched only to copy their location data onto the receiver's items. On
		// a server error the trace is printed, the item table is not reloaded, and the box table
		// below is still reloaded.
		try {
			itemListResults = (List<PfReceiverItemResult>) PurchasingServerActionManager
					.getInstance().getPfReceiverItemResultForBox(
							vo.getPfReceiverNumber());
		} catch (ServerActionException e) {
			e.printStackTrace();
		}
		if (itemListResults != null) {
			Set<PfReceiverItemVO> voItems = vo.getItems();
			if (voItems != null && voItems.size() > 0) {
				// Every result is compared with every item by receiver item number; 3 results and
				// 4 items make 12 comparisons, and if two results share a number the later one's
				// locations win.
				for (PfReceiverItemResult result : itemListResults) {
					for (PfReceiverItemVO voItem : voItems) {
						if (voItem.getPfReceiverItemNumber()
								.equals(result.getPfReceiverItemNumber())) {
							voItem.setLocation(result.getLocation());
							voItem.setLocations(result.getLocations());
						}
					}
				}
			}
			// Installed whenever results were fetched, even if no item matched any result.
			tablePane.itemTable.installTableData(voItems);
		}

		tablePane.boxTable.installTableData(vo.getPrPackingBoxes());
	}

	/**
	 * Get print setting pane
	 * 
	 */
	public PrintSettingPane getConcretSettingPane() {
		// A new settings pane is made on each call and kept for the next getConcretGenerator call.
		printsettingpane = new ProformaReceiverPrintSetting(this);
		return printsettingpane;
	}

	/**
	 * Get template print generator
	 * 
	 */
	public TemplateGenerator getConcretGenerator() {
		return new ProformaReceiverPrintGenerator(printsettingpane);
	}

	/**
	 * Retrieve proforma receiver VO from server side
	 * 
	 */
	public Object retrieveVO(Object key) throws ServerActionException {
		// A null key reloads the receiver already shown; any other key is the receiver number
		// string that getLookUpPK passed through. The field is replaced only when the server
		// returns a receiver, and the display is not touched here.
		String id = null;
		if (null == key) {
			id = vo.getPfReceiverNumber();
		} else {
			id = (String) key;
		}
		PfReceiverVO newVO = PurchasingServerActionManager
				.getInstance().getPfReceiver(id);
		if (newVO != null) {
			vo = newVO;
			return vo;
		} else {
			return null;
		}
	}

	/**
	 * Get look up primary key
	 * 
	 */
	public Object getLookUpPK(String text) {
		// The lookup text is used as the key unchanged.
		return text;
	}

	/**
	 * Set all components enabled
	 * 
	 */
	private void setAllComponentEnable(JComponent pane, boolean enable) {
		// Recursion goes only into JPanels; any other component, containers included, is enabled
		// or disabled as a whole.
		Component[] comps = pane.getComponents();
		for (Component comp : comps) {
			if (comp instanceof JPanel) {
				JPanel subPane = (JPanel) comp;
				setAllComponentEnable(subPane, enable);
			} else {
				comp.setEnabled(enable);
			}
		}
	}

	/**
	 * Get proforma receiver VO
	 * 
	 */
	public PfReceiverVO getVO() {
		return this.vo;
	}

	@Override
	public Object[] getTemplatePrintData() {
		// A one-element array holding the current receiver, matched to the PR print template type
		// below.
		return new Object[] { vo };
	}

	@Override
	public String getTemplatePrintType() {
		return Constant.PrintTemplateType.PR;
	}

	
	/**
	 * Dialog to receive by item
	 * 
	 */
	public static class ReceiveByItem extends JDialog {
		
		/**
		 * Receiver number used to load item results and passed to the server for every item
		 * received.
		 */
		private String pfReceiverNumber = "";

		/**
		 * Preview table whose location and condition columns are the only editable ones.
		 */
		private HyperElementTable table = new HyperElementTable(); // items

		private JPanel centerPane = new JPanel();// center pane

		private JScrollPane scrollPane = new JScrollPane();// table scroll
															// pane

		private PRDetailUI parent;// parent frame

		/**
		 * Loaded in init; receive turns its condition labels back into values, and receiveByItem
		 * merges and removes entries from it in place.
		 */
		List<PfReceiverItemResult> itemResults = null; // result
																			// items

		PfReceiverItemResult itemVO = null; // item currently received

		/**
		 * Incremented before each item is sent and posted to the progress bar as its value.
		 */
		private int finishCount = 0; // count of receiving process finished

		/**
		 * Purchase order number to receiver number. It is filled from already-received lines and
		 * from each server reply, so later lines of the same order are sent with that order's
		 * receiver number.
		 */
		private HashMap<String, String> receiverNumberByPO = new HashMap<String, String>(); // receiver
																					// number
																					// per
																					// purchase
																					// order

		private ButtonPane buttonPane = ButtonPaneFactory
				.createButtonPane("help|ok,addCancel");// help/ok/addcancel
																	// pane

		private boolean visibles = true;
		
		/**
		 * Constructor 
		 * 
		 */
		public ReceiveByItem() {

		}

		/**
		 * Constructor 
		 * 
		 */
		public ReceiveByItem(Component parent, String pfReceiverNumber) {
			// The owner window is found from the parent component, and the parent is cast to
			// PRDetailUI because receiving drives that UI's buttons, bar and cancel flag.
			super(ClientUtil.getWindowForComponent(parent));
			this.pfReceiverNumber = pfReceiverNumber;
			this.parent = (PRDetailUI) parent;
			init();
		}

		/**
		 * Initialization
		 * 
		 */
		private void init() {
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			// Modal, so receiveItem's setVisible call blocks until the dialog is closed.
			this.setModal(true);
			this.setSize(800, 600);
			this.setLayout(new BorderLayout());
			this.setTitle(WareHouseUtil.getString("PRDetailUI.ReceivePreview") //$NON-NLS-1$
					);
			this.add(centerPane);
			this.add(buttonPane, BorderLayout.SOUTH);
			centerPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			centerPane.setLayout(new BorderLayout());
			centerPane.add(scrollPane, BorderLayout.CENTER);
			scrollPane.getViewport().add(table);
			/* when the condition of a node changes, copy it to the matching items */
			table.getDataBox().addElementPropertyChangeListener(
					new PropertyChangeListener() {
						@Override
						public void propertyChange(PropertyChangeEvent evt) {
							// The condition column's client property arrives with a "CP:" prefix.
							// A change on one row is copied to every row with the same receiver
							// item number and vendor shipper number, the edited row included.
							if (evt.getPropertyName().equalsIgnoreCase(
									"CP:bb2.condition")) {

								BB2Node node = (BB2Node) evt.getSource();
								PfReceiverItemResult result = (PfReceiverItemResult) node
										.getUserObject();
								ArrayList<PfReceiverItemResult> lst = table
										.getAllObjectToList();
								Iterator<PfReceiverItemResult> iterator = lst
										.iterator();
								while (iterator.hasNext()) {
									PfReceiverItemResult lstItemResult = iterator
											.next();
									if (lstItemResult.getPfReceiverItemNumber()
											.equals(result
													.getPfReceiverItemNumber())
											&& lstItemResult
													.getVendorShipperNumber()
													.equals(result
															.getVendorShipperNumber())) {
										lstItemResult.setCondition((String) evt
												.getNewValue());
										// The table is repainted after each copied value so the
										// other rows show the new condition.
										table.updateUI();
									}
								}
							}
						}
					});
			// On a server error the exception is shown, the dialog is marked not visible and the
			// table is never set up.
			try {
				// get item details from server end
				itemResults = (List<PfReceiverItemResult>) PurchasingServerActionManager
						.getInstance().getPfReceiverItemResultForBox(
								pfReceiverNumber);
			} catch (ServerActionException e) {
				ClientUtil.showException(e);
				visibles = false;
				return;
			}
			// A failed check or a declined confirmation also leaves the dialog hidden.
			if (!checkPartRevision(itemResults)) {
				visibles = false;
				return;
			}
			initTable();
			// Each row starts with the localized label of NO_DAMAGE_NOTICE, with its key built by
			// stripping spaces and slashes exactly as getLabelString does. Rows hold labels while
			// being edited, and initItemResult turns them back into values.
			for (PfReceiverItemResult result : itemResults) {
				result.setCondition(GeneralUtil
						.getString("ReceiveConditonComboBox."
								+ Constant.ReceiveCondition.NO_DAMAGE_NOTICE
										.replaceAll(" ", "")
										.replaceAll("/", "")));
			}
			table.installTableData(itemResults);

			// OK disables itself on the first click, so one dialog starts at most one receive;
			// checkPartRevision is the only place that enables it again.
			buttonPane.getOkButton().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					buttonPane.getOkButton().setEnabled(false);
					receive();
				}
			});
			ClientUtil.setupWindow(this);
		}

		/**
		 * Init table pane
		 * 
		 */
		private void initTable() {

			// Each attribute binds a client property of the row node to a column title and
			// renderer; the two entries with the true flag also get combo box editors.
			ArrayList<ElementAttribute> attributes = new ArrayList<ElementAttribute>();
			attributes.add(HyperElementTable.createClientProperty(
					"bb2.pfReceiverItemNumber",
					WareHouseUtil.getString("PRDetailUIItemTable.Item"), false,
					new CenteredRenderer()));

			attributes.add(HyperElementTable.createClientProperty(
					"bb2.pk.purchaseOrderNumber",
					WareHouseUtil.getString("PRDetailUIItemTable.PO"), false,
					new PoRenderer()));

			attributes.add(HyperElementTable.createClientProperty(
					"bb2.pk.purchaseOrderItemNumber",
					WareHouseUtil.getString("PRDetailUIItemTable.POItem"),
					false, new CenteredRenderer()));

			attributes.add(HyperElementTable.createClientProperty(
					"bb2.box",
					WareHouseUtil.getString("PRDetailUIItemTable.box"), false,
					new CenteredRenderer()));

			// The part column reads one composite property built from part number, type and
			// source.
			attributes
					.add(HyperElementTable
							.createClientProperty(
									"bb2.Object:bb.common.BB2Part:partNumber+partType+partFrom",
									WareHouseUtil
											.getString("PRDetailUIItemTable.Part"),
									false, new BB2PartRenderer()));

			attributes.add(HyperElementTable.createClientProperty(
					"bb2.revision",
					WareHouseUtil.getString("PRDetailUIItemTable.Rev"), false,
					new RevRenderer()));

			attributes.add(HyperElementTable.createClientProperty(
					"bb2.quantity",
					WareHouseUtil
							.getString("PRDetailUIItemTable.QtyOrdered"),
					false, new RightRenderer()));
			// The box ship quantity is shown as the received quantity with the red, right-aligned
			// colorful renderer.
			attributes.add(HyperElementTable.createClientProperty(
					"bb2.boxShip",
					WareHouseUtil.getString("PRDetailUIItemTable.QtyReceived"),
					false, ColorfulRenderer.class.getName() + "@red|right"));

			attributes.add(HyperElementTable.createClientProperty(
					"bb2.location",
					WareHouseUtil.getString("PRDetailUIItemTable.Location"),
					true, CenteredRenderer.class.getName(),
					PRComboBoxEditor.class.getName(), 20));

			attributes
					.add(HyperElementTable
							.createClientProperty(
									"bb2.condition",
									WareHouseUtil
											.getString("PRDetailUIItemTable.Condition"),
									true,
									CenteredRenderer.class.getName(),
									PRConditonComboBoxEditor.class.getName(),
									20));

			// The columns apply to BB2Node rows, which are the nodes the condition listener reads
			// its user object from.
			table.registerElementClassAttributes(BB2Node.class, attributes);
			table.initExtendColumn();
			table.setEditable(true);
		}

		/**
		 * Receive process
		 * 
		 */
		private synchronized void receive() {
			// Conversion works on itemResults, the list the table was loaded from, before any line
			// is sent.
			initItemResult(table.getAllObjectToList());
			table.getAllObjectReverse();
			// While the background receive runs, the parent's buttons are disabled and the
			// progress bar is shown. The cancel flag is cleared so the tab close listener asks
			// before closing, and set again once the receive has ended.
			setAllComponentEnable(parent.buttonPane, false);
			((UpdateButton) parent.buttonPane.getUpdateButton())
					.setTrueEnable(false);
			// The bar and stop button appear, and invalidate makes the enclosing layout account
			// for the newly visible bar.
			parent.barPane.setVisible(true);
			parent.btnCancel.setEnabled(true);
			parent.tableBarPane.invalidate();
			parent.cancel = false;

			try {
				// Receiving runs off the event thread so the UI stays responsive, and progress
				// text is posted back with invokeLater.
				Thread t = new Thread() {
					public void run() {
						receiveByItem();
						// Reset after the loop whether it finished, was stopped or failed, so the
						// tab can then close without asking.
						parent.cancel = true;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								parent.bar.setString(EngineeringUtil
										.getString("BatchUploadUI.Finished"));

							}
						});

						// Buttons come back and refresh is clicked only while the parent is still
						// showing, which reloads the received state.
						if (parent.isShowing()) {
							setAllComponentEnable(parent.buttonPane, true);
							parent.buttonPane.getRefreshButton().doClick();
						}
					}
				};
				t.start();

			} catch (Exception ex) {
				ClientUtil.showException(this, ex);
			}

		}

		/**
		 * Convert the condition labels of the items back to condition values
		 * 
		 */
		private void initItemResult(List<PfReceiverItemResult> results) {
			// A condition matching one of the four labels, ignoring case, is replaced by its
			// constant; any other text is left as is.
			for (PfReceiverItemResult oldItem : itemResults) {
				if (getLabelString(Constant.ReceiveCondition.NOT_CHECKED)
						.equalsIgnoreCase(oldItem.getCondition())) {
					oldItem.setCondition(Constant.ReceiveCondition.NOT_CHECKED);
				} else if (getLabelString(
						Constant.ReceiveCondition.NO_DAMAGE_NOTICE)
						.equalsIgnoreCase(oldItem.getCondition())) {
					oldItem.setCondition(Constant.ReceiveCondition.NO_DAMAGE_NOTICE);
				} else if (getLabelString(
						Constant.ReceiveCondition.OUTSIDE_DAMAGE_NOTICE)
						.equalsIgnoreCase(oldItem.getCondition())) {
					oldItem.setCondition(Constant.ReceiveCondition.OUTSIDE_DAMAGE_NOTICE);
				} else if (getLabelString(Constant.ReceiveCondition.SENT_TO_QC)
						.equalsIgnoreCase(oldItem.getCondition())) {
					oldItem.setCondition(Constant.ReceiveCondition.SENT_TO_QC);
				}

			}
		}

		/**
		 * Get localized label string, or the text itself if none is defined
		 * 
		 */
		public String getLabelString(String text) {
			// Builds the bundle key by dropping spaces and slashes. If the lookup returns the key
			// itself, no label is treated as defined and the raw text comes back, so a missing
			// label still compares equal to its constant in initItemResult.
			String s = text.replaceAll(" ", "").replaceAll("/", "");
			s = "ReceiveConditonComboBox." + s;
			String label = GeneralUtil.getString(s);
			if (label.equals(s)) {
				return text;
			} else {
				return label;
			}
		}

		/**
		 * Set all the components in pane enabled
		 * 
		 */
		private void setAllComponentEnable(JComponent pane, boolean enable) {

			// Same walk as the outer class's version, used here on the parent's button pane.
			Component[] comps = pane.getComponents();
			for (Component comp : comps) {
				if (comp instanceof JPanel) {
					JPanel subPane = (JPanel) comp;
					setAllComponentEnable(subPane, enable);
				} else {
					comp.setEnabled(enable);
				}
			}
		}

		/**
		 * Merge the locations of lines of the same purchase order item, then
		 * receive each item on the server until finished or cancelled
		 * 
		 */
		private void receiveByItem() { 
			try {

				// Lines with the same receiver number, PO number and PO item number, compared
				// ignoring case, are folded into the first such line. j runs backward so removing
				// index j never shifts a line not yet visited. Example: A at L1 qty 5, B at L2 qty
				// 3 and C at L1 qty 2, all one PO item: i=0 starts {L1:5}, C makes {L1:7}, B adds
				// L2:3, both are removed, and A carries {L1:7, L2:3}. The loop bound shrinks as
				// lines go.
				for (int i = 0; i <= itemResults.size() - 1; i++) {
					// The map goes from location to the boxShip quantity. Merged lines with the
					// same location add up their quantities.
					Map locations = new HashMap();
					locations.put(itemResults.get(i).getLocation(),
							itemResults.get(i).getBoxShip());
					for (int j = itemResults.size() - 1; j > i; j--) {
						if (itemResults
								.get(j)
								.getPk()
								.getPfReceiverNumber()
								.equalsIgnoreCase(
										itemResults.get(i).getPk()
												.getPfReceiverNumber())
								&& itemResults
										.get(j)
										.getPk()
										.getPurchaseOrderItemNumber()
										.equalsIgnoreCase(
												itemResults.get(i).getPk()
														.getPurchaseOrderItemNumber())
								&& itemResults
										.get(j)
										.getPk()
										.getPurchaseOrderNumber()
										.equalsIgnoreCase(
												itemResults.get(i).getPk()
														.getPurchaseOrderNumber())) {
							locations.merge(itemResults.get(j).getLocation(),
									itemResults.get(j).getBoxShip(), (a, b) -> ((BigDecimal) a).add((BigDecimal) b));
							itemResults.remove(j);
						}
					}
					itemResults.get(i).setLocamap(locations);
				}
				// Sends the merged lines in order until all are done or cancel is set.
				Iterator<PfReceiverItemResult> iter = itemResults.iterator();
				while (iter.hasNext() && !parent.cancel) {
					finishCount++;
					itemVO = iter.next();
					/* update progress bar */
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							parent.bar.setString(WareHouseUtil
									.getString("PRDetailUI.Receiving")
									+ " "
									+ itemVO.getPk().getPfReceiverNumber()
									+ ","
									+ itemVO.getPk().getPurchaseOrderNumber()
									+ ","
									+ itemVO.getPk()
											.getPurchaseOrderItemNumber());
							parent.bar.setValue(finishCount);
						}
					});

					// is already received
					if ("RECEIVED"
							.equals(itemVO.getStatus())&&itemVO.getReceiver()!=null&&!"".equals(itemVO.getReceiver())) {
						receiverNumberByPO.put(itemVO.getPk().getPurchaseOrderNumber(), itemVO.getReceiver());
					}
					else{
					// to receive
					LinkedHashSet<PrPackingBoxItemVO> boxItemVOs = new LinkedHashSet<PrPackingBoxItemVO>();
					PurchaseOrderItemPK currentPoItemPK = new PurchaseOrderItemPK(
							itemVO.getPk().getPurchaseOrderNumber(),
							itemVO.getPk().getPurchaseOrderItemNumber());
					Set<PrPackingBoxVO> boxSet = parent.vo.getPrPackingBoxes();
					if (boxSet != null && !boxSet.isEmpty()) {
						for (PrPackingBoxVO box : parent.vo
								.getPrPackingBoxes()) {
							if (box.getPackingBoxItems() != null
									&& !box.getPackingBoxItems().isEmpty()) {
								for (PrPackingBoxItemVO boxItem : box
										.getPackingBoxItems()) {
									String poNumber = boxItem.getPk()
											.getPurchaseOrderNumber();
									String poItemNumber = boxItem.getPk()
											.getPurchaseOrderItemNumber();
									PurchaseOrderItemPK poItemPK = new PurchaseOrderItemPK(
											poNumber, poItemNumber);
									if (currentPoItemPK.equals(poItemPK)) {
										boxItemVOs.add(boxItem);
									}
								}
							}
						}
					}

					// Passes the receiver number recorded for this purchase order, or null for its
					// first line, and stores the returned number. Example: lines PO1/1, PO1/2 and
					// PO2/1 are sent with null, then PO1's returned number, then null again.
					String receiverNumber = PurchasingServerActionManager
							.getInstance().finishProformaReceiver(
									pfReceiverNumber, itemVO, boxItemVOs,
									receiverNumberByPO.get(itemVO.getPk().getPurchaseOrderNumber()));
					receiverNumberByPO.put(itemVO.getPk().getPurchaseOrderNumber(), receiverNumber);
					}
				}

			} catch (Exception ex) {
				// Any exception shows the error and skips all remaining lines; the thread's run
				// still resets cancel afterwards.
				ClientUtil.showException(this, ex);
			}
		}

		/**
		 * Inventory parts are compared with engineering part info and all other lines with tool
		 * info; lines whose revision differs are collected for one confirmation. A server error
		 * re-enables OK, shows the exception and returns false, and a line with no info found is
		 * not flagged.
		 */
		public boolean checkPartRevision(
				List<PfReceiverItemResult> results) {
			String purchaseItems = "";
			for (PfReceiverItemResult result : results) {
				if ("INVENTORY".equalsIgnoreCase(result
						.getPartFrom())) {
					try {
						PartBasicInfo info = EngServerActionManager
								.getInstance()
								.getPartBasicInfo(
										new PartPK(result.getPartNumber(),
												result.getPartType()));
						if (null != info
								&& !result.getRevision()
										.equals(info.getRevision())) {
							purchaseItems += result
									.getPfReceiverItemNumber()
									+ " ";
						}
					} catch (ServerActionException e) {
						buttonPane.getOkButton().setEnabled(true);
						ClientUtil.showException(e);
						return false;
					}
				} else {
					try {
						ToolBasicInfo info = ManServerActionManager
								.getInstance()
								.getToolBasicInfo(
										new PartPK(result.getPartNumber(),
												result.getPartType()));
						if (null != info
								&& !result.getRevision()
										.equals(info.getRevision())) {
							purchaseItems += result
									.getPfReceiverItemNumber()
									+ " ";
						}
					} catch (ServerActionException e) {
						buttonPane.getOkButton().setEnabled(true);
						ClientUtil.showException(e);
						return false;
					}
				}
			}
			if (BB2Util.isNotEmptyString(purchaseItems)) {
				int result = JOptionPane.showConfirmDialog(this, WareHouseUtil
						.getString("PRDetailUI.Continue", purchaseItems.trim()),
						WareHouseUtil
								.getString("PurchaseOrderReceiveUI.Confirm"),
						JOptionPane.YES_NO_OPTION);
				if (JOptionPane.YES_OPTION == result) {
					return true;
				} else {
					return false;
				}
			}
			return true;
		}

		/**
		 * False when loading the items failed or the revision check returned false, and
		 * receiveItem uses it to decide whether to show the dialog.
		 */
		public boolean isVisibles() {
			return visibles;
		}
		
	}
}
