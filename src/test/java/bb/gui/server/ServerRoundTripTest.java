package bb.gui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bb.common.PartPK;
import bb.common.WorkOrderItemPK;
import bb.common.WorkOrderItemVO;
import bb.common.WorkOrderTimeCardVO;
import bb.common.WorkOrderVO;
import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Round trips of the server methods the M2 jobs rest on, against the stubs/db database. */
public class ServerRoundTripTest {
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
	private String wo;

	@Before
	public void login() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
	}

	@After
	public void cleanUp() throws Exception {
		server.dropAppTable("app_m2_test_rows");
		server.setAppProperty("test_property", null);
		if (wo != null) {
			Db.update("delete from woic where wo = :WO", Db.params("WO", wo));
			Db.update("delete from woit where wo = :WO", Db.params("WO", wo));
			WorkOrderServerActionManager.getInstance().deleteWorkOrder(
					WorkOrderServerActionManager.getInstance().getWorkOrderByWo(wo));
		}
		Db.update("delete from ps where pn = 'TEST-PART'", null);
		Db.update("delete from ab where id = 'TESTVENDOR'", null);
	}

	@Test(expected = ServerActionException.class)
	public void wrongPasswordIsRefused() throws Exception {
		FacadeWrapper.getInstance().login("admin", "wrong");
	}

	@Test
	public void appPropertyRoundTrip() throws Exception {
		assertNull(server.getAppProperty("test_property"));
		server.setAppProperty("test_property", "installed");
		server.setAppProperty("test_property", "8");
		assertEquals("8", server.getAppProperty("test_property"));
	}

	@Test
	public void createAppTableThenFind() throws Exception {
		server.createAppTable("app_m2_test_rows", "(id int unsigned NOT NULL PRIMARY KEY, day date NOT NULL)");
		server.updateAppData("insert into app_m2_test_rows (id, day) values (:ID, :DAY)",
				Db.params("ID", 4, "DAY", java.sql.Date.valueOf("2024-03-01")));
		Collection<Map> rows = server.findAppDataBySql("select id, day from app_m2_test_rows where id = :ID",
				Db.params("ID", 4), 0, Integer.MAX_VALUE);
		assertEquals(1, rows.size());
		Map row = rows.iterator().next();
		assertEquals(4, row.get("id"));
		assertEquals(java.sql.Date.valueOf("2024-03-01"), row.get("day"));
		assertEquals("total\n1", server.queryBySql("select count(*) as total from app_m2_test_rows"));
	}

	@Test
	public void workOrderItemLookupAndTimeCard() throws Exception {
		Db.update("insert into ab (id, type, name) values ('TESTVENDOR', 'CV', 'Test vendor')", null);
		Db.update("insert into ps (pn, pa, description, unit, cost) values ('TEST-PART', '', 'Test part', 'EA', 2.5)", null);
		WorkOrderServerActionManager wos = WorkOrderServerActionManager.getInstance();
		wo = wos.addWorkOrder("TESTVENDOR");
		WorkOrderVO vo = wos.getWorkOrderByWo(wo);
		WorkOrderItemVO item = wos.initWorkOrderItemForPart(wo, "1", new PartPK("TEST-PART", ""), new BigDecimal("4"));
		vo.setWorkOrderItem(new HashSet<Object>(java.util.Collections.singleton(item)));
		wos.updateWorkOrder(vo);

		WorkOrderItemVO found = wos.getWorkOrderItemById(new WorkOrderItemPK(wo, "1"));
		assertNotNull(found);
		assertEquals("Test part", found.getDescription());
		assertEquals(0, new BigDecimal("4").compareTo(found.getQuantity()));
		assertEquals(0, new BigDecimal("10").compareTo(wos.getWorkOrderByWo(wo).getGrantTotal()));
		assertNull(wos.getWorkOrderItemById(new WorkOrderItemPK(wo, "2")));

		WorkOrderTimeCardVO card = new WorkOrderTimeCardVO();
		card.setEmployeeId("ADMIN");
		card.setWorkOrderNumber(wo);
		card.setWorkOrderItemNumber("1");
		card.setStatus("RUN");
		ManServerActionManager man = ManServerActionManager.getInstance();
		int open = man.getOpenTimeCardsCountById("ADMIN");
		card = man.addTimeCard(card, true);
		assertEquals(open + 1, man.getOpenTimeCardsCountById("ADMIN"));
		man.logOffTimeCard(card);
		assertEquals(open, man.getOpenTimeCardsCountById("ADMIN"));
		assertEquals(1, server.getAppDataCountBySql("select count(*) from woic where wo = :WO", Db.params("WO", wo)));
		assertTrue(LogServerActionManager.getInstance().getLogsCountLimitCount(0, 10000) > 0);
	}
}
