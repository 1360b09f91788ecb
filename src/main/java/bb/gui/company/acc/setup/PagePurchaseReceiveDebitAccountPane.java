/*
 * Setup step for the purchase-receive debit account. It is an AccountStepPane whose getAccount and
 * setAccount read and write the GaPurchaseReceiveDebit field of the AccountingSettingsVO they are
 * handed.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PagePurchaseReceiveDebitAccountPane extends AccountStepPane {

	public PagePurchaseReceiveDebitAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PagePurchaseReceiveDebitAccountPane.Title"),
				CompanySettingsUtil.getString("PagePurchaseReceiveDebitAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaPurchaseReceiveDebit();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		// Only changes the object passed in; storing it is left to the caller.
		vo.setGaPurchaseReceiveDebit(newValue);
	}
}
