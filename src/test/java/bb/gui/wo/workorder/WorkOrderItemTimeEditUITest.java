/*
 * Inserts work center TED-WC and open item WTED/1, then builds WorkOrderItemTimeEditUI from the
 * item's part detail result. It drives the screen's add step through addStep, which fills the work
 * center, sequence, hours and time-on fields by position. After an add the test reads the item's
 * totals back through the edit screen and counts the woic rows written. tearDown removes woic rows
 * before the item and the work center.
 */
package bb.gui.wo.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemTimeDetailResult;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.WorkCenterPickPane;

import java.awt.HeadlessException;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The time details of a work order item as changed from the item screen: a time detail added
 * (WorkOrderItemTimeDetailAddUI) changes the item's totals; an unknown work center is refused.
 */
public class WorkOrderItemTimeEditUITest {
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
	private final WorkOrderItemPK pk = new WorkOrderItemPK("WTED", "1");

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		sql("insert into wc (wc) values ('TED-WC')");
		sql("insert into woi (wo, wi, pn, description, qty, status) values ('WTED', '1', 'TED-P', 'Shaft', 2, 'OPEN')");
	}

	@After
	public void tearDown() throws Exception {
		// Time rows are removed first, then the item, then the work center they name.
		sql("delete from woic where wo = 'WTED'");
		sql("delete from woi where wo = 'WTED'");
		sql("delete from wc where wc = 'TED-WC'");
	}

	private void sql(String sql) throws ServerActionException {
		server.updateAppData(sql, new HashMap<String, Object>());
	}

	/** The add step of the item's time details with its inputs: work center, sequence, hours, time on. */
	private WorkOrderItemTimeDetailAddUI addStep(WorkOrderItemTimeEditUI editUI, String wc, String hours) {
		// The inputs sit at component positions 1, 3, 5 and 7; the sequence is fixed at 10 and the
		// time on at 08:00.
		WorkOrderItemTimeDetailAddUI add = new WorkOrderItemTimeDetailAddUI(editUI);
		((WorkCenterPickPane) add.getComponent(1)).getTextField().setText(wc);
		((JTextField) add.getComponent(3)).setText("10");
		((JTextField) add.getComponent(5)).setText(hours);
		((JTextField) add.getComponent(7)).setText("2026-03-02 08:00");
		return add;
	}

	@Test
	public void addedTimeDetailChangesTheItemsTimes() throws Exception {
		WorkOrderItemTimeEditUI editUI = new WorkOrderItemTimeEditUI(WorkOrderServerActionManager.getInstance()
				.getPartDetailResult(pk));
		WorkOrderItemTimeDetailAddUI add = addStep(editUI, "TED-WC", "2.5");
		// getFollowingUI is called after a successful add, before the totals are read; its result
		// is not kept.
		assertTrue(add.add());
		add.getFollowingUI();
		// retrieveVO with the item's key returns the item's totals as a
		// WorkOrderItemTimeDetailResult.
		WorkOrderItemTimeDetailResult totals = (WorkOrderItemTimeDetailResult) editUI.retrieveVO(pk);
		// compareTo is used instead of equals, so 2.5 and 2.50 count as the same hours.
		assertEquals(0, new BigDecimal("2.5").compareTo(totals.getHours()));
		// Worked number: time on 08:00 plus 2.5 hours gives time off 10:30, formatted in the
		// default time zone.
		assertEquals("10:30", new java.text.SimpleDateFormat("HH:mm").format(totals.getTimeOff()));
		assertEquals("the logged-in user's employee", 1, server.getAppDataCountBySql(
				"select count(*) from woic where wo = 'WTED' and emp_id = 'ADMIN' and wc = 'TED-WC' and seq = '10'",
				new HashMap<String, Object>()));
	}

	@Test
	public void anUnknownWorkCenterIsRefused() throws Exception {
		WorkOrderItemTimeEditUI editUI = new WorkOrderItemTimeEditUI(WorkOrderServerActionManager.getInstance()
				.getPartDetailResult(pk));
		try {
			// The hours do not matter here; the unknown work center alone must stop add, and its
			// message throws HeadlessException in a headless run.
			addStep(editUI, "TED-NONE", "1").add();
			fail("an unknown work center was taken");
		} catch (HeadlessException expected) {
			// "TED-NONE does not exist."
		}
		// Nothing was written for WTED.
		assertEquals(0, server.getAppDataCountBySql("select count(*) from woic where wo = 'WTED'",
				new HashMap<String, Object>()));
	}
}
