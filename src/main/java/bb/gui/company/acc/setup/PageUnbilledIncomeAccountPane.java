/*
 * Setup step for the unbilled-income account. It maps getAccount and setAccount onto the
 * GaUnbilledIncome field of AccountingSettingsVO; the title and description are bundle texts.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageUnbilledIncomeAccountPane extends AccountStepPane {

	public PageUnbilledIncomeAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageUnbilledIncomeAccountPane.Title"),
				CompanySettingsUtil.getString("PageUnbilledIncomeAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaUnbilledIncome();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaUnbilledIncome(newValue);
	}
}
