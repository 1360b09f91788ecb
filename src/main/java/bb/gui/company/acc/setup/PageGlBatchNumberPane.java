/*
 * A required page for the GL batch number, edited in a number field and kept as an Integer in the
 * accounting settings.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.NumberTextField;

import java.math.BigDecimal;

public class PageGlBatchNumberPane extends SetupPane {

	public PageGlBatchNumberPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageGlBatchNumberPane.Title"),
				CompanySettingsUtil.getString("PageGlBatchNumberPane.Description"), true);
		setEditor(CompanySettingsUtil.getString("PageGlBatchNumberPane.Label"), new NumberTextField(10));
	}

	@Override
	protected Object getValue(AccountingSettingsVO vo) {
		return vo.getGlBatchNumber();
	}

	@Override
	protected void setValue(AccountingSettingsVO vo, Object value) {
		// The field yields a BigDecimal; intValue drops fractions, e.g. 1001.9 becomes 1001, and
		// null stays null.
		vo.setGlBatchNumber(value == null ? null : ((BigDecimal) value).intValue());
	}
}
