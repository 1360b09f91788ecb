/*
 * Logs in as admin and runs the start-up checks for the trial period and the fiscal year start
 * month, then counts the exceptions that reach the default uncaught exception handler. With no
 * display, each dialog a check tries to open fails on the event thread, so the count of recorded
 * throwables is the count of dialogs. setUp keeps a copy of the company settings, and tearDown
 * writes it back, deletes the fiscal year start month row and clears the settings cache. Each test
 * can then change the trial start or the month freely. After each check, flushEventThread must run
 * before the list is read.
 */
package bb.gui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bb.common.CompanyVO;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.ServerActionException;
import bb.gui.security.user.UserActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.Db;
import bb.gui.server.FacadeWrapper;

import java.awt.HeadlessException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The start's login as LoginUI/Main do it, and the trial and fiscal-year checks of
 * ClientInitializer, headless against the stubs/db database. A check that would open its dialog
 * fails on the event thread with a HeadlessException, which is how these tests see it.
 */
public class StartChecksTest {
	private final CompanySettingServerActionManager company = CompanySettingServerActionManager.getInstance();
	/**
	 * The handler adds to this list on the event thread while the test thread reads it, which is
	 * why a copy-on-write list is used.
	 */
	private final List<Throwable> dialogs = new CopyOnWriteArrayList<Throwable>();
	/**
	 * The company settings as they were before the test, restored in tearDown.
	 */
	private CompanyVO saved;

	/**
	 * The login must come before getCompanySettings, since the snapshot is read through the
	 * logged-on facade.
	 */
	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		saved = company.getCompanySettings();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> dialogs.add(e));
	}

	@After
	public void tearDown() throws Exception {
		// Removes the handler so throwables from later tests are not added to this instance's
		// list.
		Thread.setDefaultUncaughtExceptionHandler(null);
		company.updateCompanySettings(saved);
		// The month is kept as a custom property in co_ext, so restoring the company settings
		// alone does not remove the row a test added.
		Db.update("delete from co_ext where property = :P",
				Db.params("P", FiscalYearSettingsChecker.FISCAL_YEAR_START_MONTH));
		// Runs after both writes, so the next test does not start from settings cached during this
		// one.
		CompanySettingServerActionManager.clearCache();
	}

	@Test
	public void wrongPasswordIsRefusedWithAMessageAndAdminLogsIn() throws Exception {
		// A wrong password has to end in a ServerActionException that carries a non-empty message.
		// Reaching fail means it was accepted.
		try {
			FacadeWrapper.getInstance().login("admin", "wrong");
			fail("a wrong password was accepted");
		} catch (ServerActionException ex) {
			assertTrue(ClientUtil.getExceptionMessage(ex).length() > 0);
		}
		// A failed attempt must not block a correct login that follows it.
		FacadeWrapper.getInstance().login("admin", "admin");
		assertEquals("admin", FacadeWrapper.getInstance().getLoginUserName());
		// With the context's user cleared, getUserBySelf has to get the user again and still find
		// admin.
		ClientContext.clearUser();
		assertEquals("admin", UserActionManager.getUserBySelf().getUserName());
	}

	@Test
	public void firstStartRecordsTheTrialAndDayFiveRunsOn() throws Exception {
		// With no trial start stored, the check has to record one; the assertion only requires
		// that it is no longer null.
		setTrialStart(null);
		AuthenticationProbationPeriodChecker.check();
		flushEventThread();
		assertNotNull(company.getCompanySettings().getTrialStartDate());

		// Five days into the trial, the check must run through without trying to open a dialog.
		setTrialStart(daysAgo(5));
		AuthenticationProbationPeriodChecker.check();
		flushEventThread();
		assertTrue("no dialog within the trial: " + dialogs, dialogs.isEmpty());
	}

	@Test
	public void pastTheTrialTheProgramIsStopped() throws Exception {
		// Forty days after the start, the check has to try to open exactly one dialog, seen here
		// as a single HeadlessException.
		setTrialStart(daysAgo(40));
		AuthenticationProbationPeriodChecker.check();
		flushEventThread();
		assertEquals(1, dialogs.size());
		assertTrue(dialogs.get(0) instanceof HeadlessException);
	}

	@Test
	public void fiscalYearStartMonthMustBeAMonth() throws Exception {
		// The value 4 is a valid month, so no dialog; 13 is out of range and has to give exactly
		// one dialog.
		setFiscalYearStartMonth("4");
		FiscalYearSettingsChecker.check();
		flushEventThread();
		assertTrue(dialogs.isEmpty());

		setFiscalYearStartMonth("13");
		FiscalYearSettingsChecker.check();
		flushEventThread();
		assertEquals(1, dialogs.size());
	}

	/**
	 * Reads the whole settings object, changes only the trial start and writes the whole object
	 * back.
	 */
	private void setTrialStart(Date date) throws ServerActionException {
		CompanyVO vo = company.getCompanySettings();
		vo.setTrialStartDate(date);
		company.updateCompanySettings(vo);
	}

	private void setFiscalYearStartMonth(String month) throws ServerActionException {
		CompanyVO vo = company.getCompanySettings();
		vo.getCustomProperties().put(FiscalYearSettingsChecker.FISCAL_YEAR_START_MONTH, month);
		company.updateCompanySettings(vo);
	}

	private static Date daysAgo(int days) {
		// The 24L makes the product a long. For 40 days it is 40 × 86,400,000 = 3,456,000,000 ms,
		// which would overflow an int (maximum 2,147,483,647).
		return new Date(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000);
	}

	/** Waits until the checks' work queued on the event thread has run. */
	private static void flushEventThread() throws Exception {
		// The second call waits for anything that the first batch of queued work itself queued,
		// such as a dialog posted from a task that was already waiting.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}
}
