/*
 * An optional account page (required false, so an empty account does not mark it unset) stored in
 * gaArBankTransferFee; any account entered must still be in the chart.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageArBankTransferFeeAccountPane extends AccountStepPane {

	public PageArBankTransferFeeAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageArBankTransferFeeAccountPane.Title"),
				CompanySettingsUtil.getString("PageArBankTransferFeeAccountPane.Description"), null, false);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaArBankTransferFee();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaArBankTransferFee(newValue);
	}
}
