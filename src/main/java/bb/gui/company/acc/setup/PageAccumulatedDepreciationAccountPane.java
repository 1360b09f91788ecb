/*
 * A required account page whose account code lives in gaAccumulatedDepreciation; AccountStepPane
 * supplies the default "Account:" label (label null), the chart check and empty-to-null mapping.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageAccumulatedDepreciationAccountPane extends AccountStepPane {

	public PageAccumulatedDepreciationAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageAccumulatedDepreciationAccountPane.Title"),
				CompanySettingsUtil.getString("PageAccumulatedDepreciationAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaAccumulatedDepreciation();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaAccumulatedDepreciation(newValue);
	}
}
