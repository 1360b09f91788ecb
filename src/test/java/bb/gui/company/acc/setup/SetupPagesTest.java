/*
 * Checks the accounting setup pages without the main window. The test covers saving and reading
 * back a value, refusing an unknown account, which pages are marked as unset, which pages are
 * shown for given settings, and how settings are stored as acc_setting rows. setUp keeps every
 * acc_setting row, empties the table and adds a test account. tearDown empties the table again,
 * restores the kept rows and removes the account, so each test starts from no settings at all. A
 * page that refuses input tries to open a message box, which throws HeadlessException here; the
 * tests catch that as the sign of a refusal.
 */
package bb.gui.company.acc.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bb.app.m2.sch.SchUtil;
import bb.common.AccountingConfigurationVO;
import bb.common.AccountingSettingsVO;
import bb.gui.ClientContext;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.Db;
import bb.gui.server.FacadeWrapper;

import java.awt.HeadlessException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import twaver.AlarmSeverity;

/**
 * The pages of the accounting setup (SetupUI builds them; it needs the main window, so the pages
 * are made here without it): a change saved and read back, a refused account, and the marks and
 * shown pages of the tree. A refusal would open its message, a HeadlessException here.
 */
public class SetupPagesTest {
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
	private List<HashMap<String, Object>> kept;

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// The real settings are kept so tearDown can put them back after the test empties the
		// table.
		kept = Db.query("select name, value from acc_setting", null);
		Db.execute("delete from acc_setting");
		Db.update("insert into acct (acct, description) values ('SPT-5000', 'Cost of sales')", null);
	}

	@After
	public void tearDown() throws Exception {
		Db.execute("delete from acc_setting");
		for (HashMap<String, Object> row : kept) {
			// Each kept row is written back through named parameters, by its name and value.
			Db.update("insert into acc_setting (name, value) values (:NAME, :VALUE)",
					Db.params("NAME", row.get("name"), "VALUE", row.get("value")));
		}
		Db.update("delete from acct where acct = 'SPT-5000'", null);
	}

	@Test
	public void aChangeIsSavedReadBackAndAWrongAccountRefused() throws Exception {
		PageCogsAccountPane cogs = new PageCogsAccountPane(null);
		// With no settings stored, the COGS account page reports CRITICAL.
		assertEquals(AlarmSeverity.CRITICAL, cogs.getHighestAlarm());
		cogs.setInput("SPT-5000");
		assertTrue(cogs.save());
		assertEquals("SPT-5000", server.getAccountingSettings().getGaCogs());
		// A new page reads its value from the server, so finding the account here shows the save
		// reached storage.
		PageCogsAccountPane again = new PageCogsAccountPane(null);
		assertNull(again.getHighestAlarm());
		assertEquals("SPT-5000", again.getInput());

		PageNextCheckNumberPane check = new PageNextCheckNumberPane(null);
		// Its alarm is read, as on the COGS page, before the input is set; the result is not
		// checked.
		check.getHighestAlarm();
		check.setInput(new BigDecimal("1001"));
		assertTrue(check.save());
		assertEquals(Integer.valueOf(1001), server.getAccountingSettings().getNextCheckNumber());
		// Saving the check number leaves the stored COGS account unchanged.
		assertEquals("SPT-5000", server.getAccountingSettings().getGaCogs());

		again.setInput("NO-SUCH");
		try {
			// SPT-NO-SUCH is not in acct, so the page refuses it through a message box.
			again.save();
			fail("an account outside the chart was taken");
		} catch (HeadlessException expected) {
		}
		// After the refusal the earlier value is still stored.
		assertEquals("SPT-5000", server.getAccountingSettings().getGaCogs());

		// An empty input is accepted and clears the value, after which the page is marked CRITICAL
		// again.
		again.setInput(null);
		assertTrue(again.save());
		assertNull(server.getAccountingSettings().getGaCogs());
		assertEquals(AlarmSeverity.CRITICAL, again.getHighestAlarm());
	}

	@Test
	public void unsetPagesAreMarkedAndDependentPagesShowWithTheirSetting() throws Exception {
		assertNull("an optional page is never marked", new PageArBankTransferFeeAccountPane(null).getHighestAlarm());
		assertNull("the switches always hold a value", new PageAccountingConfigurePane(null).getHighestAlarm());
		assertEquals(AlarmSeverity.CRITICAL, new WorkOrderWIPDatePane(null).getHighestAlarm());

		AccountingSettingsVO settings = server.getAccountingSettings();
		AccountingConfigurationVO configuration = server.getAccountingConfiguration();
		// With no settings, the three dependent pages are hidden and the GL lock date page is
		// shown.
		assertFalse(new PageWoIssueWipDebitAccountPane(null).isVisibleNode(settings, configuration));
		assertFalse(new PageValuationStorageAccountPane(null).isVisibleNode(settings, configuration));
		assertFalse(new PageProfitForTheCurrentYearPane(null).isVisibleNode(settings, configuration));
		assertTrue(new PageGlLockDatePane(null).isVisibleNode(settings, configuration));

		// After these four values are stored, the WIP date page is no longer marked, the three
		// dependent pages show, and the lock date page hides.
		settings.setWoWipDate("2026-01-01");
		settings.setInventoryValuation("STANDARD");
		server.updateAccountingSettings(settings);
		configuration.setUseCarryOverPL(true);
		configuration.setUseCloseEntry(true);
		server.updateAccountingConfiguration(configuration);
		// Both objects are read back, so the checks run on stored values rather than on the
		// objects edited above.
		settings = server.getAccountingSettings();
		configuration = server.getAccountingConfiguration();
		assertNull(new WorkOrderWIPDatePane(null).getHighestAlarm());
		assertTrue(new PageWoIssueWipDebitAccountPane(null).isVisibleNode(settings, configuration));
		assertTrue(new PageValuationStorageAccountPane(null).isVisibleNode(settings, configuration));
		assertTrue(new PageProfitForTheCurrentYearPane(null).isVisibleNode(settings, configuration));
		assertFalse(new PageGlLockDatePane(null).isVisibleNode(settings, configuration));
	}

	/**
	 * Settings are stored under the snake_case names the schema seeds (one row per setting, the
	 * seeded one replaced), and the labor and manufacturing cost accounts are the ones the M2 cost
	 * distribution reads (WorksheetUI: the settings' labor account and SchUtil's cost account).
	 */
	@Test
	public void settingsReplaceTheSeededRowAndTheCostDistributionReadsTheAccounts() throws Exception {
		// The current manufacturing cost account is kept so the finally block can restore it.
		String manCost = SchUtil.getManufacturingCostAccount();
		// A row for this name is inserted first, so the save below must replace it rather than add
		// a second one.
		Db.update("insert into acc_setting (name, value) values ('inventory_valuation', 'STANDARD')", null);
		Db.update("insert into acct (acct, description) values ('SPT-5200', 'Labor'), ('SPT-5100', 'Overhead')", null);
		try {
			PageInventoryCostMethodPane method = new PageInventoryCostMethodPane(null);
			assertNull(method.getHighestAlarm());
			assertEquals("STANDARD", method.getInput());
			method.setInput("AVERAGE");
			assertTrue(method.save());
			PageEmployeeLaborAccountPane labor = new PageEmployeeLaborAccountPane(null);
			labor.getHighestAlarm();
			labor.setInput("SPT-5200");
			assertTrue(labor.save());
			PageMannufacturingCostAccountPane overhead = new PageMannufacturingCostAccountPane(null);
			overhead.getHighestAlarm();
			overhead.setInput("SPT-5100");
			assertTrue(overhead.save());

			// Three saves leave two rows: inventory_valuation replaced in place, and
			// ga_employee_labor. The overhead account is not stored in acc_setting; it is read
			// back through SchUtil.
			assertEquals(2, Db.count("select count(*) from acc_setting", null));
			assertEquals("AVERAGE", Db.queryValue("select value from acc_setting where name = 'inventory_valuation'", null));
			assertEquals("SPT-5200", Db.queryValue("select value from acc_setting where name = 'ga_employee_labor'", null));
			assertEquals("SPT-5200", server.getAccountingSettings().getGaEmployeeLabor());
			assertEquals("SPT-5100", SchUtil.getManufacturingCostAccount());
		} finally {
			// The cost account lives in an app property, so that property is restored here, along
			// with deleting the two test accounts.
			server.setAppProperty("app_m2_sch_conf_man_cost_acct", manCost);
			Db.update("delete from acct where acct in ('SPT-5200', 'SPT-5100')", null);
		}
	}
}
