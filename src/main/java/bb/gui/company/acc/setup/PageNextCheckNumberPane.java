/*
 * A required page for the next check number, edited in a number field and stored as an Integer.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.NumberTextField;

import java.math.BigDecimal;

public class PageNextCheckNumberPane extends SetupPane {

	public PageNextCheckNumberPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageNextCheckNumberPane.Title"),
				CompanySettingsUtil.getString("PageNextCheckNumberPane.Description"), true);
		setEditor(CompanySettingsUtil.getString("PageNextCheckNumberPane.Label"), new NumberTextField(10));
	}

	@Override
	protected Object getValue(AccountingSettingsVO vo) {
		return vo.getNextCheckNumber();
	}

	@Override
	protected void setValue(AccountingSettingsVO vo, Object value) {
		// BigDecimal to int drops any fraction, e.g. 501.5 becomes 501; an empty field stays null.
		vo.setNextCheckNumber(value == null ? null : ((BigDecimal) value).intValue());
	}
}
