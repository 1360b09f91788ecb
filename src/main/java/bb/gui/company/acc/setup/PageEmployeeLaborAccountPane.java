/*
 * A required account page bound to gaEmployeeLabor; empty reads back as null, and the code must
 * exist in the chart.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageEmployeeLaborAccountPane extends AccountStepPane {

	public PageEmployeeLaborAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageEmployeeLaborAccountPane.Title"),
				CompanySettingsUtil.getString("PageEmployeeLaborAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaEmployeeLabor();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaEmployeeLabor(newValue);
	}
}
