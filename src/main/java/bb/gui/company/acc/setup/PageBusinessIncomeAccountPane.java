/*
 * A required account page stored in gaBusinessIncome; the entered code must exist in the chart of
 * accounts, and an empty field reads back as null.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageBusinessIncomeAccountPane extends AccountStepPane {

	public PageBusinessIncomeAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageBusinessIncomeAccountPane.Title"),
				CompanySettingsUtil.getString("PageBusinessIncomeAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaBusinessIncome();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaBusinessIncome(newValue);
	}
}
