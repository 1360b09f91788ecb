/*
 * Drives the part-category and cycle-fiscal-year panes of the physical inventory home page against
 * the shared count test data, and checks results through the server handle that CountTestData
 * exposes. Each test starts in setUp, which lets CountTestData prepare its data, removes category
 * Q and clears the category of part T13-NUT, so both tests can add Q and set the part's category
 * again on every run. The add helper types an id into the add pane and calls add. The list helper
 * opens a search pane's result list and binds it to that pane so the list reads the pane's inputs.
 */
package bb.gui.ware.physicalInventory.cyclecountwithmulti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bb.common.CycleWithMultiFiscalYearVO;
import bb.common.PartCategoryFiscalYearInfoResult;
import bb.common.PartCategoryInfoResult;
import bb.common.PartCategoryVO;
import bb.common.PartPK;
import bb.gui.base.AbstractListUI;
import bb.gui.swing.PickPane;
import bb.gui.swing.homepage.HomePageBaseSearchPane;
import bb.gui.ware.physicalInventory.CountTestData;
import bb.gui.ware.physicalInventory.PhysicalInventoryHomePageLookUpPartCategoryByID;
import bb.gui.ware.physicalInventory.PhysicalInventoryHomePageSearchPartCategory;
import bb.gui.ware.physicalInventory.PhysicalInventoryHomePageSearchPartCategoryInfo;
import bb.gui.ware.physicalInventory.PhysicalInventoryHomePageSearchPartWithoutCategoryInfo;
import bb.gui.ware.physicalInventory.PhysicalInventoryHomePageSetCycleWithMulti;

import java.awt.HeadlessException;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Part categories (add with its checks, look up, search with and without parts, set a part's
 * category, pick) and the cycle fiscal years (add with its checks, list, the category counts a
 * sheet of each period takes), as the home page's panes do them.
 */
public class PartCategoryAndFiscalYearTest {
	/**
	 * JUnit 4 creates a new instance for each test method, so each test gets its own
	 * CountTestData, whose server and year fields the tests use.
	 */
	private final CountTestData data = new CountTestData();

	@Before
	public void setUp() throws Exception {
		data.setUp();
		// The tests add category Q themselves, so it is removed first; otherwise add("Q") would be
		// refused as a duplicate and the null lookup in the first test would fail.
		data.sql("delete from part_category where id = 'Q'");
		// T13-NUT must start without a category so it appears in the without-category search that
		// the first test reads.
		data.sql("update pt_count set part_category = '' where pn = 'T13-NUT'");
	}

	@After
	public void tearDown() throws Exception {
		data.tearDown();
	}

	/** add() of the pane with the id typed; a message (headless: the exception) stops it. */
	private static boolean add(String id) throws Exception {
		// The id field is reached by its position, component 1; if the pane's layout changes, the
		// cast fails with ClassCastException.
		PartCategoryAddPane pane = new PartCategoryAddPane();
		((JTextField) pane.getComponent(1)).setText(id);
		try {
			return pane.add();
		} catch (HeadlessException message) {
			return false;
		}
	}

	/** The list a search pane opens, reading the pane's inputs as the home page sets it up. */
	static AbstractListUI list(HomePageBaseSearchPane pane) throws Exception {
		AbstractListUI list = (AbstractListUI) pane.getSearchResultUI();
		list.setSearchPane(pane);
		return list;
	}

	@Test
	public void categoryAddedLookedUpSearchedAndSet() throws Exception {
		// Because && stops at the first false operand, the chain stops at the first id that is
		// wrongly accepted (empty, two characters or lower case), and the assertion fails there.
		assertTrue(!add("") && !add("QQ") && !add("q"));
		// Checks that the refused lower-case "q" did not create category Q before the accepted add
		// below.
		assertNull(data.server.getPartCategoryByID("Q"));
		assertTrue(add("Q"));
		assertTrue("an id is added once", !add("Q"));

		PhysicalInventoryHomePageLookUpPartCategoryByID lookUp = new PhysicalInventoryHomePageLookUpPartCategoryByID();
		lookUp.getTextField().setText("Q");
		PartCategoryDetailUI detail = (PartCategoryDetailUI) lookUp.getSearchResultUI();
		PartCategoryVO vo = (PartCategoryVO) detail.retrieveVO(null);
		vo.setTimes(12);
		// The changed times is saved through the server, not through the detail screen, so only
		// the screen's look-up and retrieve path is exercised.
		data.server.updatePartCategory(vo);

		AbstractListUI without = list(new PhysicalInventoryHomePageSearchPartWithoutCategoryInfo());
		PartCategoryInfoResult nut = null;
		// One page of at most 500 rows is read from index 0; if T13-NUT is not among them, nut
		// stays null and the next line throws NullPointerException.
		for (Object row : without.queryFromServer(0, 500)) {
			// Keeps the last matching row; rows for other parts leave nut unchanged.
			nut = "T13-NUT".equals(((PartCategoryInfoResult) row).getPart().getPartNumber()) ? (PartCategoryInfoResult) row : nut;
		}
		assertEquals("HW", nut.getCommodity());
		// Gives T13-NUT category Q, so the with-category search below can find it under Q.
		data.server.updatePartPartCategory(Collections.singleton(new PartPK("T13-NUT", "")), "Q");

		PhysicalInventoryHomePageSearchPartCategoryInfo search = new PhysicalInventoryHomePageSearchPartCategoryInfo();
		((PickPane) search.getInputComponent(0)).setText("T13-");
		((JComboBox) search.getInputComponent(2)).setSelectedItem("Q");
		// Inputs 0 and 2 are the part-number prefix and the category; the expected 2 rows depend
		// on the T13- parts in the count test data together with the category just set.
		AbstractListUI with = list(search);
		assertEquals(2, with.getTotalCount());
		// The category pick target, asked for Q from index 0 with at most 10 entries, must return
		// exactly one entry.
		assertEquals(1, new PartCategoryTarget().getObjects("Q", 0, 10).size());
	}

	@Test
	public void fiscalYearAddedListedAndCounted() throws Exception {
		// Clears any cycle fiscal year for data.year, so the add below is not refused and the
		// read-back by data.year finds the row this pane writes.
		data.sql("delete from cycle_fy where fy = '" + data.year + "'");
		// Component 7 is the monthly count field, reached by position.
		CycleWithMultiFiscalYearAddPane pane = new CycleWithMultiFiscalYearAddPane();
		((JTextField) pane.getComponent(7)).setText("0");
		// The refusal of 0 shows as a HeadlessException from its message; if add returns instead,
		// fail reports that 0 was accepted.
		try {
			pane.add();
			fail("a monthly count of 0 is refused");
		} catch (HeadlessException message) {
		}
		((JTextField) pane.getComponent(7)).setText("6");
		// The same pane is reused, so only the monthly field differs between the refused attempt
		// and this one.
		assertTrue(pane.add());
		CycleWithMultiFiscalYearVO year = data.server.getCycleWithMultiFiscalYear(data.year);
		assertEquals(6, year.getMonthly());

		AbstractListUI years = list(new PhysicalInventoryHomePageSetCycleWithMulti());
		// contains relies on CycleWithMultiFiscalYearVO's equals, so the list row must compare
		// equal to the VO read back above.
		assertTrue(years.queryFromServer(0, 100).contains(year));
		// Q is inserted directly with times 12 because this test does not run the first test's
		// add; setUp has already removed any earlier Q.
		data.sql("insert into part_category (id, times) values ('Q', 12)");
		AbstractListUI categories = list(new PhysicalInventoryHomePageSearchPartCategory());
		// Only the first 100 categories are searched; if Q is not among them the loop ends and the
		// fail below reports it.
		for (Object row : categories.queryFromServer(0, 100)) {
			PartCategoryFiscalYearInfoResult r = (PartCategoryFiscalYearInfoResult) row;
			if ("Q".equals(r.getPartCategory())) {
				// Worked number: times 12 with a monthly count of 6 gives 12 / 6 = 2.
				assertEquals("1 part counted 12 times in 6 sheets", 2, r.getMonthlyPartsCount());
				// Returning here skips the fail below; reaching the end of the loop means Q was
				// not listed.
				return;
			}
		}
		fail("category Q listed");
	}
}
