/*
 * A required page choosing one of three codes, TOP, MIDDLE or BOTTOM, each shown with its
 * localized label, and kept in the checkPrint field.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;

public class PageCheckPrintPane extends SetupPane {

	public PageCheckPrintPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageCheckPrintPane.Title"),
				CompanySettingsUtil.getString("PageCheckPrintPane.Description"), true);
		// Codes and labels are listed in the same order, so the Nth label belongs to the Nth code.
		setEditor(CompanySettingsUtil.getString("PageCheckPrintPane.Label"), choice(new Object[] { "TOP", "MIDDLE", "BOTTOM" }, new String[] {
				CompanySettingsUtil.getString("PageCheckPrintPane.TOP"),
				CompanySettingsUtil.getString("PageCheckPrintPane.MIDDLE"),
				CompanySettingsUtil.getString("PageCheckPrintPane.BOTTOM") }));
	}

	@Override
	protected Object getValue(AccountingSettingsVO vo) {
		return vo.getCheckPrint();
	}

	@Override
	protected void setValue(AccountingSettingsVO vo, Object value) {
		// Cast to String: the stored value is the code, not the label.
		vo.setCheckPrint((String) value);
	}
}
