/*
 * A required account page for gaCogs; codes missing from the chart are rejected, and empty reads
 * back as null.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageCogsAccountPane extends AccountStepPane {

	public PageCogsAccountPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageCogsAccountPane.Title"),
				CompanySettingsUtil.getString("PageCogsAccountPane.Description"), null, true);
	}

	@Override
	public String getAccount(AccountingSettingsVO vo) {
		return vo.getGaCogs();
	}

	@Override
	public void setAccount(AccountingSettingsVO vo, String newValue) {
		vo.setGaCogs(newValue);
	}
}
