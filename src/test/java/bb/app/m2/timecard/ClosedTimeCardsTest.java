/*
 * These tests seed a work center, an employee named Cody and a work order item with sequence 10.
 * Two cards are then finished through ManServerActionManager, with quantities 2 and 3, and their
 * hours and cost are set directly in woic. The test reads the closed records from TimeCardUtil
 * both grouped and per card, and edits one record through WorkOrderServerActionManager. It then
 * counts the work order's rows in the list behind the by-date search pane. tearDown runs before
 * each setUp as well, so rows from an interrupted run are gone before the inserts.
 */
package bb.app.m2.timecard;

import static org.junit.Assert.assertEquals;

import bb.common.TimeCardVO;
import bb.common.WorkOrderItemTimeDetailVO;
import bb.common.WorkOrderTimeCardVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.man.timecard.TimeCardHomePageByDateSearchPane;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.server.ManServerActionManager;
import bb.gui.server.WorkOrderServerActionManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The planning program's Time Card menu after the cards are finished: the closed jobs report
 * (TimeDetailReportUI) grouped per employee and sequence, a closed card edited there
 * (EditTimeDetailUI), and the search of time cards by date.
 */
public class ClosedTimeCardsTest {
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
	private final ManServerActionManager man = ManServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// Clears leftovers from an earlier failed run before inserting rows with the same keys.
		tearDown();
		sql("insert into wc (wc, description) values ('CTC-WC', 'Press')");
		sql("insert into emp_id (id, user_name) values ('CTC-E', 'Cody')");
		sql("insert into wo (wo) values ('WCTC')");
		sql("insert into woi (wo, wi, pn, qty, status) values ('WCTC', '1', 'CTC-P', 6, 'OPEN')");
		sql("insert into wo_wi (wo, wi, seq, wc) values ('WCTC', '1', '10', 'CTC-WC')");
	}

	@After
	public void tearDown() throws Exception {
		// woit and woic are included because logged-off cards leave rows there, which the test
		// later updates.
		for (String table : new String[] { "woit", "woic", "wo_wi", "woi", "wo" }) {
			sql("delete from " + table + " where wo = 'WCTC'");
		}
		sql("delete from emp_id where id = 'CTC-E'");
		sql("delete from wc where wc = 'CTC-WC'");
	}

	private void sql(String sql) throws ServerActionException {
		server.updateAppData(sql, new HashMap<String, Object>());
	}

	/** A card added and finished as TimeCardManagerUI and its finish link do. */
	private void finishCard(int qty) throws ServerActionException {
		// finishCard is called twice; by the second call the first card is logged off, so the
		// first running card on CTC-WC is always the one just added.
		WorkOrderTimeCardVO vo = new WorkOrderTimeCardVO();
		vo.setWorkOrderNumber("WCTC");
		vo.setWorkOrderItemNumber("1");
		vo.setWorkInsctructionSequence("10");
		vo.setEmployeeId("CTC-E");
		vo.setStatus("RUN");
		man.addTimeCard(vo, true);
		WorkOrderTimeCardVO open = man.findTimeCardByPk(TimeCardUtil.findRunningTimeCards("CTC-WC").iterator().next().getId());
		open.setQuantity(new BigDecimal(qty));
		open.setRejectQty(BigDecimal.ZERO);
		// The quantities are saved with updateTimeCard before logOffTimeCard, so the closed record
		// carries them.
		man.updateTimeCard(open);
		man.logOffTimeCard(open);
	}

	@Test
	public void closedCardsAreGroupedEditedAndFoundByDate() throws Exception {
		finishCard(2);
		finishCard(3);
		// Hours become 2 and 3 and cost 20 and 30, so the grouped hours below add up to 2 + 3 = 5.
		sql("update woic set hrs = qty, cost = 10 * qty where wo = 'WCTC'");
		// With true the records are grouped; one group means both cards share employee and
		// sequence, and its finished quantity is 2 + 3 = 5.
		assertEquals(1, TimeCardUtil.getClosedTimeCardCount(true, null, null, "WCTC", null, null, null, null, null, null, null, null));
		TimeCardVO group = TimeCardUtil.findClosedTimeCards(true, null, null, "WCTC", null, null, null, null, null, null, null, null, 0, 50)
				.iterator().next();
		assertEquals("Cody", group.getEmpName());
		assertEquals(5, group.getFinishedQty().intValue());
		assertEquals("the group's hours are added up", 0, new BigDecimal(5).compareTo(group.getHours()));
		assertEquals("at their average rate", 0, new BigDecimal(26).compareTo(group.getCost()));

		TimeCardUtil.getClosedTimeCardCount(false, "CTC-E", null, null, null, null, null, null, null, null, null, null);
		// Ungrouped, filtered by employee; the row's id is the time detail key used to load and
		// edit it.
		TimeCardVO last = TimeCardUtil.findClosedTimeCards(false, "CTC-E", null, null, null, null, null, null, null, null, null, null, 0, 50)
				.iterator().next();
		WorkOrderItemTimeDetailVO detail = WorkOrderServerActionManager.getInstance().getWorkOrderItemTimeDetailByPk(last.getId());
		// The grouped total below is 6 = 2 + 4, so the first ungrouped row is the card finished
		// with 3.
		detail.setQty(new BigDecimal(4));
		WorkOrderServerActionManager.getInstance().updateWorkOrderItemTimeDetail(detail);
		TimeCardUtil.getClosedTimeCardCount(true, "CTC-E", null, null, null, null, null, null, null, null, null, null);
		assertEquals(6, TimeCardUtil.findClosedTimeCards(true, "CTC-E", null, null, null, null, null, null, null, null, null, null, 0, 50)
				.iterator().next().getFinishedQty().intValue());

		// Rows are maps keyed by column name; the wo filter keeps other work orders logged today
		// out of the count.
		AbstractListUI byDate = (AbstractListUI) new TimeCardHomePageByDateSearchPane().getSearchResultUI();
		int found = 0;
		for (Object row : byDate.queryFromServer(0, 50)) {
			found += "WCTC".equals(((Map) row).get("wo")) ? 1 : 0;
		}
		assertEquals("both cards were logged off today", 2, found);
	}
}
