/*
 * Checks the shipping by-date search against two seeded shipper items. A filter on shipper number
 * and warehouse keeps one item, and that item's currency total carries the open and grand amounts.
 * The printed PDF of the list must show the net total and the shipper number on its first page.
 * setUp logs in as admin and seeds the rows; tearDown removes them and the UseBranchWarehouse
 * setting that the test adds. The pane must be attached to its list, and the list initialized and
 * loaded, before counts or totals are read.
 */
package bb.gui.ware.shipping;

import static bb.gui.base.AbstractListUIPagingTest.sql;
import static bb.gui.base.AbstractListUIPagingTest.waitForLoad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bb.common.TotalByDateResult;
import bb.gui.ClientContext;
import bb.gui.base.AbstractListUI;
import bb.gui.print.PrintFormatItem;
import bb.gui.print.PrintJobSwingWorker;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.PickPane;

import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/** Shipper items by date with totals, and the printed list with its totals at the page head. */
public class ShippingHomePageByDateSearchPaneTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// Clearing first removes rows that an earlier failed run left behind, so the search sees
		// only the rows inserted below.
		tearDown();
		sql("insert into shp (shp, id, shp_date, currency, project) values ('SHT18', 'CT18', curdate(), 'GBP', 'PJ18')");
		// Item 1 is in warehouse WA and item 2 in WB, so a filter on WA keeps only item 1.
		sql("insert into shpi (shp, item, so, si, pn, qty, price, discount, tax, warehouse) values"
				+ " ('SHT18', '1', 'SOT18', '1', 'SH18-P', 4, 5, 2, 3, 'WA'), ('SHT18', '2', 'SOT18', '2', 'SH18-P', 1, 7, 0, 0, 'WB')");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from shpi where shp = 'SHT18'");
		sql("delete from shp where shp = 'SHT18'");
		sql("delete from co_ext where property = 'UseBranchWarehouse'");
	}

	@Test
	public void shipperItemsByDateWithTotalsAndPrintedPage() throws Exception {
		// The setting is inserted before the pane is created, and tearDown deletes it again.
		sql("insert into co_ext (property, b) values ('UseBranchWarehouse', 1)");
		ShippingHomePageByDateSearchPane pane = new ShippingHomePageByDateSearchPane();
		((JTextField) pane.getInputComponent(2)).setText("SHT18");
		((PickPane) pane.getInputComponent(12)).setText("WA");
		AbstractListUI list = (AbstractListUI) pane.getSearchResultUI();
		list.setSearchPane(pane);
		list.initialize();
		waitForLoad(list);
		assertEquals(1, list.getTotalNumber());
		TotalByDateResult total = (TotalByDateResult) ((Collection) list.getPrintTotalData()).iterator().next();
		// Item 1 alone: open is 4 × 5 − 2 = 18, and the grand total adds tax 3 to give 21.
		assertEquals(18, total.getTotalOpen().intValue());
		assertEquals(21, total.getGrandTotal().intValue());

		String page = new PdfTextExtractor(new PdfReader(new PrintJobSwingWorker(list, PrintFormatItem.PDF_FORMAT, false)
				.createPdf())).getTextFromPage(1);
		assertTrue(page, page.contains("Total Net") && page.contains("18.00") && page.contains("SHT18"));

		((JComboBox) pane.getInputComponent(8)).setSelectedItem("SHC18");
		assertEquals(0, list.getTotalCount());
		assertTrue("no totals for a product code that no shipped part has", ((Collection) list.getInfoPaneData()).isEmpty());
	}
}
