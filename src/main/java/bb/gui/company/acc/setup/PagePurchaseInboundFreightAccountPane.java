/*
 * A required account page whose code is stored in gaPurchaseInboundFreight; the inherited check
 * refuses codes absent from the chart.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PagePurchaseInboundFreightAccountPane extends AccountStepPane {

	public PagePurchaseInboundFreightAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PagePurchaseInboundFreightAccountPane.Title"),
				CompanySettingsUtil.getString("PagePurchaseInboundFreightAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaPurchaseInboundFreight();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaPurchaseInboundFreight(newValue);
	}
}
