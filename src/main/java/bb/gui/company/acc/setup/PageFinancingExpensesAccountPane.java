/*
 * A required account page bound to gaFinancingExpenses, with the default label and the
 * chart-of-accounts check.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageFinancingExpensesAccountPane extends AccountStepPane {

	public PageFinancingExpensesAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageFinancingExpensesAccountPane.Title"),
				CompanySettingsUtil.getString("PageFinancingExpensesAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaFinancingExpenses();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaFinancingExpenses(newValue);
	}
}
