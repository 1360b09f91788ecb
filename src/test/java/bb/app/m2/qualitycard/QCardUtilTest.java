/*
 * Exercises the quality card jobs of QCardUtil against a live database after logging in as admin.
 * Each test starts from one part row and one work order item row, generates and saves card ids for
 * that item, then records stages, coppers, batches or equipment links and reads them back. cleanUp
 * runs both before and after every test and removes every row whose card id starts with the test
 * work order, so tests do not depend on each other's data. The tests cover id numbering, refusal
 * of a duplicate copper, employee statistics, equipment links and the equipment add pane.
 */
package bb.app.m2.qualitycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import twaver.Element;

/** The quality card jobs through QCardUtil, as the quality card screens call it, on the database. */
public class QCardUtilTest {
	/**
	 * Every generated card id begins with WO followed by WI, which lets cleanUp find all test rows
	 * with one LIKE prefix.
	 */
	private static final String WO = "WQCTEST";
	private static final String WI = "001";
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	/**
	 * cleanUp runs first to clear rows left by an aborted earlier run. The woi row's delivery
	 * value, not its original value, gives the 074 suffix checked later: month 07 and last year
	 * digit 4.
	 */
	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		cleanUp();
		sql("insert into ps (pn, pa, description, ed, wi) values ('QC-TIRE', 'RUBBER', 'Test tire', 'Test tire', 'WI-QC')");
		sql("insert into woi (wo, wi, pn, pa, pn_from, qty, delivery, original)"
				+ " values (:WO, :WI, 'QC-TIRE', 'RUBBER', 'INVENTORY', 2, '2024-07-15', '2024-06-03')");
	}

	@After
	public void cleanUp() throws Exception {
		// Stage and link rows are removed by card id prefix before the card rows, equipment, work
		// order item and part rows.
		for (String table : new String[] { "m2_qc_batch", "m2_qc_copper", "m2_qc_air_sac_shaping", "m2_qc_equip_product" }) {
			sql("delete from " + table + " where product_id like :PREFIX");
		}
		sql("delete from m2_qc_equip where equip_id = 'QC-PRESS'");
		sql("delete from m2_qc_product_id where wo = :WO");
		sql("delete from woi where wo = :WO");
		sql("delete from ps where pn = 'QC-TIRE'");
	}

	private void sql(String sql) throws ServerActionException {
		// Every statement gets the same three parameters; PREFIX is WO plus the SQL wildcard, so
		// for example WQCTEST001001074 matches.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("WO", WO);
		params.put("WI", WI);
		params.put("PREFIX", WO + "%");
		server.updateAppData(sql, params);
	}

	@SuppressWarnings("unchecked")
	private List<ProductIDVO> generate(int qty) throws ServerActionException {
		// Element 0 of the result array is the list of new cards; the cards are generated but not
		// saved here.
		return (List<ProductIDVO>) QCardUtil.generateQCardID(null, WO, WI, qty)[0];
	}

	/** Saves qty new cards of the item and returns their ids. */
	private String[] cards(int qty) throws ServerActionException {
		// The ids come back in the order of the generated list, which the tests use to tell the
		// first card from the second.
		List<ProductIDVO> list = generate(qty);
		QCardUtil.saveToDB(new ArrayList<ProductIDVO>(list));
		String[] ids = new String[list.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = list.get(i).getProductID();
		}
		return ids;
	}

	private static ProductCopperVO copper(String productID, String number, int seq) {
		ProductCopperVO vo = new ProductCopperVO();
		vo.setProductID(productID);
		vo.setCopperNumber(number);
		// seq orders the coppers within one card; a joined copper text follows it.
		vo.setSeq(seq);
		vo.setLuser("SJS1");
		return vo;
	}

	private void airSac(String productID, int seq, String employee) throws ServerActionException {
		AirSacShapingVO vo = new AirSacShapingVO();
		vo.setProductID(productID);
		vo.setSeq(seq);
		// Fixed weight; the employee is stored as luser, which the employee statistics count by.
		vo.setWeight(3.5);
		vo.setLuser(employee);
		QCardUtil.addAirSacShaping(vo);
	}

	@Test
	public void productIdsForAnItemContinueTheMonthSequence() throws Exception {
		// Indexes 1 and 3 of the result carry the item's part number and description taken from
		// the ps row.
		Object[] result = QCardUtil.generateQCardID(null, WO, WI, 2);
		assertEquals("QC-TIRE", result[1]);
		assertEquals("Test tire", result[3]);
		String[] ids = cards(2);
		// WO + WI + three-digit sequence + month of the required date + last digit of its year
		assertEquals(Arrays.asList(WO + WI + "001074", WO + WI + "002074"), Arrays.asList(ids));
		assertEquals(2, QCardUtil.findAllQCardIDByWoWi(WO, WI, QCardUtil.Status.undo).size());
		// Numbering continues from the saved cards: two saved give 001 and 002, so the next
		// generated id is 003, even without saving it.
		assertEquals(WO + WI + "003074", generate(1).get(0).getProductID());
		// A quantity of zero yields null instead of an empty result.
		assertNull(QCardUtil.generateQCardID(null, WO, WI, 0));
	}

	@Test
	public void batchAndCoppersAreSavedAndReadBack() throws Exception {
		String id = cards(1)[0];
		ProductBatchVO batch = new ProductBatchVO();
		batch.setProductID(id);
		batch.setBatchNumber("QCT-B1");
		batch.setWeight(12.5f);
		batch.setLuser("SJS1");
		QCardUtil.addProductBatchVO(batch);
		QCardUtil.addProductCopper(new HashSet<ProductCopperVO>(Arrays.asList(copper(id, "QCT-C1", 1), copper(id, "QCT-C2", 2))));

		ProductBatchVO back = QCardUtil.getProductBatchByBatchNumber("QCT-B1");
		assertEquals(id, back.getProductID());
		assertEquals(12.5f, back.getWeight(), 0.001f);
		assertEquals(2, QCardUtil.findProductCopperByProductID(id).size());
		assertEquals(id, QCardUtil.getProductCopperByCopperNumber("QCT-C2").getProductID());
		ProductIDVO card = QCardUtil.getProductIDByPk(id);
		assertEquals("Test tire", card.getPDescription());
		assertEquals("WI-QC", card.getWork_instructur());
		// recording a stage moves the card to RUNNING
		assertEquals(1, QCardUtil.findAllQCardIDByWoWi(WO, WI, QCardUtil.Status.running).size());

		// Arguments 0 and 50 ask for the first page of up to 50 rows; the null filters leave those
		// conditions out.
		Collection<AllInputInformationRestlt> all = QCardUtil.findAllInputInformation(WO, WI, null, null, null, 0, 50);
		AllInputInformationRestlt row = all.iterator().next();
		assertEquals("QCT-B1", row.getBatchNumber());
		// The card's coppers are joined with " : " in seq order: seq 1 then seq 2.
		assertEquals("QCT-C1 : QCT-C2", row.getCopperNo());
		assertEquals(1, QCardUtil.getAllInputInformationCount(WO, WI, null, null, null));
	}

	@Test
	public void aCopperNumberUsedElsewhereIsRefused() throws Exception {
		String[] ids = cards(2);
		QCardUtil.addProductCopper(new HashSet<ProductCopperVO>(Arrays.asList(copper(ids[0], "QCT-C1", 1))));
		try {
			// The set mixes a new number with one already used by the first card, so the whole
			// call must fail.
			QCardUtil.addProductCopper(new HashSet<ProductCopperVO>(Arrays.asList(copper(ids[1], "QCT-C9", 1),
					copper(ids[1], "QCT-C1", 2))));
			fail("duplicate copper accepted");
		} catch (ServerActionException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("QCT-C1"));
		}
		// Nothing of the refused set was stored, not even QCT-C9, and a card without coppers reads
		// back as null.
		assertNull(QCardUtil.findProductCopperByProductID(ids[1]));
		// an update of a seq the card already has overwrites its number
		QCardUtil.updateProductCoppers(new HashSet<ProductCopperVO>(Arrays.asList(copper(ids[0], "QCT-C5", 1))));
		assertEquals("QCT-C5", QCardUtil.findProductCopperByProductID(ids[0]).get(0).getCopperNumber());
	}

	@Test
	public void employeeStatisticsCountTheEmployeesRows() throws Exception {
		String[] ids = cards(2);
		airSac(ids[0], 0, "L77");
		airSac(ids[0], 1, "L77");
		airSac(ids[1], 0, "L78");
		String air = QCardUtil.AIR_SAC_SHAPPING;
		// L7 counts the rows of both L77 and L78: two plus one gives 3.
		assertEquals(3, QCardUtil.getEmployeeJobStatisticsCount("L7", air, null, null));
		// A range of today to today still includes the rows just written.
		assertEquals(2, QCardUtil.getEmployeeJobStatisticsCount("L77", air, new Date(), new Date()));
		assertEquals(0, QCardUtil.getEmployeeJobStatisticsCount("L77", QCardUtil.PRE_VULCANIZING, null, null));
		HashSet<String> stages = new HashSet<String>();
		for (EmployeeJobStatisticsResult r : QCardUtil.findEmployeeJobStatistics("L77", air, null, null, 0, 50)) {
			stages.add(r.getProductStatus());
		}
		// The two seqs recorded for L77, 0 and 1, come back as two different product statuses.
		assertEquals(new HashSet<String>(Arrays.asList(QCardUtil.INNER_WEIGHT, QCardUtil.FIRST_LAYOUT_WEIGHT)), stages);
	}

	@Test
	public void equipmentKeepsTheProductsLinkedLast() throws Exception {
		String[] ids = cards(2);
		addPress();
		assertTrue(QCardUtil.checkQualityCardEquipmentExists("QC-PRESS"));

		// Card one goes to slot 1 and card two to slot 2.
		link(ids[0], 1, ids[1], 2);
		assertEquals(2, QCardUtil.findProductByEquipmentID("QC-PRESS", 0, 50).size());
		assertEquals(ids[1], QCardUtil.getProductByEquipmentID("QC-PRESS", 2));
		// The new set replaces the old links instead of adding to them, so slot 2 is empty
		// afterwards and reads back as an empty string.
		link(ids[1], 1);
		List<ProductIDResult> linked = QCardUtil.findProductByEquipmentID("QC-PRESS", 0, 50);
		assertEquals(1, linked.size());
		assertEquals(ids[1], linked.get(0).getProductID());
		assertEquals("", QCardUtil.getProductByEquipmentID("QC-PRESS", 2));
	}

	@Test
	public void theEquipmentAddPaneAddsTheTickedProducts() throws Exception {
		String[] ids = cards(1);
		addPress();
		QualityCardProductwithEquipmentManagementUI ui = new QualityCardProductwithEquipmentManagementUI(null);
		QualityCardProductwithEquipmentAddPane pane = new QualityCardProductwithEquipmentAddPane(ui);
		for (Object node : pane.table.getDataBox().getAllElements()) {
			// The pane's table rows carry ProductIDResult objects; only the row of the new card is
			// ticked.
			if (ids[0].equals(((ProductIDResult) ((Element) node).getUserObject()).getProductID())) {
				((Element) node).putClientProperty("HyperElementTable.Select", true);
			}
		}
		// okAction moves the ticked card into the management screen's table, checked at its first
		// row.
		pane.okAction();
		assertEquals(ids[0], ((ProductIDResult) ui.getTable().getElementByRowIndex(0).getUserObject()).getProductID());
	}

	private static void addPress() throws ServerActionException {
		QualityCardEquipmentVO equipment = new QualityCardEquipmentVO();
		equipment.setEquipmentID("QC-PRESS");
		equipment.setEquipmentName("Press");
		// An empty description rather than null is given to the equipment.
		equipment.setDescription("");
		QCardUtil.addQualityCardEquipment(equipment);
	}

	/** Saves the equipment's products as the management screen does: pairs of id and slot. */
	private void link(Object... idAndItem) throws ServerActionException {
		HashSet<ProductIDResult> products = new HashSet<ProductIDResult>();
		// Arguments come in pairs, id then slot number; the slot must be an Integer because of the
		// cast.
		for (int i = 0; i < idAndItem.length; i += 2) {
			ProductIDResult r = new ProductIDResult();
			r.setProductID((String) idAndItem[i]);
			r.setItem((Integer) idAndItem[i + 1]);
			products.add(r);
		}
		HashMap<String, HashSet<ProductIDResult>> data = new HashMap<String, HashSet<ProductIDResult>>();
		data.put("QC-PRESS", products);
		QCardUtil.updateQualityCardProductwithEquipment(data);
	}
}
