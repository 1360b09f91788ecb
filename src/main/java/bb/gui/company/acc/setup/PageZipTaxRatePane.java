/*
 * Required setup page that asks Yes or No through the shared yesNo combo box. The answer is stored
 * as the zipTaxRate Boolean of AccountingSettingsVO.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageZipTaxRatePane extends SetupPane {

	public PageZipTaxRatePane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageZipTaxRatePane.Title"),
				CompanySettingsUtil.getString("PageZipTaxRatePane.Description"), true);
		setEditor(CompanySettingsUtil.getString("PageZipTaxRatePane.Label"), yesNo());
	}

	@Override
	protected Object getValue(AccountingSettingsVO vo) {
		return vo.getZipTaxRate();
	}

	@Override
	protected void setValue(AccountingSettingsVO vo, Object value) {
		// The empty first combo item comes back from getInput as null, so null means no answer and
		// the required page stays marked.
		vo.setZipTaxRate((Boolean) value);
	}
}
