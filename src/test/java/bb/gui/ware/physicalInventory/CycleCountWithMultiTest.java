/*
 * Tests cycle counts with multi categories on the shared CountTestData rows. One test takes sheet
 * 9001 and carries it through counting, commit, printing, final commit, search by part and the
 * category statistics. The other test checks the rules of taking a sheet: a category is required,
 * only one sheet may be open, a category needs counts per year, a cycle may not count a part
 * twice, and a committed sheet cannot be cancelled. The take helper builds every sheet as a
 * monthly sheet of category Q ordered by part number.
 */
package bb.gui.ware.physicalInventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bb.common.CycleCountWithMultiAgent;
import bb.common.CycleCountWithMultiListResult;
import bb.common.PartCategoryStatistic;
import bb.common.TakeCycleCountWithMultiAgent;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.print.PrintFormatItem;
import bb.gui.print.PrintSettingPane;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.WarehouseServerActionManager;
import bb.gui.swing.homepage.HomePageBaseSearchPane;

import java.awt.HeadlessException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Cycle counts with multi categories: a sheet taken, looked up, counted (update), committed,
 * printed as the commit work sheet, final committed (the on-hand quantities change), found by
 * part and in the category statistics; and the rules of taking a sheet.
 */
public class CycleCountWithMultiTest {
	private final CountTestData data = new CountTestData();

	@Before
	public void setUp() throws Exception {
		data.setUp();
	}

	@After
	public void tearDown() throws Exception {
		data.tearDown();
	}

	/**
	 * Takes sheet ws as a monthly sheet of category Q, ordered by part number.
	 */
	private void take(int ws) throws ServerActionException {
		TakeCycleCountWithMultiAgent agent = new TakeCycleCountWithMultiAgent();
		agent.setWorkSheetNumber(ws);
		agent.setSheetType("monthly");
		agent.setPartCategory("Q");
		agent.setOrderBy("PART_NO");
		data.server.takeInitCycleCountWithMulti(agent);
	}

	private static void type(HomePageBaseSearchPane pane, int input, String text) {
		((JTextField) pane.getInputComponent(input)).setText(text);
	}

	@Test
	public void sheetTakenCountedCommittedAndFinalCommitted() throws Exception {
		take(9001);
		CycleCountWithMultiHomePageLookUpWorkSheet lookUp = new CycleCountWithMultiHomePageLookUpWorkSheet();
		type(lookUp, 0, "9001");
		CycleCountWithMultiWorkSheetUI sheet = (CycleCountWithMultiWorkSheetUI) lookUp.getSearchResultUI();
		List<CycleCountWithMultiListResult> lines = new ArrayList<CycleCountWithMultiListResult>(sheet.vo);
		// Category Q is counted 12 times a year and the year has 12 monthly sheets, so each sheet
		// holds both parts.
		assertEquals("12 counts a year in 12 sheets: every part of Q", 2, lines.size());
		// Ordering by part number puts T13-GEAR before T13-NUT.
		assertEquals("T13-GEAR", lines.get(0).getPartNumber());

		CycleCountWithMultiAgent count = new CycleCountWithMultiAgent();
		count.setPk(lines.get(0).getPk());
		count.setPhysicalCount(new BigDecimal(10));
		count.setLocation("B-09");
		ArrayList<CycleCountWithMultiAgent> agents = new ArrayList<CycleCountWithMultiAgent>();
		agents.add(count);
		// Records the gear as counted 10 at location B-09.
		data.server.updateCycleCountWithMulti(agents);

		CycleCountWithMultiHomePageCommitWorkSheet commitPane = new CycleCountWithMultiHomePageCommitWorkSheet();
		type(commitPane, 0, "9001");
		CycleCountWithMultiCommitWorkSheetUI commit = (CycleCountWithMultiCommitWorkSheetUI) commitPane.getSearchResultUI();
		commit.commit();
		assertTrue("only uncommitted lines are shown", commit.vo.isEmpty());
		// Builds the commit screen of sheet 9001 again, now showing its committed lines, so there
		// is something to print.
		CycleCountWithMultiCommitWorkSheetUI all = (CycleCountWithMultiCommitWorkSheetUI) CountWorkSheets.createCommitUI(
				WarehouseServerActionManager.CCM, 9001, false, false);
		PrintSettingPane print = all.getConcretSettingPane();
		byte[] pdf = all.getConcretGenerator().createReport(print, PrintFormatItem.PDF_FORMAT, false);
		// A PDF file begins with the bytes %PDF.
		assertTrue(new String(pdf, 0, 4, "ISO-8859-1").equals("%PDF"));

		data.server.finalCommitCountSheet(WarehouseServerActionManager.CCM, 9001);
		assertEquals("COMMITTED", data.server.getWorksheetStatus("9001"));
		// The final commit replaces the gear's 12 on hand with the counted 10.
		assertEquals(10, ((Number) ((Map) CompanySettingServerActionManager.getInstance().findAppDataBySql(
				"select onhand from pt where pn = 'T13-GEAR'", new HashMap<String, Object>(), 0, 1).iterator().next())
				.get("onhand")).intValue());

		PhysicalCountHomePageSearchByPart byPart = new PhysicalCountHomePageSearchByPart();
		AbstractListUI found = (AbstractListUI) byPart.getSearchResultUI();
		found.setSearchPane(byPart);
		// Other count data in the database may add rows, so only a lower bound is checked.
		assertTrue(found.getTotalCount() >= 2);
		CycleCountWithMultiHomePagePartCategoryStatisticalCostVariation report = new CycleCountWithMultiHomePagePartCategoryStatisticalCostVariation();
		AbstractListUI statistics = (AbstractListUI) report.getSearchResultUI();
		statistics.setSearchPane(report);
		for (Object row : statistics.queryFromServer(0, 100)) {
			PartCategoryStatistic s = (PartCategoryStatistic) row;
			if ("Q".equals(s.getPartCategory())) {
				// The value -2 equals the gear's count of 10 minus its 12 on hand.
				assertEquals(-2, s.getVariance().intValue());
				return;
			}
		}
		fail("category Q in the statistics");
	}

	/**
	 * A refusal is shown in a message, which throws HeadlessException in a headless run.
	 */
	private static boolean refused(CycleCountWithMultiAddPane pane) throws Exception {
		try {
			pane.add();
			return false;
		} catch (HeadlessException message) {
			return true;
		}
	}

	@Test
	public void takingASheetKeepsTheRules() throws Exception {
		assertFalse("no sheet open before", data.server.isOtherOpenSheetExist());
		CycleCountWithMultiAddPane pane = new CycleCountWithMultiAddPane();
		// The suggested sheet number is the last one plus 1.
		assertEquals(Integer.parseInt(pane.txtNew.getText()) - 1, Integer.parseInt(pane.txtLast.getText()));
		assertTrue("a category is required", refused(pane));

		take(9002);
		assertTrue(data.server.isOtherOpenSheetExist());
		assertFalse(data.server.isFirstWorkSheetInThisYear());
		// The next number follows the sheet 9002 just taken.
		assertEquals(9003, data.server.getNextCycleWithMultiWorkSheetNumber().intValue());
		pane.txtPartCategory.setValue("Q");
		pane.txtNew.setText("9003");
		assertTrue("another sheet is open", refused(pane));
		// The refused add created no sheet.
		assertFalse(data.server.isCountWorkSheetExist(WarehouseServerActionManager.CCM, 9003));

		// Cancels 9002 so that no other sheet is open for the takes below.
		data.server.updateCycleCountWithMultiWorksheetStatus("9002", "CANCEL");
		data.sql("update part_category set times = 0 where id = 'Q'");
		try {
			take(9003);
			fail("a category counted 0 times a year has no part to count");
		} catch (ServerActionException e) {
		}
		data.sql("update part_category set times = 12 where id = 'Q'");
		// Cancelling 9002 does not count as counting its parts, so both are taken again.
		take(9003);
		assertEquals("a cancelled sheet's parts are counted again", 2,
				data.server.findCountSheetLines(WarehouseServerActionManager.CCM, 9003, false).size());
		data.server.finalCommitCountSheet(WarehouseServerActionManager.CCM, 9003);
		// Clears the last count dates so the cycle count by class can take both parts.
		data.sql("update pt_count set last_count_date = null where pn like 'T13-%'");
		data.server.takeInitCycleCount(9005, "Q", "PART_NO", "");
		// A cycle count by class counts the parts for this cycle even after it is cancelled.
		data.server.updateCycleCountWorksheetStatus("9005", "CANCEL");
		try {
			take(9004);
			fail("every part of Q is counted in this cycle (a cancelled cycle count by class keeps that)");
		} catch (ServerActionException e) {
			assertFalse(data.server.isCountWorkSheetExist(WarehouseServerActionManager.CCM, 9004));
		}
		try {
			// Sheet 9003 was final committed above, so it cannot be cancelled.
			data.server.updateCycleCountWithMultiWorksheetStatus("9003", "CANCEL");
			fail("a committed sheet is not cancelled");
		} catch (ServerActionException e) {
		}
	}
}
