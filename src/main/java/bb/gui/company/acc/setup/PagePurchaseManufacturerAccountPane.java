/*
 * Setup step for one account setting, built on AccountStepPane. Its title and description come
 * from the company-settings text bundle, and getAccount and setAccount tie the step to the
 * GaPurchaseManufacturer field of AccountingSettingsVO.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PagePurchaseManufacturerAccountPane extends AccountStepPane {

	public PagePurchaseManufacturerAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PagePurchaseManufacturerAccountPane.Title"),
				CompanySettingsUtil.getString("PagePurchaseManufacturerAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		// Returns whatever is stored, which may be null when the account has not been chosen.
		return vo.getGaPurchaseManufacturer();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaPurchaseManufacturer(newValue);
	}
}
