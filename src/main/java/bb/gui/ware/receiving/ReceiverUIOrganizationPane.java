/*
 * Shows a receiver's organization as read-only text fields, each with a label read from the
 * warehouse bundle. Callers fill the fields through the getters.
 */
package bb.gui.ware.receiving;

import bb.gui.swing.DisplayTextField;
import bb.gui.ware.WareHouseUtil;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import twaver.swing.LabelValueLayout;

/**
 * The address of the organization (vendor) of a receiver, shown read-only: id, name, address
 * lines, city, state, zip and country.
 */
public class ReceiverUIOrganizationPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Each field is a DisplayTextField.
	 */
	private final JTextField txtID = new DisplayTextField();
	private final JTextField txtName = new DisplayTextField();
	private final JTextField txtAddress = new DisplayTextField();
	private final JTextField txtAddress2 = new DisplayTextField();
	private final JTextField txtCity = new DisplayTextField();
	private final JTextField txtState = new DisplayTextField();
	private final JTextField txtZip = new DisplayTextField();
	private final JTextField txtCountry = new DisplayTextField();

	public ReceiverUIOrganizationPane() {
		super(new LabelValueLayout(5, 3));
		// The keys and fields are parallel arrays, so a key's index must match its field's index.
		String[] keys = { "ID", "Name", "Address", "Address2", "City", "State", "Zip", "Country" };
		JTextField[] fields = { txtID, txtName, txtAddress, txtAddress2, txtCity, txtState, txtZip, txtCountry };
		for (int i = 0; i < keys.length; i++) {
			// Each label is added directly before its field, giving label and value pairs in the
			// layout.
			add(new JLabel(WareHouseUtil.getString("ReceiverUIOrganizationPane." + keys[i])));
			add(fields[i]);
		}
	}

	/**
	 * The getters return the live fields, so setting their text updates the screen.
	 */
	public JTextField getIDField() {
		return txtID;
	}

	public JTextField getNameField() {
		return txtName;
	}

	public JTextField getAddressField() {
		return txtAddress;
	}

	public JTextField getAddress2Field() {
		return txtAddress2;
	}

	public JTextField getCityField() {
		return txtCity;
	}

	public JTextField getStateField() {
		return txtState;
	}

	public JTextField getZipField() {
		return txtZip;
	}

	public JTextField getCountryField() {
		return txtCountry;
	}
}
