/*
 * Setup step for the vendor payment-variance account. It is an AccountStepPane whose account is
 * the GaVendorPaymentVariance field of AccountingSettingsVO, read and written by the overridden
 * pair.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageVendorPaymentVarianceAccountPane extends AccountStepPane {

	public PageVendorPaymentVarianceAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageVendorPaymentVarianceAccountPane.Title"),
				CompanySettingsUtil.getString("PageVendorPaymentVarianceAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaVendorPaymentVariance();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaVendorPaymentVariance(newValue);
	}
}
