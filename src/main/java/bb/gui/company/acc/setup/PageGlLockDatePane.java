/*
 * A required page for the GL lock date, picked with a JDatePicker and kept as a String in the
 * glLockDate setting.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingConfigurationVO;
import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.JDatePicker;

public class PageGlLockDatePane extends SetupPane {

	public PageGlLockDatePane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageGlLockDatePane.Title"),
				CompanySettingsUtil.getString("PageGlLockDatePane.Description"), true);
		setEditor(CompanySettingsUtil.getString("PageGlLockDatePane.Label"), new JDatePicker());
	}

	@Override
	protected Object getValue(AccountingSettingsVO vo) {
		return vo.getGlLockDate();
	}

	@Override
	protected void setValue(AccountingSettingsVO vo, Object value) {
		// The cast expects the date picker's value to be a String.
		vo.setGlLockDate((String) value);
	}

	@Override
	public boolean isVisibleNode(AccountingSettingsVO settings, AccountingConfigurationVO configuration) {
		// Shown only when closing entries are off: isUseCloseEntry false gives true; the settings
		// argument is ignored.
		return !configuration.isUseCloseEntry();
	}
}
