package bb.gui.main;

import bb.common.CompanyVO;
import bb.gui.AbstractMainUI;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.ServerActionException;
import bb.gui.base.GeneralUtil;
import bb.gui.server.CompanySettingServerActionManager;

import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Start-up check of the fiscal year setting of the company: the month the fiscal year starts in
 * (company custom property "FiscalYearStartMonth", 1 to 12; the calendar year when not set). A
 * value that is not a month is reported, so it is corrected before accounting periods are
 * derived from it.
 */
public class FiscalYearSettingsChecker {

	public static final String FISCAL_YEAR_START_MONTH = "FiscalYearStartMonth";

	/**
	 * The warnings go through invokeLater, so they reach the Swing event thread whichever thread
	 * calls check.
	 */
	public static void check() {
		try {
			CompanyVO vo = CompanySettingServerActionManager.getInstance().getCompanySettings();
			Map properties = vo == null ? null : vo.getCustomProperties();
			final Object value = properties == null ? null : properties.get(FISCAL_YEAR_START_MONTH);
			// A value that is not set (null or blank) means the calendar year and is accepted.
			// Only a set value outside 1 to 12 is warned about, e.g. "13", "0" or "Jan".
			if (value == null || value.toString().trim().length() == 0 || getStartMonth(value.toString()) > 0) {
				return;
			}
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					CommonUI.showWarning(AbstractMainUI.getInstance(),
							GeneralUtil.getString("FiscalYearSettingsChecker.InvalidStartMonth", value.toString().trim()));
				}
			});
		} catch (final ServerActionException ex) {
			// The server failure is shown on the event thread as well.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ClientUtil.showException(ex);
				}
			});
		}
	}

	/** The month (1 to 12) the fiscal year starts in, or 0 when the text is not a month. */
	public static int getStartMonth(String text) {
		try {
			// Surrounding spaces are allowed, so " 7 " gives 7.
			int month = Integer.parseInt(text.trim());
			return month >= 1 && month <= 12 ? month : 0;
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
