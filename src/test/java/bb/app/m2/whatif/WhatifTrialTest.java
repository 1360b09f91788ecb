/*
 * The test seeds a made finished part whose work order item needs 8 of a bought part and 4 of a
 * made subassembly. The subassembly's bill needs 3 of another bought part per unit. A purchase
 * order of 10 of the first bought part, 4 already received, completes the seed. The test finds the
 * work order and purchase order elements through WhatifUtil, puts them in a trial box and
 * calculates predictions twice, with the purchase order after and then before the work order. It
 * then saves and reloads a public worksheet. setUp installs the app if needed and clears leftovers
 * before inserting.
 */
package bb.app.m2.whatif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bb.app.m2.sch.AppManager;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;

import java.math.BigDecimal;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import twaver.TDataBox;

/**
 * The what-if worksheet (WhatifHomeUI, WhatifWorksheetUI): a work order and a purchase order found
 * by the source panes are put on a worksheet, the trial loads the item's parts and the bill of a
 * made part and predicts the shortages in schedule order; the worksheet saves the order.
 */
public class WhatifTrialTest {
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		if (!AppManager.getInstance().isInstalled()) {
			AppManager.getInstance().installApp();
		}
		tearDown();
		// WIFT-FG and WIFT-SA are MAKE parts with a bill, WIFT-C1 and WIFT-C2 are BUY parts; pt
		// gives C1 5 on hand and C2 2 on hand with sit 1.
		sql("insert into ps (pn, pa, make_buy, bom) values ('WIFT-FG', '', 'MAKE', 'BOM'), ('WIFT-C1', '', 'BUY', ''),"
				+ " ('WIFT-SA', '', 'MAKE', 'BOM'), ('WIFT-C2', '', 'BUY', '')");
		sql("insert into pt (pn, pa, onhand, sit) values ('WIFT-C1', '', 5, 0), ('WIFT-C2', '', 2, 1)");
		sql("insert into bom (pn, pa, item, c_pn, c_pa, qty) values ('WIFT-SA', '', '1', 'WIFT-C2', '', 3)");
		sql("insert into wo (wo) values ('WWIFT')");
		sql("insert into woi (wo, wi, pn, qty, status, delivery) values ('WWIFT', '1', 'WIFT-FG', 4, 'OPEN', curdate())");
		sql("insert into wois (wo, wi, item, pn, qty) values ('WWIFT', '1', '1', 'WIFT-C1', 8), ('WWIFT', '1', '2', 'WIFT-SA', 4)");
		sql("insert into po (po) values ('PWIFT')");
		sql("insert into poi (po, pi, pn, qty, rcv, status, delivery) values ('PWIFT', '1', 'WIFT-C1', 10, 4, 'OPEN', curdate())");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from ps where pn like 'WIFT-%'");
		sql("delete from pt where pn like 'WIFT-%'");
		sql("delete from bom where pn like 'WIFT-%'");
		sql("delete from wois where wo = 'WWIFT'");
		sql("delete from woi where wo = 'WWIFT'");
		sql("delete from wo where wo = 'WWIFT'");
		sql("delete from poi where po = 'PWIFT'");
		sql("delete from po where po = 'PWIFT'");
		sql("delete from app_m2_whatif_sheet where name = 'WIFT'");
	}

	private void sql(String sql) throws ServerActionException {
		server.updateAppData(sql, new HashMap<String, Object>());
	}

	/**
	 * Returns the first part detail element with that part number, or null, on which the
	 * prediction calls below would throw.
	 */
	private static TrialElement part(TDataBox box, String partNumber) {
		for (Object o : box.getAllElements()) {
			TrialElement e = (TrialElement) o;
			if (e.isPartDetail() && partNumber.equals(e.getPartNumber())) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void trialPredictsShortagesInScheduleOrder() throws Exception {
		assertEquals(1, WhatifUtil.getWoiCount("WWIFT", null, null, null, null));
		TrialElement wo = WhatifUtil.findWoiElements("WWIFT", null, null, null, null, 10).iterator().next();
		TrialElement po = WhatifUtil.findPoiElements("PWIFT", null, null, null, null, 10).iterator().next();
		assertEquals(4, po.getQuantityReceived().intValue());
		wo.setChecked(true);
		po.setChecked(true);

		TDataBox box = new TDataBox();
		TrialTreeTable trial = new TrialTreeTable(box, false);
		box.addElement(wo);
		box.addElement(po);
		// The part detail rows that part() searches are not added by the test itself; both order
		// elements are in the box before expansion and calculation.
		trial.expandAll(false);
		trial.calculate();
		// With the work order first, C1 is 5 − 8 = −3.
		assertEquals("5 on hand for 8: short", -3, part(box, "WIFT-C1").getPrediction().intValue());
		assertEquals("the made part shows its bill instead", null, part(box, "WIFT-SA").getPrediction());
		// C2 is needed 3 × 4 = 12 for the subassembly; 2 − 12 = −10, so its sit of 1 is not part
		// of this figure.
		assertEquals("3 per unit for 4, 2 on hand", -10, part(box, "WIFT-C2").getPrediction().intValue());

		box.moveTo(0, po); // the purchase order moved up, before the work order
		trial.calculate();
		// The purchase order's 10 − 4 = 6 open units come before the work order: 5 + 6 − 8 = 3.
		assertEquals("6 still to receive come first", 3, part(box, "WIFT-C1").getPrediction().intValue());
		// The purchase order brings no C2, so moving it does not cure that shortage.
		assertTrue(part(box, "WIFT-C2").isPredictionShort());

		WhatifWorksheetVO sheet = new WhatifWorksheetVO();
		sheet.setName("WIFT");
		sheet.setPublicVisible(true);
		// The new id is kept on the object so the update and the lookup below address the saved
		// row.
		sheet.setId(WhatifUtil.addWhatifWorksheet(sheet));
		sheet.setData("PWIFT.1|WWIFT.1");
		WhatifUtil.updateWhatifWorksheet(sheet);
		WhatifWorksheetVO saved = null;
		// The loop keeps the last worksheet with the saved id; if none matches, saved stays null
		// and the next line throws.
		for (WhatifWorksheetVO vo : WhatifUtil.findPublicWhatifWorksheets()) {
			saved = vo.getId() == sheet.getId() ? vo : saved;
		}
		assertEquals("PWIFT.1|WWIFT.1", saved.getData());
		// The owner is the user logged in at setUp.
		assertEquals("admin", saved.getOwner());
		// The purchase order has only item 1, so item 2 comes back null.
		assertNull(WhatifUtil.getPoiElement("PWIFT", "2"));
	}
}
