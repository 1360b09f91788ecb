/*
 * These tests seed a work center described as Lathe, an employee Tess and an open work order item
 * with sequence 10 on that center. A card is added as a scan would add it. The test finds it among
 * the running cards and the lobby's per-center count, saves quantities on it and logs it off. It
 * then looks it up among the closed records. setUp calls tearDown first so leftovers from an
 * interrupted run are removed before the inserts.
 */
package bb.app.m2.timecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bb.common.TimeCardVO;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderTimeCardVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.server.ManServerActionManager;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The time card terminal's lobby (HomeLobbyPane and the work center's TimeCardManagerUI): a scanned
 * work order sequence starts a card, the card is logged off with its quantities and is found among
 * the closed records (TimeDetailReportUI), through TimeCardUtil and the server calls they make.
 */
public class TimeCardLobbyTest {
	private static final String WO = "WV6TC";
	private static final String WC = "V6TC-WC";
	private static final String EMP = "V6TC-E";
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
	private final ManServerActionManager man = ManServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		sql("insert into wc (wc, description) values (:WC, 'Lathe')");
		sql("insert into emp_id (id, user_name, cost) values (:EMP, 'Tess', 30)");
		sql("insert into wo (wo) values (:WO)");
		sql("insert into woi (wo, wi, pn, pa, qty, status) values (:WO, '1', 'V6TC-P', 'A', 4, 'OPEN')");
		sql("insert into wo_wi (wo, wi, seq, wc, description) values (:WO, '1', '10', :WC, 'Turn')");
	}

	@After
	public void tearDown() throws Exception {
		for (String table : new String[] { "woit", "woic", "wo_wi", "woi", "wo" }) {
			sql("delete from " + table + " where wo = :WO");
		}
		sql("delete from emp_id where id = :EMP");
		sql("delete from wc where wc = :WC");
	}

	/**
	 * Each statement is bound with :WO, :WC and :EMP, which the setup and cleanup SQL refer to.
	 */
	private void sql(String sql) throws ServerActionException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("WO", WO);
		params.put("WC", WC);
		params.put("EMP", EMP);
		server.updateAppData(sql, params);
	}

	@Test
	public void scannedSequenceStartsACardThatLogsOffWithItsQuantities() throws Exception {
		// Item 9 was never inserted, so the lookup returns null; item 1 comes back with the status
		// set in setUp.
		assertNull("an unknown item is reported as not found", TimeCardUtil.getWorkOrderItemById(new WorkOrderItemPK(WO, "9")));
		assertEquals("OPEN", TimeCardUtil.getWorkOrderItemById(new WorkOrderItemPK(WO, "1")).getStatus());

		WorkOrderTimeCardVO scan = new WorkOrderTimeCardVO();
		scan.setEmployeeId(EMP);
		scan.setWorkOrderNumber(WO);
		scan.setWorkOrderItemNumber("1");
		scan.setWorkInsctructionSequence("10");
		scan.setStatus("RUN");
		man.addTimeCard(scan, true);

		// The employee name and work center description checked next come from the emp_id and wc
		// rows inserted in setUp.
		Collection<TimeCardVO> running = TimeCardUtil.findRunningTimeCards(WC);
		assertEquals(1, running.size());
		TimeCardVO card = running.iterator().next();
		assertEquals("Tess", card.getEmpName());
		assertEquals("Lathe", card.getWorkCenterDescription());
		// Any row of the lobby count with the card's id and this work center sets the flag; other
		// rows leave it as it is.
		boolean counted = false;
		for (TimeCardVO vo : TimeCardUtil.findRunningTimeCardsCount()) {
			counted |= vo.getId() == card.getId() && WC.equals(vo.getWorkCenter());
		}
		assertTrue("the lobby counts the card on its work center", counted);

		// The card is reloaded by id, and its quantities are saved before the log-off so the
		// closed record carries 3 finished and 1 rejected.
		WorkOrderTimeCardVO open = man.findTimeCardByPk(card.getId());
		open.setQuantity(new BigDecimal("3"));
		open.setRejectQty(BigDecimal.ONE);
		man.updateTimeCard(open);
		man.logOffTimeCard(open);
		// Once logged off, the card no longer counts as running on the work center.
		assertTrue(TimeCardUtil.findRunningTimeCards(WC).isEmpty());

		// false asks for ungrouped records, filtered by employee and work order; the single record
		// keeps the sequence and work center of the scanned card.
		assertEquals(1, TimeCardUtil.getClosedTimeCardCount(false, EMP, null, WO, null, null, null, null, null, null, null, null));
		TimeCardVO closed = TimeCardUtil.findClosedTimeCards(false, EMP, null, WO, null, null, null, null, null, null, null, null, 0, 10)
				.iterator().next();
		assertEquals(3, closed.getFinishedQty().intValue());
		assertEquals(1, closed.getRejectedQty().intValue());
		assertEquals("10", closed.getSeq());
		assertEquals(WC, closed.getWorkCenter());
	}
}
