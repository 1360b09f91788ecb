/*
 * Exercises proforma receiver PRT18 against the database. setUp logs in as admin, runs tearDown to
 * clear leftovers, then inserts a purchase order with two lines and a receiver that carries both
 * lines to location LPR18. The test opens the receiver in PRDetailUI and receives its lines
 * through the server with the receive helper. After each step it reads the status back through the
 * screen, then checks the rows a receipt leaves in the database. Finally it renders the print to
 * PDF and reads page 1 as text, and tearDown deletes child rows before their parents.
 */
package bb.gui.ware.pr;

import static bb.gui.base.AbstractListUIPagingTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bb.common.PfReceiverItemResult;
import bb.common.PfReceiverVO;
import bb.common.PrPackingBoxItemVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.print.PrintFormatItem;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.server.PurchasingServerActionManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * A proforma receiver: opened in its screen with its items, each line received as the receive
 * dialog does (a line once only), finished when all are received, and printed.
 */
public class PRDetailUITest {
	private final PurchasingServerActionManager server = PurchasingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// Clearing before inserting keeps setUp independent of rows an earlier run left behind.
		tearDown();
		sql("insert into po (po, id) values ('POPR18', 'VPR18')");
		// Worked number for the AP total asserted below: 10 x 2 + 4 x 1 = 24.
		sql("insert into poi (po, pi, pn, qty, cost) values ('POPR18', '1', 'PR18-P', 10, 2), ('POPR18', '2', 'PR18-Q', 4, 1)");
		sql("insert into pr (pr, id) values ('PRT18', 'VPR18')");
		sql("insert into pri (pr, po, pi, item, qty, location) values ('PRT18', 'POPR18', '1', '1', 10, 'LPR18'),"
				+ " ('PRT18', 'POPR18', '2', '2', 4, 'LPR18')");
	}

	@After
	public void tearDown() throws Exception {
		// Deletes in order: box items, receiver items and receivers, the pt rows whose on-hand
		// quantities the test checks, then the proforma receiver and the purchase order.
		sql("delete from pr_box_item where pr = 'PRT18'");
		sql("delete from rcvi where po = 'POPR18'");
		sql("delete from rcv where pr = 'PRT18'");
		sql("delete from pt where pn like 'PR18-%'");
		sql("delete from pri where pr = 'PRT18'");
		sql("delete from pr where pr = 'PRT18'");
		sql("delete from poi where po = 'POPR18'");
		sql("delete from po where po = 'POPR18'");
	}

	/** Receives a line as PRDetailUI.ReceiveByItem does. */
	private String receive(PfReceiverItemResult line, String receiver) throws ServerActionException {
		// Puts the line's own location, mapped to its getBoxShip value, into its location map
		// before the server receives the line with an empty set of packing box items.
		line.getLocamap().put(line.getLocation(), line.getBoxShip());
		// The test passes null as the receiver to get a new receiver number back, then passes that
		// number again to add the second line to the same receiver.
		return server.finishProformaReceiver("PRT18", line, new LinkedHashSet<PrPackingBoxItemVO>(), receiver);
	}

	@Test
	public void openReceiveFinishAndPrint() throws Exception {
		PRDetailUI ui = new PRDetailUI();
		ui.setVO((PfReceiverVO) ui.retrieveVO("PRT18"));
		// Both lines inserted in setUp.
		assertEquals(2, ui.getVO().getItems().size());
		assertEquals(24, ui.getVO().getApTotal().intValue());

		// The lines are read once, before any receipt, so lines.get(1) below still refers to the
		// second line after the first is received.
		List<PfReceiverItemResult> lines = server.getPfReceiverItemResultForBox("PRT18");
		String receiver = receive(lines.get(0), null);
		try {
			// A fresh read of the lines; its first entry is received again under the same
			// receiver, and the server is expected to refuse it with ServerActionException.
			receive((PfReceiverItemResult) server.getPfReceiverItemResultForBox("PRT18").get(0), receiver);
			fail("a received line is received once only");
		} catch (ServerActionException expected) {
		}
		// After the refused attempt, one of the two lines is received, so the receiver stays OPEN.
		assertEquals("OPEN", ((PfReceiverVO) ui.retrieveVO(null)).getStatus());
		assertEquals(receiver, receive(lines.get(1), receiver));
		// Receiving the last line closes the receiver.
		assertEquals("CLOSED", ((PfReceiverVO) ui.retrieveVO(null)).getStatus());
		assertEquals(1, count("select count(*) from rcv where pr = 'PRT18'"));
		assertEquals(10, count("select rcv from poi where po = 'POPR18' and pi = '1' and status = 'CLOSED'"));
		assertEquals(4, count("select onhand from pt where pn = 'PR18-Q' and location = 'LPR18'"));

		ui.setVO(ui.getVO());
		ProformaReceiverPrintSetting setting = (ProformaReceiverPrintSetting) ui.getConcretSettingPane();
		// createReport's PDF bytes are read with iText's PdfReader; pages are numbered from 1.
		String page = new PdfTextExtractor(new PdfReader(ui.getConcretGenerator().createReport(setting,
				PrintFormatItem.PDF_FORMAT, false))).getTextFromPage(1);
		assertTrue(page, page.contains("PRT18") && page.contains("PR18-Q") && page.contains("RECEIVED"));
	}

	/**
	 * Returns the value of the single column of the first row as an int. A query with no rows
	 * throws NoSuchElementException, a non-numeric value throws ClassCastException, and SQL null
	 * throws NullPointerException.
	 */
	private static int count(String sql) throws ServerActionException {
		Object v = ((java.util.Map) CompanySettingServerActionManager.getInstance().findAppDataBySql(sql,
				new HashMap<String, Object>(), 0, 1).iterator().next()).values().iterator().next();
		return ((Number) v).intValue();
	}
}
