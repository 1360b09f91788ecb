/*
 * Home page entry that opens a form for a new payable and, once it is saved, a list of payables
 * narrowed to the new one. getAddActionPane builds a Form of the type from getType; the Form
 * collects vendor, invoice data and amounts. Its add() checks on the server that the vendor exists
 * and parses the four amounts. With an item table, it also gathers the checked receiver items. It
 * then calls addAP and keeps the returned number. getFollowingUI uses that number, so it needs an
 * add() that returned true first, or the number is null.
 */
package bb.gui.acc.ap;

import bb.common.APItemListResult;
import bb.common.APListResult;
import bb.common.Constant;
import bb.common.ReceiverItemResult;
import bb.gui.ClientUtil;
import bb.gui.acc.AccountingUtil;
import bb.gui.base.AddActionPane;
import bb.gui.base.ClientUI;
import bb.gui.base.CurrencyComboBox;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.AddressServerActionManager;
import bb.gui.swing.AddressBrowserPickPane;
import bb.gui.swing.JDatePicker;
import bb.gui.swing.homepage.HomePageAddPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import twaver.swing.LabelValueLayout;

/** Adds a payable of a vendor's invoice, with its amounts typed in. */
public class APHomePageAddAPPane extends HomePageAddPane {

	private static final long serialVersionUID = 1L;

	/**
	 * A fresh form at each call; withItems is false here, so this form has no item table,
	 * itemModel stays null and the sub total field is shown.
	 */
	public AddActionPane getAddActionPane() {
		return new Form(getType(), false);
	}

	/** AP for a payable, APR for a payment request. */
	protected String getType() {
		// Becomes the apType of the saved record and the TYPE filter of the list shown afterwards.
		return "AP";
	}

	public String getAddUiTitle() {
		return AccountingUtil.getString("APHomePageAddAPPane.Title");
	}

	public String getButtonText() {
		return AccountingUtil.getString("APHomePageAddAPPane.2AddAP");
	}

	/**
	 * The form of a new payable: vendor, invoice, dates, tracking number, currency, account and
	 * amounts; with receiver items, the sub total is that of the received items of the vendor that no
	 * payable holds yet, picked from a table (Load fills it).
	 */
	public static class Form extends AddActionPane {

		private static final long serialVersionUID = 1L;

		private final String type;

		private final AddressBrowserPickPane vendor = new AddressBrowserPickPane(Constant.CVAddressType.VENDOR);

		private final JTextField invoice = new JTextField();

		private final JDatePicker invoiceDate = new JDatePicker();

		/**
		 * Thirty days ahead: 30 * 24 * 3600 * 1000 = 2,592,000,000 ms exceeds the int maximum of
		 * 2,147,483,647, so the leading 30L keeps the whole product in long.
		 */
		private final JDatePicker dueDate = new JDatePicker(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));

		private final JTextField tracking = new JTextField();

		private final CurrencyComboBox currency = new CurrencyComboBox();

		private final JTextField acct = new JTextField();

		/**
		 * The amount fields start at "0", and amount() also reads a blank field as zero.
		 */
		private final JTextField subTotal = new JTextField("0");

		private final JTextField discount = new JTextField("0");

		private final JTextField tax = new JTextField("0");

		private final JTextField freight = new JTextField("0");

		private final JTextField description = new JTextField();

		/**
		 * Kept in table row order: row i of itemModel shows items.get(i), and add() relies on that
		 * to map checked rows back to receiver items.
		 */
		private final List<ReceiverItemResult> items = new ArrayList<ReceiverItemResult>();

		private DefaultTableModel itemModel;

		/**
		 * Set only by a successful add(), from the server's reply.
		 */
		private String number;

		public Form(String type, boolean withItems) {
			setLayout(new BorderLayout(0, 5));
			this.type = type;
			currency.setSelectedItem("USD");
			JPanel fields = new JPanel(new LabelValueLayout(5, 3));
			add(fields, BorderLayout.NORTH);
			// labels and inputs are parallel arrays. A null label skips its input, so with items
			// the sub total field is never placed, though add() still parses its text of "0".
			String[] labels = { "VendorID", "VendorInvoiceNumber", "InvoiceDate", "DueDate", "TrackingNumber", "Currency",
					"ACCT", withItems ? null : "SubTotal", "Discount", "Tax", "Freight", "Description" };
			JComponent[] inputs = { vendor, invoice, invoiceDate, dueDate, tracking, currency, acct, subTotal, discount, tax,
					freight, description };
			for (int i = 0; i < labels.length; i++) {
				if (labels[i] != null) {
					// For example, the label key for the due date is
					// "APHomePageAddAPPane.DueDate".
					fields.add(new JLabel(AccountingUtil.getString("APHomePageAddAPPane." + labels[i])));
					fields.add(inputs[i]);
				}
			}
			if (withItems) {
				itemModel = new DefaultTableModel(new String[] { "", AccountingUtil.getString("ReceiverItemResult.receiverNumber"),
						AccountingUtil.getString("ReceiverItemResult.itemNumber"),
						AccountingUtil.getString("ReceiverItemResult.partNumber"), AccountingUtil.getString("ReceiverItemResult.qty"),
						AccountingUtil.getString("ReceiverItemResult.cost"), AccountingUtil.getString("ReceiverItemResult.amount") }, 0) {
					private static final long serialVersionUID = 1L;

					// Declaring column 0 as Boolean makes JTable draw and edit it as a check box;
					// that column is the only editable one.
					public Class getColumnClass(int column) {
						return column == 0 ? Boolean.class : Object.class;
					}

					public boolean isCellEditable(int row, int column) {
						return column == 0;
					}
				};
				JTable table = new JTable(itemModel);
				JScrollPane scroll = new JScrollPane(table);
				scroll.setPreferredSize(new Dimension(600, 180));
				add(scroll, BorderLayout.CENTER);
				JButton load = new JButton(AccountingUtil.getString("APHomePageAddAPPane.LoadItems"));
				load.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						loadItems();
					}
				});
				add(load, BorderLayout.SOUTH);
			}
		}

		/** Fills the table with the vendor's received items that no payable holds. */
		void loadItems() {
			try {
				items.clear();
				// The vendor ID is taken as typed in the pick pane, trimmed.
				items.addAll(AccountingServerActionManager.getInstance().findReceiverItemsWithoutPayable(
						vendor.getText().trim(), false, 0, Integer.MAX_VALUE));
				itemModel.setRowCount(0);
				for (ReceiverItemResult item : items) {
					// Every row starts checked, so all loaded items are taken unless the user
					// unticks some.
					itemModel.addRow(new Object[] { Boolean.TRUE, item.getReceiverNumber(), item.getItemNumber(),
							item.getPartNumber(), ClientUtil.getNumberString(item.getQty()),
							ClientUtil.getNumberStringWithTwoDigits(item.getCost()),
							ClientUtil.getNumberStringWithTwoDigits(item.getAmount()) });
				}
			} catch (Exception ex) {
				ClientUtil.showException(this, ex);
			}
		}

		/** The number of the field's text, or null (after telling the user) when it is none. */
		private BigDecimal amount(JTextField field) {
			try {
				// A blank field gives 0 and "12.50" gives 12.50. "abc" throws, so the user is
				// told, the field gets focus and null is returned.
				return new BigDecimal(field.getText().trim().length() == 0 ? "0" : field.getText().trim());
			} catch (NumberFormatException ex) {
				ClientUtil.showMessage(this, AccountingUtil.getString("APHomePageAddAPPane.NotANumber", field.getText()));
				field.requestFocus();
				return null;
			}
		}

		public boolean add() throws Exception {
			String vendorId = vendor.getText().trim();
			if (vendorId.length() == 0) {
				ClientUtil.showMessage(this, AccountingUtil.getString("APHomePageAddAPPane.VendorRequired"));
				return false;
			}
			// The vendor is checked on the server before any field is read, so an unknown ID stops
			// here with its own message.
			if (!AddressServerActionManager.getInstance().isVendorExist(vendorId)) {
				ClientUtil.showMessage(this, AccountingUtil.getString("APHomePageAddAPPane.NoSuchVendor", vendorId));
				return false;
			}
			APListResult ap = new APListResult();
			ap.setApType(type);
			ap.setVendorId(vendorId);
			ap.setVendorInvoice(invoice.getText());
			ap.setInvoiceDate(invoiceDate.getSelectedDate());
			ap.setDueDate(dueDate.getSelectedDate());
			ap.setTrackingNumber(tracking.getText());
			ap.setCurrency((String) currency.getSelectedItem());
			ap.setAcct(acct.getText());
			ap.setDescription(description.getText());
			// All four amounts are parsed before the null check. With discount "x" and tax "y",
			// the user sees two messages and the focus ends on the tax field.
			ap.setSubTotal(amount(subTotal));
			ap.setTotalDiscount(amount(discount));
			ap.setTotalTax(amount(tax));
			ap.setTotalFreight(amount(freight));
			if (ap.getSubTotal() == null || ap.getTotalDiscount() == null || ap.getTotalTax() == null
					|| ap.getTotalFreight() == null) {
				return false;
			}
			List<APItemListResult> picked = new ArrayList<APItemListResult>();
			// Without a table, itemModel is null and the loop never runs, so picked stays empty.
			for (int i = 0; itemModel != null && i < items.size(); i++) {
				if (Boolean.TRUE.equals(itemModel.getValueAt(i, 0))) {
					ReceiverItemResult r = items.get(i);
					APItemListResult item = new APItemListResult();
					item.setReceiverNumber(r.getReceiverNumber());
					item.setReceiverItem(r.getItemNumber());
					item.setPartNumber(r.getPartNumber());
					item.setPartType(r.getPartType());
					item.setProductCode(r.getProductCode());
					item.setQty(r.getQty());
					item.setCost(r.getCost());
					picked.add(item);
				}
			}
			// A form with a table needs at least one checked row. A form without one sends the
			// empty list.
			if (itemModel != null && picked.isEmpty()) {
				ClientUtil.showMessage(this, AccountingUtil.getString("APHomePageAddAPPane.NoItems"));
				return false;
			}
			// The returned number is what getFollowingUI filters the list by.
			number = AccountingServerActionManager.getInstance().addAP(ap, picked);
			return true;
		}

		public ClientUI getFollowingUI() {
			// Opens the list narrowed by TYPE and NUMBER; number is null unless add() has returned
			// true.
			return APListUI.of(number, "TYPE", type, "NUMBER", number);
		}
	}
}
