/*
 * Setup step for the work-order receive debit account. It maps the AccountStepPane get/set pair
 * onto the GaWoReceiveDebit field of AccountingSettingsVO.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageWoReceiveDebitAccountPane extends AccountStepPane {

	public PageWoReceiveDebitAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageWoReceiveDebitAccountPane.Title"),
				CompanySettingsUtil.getString("PageWoReceiveDebitAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaWoReceiveDebit();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaWoReceiveDebit(newValue);
	}
}
