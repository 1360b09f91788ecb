/*
 * Setup step for the unbilled account. It is an AccountStepPane whose getAccount and setAccount
 * work on the GaUnbilled field of AccountingSettingsVO.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageUnbilledAccountPane extends AccountStepPane {

	public PageUnbilledAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageUnbilledAccountPane.Title"),
				CompanySettingsUtil.getString("PageUnbilledAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		// Null means the account has not been chosen yet.
		return vo.getGaUnbilled();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaUnbilled(newValue);
	}
}
