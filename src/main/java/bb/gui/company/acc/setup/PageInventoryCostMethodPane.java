/*
 * A required page choosing the inventory valuation code STANDARD or AVERAGE, each shown with its
 * localized label, kept in the inventoryValuation field.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageInventoryCostMethodPane extends SetupPane {

	public PageInventoryCostMethodPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageInventoryCostMethodPane.Title"),
				CompanySettingsUtil.getString("PageInventoryCostMethodPane.Description"), true);
		// Codes and labels share order, so the first label belongs to STANDARD and the second to
		// AVERAGE.
		setEditor(CompanySettingsUtil.getString("PageInventoryCostMethodPane.Label"), choice(new Object[] { "STANDARD", "AVERAGE" }, new String[] {
				CompanySettingsUtil.getString("PageInventoryCostMethodPane.STANDARD"),
				CompanySettingsUtil.getString("PageInventoryCostMethodPane.AVERAGE") }));
	}

	@Override
	protected Object getValue(AccountingSettingsVO vo) {
		return vo.getInventoryValuation();
	}

	@Override
	protected void setValue(AccountingSettingsVO vo, Object value) {
		// The code string is stored, not the displayed label.
		vo.setInventoryValuation((String) value);
	}
}
