/*
 * The test inserts a plain work center and a group flagged with wcg_flag 'Y', loads WorkCenterList
 * and indexes its elements by work center id. It checks a row's label and each row's group flag,
 * then reloads to see that the element count stays the same. tearDown runs before the inserts as
 * well, removing both rows by their WCL- prefix.
 */
package bb.app.m2.timecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import twaver.Element;

/**
 * The work center list of the time card lobby's work center dialog (LogonWorkCenterDialog): every
 * work center as "ID / description", a group marked as a group.
 */
public class WorkCenterListTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		sql("insert into wc (wc, description) values ('WCL-A', 'Saw')");
		sql("insert into wc (wc, description, wcg_flag) values ('WCL-G', 'Saws', 'Y')");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from wc where wc like 'WCL-%'");
	}

	private void sql(String sql) throws ServerActionException {
		CompanySettingServerActionManager.getInstance().updateAppData(sql, new HashMap<String, Object>());
	}

	@Test
	public void listsEveryWorkCenterAndMarksGroups() throws Exception {
		WorkCenterList list = new WorkCenterList();
		list.loadData();
		// Rows are keyed by id, so other work centers in the database do not disturb the lookups.
		Map<String, Element> rows = new HashMap<String, Element>();
		for (Object o : list.getDataBox().getAllElements()) {
			Element e = (Element) o;
			rows.put(((WorkCenterBasicVO) e.getUserObject()).getID(), e);
		}
		// The label is HTML: the id in bold, a line break, then the description.
		assertEquals("<html><b>WCL-A</b><br>Saw", rows.get("WCL-A").getName());
		assertFalse(((WorkCenterBasicVO) rows.get("WCL-A").getUserObject()).isGroup());
		assertTrue(((WorkCenterBasicVO) rows.get("WCL-G").getUserObject()).isGroup());
		// a second load replaces the rows rather than adding to them
		int count = list.getDataBox().getAllElements().size();
		// Loading again must replace, not append, so the count taken before equals the count
		// after.
		list.loadData();
		assertEquals(count, list.getDataBox().getAllElements().size());
	}
}
