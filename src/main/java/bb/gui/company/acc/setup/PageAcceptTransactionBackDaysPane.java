/*
 * A required setup page for how many days back a transaction is accepted, edited in a number field
 * and kept as an Integer in the accounting settings.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.NumberTextField;

import java.math.BigDecimal;

public class PageAcceptTransactionBackDaysPane extends SetupPane {

	public PageAcceptTransactionBackDaysPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageAcceptTransactionBackDaysPane.Title"),
				CompanySettingsUtil.getString("PageAcceptTransactionBackDaysPane.Description"), true);
		setEditor(CompanySettingsUtil.getString("PageAcceptTransactionBackDaysPane.Label"), new NumberTextField(6));
	}

	@Override
	protected Object getValue(AccountingSettingsVO vo) {
		return vo.getAcceptTransactionBackDays();
	}

	@Override
	protected void setValue(AccountingSettingsVO vo, Object value) {
		// The cast expects a BigDecimal; intValue drops any fraction, e.g. 30.7 becomes 30, and an
		// empty field stays null.
		vo.setAcceptTransactionBackDays(value == null ? null : ((BigDecimal) value).intValue());
	}
}
