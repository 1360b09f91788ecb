/*
 * Tests the work center home page against fixture rows. The rows are work center TWC-A in group
 * TWG with 2 workers at 8 hours, an open item of work order WTWC with quantity 4, and two
 * sequences on TWC-A. Sequence 10 is unfinished, with setup 1 and 0.5 h per piece; sequence 20 is
 * finished. The add pane's fields are filled directly and add() is called. Refusals show up as
 * HeadlessException because no display is available. setUp runs tearDown first, and tearDown
 * removes every work center starting with TWC-, including those the tests add.
 */
package bb.gui.man.workcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.man.workcenter.worktask.WorkTaskHomePage;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.server.ManServerActionManager;

import java.awt.HeadlessException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The work center home page: adding a work center (refused when it exists), the look-up, the
 * search, the load search and the work task pages of a work center and of its group.
 */
public class WorkCenterHomePageTest {
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// Removes rows left by an interrupted earlier run before inserting.
		tearDown();
		sql("insert into wc (wc, wcg, worker_qty, worker_hours) values ('TWC-A', 'TWG', 2, 8)");
		sql("insert into woi (wo, wi, pn, qty, status) values ('WTWC', '1', 'TWC-P', 4, 'OPEN')");
		sql("insert into wo_wi (wo, wi, seq, wc, est_setup, est_hrs, finished) values ('WTWC', '1', '10', 'TWC-A', 1, 0.5, 0),"
				+ " ('WTWC', '1', '20', 'TWC-A', 9, 9, 1)");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from wo_wi where wo = 'WTWC'");
		sql("delete from woi where wo = 'WTWC'");
		// The pattern also removes TWC-B, which the add test creates, and any TWC-C.
		sql("delete from wc where wc like 'TWC-%'");
	}

	private void sql(String sql) throws ServerActionException {
		server.updateAppData(sql, new HashMap<String, Object>());
	}

	@Test
	public void addedWorkCenterIsSavedAndShown() throws Exception {
		WorkCenterHomePageAddWorkCenterPane.AddWorkCenterPane pane = new WorkCenterHomePageAddWorkCenterPane.AddWorkCenterPane();
		pane.txtWC.setText("TWC-B");
		pane.txtDescription.setText("Lathe");
		pane.txtWorkerQty.setText("3");
		// add() returns true once the work center is saved; the reads below check the stored
		// description and worker count.
		assertTrue(pane.add());
		assertEquals("Lathe", ManServerActionManager.getInstance().getWorkCenterById("TWC-B").getDescription());
		assertEquals(3, ManServerActionManager.getInstance().getWorkCenterById("TWC-B").getWorkerQty().intValue());
		// After a successful add, the pane hands on to the work center's detail view.
		assertTrue(pane.getFollowingUI() instanceof WorkCenterActionManager.WorkCenterDetailUI);

		WorkCenterHomePageByWCSearchPane search = new WorkCenterHomePageByWCSearchPane();
		search.getTextField().setText("TWC-");
		// The prefix TWC- matches TWC-A and the new TWC-B, so the count is 2.
		assertEquals(2, ((AbstractListUI) search.getSearchResultUI()).getTotalCount());
		WorkCenterHomePageLookupWCPane lookup = new WorkCenterHomePageLookupWCPane();
		lookup.getTextField().setText("TWC-B");
		assertTrue(lookup.getSearchResultUI() instanceof WorkCenterActionManager.WorkCenterDetailUI);
	}

	@Test
	public void anExistingOrMissingWorkCenterIsRefused() throws Exception {
		WorkCenterHomePageAddWorkCenterPane.AddWorkCenterPane pane = new WorkCenterHomePageAddWorkCenterPane.AddWorkCenterPane();
		// TWC-A already exists, so add() has to show a message instead of saving.
		pane.txtWC.setText("TWC-A");
		pane.txtDescription.setText("Other");
		try {
			pane.add();
			fail("an existing work center was not refused");
		} catch (HeadlessException expected) {
			// the message "work center ... already exists"
		}
		// The stored description stays the empty value it had before the refused add; it is not
		// Other.
		assertEquals("", ManServerActionManager.getInstance().getWorkCenterById("TWC-A").getDescription());
		pane.txtWC.setText("TWC-C");
		// Worker hours that are not a number have to be refused before anything is saved, so TWC-C
		// must not exist afterwards.
		pane.txtWorkerHours.setText("eight");
		try {
			pane.add();
			fail("hours that are no number were taken");
		} catch (HeadlessException expected) {
			// the number check's message
		}
		assertEquals(null, ManServerActionManager.getInstance().getWorkCenterById("TWC-C"));
		// A look-up of a work center that does not exist has to answer with a message, not with a
		// detail view.
		WorkCenterHomePageLookupWCPane lookup = new WorkCenterHomePageLookupWCPane();
		lookup.getTextField().setText("TWC-C");
		try {
			lookup.getSearchResultUI();
			fail("no message for a missing work center");
		} catch (HeadlessException expected) {
			// "work center ... does not exist"
		}
	}

	@Test
	public void loadAndTasksCountTheUnfinishedSequences() throws Exception {
		WorkCenterNewHomePageLoadSearchPane load = new WorkCenterNewHomePageLoadSearchPane();
		((JTextField) load.getInputComponent(0)).setText("TWC-A");
		Map row = (Map) ((AbstractListUI) load.getSearchResultUI()).queryFromServer(0, 10).iterator().next();
		// Only sequence 10 is unfinished, so there is 1 task. Load is setup 1 + 0.5 × 4 = 3 h;
		// capacity is 2 workers × 8 h = 16 h.
		assertEquals(1, ((Number) row.get("tasks")).intValue());
		assertEquals("setup 1 + 0.5 h x 4", 0, new BigDecimal(3).compareTo((BigDecimal) row.get("load_hours")));
		assertEquals("2 workers x 8 h", 0, new BigDecimal(16).compareTo((BigDecimal) row.get("day_hours")));

		WorkTaskHomePage tasks = new WorkTaskHomePage();
		tasks.getTextField().setText("TWC-A");
		assertEquals(1, ((AbstractListUI) tasks.getSearchResultUI()).getTotalCount());
		// The true flag makes the page search by work center group, so TWG finds TWC-A's one task.
		WorkTaskHomePage groupTasks = new WorkTaskHomePage(true);
		groupTasks.getTextField().setText("TWG");
		assertEquals(1, ((AbstractListUI) groupTasks.getSearchResultUI()).getTotalCount());
		// The same pane is asked again after the item is closed, so its search runs on current
		// data and must find no tasks.
		sql("update woi set status = 'CLOSED' where wo = 'WTWC'");
		assertEquals("a closed item has no tasks", 0, ((AbstractListUI) tasks.getSearchResultUI()).getTotalCount());
	}
}
