/*
 * Walks the home page panes of physical inventory and cycle count through full jobs on the shared
 * CountTestData rows. The first test takes physical inventory sheet 9011, then looks it up, prints
 * it, counts it, commits it, final commits it and audits it. The second test adds part class R and
 * moves the nut into it. It then takes cycle count sheet 9021 for class Q, final commits it and
 * sees a new sheet refused. Message dialogs throw HeadlessException in a headless run, so the
 * tests catch it where a pane reports to the user.
 */
package bb.gui.ware.physicalInventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bb.app.cyclecount.CycleCountHomePageUpdatePartCycleCountPane;
import bb.common.CycleCountWithMultiListResult;
import bb.common.PartCategoryVO;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.print.PrintFormatItem;
import bb.gui.print.PrintSettingPane;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.PickPane;

import java.awt.HeadlessException;
import java.math.BigDecimal;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * The physical inventory and cycle count panes of the home page: a physical inventory taken,
 * looked up, printed, counted and committed, final committed and audited; part classes added, looked up and
 * given to a part; a cycle count of the parts due in a class, by cost, final committed, after which
 * no part of the class is due.
 */
public class CountWorkSheetsTest {
	private final CountTestData data = new CountTestData();

	@Before
	public void setUp() throws Exception {
		data.setUp();
	}

	@After
	public void tearDown() throws Exception {
		data.tearDown();
		// Part class R is added by a test, so CountTestData does not know to remove it.
		data.sql("delete from part_class where id = 'R'");
	}

	/**
	 * Types into the text field at the given child index of a pane's container.
	 */
	private static void type(Object pane, int component, String text) {
		((JTextField) ((java.awt.Container) pane).getComponent(component)).setText(text);
	}

	@Test
	public void physicalInventoryTakenCountedCommittedAndAudited() throws Exception {
		CountAddPane add = new CountAddPane(WarehouseServerActionManager.PI);
		add.txtNew.setText("9011");
		assertTrue(add.add());
		// Keeps only the test parts on the sheet, since the database may hold other parts.
		data.sql("delete from count_line where ws = 9011 and pn not like 'T13-%'");
		PhysicalInventoryHomePageLookUpWorkSheet lookUp = new PhysicalInventoryHomePageLookUpWorkSheet();
		((JTextField) lookUp.getComponentOne()).setText("9011");
		PhysicalInventoryWorkSheetUI sheet = (PhysicalInventoryWorkSheetUI) lookUp.getSearchResultUI();
		// Lines are ordered by location, so the nut at A-01 comes before the gear at B-01.
		assertEquals("by location", "T13-NUT", ((CycleCountWithMultiListResult) sheet.vo.get(0)).getPartNumber());

		PhysicalInventoryHomePageCommitWorkSheet commitPane = new PhysicalInventoryHomePageCommitWorkSheet();
		((JTextField) commitPane.getComponentOne()).setText("9011");
		CountCommitWorkSheetUI commit = (CountCommitWorkSheetUI) commitPane.getSearchResultUI();
		PrintSettingPane print = commit.getConcretSettingPane();
		// Renders the commit screen as a PDF and reads back the text of page 1.
		String page = new PdfTextExtractor(new PdfReader(commit.getConcretGenerator().createReport(print,
				PrintFormatItem.PDF_FORMAT, false))).getTextFromPage(1);
		assertTrue("Print of the commit screen: " + page, page.contains("T13-NUT"));
		((CycleCountWithMultiListResult) commit.vo.get(0)).setNewOnhand(new BigDecimal(95));
		commit.commit();
		// Committed lines leave the commit view, so the list is empty.
		assertTrue(commit.vo.isEmpty());
		data.server.finalCommitCountSheet(WarehouseServerActionManager.PI, 9011);
		AbstractListUI audit = (AbstractListUI) new PhysicalInventoryHomePageSearchNeedtobeAuditReportPane().getSearchResultUI();
		int nut = 0;
		for (Object line : audit.queryFromServer(0, 1000)) {
			CycleCountWithMultiListResult l = (CycleCountWithMultiListResult) line;
			// Sums the count differences of sheet 9011 only, skipping audit lines of other sheets.
			nut += l.getPk().getWorkSheetNumber() == 9011 ? l.getDiffcount().intValue() : 0;
		}
		// 95 - 100 gives -5. The gear line adds nothing.
		assertEquals("only the nut's count differed", -5, nut);
	}

	@Test
	public void partClassesAndTheCycleCountOfPartsDue() throws Exception {
		PartClassAddPane addClass = new PartClassAddPane();
		type(addClass, 1, "R");
		type(addClass, 3, "x");
		try {
			addClass.add();
			// A non-numeric times value is refused through a message, which throws here.
			fail("counts a year must be a number");
		} catch (HeadlessException message) {
		}
		type(addClass, 3, "2");
		assertTrue(addClass.add());
		PhysicalInventoryHomePageLookUpPartClassByID lookUp = new PhysicalInventoryHomePageLookUpPartClassByID();
		lookUp.getTextField().setText("R");
		// The class was saved with 2 counts a year.
		assertEquals(2, ((PartCategoryVO) ((PartClassDetailUI) lookUp.getSearchResultUI()).retrieveVO(null)).getTimes());
		CycleCountHomePageUpdatePartCycleCountPane update = new CycleCountHomePageUpdatePartCycleCountPane();
		((PickPane) update.getInputComponent(0)).setText("T13-NUT");
		((JComboBox) update.getInputComponent(2)).setSelectedItem("R");
		// The update reports success through a message, which ends the call here.
		try {
			update.getSearchResultUI();
		} catch (HeadlessException done) {
		}
		// The nut is the only test part in class R.
		assertEquals(1, data.server.getPartClassInfoResultCount("T13-", "", "R", true));

		CountAddPane add = new CountAddPane(WarehouseServerActionManager.CC);
		add.txtNew.setText("9021");
		// After the nut moves to R, only the gear is left in class Q.
		add.cbPartClass.setSelectedItem("Q");
		assertTrue(add.add());
		CycleCountHomePageLookUpWorkSheetWithAvgCost byCost = new CycleCountHomePageLookUpWorkSheetWithAvgCost();
		((JTextField) byCost.getComponentOne()).setText("9021");
		CycleCountWithMultiWorkSheetByCostUI ui = (CycleCountWithMultiWorkSheetByCostUI) byCost.getSearchResultUI();
		// The gear's 12 on hand at an average cost of 2.00 gives 24.00.
		assertTrue(ui.lbSheetTotal.getText(), ui.lbSheetTotal.getText().contains("average cost value 24.00"));
		data.server.finalCommitCountSheet(WarehouseServerActionManager.CC, 9021);
		try {
			// The gear was counted when sheet 9021 was final committed today, so no part of Q is
			// due.
			data.server.takeInitCycleCount(9022, "Q", "PART_NO", "");
			fail("the gear was counted today");
		} catch (ServerActionException e) {
		}
	}
}
