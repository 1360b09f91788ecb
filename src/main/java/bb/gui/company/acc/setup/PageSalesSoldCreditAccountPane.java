/*
 * Setup step for the sales credit account. It binds the AccountStepPane get/set pair to the
 * GaSalesSoldCredit field of AccountingSettingsVO, with bundle texts under the class's own key
 * prefix.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageSalesSoldCreditAccountPane extends AccountStepPane {

	public PageSalesSoldCreditAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageSalesSoldCreditAccountPane.Title"),
				CompanySettingsUtil.getString("PageSalesSoldCreditAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaSalesSoldCredit();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaSalesSoldCredit(newValue);
	}
}
