/*
 * The month is offered as the codes "1" to "12", labelled with month names, and is kept in the
 * company settings' custom properties rather than in the accounting settings.
 */
package bb.gui.company.acc.setup;

import bb.common.CompanyVO;
import bb.gui.ServerActionException;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.main.FiscalYearSettingsChecker;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * The month the fiscal year starts in (1 to 12), kept as the company's custom property that
 * {@link FiscalYearSettingsChecker} checks at the start.
 */
public class PageFiscalYearPane extends SetupPane {

	public PageFiscalYearPane(SetupUI ui) {
		super(ui, CompanySettingsUtil.getString("PageFiscalYearPane.Title"),
				CompanySettingsUtil.getString("PageFiscalYearPane.Description"), true);
		// getMonths returns 13 entries; copyOf keeps the first 12, January to December in the
		// default locale, so labels line up with codes 1 to 12.
		setEditor(CompanySettingsUtil.getString("PageFiscalYearPane.Label"), choice(new Object[] { "1", "2", "3", "4", "5",
				"6", "7", "8", "9", "10", "11", "12" }, Arrays.copyOf(new DateFormatSymbols().getMonths(), 12)));
	}

	@Override
	protected Object read() throws ServerActionException {
		Object month = server().getCompanySettings().getCustomProperties().get(FiscalYearSettingsChecker.FISCAL_YEAR_START_MONTH);
		// toString().trim() turns a stored Integer 4 or " 4 " into "4" to match a choice code; a
		// missing property gives null.
		return month == null ? null : month.toString().trim();
	}

	@Override
	protected void write(Object value) throws ServerActionException {
		// The whole CompanyVO is fetched and sent back, and only the start-month entry is
		// replaced.
		CompanyVO vo = server().getCompanySettings();
		vo.getCustomProperties().put(FiscalYearSettingsChecker.FISCAL_YEAR_START_MONTH, value);
		server().updateCompanySettings(vo);
	}
}
