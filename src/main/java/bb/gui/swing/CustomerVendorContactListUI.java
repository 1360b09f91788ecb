/*
 * Shows a read-only table of the contact name, e-mail, phone and fax stored for one address id.
 * reload queries the ab table by that id and turns each row into a Contact. The constructor builds
 * the columns and buttons, then loads the data once. The Refresh button calls reload again.
 */
package bb.gui.swing;

import bb.gui.ClientUtil;
import bb.gui.base.ClientUI;
import bb.gui.base.GeneralUtil;
import bb.gui.server.CompanySettingServerActionManager;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import twaver.ElementAttribute;

/**
 * The contacts of one customer or vendor address (contact name, e-mail, phone and fax of the
 * address book row), listed for sending them a notice or an e-mail.
 */
public class CustomerVendorContactListUI extends ClientUI {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final HyperElementTable table = new HyperElementTable();
	/**
	 * "refresh|close" puts Refresh in the left group and Close in the right group.
	 */
	private final ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("refresh|close");

	public CustomerVendorContactListUI(String id) {
		super();
		this.id = id;
		setTitle(GeneralUtil.getString("CustomerVendorContactListUI.Title") + " " + id);
		ArrayList<ElementAttribute> columns = new ArrayList<ElementAttribute>();
		columns.add(HyperElementTable.createClientProperty("bb2.contact", GeneralUtil.getString("CustomerVendorContactListUI.Contact"), false, new LeftRenderer()));
		columns.add(HyperElementTable.createClientProperty("bb2.email", GeneralUtil.getString("CustomerVendorContactListUI.Email"), false, new LeftRenderer(), true));
		columns.add(HyperElementTable.createClientProperty("bb2.phone", GeneralUtil.getString("CustomerVendorContactListUI.Phone"), false, new LeftRenderer()));
		columns.add(HyperElementTable.createClientProperty("bb2.fax", GeneralUtil.getString("CustomerVendorContactListUI.Fax"), false, new LeftRenderer()));
		table.registerElementClassAttributes(columns);
		table.initExtendColumn();
		table.setEditable(false);
		JScrollPane scroll = new JScrollPane(table);
		// Ten pixels of space on the top, left and right; none at the bottom, where the button
		// pane sits.
		scroll.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		add(scroll, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		// Refresh rereads the rows from the server rather than reusing the table's current data.
		buttonPane.getRefreshButton().addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				reload();
			}
		});
		// The first load runs last, after the table and buttons exist; any error is shown in a
		// dialog against this screen while it is still being built.
		reload();
	}

	/** The id of the address whose contacts are listed. */
	public String getID() {
		return id;
	}

	public HyperElementTable getTable() {
		return table;
	}

	/** Reads the contacts of the address again. */
	public void reload() {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("ID", id);
			// Offset 0 and a page size of Integer.MAX_VALUE read every row for this id in one
			// call; each row becomes one Contact.
			Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select contact, email, phone, fax from ab where id = :ID", params, 0, Integer.MAX_VALUE);
			ArrayList<Contact> contacts = new ArrayList<Contact>();
			if (rows != null) {
				for (Object o : rows) {
					Map row = (Map) o;
					// str turns null columns into "", so no Contact field is ever null.
					contacts.add(new Contact(str(row.get("contact")), str(row.get("email")), str(row.get("phone")),
							str(row.get("fax"))));
				}
			}
			table.installTableData(contacts);
		} catch (Exception ex) {
			// Errors are reported to the user, not thrown; installTableData is then skipped, so
			// the table keeps its previous rows.
			ClientUtil.showException(this, ex);
		}
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	/** One contact row. */
	public static class Contact {
		/**
		 * The fields are final and set only by the constructor, so a Contact cannot change after
		 * it is built.
		 */
		private final String contact;
		private final String email;
		private final String phone;
		private final String fax;

		public Contact(String contact, String email, String phone, String fax) {
			this.contact = contact;
			this.email = email;
			this.phone = phone;
			this.fax = fax;
		}

		public String getContact() {
			return contact;
		}

		public String getEmail() {
			return email;
		}

		public String getPhone() {
			return phone;
		}

		public String getFax() {
			return fax;
		}
	}
}
