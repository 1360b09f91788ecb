/*
 * Checks that scheduling settings written through SchUtil come back unchanged from the stored
 * application properties. Before each test, the value of every key under the "app_m2_sch_conf_"
 * prefix is recorded, and afterwards it is written back, so the test can overwrite shared company
 * settings freely. Clearing the SchUtil cache between the save and the read makes the read go back
 * to the stored properties.
 */
package bb.app.m2.sch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The scheduling settings as the settings screen saves them (SchUtil.saveAppConfigVO) and reads them back. */
public class AppConfigSettingsTest {
	/**
	 * Suffixes of the stored property names. Each is read and written with the "app_m2_sch_conf_"
	 * prefix, so any setting the test changes must be listed here to be restored afterwards.
	 */
	private static final String[] KEYS = { "offdays", "workday_hours", "seq_time_policy", "allow_future_job",
			"allow_repeat_job", "show_customer_info", "man_cost_acct", "confirm_add_timecard", "workday_max_hours",
			"show_whatif_menu", "wcworkday" };
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
	private final HashMap<String, String> saved = new HashMap<String, String>();

	@Before
	public void keepSettings() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		for (String key : KEYS) {
			// Records the current stored value, which may be null, so that the @After step can put
			// it back.
			saved.put(key, server.getAppProperty("app_m2_sch_conf_" + key));
		}
	}

	@After
	public void restoreSettings() throws Exception {
		for (String key : KEYS) {
			server.setAppProperty("app_m2_sch_conf_" + key, saved.get(key));
		}
		// Cleared after restoring so that later code does not read the test's values from the
		// cache.
		SchUtil.clearCache();
	}

	@Test
	public void savedSettingsAreReadBack() throws Exception {
		M2SettingVO vo = new M2SettingVO();
		vo.setDaysOff(new int[] { 1, 2, 7 });
		vo.setWorkingDayHours(10);
		vo.setSeqTimePolicy(SchUtil.SEQ_TIME_AVG);
		vo.setAllowFutureJob(true);
		vo.setShowCustomerInfo(true);
		vo.setManufacturingCostAccount("5000");
		vo.setWorkingDayMaxHours(12);
		SchUtil.saveAppConfigVO(vo);
		// Without this the read below could return the cached settings rather than what was
		// stored.
		SchUtil.clearCache();

		M2SettingVO back = SchUtil.getAppConfigVO();
		int[] days = back.getDaysOff();
		// Sorted so the assertion does not depend on the order in which the days off come back.
		Arrays.sort(days);
		assertArrayEquals(new int[] { 1, 2, 7 }, days);
		assertEquals(10, back.getWorkingDayHours());
		assertEquals(SchUtil.SEQ_TIME_AVG, back.getSeqTimePolicy());
		assertTrue(back.isAllowFutureJob());
		// Never set on the VO, so this checks that the false default is what gets stored and read
		// back.
		assertFalse(back.isAllowRepeatJob());
		assertTrue(back.isShowCustomerInfo());
		assertEquals("5000", back.getManufacturingCostAccount());
		assertEquals(12, back.getWorkingDayMaxHours());
		// Also never set: the customised work day flag must come back false.
		assertFalse(back.isCustomizedWorkDay());
	}
}
