/*
 * Covers inspection specs kept per part and revision, and the values entered against them for a
 * work order sequence. setUp clears leftovers and then adds two parts, an inspector employee, and
 * a work order whose item has quantity 2 and sequence 20. The spec test adds, edits, counts and
 * deletes specs. The value test builds the inspection screen, finds its table by walking the
 * component tree, and checks that an entered value is read back for its unit. Rows are removed by
 * the INSP- prefix and by :WO.
 */
package bb.app.m2.sch.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import bb.app.m2.sch.AppManager;
import bb.app.m2.sch.SchUtil;
import bb.common.WorkOrderWorkInstructionSequencePK;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.swing.HyperElementTable;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Inspection specs of a part (InspectionSpecListUI's calls) and the inspection of a work order
 * sequence against them (WorkOrderInspectionUI and its value editor).
 */
public class InspectionJobsTest {
	private static final String WO = "WINSP";
	private final CompanySettingServerActionManager server = CompanySettingServerActionManager.getInstance();

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		if (!AppManager.getInstance().isInstalled()) {
			AppManager.getInstance().installApp();
		}
		tearDown();
		sql("insert into ps (pn, pa, description) values ('INSP-P', 'A', 'Inspected part')");
		sql("insert into ps (pn, pa, description) values ('INSP-P2', 'A', 'Other part')");
		sql("insert into emp_id (id, user_name) values ('INSP-E1', 'Ida')");
		sql("insert into wo (wo) values (:WO)");
		// A quantity of 2 gives the inspection table two unit rows.
		sql("insert into woi (wo, wi, pn, pa, qty, status) values (:WO, '1', 'INSP-P', 'A', 2, 'OPEN')");
		sql("insert into wo_wi (wo, wi, seq, description) values (:WO, '1', '20', 'Weld')");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from app_m2_sch_isp where wo = :WO");
		sql("delete from app_m2_sch_spec where pn like 'INSP-P%'");
		for (String table : new String[] { "wo_wi", "woi", "wo" }) {
			sql("delete from " + table + " where wo = :WO");
		}
		sql("delete from emp_id where id = 'INSP-E1'");
		sql("delete from ps where pn like 'INSP-P%'");
	}

	private void sql(String sql) throws ServerActionException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("WO", WO);
		server.updateAppData(sql, params);
	}

	@Test
	public void specsOfAPartAreAddedEditedAndDeleted() throws Exception {
		try {
			// A part number with no row in ps is refused.
			SchUtil.addInspectionSpec("INSP-NONE", "A", "", "20", "Width", "Width", "5");
			fail("a spec needs an existing part");
		} catch (ServerActionException expected) {
		}
		// Part and revision are given in lower case, and the part number comes back upper case.
		InspectionSpecVO width = SchUtil.addInspectionSpec("insp-p", "a", "", "20", "Breite", "Width", "5.2");
		// An empty sequence makes this a generic spec that applies to every sequence of the part.
		SchUtil.addInspectionSpec("INSP-P", "A", "", "", "Look", "Look", "OK");
		InspectionSpecVO length = SchUtil.addInspectionSpec("INSP-P", "A", "", "30", "Length", "Length", "100");
		assertEquals("INSP-P", width.getPartNumber());

		SchUtil.updateInspectionSpec(width.getId(), "", "20", "Breite", "Width", "5.3");
		assertEquals("5.3", SchUtil.getInspectionSpec(width.getId()).getStandardValue());
		// Only the spec for sequence 20 is counted.
		assertEquals(1, SchUtil.getInspectionSpecCount("INSP-P", "A", null, "20"));

		SchUtil.deleteInspectionSpec(new HashSet<Integer>(Arrays.asList(length.getId())));
		// After the sequence-30 spec is deleted, the width spec and the generic spec remain, which
		// makes two.
		assertEquals(2, SchUtil.getInspectionSpecCount("INSP-P", "A", "", ""));
		assertEquals("a sequence sees its own specs and the generic ones", 2,
				SchUtil.findInspectionSpecForWorker("INSP-P", "A", "", "20").size());
		// Sequence 30 has no spec of its own any more, so only the generic one is found.
		assertEquals(1, SchUtil.findInspectionSpecForWorker("INSP-P", "A", "", "30").size());
	}

	@Test
	public void valuesAreEnteredForEachUnitOfTheSequence() throws Exception {
		InspectionSpecVO width = SchUtil.addInspectionSpec("INSP-P", "A", "", "20", "Width", "Width", "5.2");
		SchUtil.addInspectionSpec("INSP-P", "A", "", "", "Look", "Look", "OK");
		// A spec of another part on the same sequence. It must not add a column to this part's
		// table.
		SchUtil.addInspectionSpec("INSP-P2", "A", "", "20", "Height", "Height", "3");

		WorkOrderInspectionUI ui = new WorkOrderInspectionUI(new WorkOrderWorkInstructionSequencePK(WO, "1", "20"));
		HyperElementTable table = findTable(ui);
		assertEquals("one row per unit", 2, table.getRowCount());
		// The index column plus the width spec and the generic spec; INSP-P2's spec is left out.
		assertEquals("the index and one column per spec of the part", 3, table.getColumnCount());
		assertTrue("values are entered in the spec columns", table.isCellEditable(0, 1));

		// Enters 5.25 for unit 2 under the width spec, with INSP-E1 as the inspector.
		SchUtil.updateInspection(width.getId(), WO, "1", 2, "5.25", "INSP-E1", "ok");
		// The second entry returned is unit 2, as the assertion on getQtyIndex checks.
		InspectionItemVO second = SchUtil.findInspections(WO, "1").toArray(new InspectionItemVO[0])[1];
		assertEquals(2, second.getQtyIndex());
		assertEquals("5.25", second.getValue(width.getId()));
		// The inspector's name comes from the emp_id row for the ID that was given.
		assertEquals("Ida", second.getInspectorName(width.getId()));
	}

	/**
	 * Searches nested containers depth first and returns the first HyperElementTable found, or
	 * null when there is none.
	 */
	private static HyperElementTable findTable(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof HyperElementTable) {
				return (HyperElementTable) child;
			}
			if (child instanceof Container && findTable((Container) child) != null) {
				return findTable((Container) child);
			}
		}
		return null;
	}
}
