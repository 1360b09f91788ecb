/*
 * A required account page whose account code is read from and written to gaChecking; the code must
 * be found in the chart.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageCheckingAccountPane extends AccountStepPane {

	public PageCheckingAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageCheckingAccountPane.Title"),
				CompanySettingsUtil.getString("PageCheckingAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaChecking();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaChecking(newValue);
	}
}
