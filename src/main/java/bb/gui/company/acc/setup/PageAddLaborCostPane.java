/*
 * A required yes/no page kept in the addLaborCost flag of the accounting settings.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageAddLaborCostPane extends SetupPane {

	public PageAddLaborCostPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageAddLaborCostPane.Title"),
				CompanySettingsUtil.getString("PageAddLaborCostPane.Description"), true);
		setEditor(CompanySettingsUtil.getString("PageAddLaborCostPane.Label"), yesNo());
	}

	@Override
	protected Object getValue(AccountingSettingsVO vo) {
		return vo.getAddLaborCost();
	}

	@Override
	protected void setValue(AccountingSettingsVO vo, Object value) {
		// The editor's value is cast to Boolean; null stays null.
		vo.setAddLaborCost((Boolean) value);
	}
}
