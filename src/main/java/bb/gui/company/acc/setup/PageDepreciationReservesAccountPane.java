/*
 * A required account page stored in gaDepreciationReserves; the inherited check rejects codes that
 * are not in the chart.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageDepreciationReservesAccountPane extends AccountStepPane {

	public PageDepreciationReservesAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageDepreciationReservesAccountPane.Title"),
				CompanySettingsUtil.getString("PageDepreciationReservesAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaDepreciationReserves();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaDepreciationReserves(newValue);
	}
}
