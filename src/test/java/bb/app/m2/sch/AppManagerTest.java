/*
 * Runs a full install and uninstall of the scheduling application against the live database and
 * checks the schema itself. Table existence is read from information_schema for the current
 * database, and so is the state column that install adds to the woi table. The @After step
 * reinstalls if the test ends with the application uninstalled, so other tests that rely on an
 * installed application still find it.
 */
package bb.app.m2.sch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;

/**
 * The planning program's System menu: installing the M2 application creates its tables and hides
 * the what-if menu, uninstalling drops them and clears the installed flag (AppM2ManagerUI's
 * tryInitApp and uninstall).
 */
public class AppManagerTest {
	/**
	 * Every table that install must create and uninstall must drop; each is checked by name.
	 */
	private static final String[] TABLES = { AppManager.TABLE_WHATIF, AppManager.TABLE_JOB, AppManager.TABLE_DAY,
			AppManager.TABLE_CD_SHEET, AppManager.MY_WORK_ITEM_LIST, AppManager.TABLE_JOB_LOG };
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
	private final AppManager app = AppManager.getInstance();

	@After
	public void leaveInstalled() throws Exception {
		// Runs after the test whether it passed or failed, and installs again only when the
		// application is missing.
		if (!app.isInstalled()) {
			app.installApp();
		}
	}

	/**
	 * Counts the rows in information_schema.tables for the connected schema, binding the table
	 * name as :T, and returns true when at least one exists.
	 */
	private boolean exists(String table) throws ServerActionException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("T", table);
		return server.getAppDataCountBySql("select count(*) from information_schema.tables"
				+ " where table_schema = database() and table_name = :T", params) > 0;
	}

	@Test
	public void installCreatesTheTablesAndUninstallDropsThem() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		// Set to true first, so the later assertion shows that install itself turns the what-if
		// menu off.
		server.setAppProperty(AppManager.PROP_CONF_SHOW_WHATIF_MANU, "true");
		app.installApp();
		assertTrue(app.isInstalled());
		for (String table : TABLES) {
			assertTrue(table, exists(table));
		}
		assertFalse("a new install hides the what-if menu", SchUtil.isShowWhatifManu());
		// A count of exactly one for column app_m2_sch_state in woi shows that install added the
		// column.
		assertEquals(1, server.getAppDataCountBySql("select count(*) from information_schema.columns where"
				+ " table_schema = database() and table_name = 'woi' and column_name = 'app_m2_sch_state'", null));

		app.uninstallApp();
		assertFalse(app.isInstalled());
		for (String table : TABLES) {
			assertFalse(table, exists(table));
		}
	}
}
