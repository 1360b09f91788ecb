/*
 * Checks that the payment-request (APR) tab of the AP home page appears only while the aprStorage
 * company setting is on. It also checks that an APR built from a receiver item is found by the APR
 * date search and not by the plain AP date search. setUp logs in, removes leftovers through
 * tearDown, and seeds one vendor, one receiver and one receiver item. tearDown turns the setting
 * off and deletes the rows that point at the receiver and vendor before deleting those rows
 * themselves. The helpers rows, set and sql are borrowed from APHomePageTest.
 */
package bb.gui.acc.apr;

import static bb.gui.acc.ap.APHomePageTest.rows;
import static bb.gui.acc.ap.APHomePageTest.set;
import static bb.gui.acc.ap.APHomePageTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import bb.common.APItemListResult;
import bb.common.APListResult;
import bb.common.CompanyVO;
import bb.gui.ClientContext;
import bb.gui.acc.ap.APHomePage;
import bb.gui.acc.ap.APHomePageByDateSearchPane;
import bb.gui.server.AccountingServerActionManager;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Payment requests: the APR tab of the AP home page shows with the company setting aprStorage on. */
public class APRHomePageTest {

	private final CompanySettingServerActionManager settings = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// Running tearDown first removes rows that an interrupted earlier run left behind, so the
		// inserts below do not collide with them.
		tearDown();
		sql("insert into ab (id, type, name) values ('TV1', 'CV', 'Test One')");
		sql("insert into rcv (rcv, id, rcv_date) values ('TR1', 'TV1', '2031-01-05')");
		sql("insert into rcvi (rcv, item, po, qty, cost) values ('TR1', '1', 'TPO', 3, 4)");
	}

	@After
	public void tearDown() throws Exception {
		// The setting goes off first, so the next run of this test again finds no APR tab at the
		// start.
		aprStorage(false);
		sql("delete from ap_item where receiver_number = 'TR1'");
		sql("delete from ap where vendor_id = 'TV1'");
		sql("delete from rcvi where rcv = 'TR1'");
		sql("delete from rcv where rcv = 'TR1'");
		sql("delete from ab where id = 'TV1'");
	}

	/**
	 * Reads the whole company settings object, changes this one custom property and writes the
	 * whole object back, so every other setting keeps its stored value.
	 */
	private void aprStorage(boolean on) throws Exception {
		CompanyVO vo = settings.getCompanySettings();
		vo.getCustomProperties().put("aprStorage", on);
		settings.updateCompanySettings(vo);
	}

	@Test
	public void paymentRequestOfReceiverItemsIsFoundByDateOnTheAPRTab() throws Exception {
		try {
			// While the setting is off, index 5 lies past the last tab, and getTabPane throws
			// IndexOutOfBoundsException.
			new APHomePage().getTabPane(5);
			fail("no APR tab while aprStorage is off");
		} catch (IndexOutOfBoundsException expected) {
		}
		aprStorage(true);
		// A new page is built after the change, because the test relies on a freshly made page to
		// reflect the setting.
		new APHomePage().getTabPane(5);
		APListResult apr = new APListResult();
		// The AP type is taken from the add pane, so the record is stored as the same kind of AP
		// that this pane creates.
		apr.setApType(new APRHomePageAddAPRWithReceiverItemsPane().getType());
		apr.setVendorId("TV1");
		apr.setApDate(java.sql.Date.valueOf("2031-01-06"));
		APItemListResult item = new APItemListResult();
		item.setReceiverNumber("TR1");
		item.setReceiverItem("1");
		item.setQty(new BigDecimal(3));
		item.setCost(new BigDecimal(4));
		String number = AccountingServerActionManager.getInstance().addAP(apr, Arrays.asList(item));
		List<Object> rows = rows(set(new APRHomePageByDateSearchPane(), "AP DATE", "2031-01-01", "2031-01-31", "TV1"));
		assertEquals(number, ((APListResult) rows.get(0)).getApNumber());
		// The grand total is qty 3 times cost 4, which gives 12, compared at four decimal places.
		assertEquals(new BigDecimal("12.0000"), ((APListResult) rows.get(0)).getGrandTotal());
		// With the same vendor and month, the plain AP date pane returns nothing, so APRs stay out
		// of the ordinary payables list.
		assertEquals(0, rows(set(new APHomePageByDateSearchPane(), "AP DATE", "2031-01-01", "2031-01-31", "TV1")).size());
	}
}
