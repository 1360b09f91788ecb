/*
 * Skips the accounting-settings object: read and write get and update the company currency
 * directly through server(), with a CurrencyComboBox as editor.
 */
package bb.gui.company.acc.setup;

import bb.gui.ServerActionException;
import bb.gui.base.CurrencyComboBox;
import bb.gui.company.CompanySettingsUtil;

/** The company's home currency (one of the currency table). */
public class PageCurrencyPane extends SetupPane {

	public PageCurrencyPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageCurrencyPane.Title"),
				CompanySettingsUtil.getString("PageCurrencyPane.Description"), true);
		setEditor(CompanySettingsUtil.getString("PageCurrencyPane.Label"), new CurrencyComboBox());
	}

	@Override
	protected Object read() throws ServerActionException {
		return server().getCompanyCurrency();
	}

	@Override
	protected void write(Object value) throws ServerActionException {
		// The combo box's value is cast to String before it is sent.
		server().updateCompanyCurrency((String) value);
	}
}
