/*
 * Setup step for the retained-earnings account. It maps the AccountStepPane get/set pair onto the
 * GaRetainedEarning field of AccountingSettingsVO, with its title and description read from the
 * company-settings bundle.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageRetainedEarningPane extends AccountStepPane {

	public PageRetainedEarningPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageRetainedEarningPane.Title"),
				CompanySettingsUtil.getString("PageRetainedEarningPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaRetainedEarning();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaRetainedEarning(newValue);
	}
}
