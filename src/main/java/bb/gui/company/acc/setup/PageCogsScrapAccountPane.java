/*
 * A required account page stored in gaCogsScrap, using the default label and the chart-of-accounts
 * check.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageCogsScrapAccountPane extends AccountStepPane {

	public PageCogsScrapAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageCogsScrapAccountPane.Title"),
				CompanySettingsUtil.getString("PageCogsScrapAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaCogsScrap();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaCogsScrap(newValue);
	}
}
