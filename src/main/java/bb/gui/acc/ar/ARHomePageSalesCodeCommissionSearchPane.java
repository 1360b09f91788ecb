package bb.gui.acc.ar;

import bb.gui.acc.AccountingUtil;

/** The commissions of a sales code (every one when empty): its customer invoices of a period with their commission. */
public class ARHomePageSalesCodeCommissionSearchPane extends ARHomePageCommissionSearchPane {

	private static final long serialVersionUID = 1L;

	public ARHomePageSalesCodeCommissionSearchPane() {
		super(AccountingUtil.getString("ARHomePageSalesCodeCommissionSearchPane.SalesCode"),
				AccountingUtil.getString("ARHomePageSalesCodeCommissionSearchPane.2SearchCommission"));
	}

	/**
	 * The text goes to the server as the sales code, with an empty sales person.
	 */
	protected boolean isBySalesCode() {
		return true;
	}
}
