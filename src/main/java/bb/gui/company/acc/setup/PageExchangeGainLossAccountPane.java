/*
 * An optional account page (required false) for gaExchangeGainLoss; a code that is entered must
 * still be in the chart.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageExchangeGainLossAccountPane extends AccountStepPane {

	public PageExchangeGainLossAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageExchangeGainLossAccountPane.Title"),
				CompanySettingsUtil.getString("PageExchangeGainLossAccountPane.Description"), null, false);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaExchangeGainLoss();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaExchangeGainLoss(newValue);
	}
}
