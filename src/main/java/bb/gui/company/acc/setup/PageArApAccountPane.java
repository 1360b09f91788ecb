/*
 * The ar flag, fixed at construction, selects the title and description keys and whether
 * getAccount and setAccount use gaAr or gaAp; both variants are required pages with the default
 * label.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

/** The accounts receivable (ar true) or accounts payable account. */
public class PageArApAccountPane extends AccountStepPane {

	private final boolean ar;

	public PageArApAccountPane(SetupUI ui, boolean ar) {
		super(ui, CompanySettingsUtil.getString(ar ? "PageArApAccountPane.ArTitle" : "PageArApAccountPane.ApTitle"),
				CompanySettingsUtil.getString(ar ? "PageArApAccountPane.ArDescription" : "PageArApAccountPane.ApDescription"),
				null, true);
		// Set after super returns; the constructor call above reads the parameter instead.
		this.ar = ar;
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return ar ? vo.getGaAr() : vo.getGaAp();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		if (ar) {
			vo.setGaAr(newValue);
		} else {
			vo.setGaAp(newValue);
		}
	}
}
