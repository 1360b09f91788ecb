package bb.gui.swing;

import bb.common.Constant;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * A company unit (a department address) and an account of it, side by side, as one search input.
 * Its value is {company unit, account number} (each "" when not given).
 */
public class CompanyUnitAccountPickPane extends JPanel implements HomePageBrowsePane {

	private static final long serialVersionUID = 1L;

	private final AddressBrowserPickPane txtCompanyUnit = new AddressBrowserPickPane(Constant.CVAddressType.DEPARTMENT);
	private final AccountPickPane txtAccount = new AccountPickPane();

	public CompanyUnitAccountPickPane() {
		super(new GridLayout(1, 2, 5, 0));
		setOpaque(false);
		add(txtCompanyUnit);
		add(txtAccount);
	}

	public String getCompanyUnit() {
		return txtCompanyUnit.getText().trim();
	}

	public String getAccountNumber() {
		return txtAccount.getText().trim();
	}

	public Object getValue() {
		String unit = getCompanyUnit();
		String account = getAccountNumber();
		// always the pair, empty when nothing is given; the receiving and shipping
		// searches read its elements without a null check
		return new String[] { unit, account };
	}

	public void setValue(Object value) {
		// Anything but a String[] clears both fields; a shorter array clears the fields it lacks.
		String[] values = value instanceof String[] ? (String[]) value : new String[0];
		txtCompanyUnit.setText(values.length > 0 ? values[0] : "");
		txtAccount.setText(values.length > 1 ? values[1] : "");
	}
}
