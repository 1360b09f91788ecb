/*
 * Inserts four payables for two vendors, three dated in January 2032 and one in February. The
 * January period is set on the vendor amount pane through APHomePageTest's set, and its rows are
 * read through rows. tearDown removes every payable numbered TVA, and setUp calls it first.
 */
package bb.gui.pur.po;

import static bb.gui.acc.ap.APHomePageTest.rows;
import static bb.gui.acc.ap.APHomePageTest.set;
import static bb.gui.acc.ap.APHomePageTest.sql;
import static org.junit.Assert.assertEquals;

import bb.common.VendorAmountResult;
import bb.gui.ClientContext;
import bb.gui.server.FacadeWrapper;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Vendor purchase amounts (AP home page, Reports): the payables of each vendor in a period, largest first. */
public class PurchaseOrderHomePageVendorAmountPaneTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		// January holds TV1 with 10 + 15 = 25 on two payables and TV2 with 40 on one. TV2's 99
		// falls in February and is outside the period.
		sql("insert into ap (ap_number, vendor_id, invoice_date, ap_date, grand_total) values"
				+ " ('TVA1', 'TV1', '2032-01-03', '2032-01-03', 10), ('TVA2', 'TV1', '2032-01-04', '2032-01-04', 15),"
				+ " ('TVA3', 'TV2', '2032-01-05', '2032-01-05', 40), ('TVA4', 'TV2', '2032-02-05', '2032-02-05', 99)");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from ap where ap_number like 'TVA%'");
	}

	@Test
	public void amountsOfEachVendorInThePeriod() throws Exception {
		List<Object> rows = rows(set(new PurchaseOrderHomePageVendorAmountPane(), "2032-01-01", "2032-01-31"));
		assertEquals(2, rows.size());
		// Largest first puts TV2 (40) before TV1 (25). BigDecimal.equals compares scale, so the
		// expected 40 is written with four decimals.
		VendorAmountResult first = (VendorAmountResult) rows.get(0);
		assertEquals("TV2", first.getVendorId());
		assertEquals(new BigDecimal("40.0000"), first.getAmount());
		// The second row is TV1, whose two January payables give a count of 2.
		assertEquals(Integer.valueOf(2), ((VendorAmountResult) rows.get(1)).getCount());
	}
}
