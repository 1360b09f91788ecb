/*
 * A required yes/no page kept in the addMachineCost flag of the accounting settings.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageAddMachineCostPane extends SetupPane {

	public PageAddMachineCostPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageAddMachineCostPane.Title"),
				CompanySettingsUtil.getString("PageAddMachineCostPane.Description"), true);
		setEditor(CompanySettingsUtil.getString("PageAddMachineCostPane.Label"), yesNo());
	}

	@Override
	protected Object getValue(AccountingSettingsVO vo) {
		return vo.getAddMachineCost();
	}

	@Override
	protected void setValue(AccountingSettingsVO vo, Object value) {
		// The editor's value is cast to Boolean; null passes through unchanged.
		vo.setAddMachineCost((Boolean) value);
	}
}
