/*
 * Checks commission searches by sales person and by sales code against three seeded invoices, each
 * holding an amount and a commission rate in percent. Only two of the invoices fall in the
 * searched month. The person search reads its rows directly. The code search also reads the totals
 * that its result list keeps as info pane data.
 */
package bb.gui.acc.ar;

import static bb.gui.acc.ap.APHomePageTest.rows;
import static bb.gui.acc.ap.APHomePageTest.set;
import static bb.gui.acc.ap.APHomePageTest.sql;
import static org.junit.Assert.assertEquals;

import bb.common.CommissionResult;
import bb.common.TotalByDateResult;
import bb.gui.ClientContext;
import bb.gui.base.AbstractListUI;
import bb.gui.server.FacadeWrapper;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Commissions by sales person and by sales code (AP home page, Commission tab). */
public class ARHomePageCommissionSearchPaneTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// Clears rows left by an earlier run before seeding.
		tearDown();
		sql("insert into ar_invoice (invoice_number, customer_id, invoice_date, sales_person, sales_code, amount,"
				+ " commission_rate) values ('TI1', 'C1', '2031-01-02', 'TJOE', 'TSC1', 1000, 5),"
				+ " ('TI2', 'C2', '2031-01-04', 'TANN', 'TSC1', 333, 10), ('TI3', 'C1', '2031-02-06', 'TJOE', 'TSC2', 200, 5)");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from ar_invoice where invoice_number like 'TI%'");
	}

	@Test
	public void commissionsOfASalesPersonAndOfASalesCode() throws Exception {
		// TJOE has two invoices, but only TI1 is in the month: 1000 at 5 percent gives 50.00.
		List<Object> joe = rows(set(new ARHomePageCommissionSearchPane(), "TJOE", "2031-01-01", "2031-01-31"));
		assertEquals(1, joe.size());
		assertEquals(new BigDecimal("50.00"), ((CommissionResult) joe.get(0)).getCommission());
		ARHomePageSalesCodeCommissionSearchPane byCode = set(new ARHomePageSalesCodeCommissionSearchPane(), "TSC1",
				"2031-01-01", "2031-01-31");
		// Sales code TSC1 matches TI1 and TI2, and both are in the month.
		assertEquals(2, rows(byCode).size());
		// The totals are not among the rows. They sit in the result list's info pane data, a
		// collection whose first element is read here.
		TotalByDateResult total = (TotalByDateResult) ((Collection) ((AbstractListUI) byCode.getSearchResultUI())
				.getInfoPaneData()).iterator().next();
		// The subtotal is 1000 + 333 = 1333. The grand total is 1000 × 5% + 333 × 10% = 50 + 33.30
		// = 83.30.
		assertEquals(new BigDecimal("1333.0000"), total.getSubTotal());
		assertEquals(new BigDecimal("83.30"), total.getGrandTotal());
	}
}
