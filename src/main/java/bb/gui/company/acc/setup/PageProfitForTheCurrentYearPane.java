/*
 * A required account page for gaProfitForTheCurrentYear that is shown only when the accounting
 * configuration carries profit and loss over.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingConfigurationVO;
import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageProfitForTheCurrentYearPane extends AccountStepPane {

	public PageProfitForTheCurrentYearPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageProfitForTheCurrentYearPane.Title"),
				CompanySettingsUtil.getString("PageProfitForTheCurrentYearPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaProfitForTheCurrentYear();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaProfitForTheCurrentYear(newValue);
	}

	@Override
	public boolean isVisibleNode(AccountingSettingsVO settings, AccountingConfigurationVO configuration) {
		// Visibility follows isUseCarryOverPL alone; the settings argument plays no part.
		return configuration.isUseCarryOverPL();
	}
}
