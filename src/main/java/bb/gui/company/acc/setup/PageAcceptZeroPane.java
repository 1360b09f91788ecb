/*
 * A required yes/no page whose answer is kept as the acceptZero flag of the accounting settings.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageAcceptZeroPane extends SetupPane {

	public PageAcceptZeroPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageAcceptZeroPane.Title"),
				CompanySettingsUtil.getString("PageAcceptZeroPane.Description"), true);
		setEditor(CompanySettingsUtil.getString("PageAcceptZeroPane.Label"), yesNo());
	}

	@Override
	protected Object getValue(AccountingSettingsVO vo) {
		return vo.getAcceptZero();
	}

	@Override
	protected void setValue(AccountingSettingsVO vo, Object value) {
		// The yes/no editor's value is cast to Boolean; a null value passes through and leaves the
		// flag null.
		vo.setAcceptZero((Boolean) value);
	}
}
