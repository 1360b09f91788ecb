/*
 * Setup step for the manufacturing cost account; both reading and saving go straight to server
 * calls and ignore the settings object passed in.
 */
package bb.gui.company.acc.setup;

import bb.app.m2.sch.SchUtil;
import bb.common.AccountingSettingsVO;
import bb.gui.ServerActionException;
import bb.gui.company.CompanySettingsUtil;

public class PageMannufacturingCostAccountPane extends AccountStepPane {

	public PageMannufacturingCostAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageMannufacturingCostAccountPane.ManufacturingCostAccount"), null, null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		// A failed server read is printed and turned into null rather than thrown.
		try {
			return SchUtil.getManufacturingCostAccount();
		} catch (ServerActionException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) throws ServerActionException {
		SchUtil.saveManufacturingCostAcct(newValue);
	}

}
