package bb.gui.swing;

import bb.gui.swing.picker.PickerTarget;

/**
 * The account number field: a number of the chart of accounts, typed or picked.
 */
public class AccountPickPane extends PickPane {

	private static final long serialVersionUID = 1L;

	public AccountPickPane() {
		super();
	}

	protected PickerTarget[] getTargets() {
		return new PickerTarget[] { accountTarget() };
	}

	/**
	 * Package-visible so other panes of this package can use the same account search.
	 */
	static PickerTarget accountTarget() {
		// The typed text is matched against either the account number or its description.
		return new SqlTarget("AccountPickPane", "acct", "description", "''",
				"from acct where (acct like :KEY or description like :TEXT)", "acct", null);
	}
}
