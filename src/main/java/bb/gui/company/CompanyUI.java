/*
 * Builds a form of four labelled rows: the company id pane, then name, bill-to and ship-to fields.
 * The last three are not editable here. retrieveVO ignores its key and asks the server for the
 * company settings, and setVO copies the VO's id, name, bill-to id and ship-to id into those rows.
 * The button pane offers help, refresh and close.
 */
package bb.gui.company;

import bb.common.CompanyVO;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.base.ClientUI;
import bb.gui.base.DetailUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.swing.ButtonPane;
import bb.gui.swing.ButtonPaneFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The screen of the company settings: the company's address id (changed with the button next to
 * it), its name and home currency, and the bill-to and ship-to addresses. Refresh reads them
 * again.
 */
public class CompanyUI extends ClientUI implements DetailUI {

	private static final long serialVersionUID = 1L;

	private final CompanyIdBrowsePane companyIdPane = new CompanyIdBrowsePane();

	private final JTextField txtName = new JTextField();

	private final JTextField txtBillTo = new JTextField();

	private final JTextField txtShipTo = new JTextField();

	private final ButtonPane buttonPane = ButtonPaneFactory.createButtonPane("help,refresh|close");

	public CompanyUI() {
		setTitle(CompanySettingsUtil.getString("CompanyUI.Title"));
		JPanel form = new JPanel(new GridBagLayout());
		form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The counter is incremented after each row, so the rows take gridy 0 to 3 and the filler
		// below takes 4.
		int row = 0;
		addRow(form, row++, "CompanyUI.CompanyID", companyIdPane);
		addRow(form, row++, "CompanyUI.CompanyName", txtName);
		addRow(form, row++, "CompanyUI.BillTo", txtBillTo);
		addRow(form, row++, "CompanyUI.ShipTo", txtShipTo);
		// An empty label with weighty 1 takes up the spare height, which keeps the four rows at
		// the top instead of centering them vertically.
		GridBagConstraints filler = new GridBagConstraints();
		filler.gridy = row;
		filler.weighty = 1.0;
		form.add(new JLabel(), filler);
		// The name and address fields are made read-only here; the id pane is left as it is.
		txtName.setEditable(false);
		txtBillTo.setEditable(false);
		txtShipTo.setEditable(false);
		add(form, BorderLayout.CENTER);
		add(buttonPane, BorderLayout.SOUTH);
		ClientUtil.setupWindow(this);
	}

	/**
	 * Puts the label in column 0, anchored left with a wider right inset. The field goes in column
	 * 1 with weightx 1 and horizontal fill, so it takes the extra width. A fresh constraints
	 * object is used for the field so the label's anchor and insets don't carry over to it.
	 */
	private static void addRow(JPanel form, int row, String labelKey, JComponent field) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(3, 3, 3, 8);
		form.add(new JLabel(CompanySettingsUtil.getString(labelKey)), c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 3, 3, 3);
		form.add(field, c);
	}

	public ButtonPane getButtonPane() {
		return buttonPane;
	}

	public void setVO(CompanyVO vo) {
		companyIdPane.setText(vo.getId());
		txtName.setText(vo.getCompanyName());
		// Bill-to and ship-to show the address ids from the VO, not the address text.
		txtBillTo.setText(vo.getBillToId());
		txtShipTo.setText(vo.getShipToId());
	}

	public Object retrieveVO(Object key) throws ServerActionException {
		return CompanySettingServerActionManager.getInstance().getCompanySettings();
	}

	/** There is one company; its settings need no key. */
	public Object getLookUpPK(String text) {
		return null;
	}
}
