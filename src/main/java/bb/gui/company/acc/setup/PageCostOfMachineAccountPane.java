/*
 * A required account page kept in gaCostOfMachine; an entry absent from the chart is refused by
 * the inherited check.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageCostOfMachineAccountPane extends AccountStepPane {

	public PageCostOfMachineAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageCostOfMachineAccountPane.Title"),
				CompanySettingsUtil.getString("PageCostOfMachineAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaCostOfMachine();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaCostOfMachine(newValue);
	}
}
