/*
 * Setup step for the outbound-freight account of sales. It is an AccountStepPane whose account is
 * the GaSalesOutboundFreight field of AccountingSettingsVO, read by getAccount and written by
 * setAccount.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageSalesOutboundFreightAccountPane extends AccountStepPane {

	public PageSalesOutboundFreightAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageSalesOutboundFreightAccountPane.Title"),
				CompanySettingsUtil.getString("PageSalesOutboundFreightAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		// May return null while the account is unset.
		return vo.getGaSalesOutboundFreight();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaSalesOutboundFreight(newValue);
	}
}
