/*
 * Runs the Parts home page jobs against its own rows, all numbered with the T15- prefix, so
 * cleanup can remove them by pattern. setUp clears leftovers through tearDown, then seeds: one
 * assembly made from two shafts, one deleted part, inventory, a work instruction, a manufacturer
 * part, a drawing, sharing rows, a security level, a group with a user, and a category. Lists are
 * opened the way their pane's button opens them, then read through queryFromServer. Refusals are
 * detected as HeadlessException, because the refusal's message box cannot open.
 */
package bb.gui.eng.part;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bb.common.BillPK;
import bb.common.PartBasicInfoForList;
import bb.common.PartBasicInfoWithNewListPrice;
import bb.common.PartPK;
import bb.common.PartVO;
import bb.common.ProductCodeVO;
import bb.gui.CacheManager;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.eng.EngineeringHomePageManagementPane;
import bb.gui.eng.multicom.organization.PartOrganizationHomePageUserSearchPane;
import bb.gui.eng.multicom.securitylevel.PartSecurityHomePageSearchPane;
import bb.gui.eng.part.catagory.PartCatagoryHomePageSearchPane;
import bb.gui.eng.part.engsharing.EngSharingHomeSearchPane;
import bb.gui.eng.part.engsharing.EngineeringSharingImportLogHomePageSearchByDatePane;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.EngServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.swing.homepage.HomePageBaseSearchPane;
import bb.gui.swing.homepage.HomePageSingleTextFieldSearchPane;

import java.awt.HeadlessException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of Home Pages > Parts on rows of its own (parts T15-*): product codes, adding and
 * finding parts, the reports, list prices, the audit, sharing, multi-company and category lists,
 * the part type change, the BOM tree and the part's update.
 */
public class PartHomePageTest {
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();
	private final EngServerActionManager eng = EngServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		// T15-ASM is a MAKE part with a drawing, a group and a security level. T15-SHAFT is a BUY
		// part on hold. T15-OLD is marked deleted just below.
		sql("insert into ps (pn, pa, description, product_code, make_buy, commodity_code, list_price, cost, hold, dwf, eng_group,"
				+ " security_level) values ('T15-ASM', '', 'Pumpq assembly', 'T15-PC', 'MAKE', 'T15CC', 100, 60, '', 'asm.dwf',"
				+ " 'T15-G', 'T15-L'), ('T15-SHAFT', '', 'Steel shaft pumpq', 'T15-PC', 'BUY', 'T15CC', 20, 10, 'HOLD', '', '', ''),"
				+ " ('T15-OLD', '', 'Old cover', '', 'BUY', '', 1, 1, '', '', '', '')");
		// Once marked deleted, only the deleted-part search finds T15-OLD, and the plain part
		// search skips it.
		sql("update ps set isdeleted = '1' where pn = 'T15-OLD'");
		sql("insert into pt (pn, pa, onhand, avg_cost) values ('T15-SHAFT', '', 7, 9.5)");
		// One BOM line, T15-ASM using 2 of T15-SHAFT, gives the where-used, with-BOM, BOM-item and
		// audit lists their rows.
		sql("insert into bom (pn, pa, item, c_pn, c_pa, qty) values ('T15-ASM', '', '10', 'T15-SHAFT', '', 2)");
		sql("insert into ps_wi (pn, pa, seq, wc, description) values ('T15-ASM', '', '0010', 'T15-WC', 'Assemble')");
		sql("insert into ps_mfr values ('T15-SHAFT', '', 'T15-ACME', 'AC-77-SH')");
		sql("insert into ps_dwf (pn, pa, file_name, description) values ('T15-ASM', '', 'asm.dwf', 'Pump')");
		sql("insert into product_code (product_code, description) values ('T15-PC', 'Pumps')");
		sql("insert into eng_sharing (pn, pa, share_to) values ('T15-ASM', '', 'T15 SISTER')");
		sql("insert into eng_sharing_import_log (pn, source, result) values ('T15-SHAFT', 'T15 SISTER', 'Imported')");
		sql("insert into part_security_level values ('T15-L', 'Internal')");
		sql("insert into eng_group values ('T15-G', '', 'Team')");
		sql("insert into eng_group_user (eng_group, username) values ('T15-G', 'admin')");
		sql("insert into ps_category values ('T15-CAT', 'T15-', 'Test parts', 4)");
	}

	@After
	public void tearDown() throws Exception {
		// Every table keyed by part number is cleared with the same T15- pattern. The other tables
		// are cleared by their own key columns.
		for (String table : new String[] { "ps", "pt", "bom", "ps_wi", "ps_mfr", "ps_dwf", "eng_sharing", "eng_sharing_import_log" }) {
			sql("delete from " + table + " where pn like 'T15-%'");
		}
		sql("delete from product_code where product_code like 'T15-%'");
		sql("delete from part_security_level where level like 'T15-%'");
		sql("delete from eng_group where id like 'T15-%'");
		sql("delete from eng_group_user where eng_group like 'T15-%'");
		sql("delete from ps_category where category like 'T15-%'");
		// The list price test writes log rows, which are found by the commodity code instead of a
		// part number.
		sql("delete from list_price_log where commodity_code = 'T15CC'");
	}

	private void sql(String sql) throws ServerActionException {
		server.updateAppData(sql, new HashMap<String, Object>());
	}

	/** The list a home-page pane opens, tied to the pane as its button ties it. */
	private static AbstractListUI open(HomePageBaseSearchPane pane) throws Exception {
		// Giving the list its pane lets the query read the pane's inputs, as it does when the user
		// clicks the button.
		AbstractListUI list = (AbstractListUI) pane.getSearchResultUI();
		list.setSearchPane(pane);
		return list;
	}

	/** A list's rows: part numbers of part lists, the value of the column key of row maps, else the rows. */
	private static List<Object> rows(AbstractListUI list, String key) throws Exception {
		List<Object> values = new ArrayList<Object>();
		// Reads at most 100 rows from offset 0. The count check below holds only while a list
		// returns fewer rows than that.
		for (Object row : list.queryFromServer(0, 100)) {
			values.add(row instanceof PartBasicInfoForList ? ((PartBasicInfoForList) row).getPartPk().getPartNumber()
					: row instanceof Map ? ((Map) row).get(key) : row);
		}
		// Each list's count query must agree with the number of rows it returned.
		assertEquals(values.size(), list.getTotalCount());
		return values;
	}

	private static List<Object> search(HomePageSingleTextFieldSearchPane pane, String text, String key) throws Exception {
		pane.getTextField().setText(text);
		return rows(open(pane), key);
	}

	private interface Action {
		void run() throws Exception;
	}

	/**
	 * Passes only when the action throws HeadlessException. Normal completion fails the test, and
	 * any other exception propagates.
	 */
	private static void assertMessage(Action action) throws Exception {
		try {
			action.run();
			fail("a message was expected");
		} catch (HeadlessException expected) {
			// the refusal's message box cannot open headless
		}
	}

	@Test
	public void productCodeIsAddedOnceFoundEditedAndNotDeletedWhileUsed() throws Exception {
		ProductCodeAddPane add = new ProductCodeAddPane();
		add.txtProductCode.setText("T15-NEW");
		add.txtDescription.setText("New line");
		// A new product code is added once.
		assertTrue(add.add());
		final ProductCodeAddPane again = new ProductCodeAddPane();
		again.txtProductCode.setText("T15-PC");
		// Adding T15-PC again, a code already seeded, is refused.
		assertMessage(() -> again.add());
		// The prefix search finds T15-PC and T15-NEW.
		assertEquals(2, search(new ProductCodeSearchPane(), "T15-", "").size());
		ProductCodeVO used = eng.findProductCodeByProductCodeLike("T15-PC", 0, 1).iterator().next();
		used.setDescription("Pumps and parts");
		eng.updateProductCode(used);
		assertEquals("Pumps and parts", eng.getProductCodeByID(used.getId()).getDescription());

		final ProductActionManager actions = new ProductActionManager(null);
		final ProductCodeVO usedVo = used;
		// T15-PC is used by the seeded parts, so deleting it is refused. The unused T15-NEW is
		// deleted without complaint.
		assertMessage(() -> actions.deleteVO(usedVo));
		assertTrue("a code a part uses stays", eng.isProductCodeExist("T15-PC"));
		actions.deleteVO(eng.findProductCodeByProductCodeLike("T15-NEW", 0, 1).iterator().next());
		assertFalse(eng.isProductCodeExist("T15-NEW"));
	}

	@Test
	public void partIsAddedOnceAndLookedUp() throws Exception {
		PartHomePageAddPartPane.PartAddPane add = new PartHomePageAddPartPane.PartAddPane();
		// The number is typed in lower case and read back in upper case, so the add stores part
		// numbers in upper case.
		add.txtPartNumber.setText("t15-new");
		add.txtDescription.setText("New bracket");
		assertTrue(add.add());
		assertEquals("New bracket", PartActionManager.loadPart(new PartPK("T15-NEW", "")).get("description"));
		final PartHomePageAddPartPane.PartAddPane again = new PartHomePageAddPartPane.PartAddPane();
		again.txtPartNumber.setText("T15-ASM");
		// An existing number is refused, and so is an empty one.
		assertMessage(() -> again.add());
		again.txtPartNumber.setText("");
		assertMessage(() -> again.add());
	}

	@Test
	public void searchesFindTheirParts() throws Exception {
		// T15-OLD is deleted, so only the two live parts are found.
		assertEquals("[T15-ASM, T15-SHAFT]", search(new PartHomePageSearchPane(), "T15-", "").toString());
		assertEquals("[T15-SHAFT]", search(new PartHomePageByPartNumberContainPane(), "5-SH", "").toString());
		// The starts-with search matches only the assembly's description. The contains search
		// below also finds the shaft, whose description ends with the word, in lower case.
		assertEquals("[T15-ASM]", search(new PartHomePageByDescStartWithPane(), "Pumpq", "").toString());
		assertEquals("[T15-ASM, T15-SHAFT]", search(new PartHomePageByDescContainPane(), "pumpq", "").toString());
		// Every word must appear, in any order, and only the shaft's description holds both.
		assertEquals("[T15-SHAFT]", search(new PartHomePageByDescGoogleStylePane(), "pumpq steel", "").toString());
		assertEquals("[T15-SHAFT]", search(new PartHomePageByMfrPartStartWithPane(), "AC-77", "").toString());
		assertEquals("[T15-SHAFT]", search(new PartHomePageByMfrPartContainPane(), "77-SH", "").toString());
		assertEquals("[T15-SHAFT]", search(new PartHomePageByMfrIDStartWithPane(), "T15-AC", "").toString());
		// Where-used lists the parents of the part, here the assembly that uses two shafts.
		assertEquals("[T15-ASM]", search(new PartHomePageWhereUsedPane(), "T15-SHAFT", "").toString());
		// Only the shaft has the HOLD flag.
		assertEquals("[T15-SHAFT]", search(new PartHomePageOnHoldPane(), "T15-", "").toString());
		assertEquals("[T15-ASM]", search(new PartHomePageWithBOMPane(), "T15-", "").toString());
		assertEquals("[T15-ASM]", search(new PartHomePageWithWIPane(), "T15-", "").toString());
		assertEquals("[T15-OLD]", search(new PartHomePageSearchDeletedPartPane(), "T15-", "").toString());

		// Part numbers T15-A and T15-Z go into inputs 0 and 1, and the word into input 3. Only
		// T15-SHAFT matches all three.
		PartHomePageByTwoPartsAndDesSearchPane twoParts = new PartHomePageByTwoPartsAndDesSearchPane();
		((PartNumberBrowsePane) twoParts.getInputComponent(0)).setText("T15-A");
		((PartNumberBrowsePane) twoParts.getInputComponent(1)).setText("T15-Z");
		((JTextField) twoParts.getInputComponent(3)).setText("shaft");
		assertEquals("[T15-SHAFT]", rows(open(twoParts), "").toString());
	}

	@Test
	public void reportListsShowTheirRows() throws Exception {
		assertEquals("[T15-SHAFT]", search(new PartHomePageSearchBomItemPane(), "T15-SH", "c_pn").toString());
		// 7 on hand times an average cost of 9.5 gives 66.5.
		assertEquals("[66.5000000000]", search(new PartsCostHomepagePane(), "T15-SHAFT", "value").toString());
		assertEquals("[asm.dwf]", search(new PartHomePageDwgWorkSheetPane(), "T15-", "fileName").toString());
		assertTrue(rows(open(new PartHomePageAuditBomPane()), "c_pn").contains("T15-SHAFT"));
		assertTrue(rows(open(new PartHomePageAuditWiPane()), "pn").contains("T15-ASM"));
		assertTrue(rows(open(new PartHomePageAuditDrawingPane()), "dwf").contains("asm.dwf"));
		assertTrue(rows(open(new PartHomePageAuditDwgPane()), "partNumber").contains("T15-ASM"));
		assertEquals("[T15 SISTER]", search(new EngSharingHomeSearchPane(), "T15-", "share_to").toString());
		assertTrue(rows(open(new EngineeringSharingImportLogHomePageSearchByDatePane()), "pn").contains("T15-SHAFT"));
		// One seeded part carries security level T15-L.
		assertEquals("[1]", search(new PartSecurityHomePageSearchPane(), "T15-", "part_count").toString());
		assertEquals("[admin]", search(new PartOrganizationHomePageUserSearchPane(), "T15-", "username").toString());
		// The category stores the number 4, and the next part shown is the prefix followed by 5.
		assertEquals("[T15-5]", search(new PartCatagoryHomePageSearchPane(), "T15-", "next_part").toString());
		Map counts = EngineeringHomePageManagementPane.getCounts();
		// The count covers every part in the database, not only T15 ones, so only a lower bound is
		// checked.
		assertTrue(((Number) counts.get("deleted")).intValue() >= 1);
	}

	@Test
	public void listPricesChangeOnlyForCheckedPartsAndAreLogged() throws Exception {
		PartHomePageBatchUpdateListPricePane pane = new PartHomePageBatchUpdateListPricePane();
		((JTextField) pane.getInputComponent(0)).setText("10");
		((JTextField) pane.getInputComponent(1)).setText("T15CC");
		((JComboBox) pane.getInputComponent(2)).setSelectedItem("T15-PC");
		((JComboBox) pane.getInputComponent(3)).setSelectedIndex(1); // from the purchase cost
		AbstractListUI list = open(pane);
		Collection<PartBasicInfoWithNewListPrice> parts = list.queryFromServer(0, 10);
		assertEquals(2, list.getTotalCount());
		// The first part is the assembly: cost 60 plus 10% gives a new price of 66. The shaft
		// would get 11.
		assertEquals(0, new BigDecimal("66").compareTo(parts.iterator().next().getNewListPrice()));
		HashMap<PartPK, Boolean> checks = new HashMap<PartPK, Boolean>();
		checks.put(new PartPK("T15-ASM", ""), true);
		checks.put(new PartPK("T15-SHAFT", ""), false);
		// Only the checked assembly changes: list price 100 plus 10% gives 110. The unchecked
		// shaft keeps 20.
		eng.updatePartsListPriceFromSome(new BigDecimal(10), "T15CC", "T15-PC", "LIST PRICE", checks);
		// The log rows written here go under commodity code T15CC, which tearDown removes.
		eng.batchInsertListPriceLog(new BigDecimal(10), "T15CC");
		assertEquals("110.0000", PartActionManager.loadPart(new PartPK("T15-ASM", "")).get("list_price").toString());
		assertEquals("20.0000", PartActionManager.loadPart(new PartPK("T15-SHAFT", "")).get("list_price").toString());
		assertTrue(rows(open(new ListPriceLogSearchPane()), "commodity_code").contains("T15CC"));
	}

	@Test
	public void partTypeChangeMovesTheBomAndIsRefusedOntoAnExistingPart() throws Exception {
		eng.changePartType(new PartPK("T15-SHAFT", ""), "R");
		// The assembly's bill item now points at the shaft of type R.
		assertEquals("R", eng.findBillItemWithPartInfoByBillPk(new BillPK("T15-ASM", ""), "", false).iterator().next()
				.getPartPk().getPartType());
		// A new shaft with an empty type is created, so that changing it to R collides with the R
		// part made above.
		sql("insert into ps (pn, pa) values ('T15-SHAFT', '')");
		try {
			eng.changePartType(new PartPK("T15-SHAFT", ""), "R");
			fail("a part of the new type exists");
		} catch (ServerActionException expected) {
			// After the refusal there is still exactly one R shaft.
			assertEquals(1, server.getAppDataCountBySql("select count(*) from ps where pn = 'T15-SHAFT' and pa = 'R'", null));
		}
	}

	@Test
	public void engineeringGroupBatchUpdateAndGroupUsers() throws Exception {
		// Input 2 of the batch pane is the group combo box. T15-G must appear past its first
		// entry.
		JComboBox groups = (JComboBox) new PartHomePageBatchUpdateEngGroupPane().getInputComponent(2);
		assertTrue("the groups are offered", ((DefaultComboBoxModel) groups.getModel()).getIndexOf("T15-G") > 0);
		// The range T15-S to T15-T holds only T15-SHAFT, so one part is updated.
		assertEquals(1, eng.updatePartsEngGroup("T15-S", "T15-T", "T15-G"));
		// The assembly was seeded in T15-G and the shaft has just joined, so two parts match.
		assertEquals(2, eng.getPartsCountByPartAndDesc("T15-", "T15-Z", "", "", "", "", "", "", "T15-G", "", "ALL"));
		try {
			eng.addEngGroupUser("T15-G", "nobody-t15");
			fail("an unknown user is refused");
		} catch (ServerActionException expected) {
			// refused
		}
	}

	@Test
	public void bomTreeShowsThePartAndExpandsItsItems() throws Exception {
		// the queries BomTreeViewPane.setVo runs (its AWT button keeps the pane itself from headless tests)
		assertEquals(1, eng.findBillsWithPartInfoForTreeViewCount(null, null, "T15-ASM", "", "", "", "", "T15-ASM", 0, 30));
		assertEquals("Pumpq assembly", eng.findBillsWithPartInfoForTreeView(null, null, "T15-A", "", "", "", "", "", 0, 30)
				.iterator().next().getDescription());
		assertEquals(new BigDecimal("2.0000"), eng.findBillItemWithPartInfoByBillPk(new BillPK("T15-ASM", ""), "", false)
				.iterator().next().getPartQuantity());
		// The inventory record carries the shaft's seeded list price of 20.
		assertEquals(0, new BigDecimal(20).compareTo(eng.getPartInventoryByPk(new PartPK("T15-SHAFT", "")).getListPrice()));
	}

	@Test
	public void generalStepOfTheUpdateSavesThePart() throws Exception {
		PartVO vo = eng.getPartByPk(new PartPK("T15-SHAFT", ""));
		vo.setPartUnit("");
		UWPartGeneralPane step = new UWPartGeneralPane(vo);
		step.txtModel.setText("SH-20");
		step.txtShippingWeight.setText("1.5");
		// beforeLeave copies the typed fields into vo and returns true. updatePart then saves vo,
		// and the part is read back.
		assertTrue(step.beforeLeave());
		eng.updatePart(vo);
		PartVO saved = eng.getPartByPk(new PartPK("T15-SHAFT", ""));
		assertEquals("SH-20", saved.getModelNumber());
		assertEquals(1.5f, saved.getShippingWeight(), 0.001);
		step.txtShippingWeight.setText("heavy");
		try {
			// Text that is not a number as the weight makes beforeLeave open a message box.
			step.beforeLeave();
			fail("a weight that is no number is refused with a message");
		} catch (HeadlessException expected) {
			// refused
		}
	}

	/**
	 * Counts the tabs by asking for increasing indexes until getTabPane throws
	 * IndexOutOfBoundsException.
	 */
	private static int tabCount() {
		PartHomePage page = new PartHomePage();
		int n = 0;
		try {
			for (;; n++) {
				page.getTabPane(n);
			}
		} catch (IndexOutOfBoundsException end) {
			return n;
		}
	}

	@Test
	public void companyFlagSetInTheDatabaseShowsItsTabAfterLogoutAndLogin() throws Exception {
		int tabs = tabCount();
		// The flag row is stored directly in the database, so the tab appears only once the caches
		// are dropped and the user logs in again.
		sql("insert into co_ext (property, b) values ('isShowOrgAndLevelForPart', 1)");
		try {
			CacheManager.clear(); // as System > Log Out does (MainUIActionManager.closeMainUI)
			FacadeWrapper.getInstance().login("admin", "admin");
			assertEquals("the multi-company tab", tabs + 1, tabCount());
		} finally {
			sql("delete from co_ext where property = 'isShowOrgAndLevelForPart'");
			// Clearing the settings cache after the row is deleted keeps later tests from seeing
			// the flag.
			CompanySettingServerActionManager.clearCache();
		}
	}
}
