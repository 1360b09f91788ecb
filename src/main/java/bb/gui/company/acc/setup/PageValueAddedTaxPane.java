/*
 * Required setup page for the VAT rate, entered in a number field. It reads and writes the vatRate
 * of AccountingSettingsVO through the SetupPane getValue/setValue hooks.
 */
package bb.gui.company.acc.setup;

import bb.common.AccountingSettingsVO;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.swing.NumberTextField;

import java.math.BigDecimal;

public class PageValueAddedTaxPane extends SetupPane {

	public PageValueAddedTaxPane(SetupUI ui) {
		// The final true makes the page required, so the tree marks it CRITICAL while no rate is
		// stored.
		super(ui, CompanySettingsUtil.getString("PageValueAddedTaxPane.Title"),
				CompanySettingsUtil.getString("PageValueAddedTaxPane.Description"), true);
		setEditor(CompanySettingsUtil.getString("PageValueAddedTaxPane.Label"), new NumberTextField(8));
	}

	@Override
	protected Object getValue(AccountingSettingsVO vo) {
		return vo.getVatRate();
	}

	/**
	 * An empty field reaches here as null, because getInput maps an empty entry to null, and that
	 * clears the stored rate.
	 */
	@Override
	protected void setValue(AccountingSettingsVO vo, Object value) {
		vo.setVatRate((BigDecimal) value);
	}
}
