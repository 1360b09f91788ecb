/*
 * Setup step for the valuation-storage account, bound to the GaValuationStorage field of
 * AccountingSettingsVO. Unlike the plain account steps, it overrides isVisibleNode so the tree
 * shows it only for one inventory valuation method.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingConfigurationVO;
import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageValuationStorageAccountPane extends AccountStepPane {

	public PageValuationStorageAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageValuationStorageAccountPane.Title"),
				CompanySettingsUtil.getString("PageValuationStorageAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaValuationStorage();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaValuationStorage(newValue);
	}

	/**
	 * The node shows only when the inventory valuation is exactly "STANDARD". Any other value
	 * hides it, and so does null, because equals on the constant is false for null.
	 */
	@Override
	public boolean isVisibleNode(AccountingSettingsVO settings, AccountingConfigurationVO configuration) {
		return "STANDARD".equals(settings.getInventoryValuation());
	}
}
