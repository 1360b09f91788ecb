/*
 * The ap flag, fixed at construction, picks the title and description keys and which field, gaApp
 * or gaArp, both accessors read and write; either variant is required and uses the default label.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

/** The prepayment account: of vendors (accounts payable, ap true) or of customers (receivable). */
public class PageAppArpAccountPane extends AccountStepPane {

	private final boolean ap;

	public PageAppArpAccountPane(SetupUI ui, boolean ap) {
		super(ui, CompanySettingsUtil.getString(ap ? "PageAppArpAccountPane.AppTitle" : "PageAppArpAccountPane.ArpTitle"),
				CompanySettingsUtil.getString(ap ? "PageAppArpAccountPane.AppDescription" : "PageAppArpAccountPane.ArpDescription"),
				null, true);
		// Assigned after super returns, so the key choice above uses the parameter, not the field.
		this.ap = ap;
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return ap ? vo.getGaApp() : vo.getGaArp();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		if (ap) {
			vo.setGaApp(newValue);
		} else {
			vo.setGaArp(newValue);
		}
	}
}
