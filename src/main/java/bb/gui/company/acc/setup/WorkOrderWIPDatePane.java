/*
 * Required setup page that takes the work-order WIP date from a date picker. It stores the date as
 * text in AccountingSettingsVO, and a stored date makes PageWoIssueWipDebitAccountPane visible.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.JDatePicker;

public class WorkOrderWIPDatePane extends SetupPane {

	public WorkOrderWIPDatePane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("WorkOrderWIPDatePane.Title"),
				CompanySettingsUtil.getString("WorkOrderWIPDatePane.Description"), true);
		setEditor(CompanySettingsUtil.getString("WorkOrderWIPDatePane.Label"), new JDatePicker());
	}

	@Override
	protected Object getValue(AccountingSettingsVO vo) {
		return vo.getWoWipDate();
	}

	@Override
	protected void setValue(AccountingSettingsVO vo, Object value) {
		// The String cast holds because getInput formats the picked date as yyyy-MM-dd text. A
		// cleared picker passes null, which removes the date.
		vo.setWoWipDate((String) value);
	}
}
