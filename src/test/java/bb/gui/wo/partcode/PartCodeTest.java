/*
 * Works with part codes starting IVP and with parts IVP-A and IVP-B, which setUp inserts after
 * logging in as admin and running tearDown. The sql helper sends statements through the company
 * setting server. The add helper types a code and account 1400 into PartCodeAddPane and returns
 * the VO the pane keeps. The tests read codes back through the all-part-codes search list, delete
 * through that list's action manager and edit through PartCodeEditUI. They assign codes through
 * the work order server, and update ps directly where a part must hold a code.
 */
package bb.gui.wo.partcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import bb.common.PartCodeInfoResult;
import bb.common.PartCodeVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.base.AbstractListUI;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.server.WorkOrderServerActionManager;
import bb.gui.swing.PartNumberBrowsePane;
import bb.gui.wo.boilerplate.WithoutPartCodeSearchPane;

import java.awt.HeadlessException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Part codes of the accounting inventory home page: add, list, delete (refused while a part has the
 * code), and the parts without a part code given one.
 */
public class PartCodeTest {

	@Before
	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		tearDown();
		// The two parts the without-part-code search must find.
		sql("insert into ps (pn, description) values ('IVP-A', 'Plate'), ('IVP-B', 'Bolt')");
	}

	@After
	public void tearDown() throws Exception {
		sql("delete from ps where pn like 'IVP-%'");
		sql("delete from part_code where part_code like 'IVP%'");
	}

	private static void sql(String sql) throws ServerActionException {
		CompanySettingServerActionManager.getInstance().updateAppData(sql, new HashMap<String, Object>());
	}

	private static PartCodeVO add(String code) throws Exception {
		PartCodeAddPane pane = new PartCodeAddPane();
		// The pane's fields are set directly; every code this test adds gets account 1400.
		pane.txtPartCode.setText(code);
		pane.accPickPane.setText("1400");
		// A false result fails here; an exception from add reaches the caller, which the duplicate
		// check below relies on.
		assertTrue(pane.add());
		// pane.vo is the VO the add filled in; the test checks that its id is set.
		return pane.vo;
	}

	@Test
	public void addListAndDeleteRefusedWhileUsed() throws Exception {
		PartCodeVO vo = add("IVP1");
		assertNotNull(vo.getId());
		// A second IVP1 is expected to throw ServerActionException out of add.
		assertThrows(ServerActionException.class, () -> add("IVP1"));

		PartCodeListUI list = (PartCodeListUI) new WOApprovalHomePageSearchAllPartCodePane().getSearchResultUI();
		// The total is read before any change; it serves as the page size below and as the
		// baseline for the delete counts.
		int count = list.getTotalCount();
		// contains uses PartCodeVO's equals between the list row and the VO from add.
		assertTrue(((List) list.queryFromServer(0, count)).contains(vo));

		// Gives part IVP-A the code directly in ps, so the delete below meets a part that uses
		// IVP1.
		sql("update ps set part_code = 'IVP1' where pn = 'IVP-A'");
		PartCodeActionManager actions = (PartCodeActionManager) list.getActionManager();
		// Refused: the message that tells so cannot be shown headless; the code stays.
		assertThrows(HeadlessException.class, () -> actions.deleteVO(vo));
		// The count is unchanged because the refused delete removed nothing.
		assertEquals(count, list.getTotalCount());
		// Frees the code, so the second delete goes through and lowers the count by one.
		sql("update ps set part_code = '' where pn = 'IVP-A'");
		actions.deleteVO(vo);
		assertEquals(count - 1, list.getTotalCount());
	}

	@Test
	public void editChangesTheAccount() throws Exception {
		PartCodeVO vo = add("IVP3");
		PartCodeEditUI ui = new PartCodeEditUI(null, vo);
		// Account 1410 replaces the 1400 set by add.
		ui.txtAccountNumber.setText("1410");
		// Saved, then the part code's tab would open in the main window, which a test has not.
		assertThrows(NullPointerException.class, () -> ui.buttonPane.getOkButton().doClick());
		PartCodeListUI list = (PartCodeListUI) new WOApprovalHomePageSearchAllPartCodePane().getSearchResultUI();
		List rows = (List) list.queryFromServer(0, list.getTotalCount());
		// indexOf finds the saved row by PartCodeVO's equals; if none matches it returns -1 and
		// get throws IndexOutOfBoundsException.
		assertEquals("1410", ((PartCodeVO) rows.get(rows.indexOf(vo))).getAccountNumber());
	}

	@Test
	public void partsWithoutPartCodeGivenOne() throws Exception {
		// Code IVP2 must exist for the second update below to be accepted.
		add("IVP2");
		WithoutPartCodeSearchPane pane = new WithoutPartCodeSearchPane();
		((PartNumberBrowsePane) pane.getInputComponent(0)).setText("IVP-");
		((JComboBox) pane.getInputComponent(4)).setSelectedItem("NONEXIST");
		// Input 0 is the part-number prefix and input 4, set to NONEXIST, selects parts without a
		// code; both IVP parts match.
		AbstractListUI list = (AbstractListUI) pane.getSearchResultUI();
		list.setSearchPane(pane);
		assertEquals(2, list.getTotalCount());
		HashSet<PartCodeInfoResult> parts = new HashSet<PartCodeInfoResult>();
		// Only the first row goes into the set, so only one part receives a code.
		parts.add((PartCodeInfoResult) ((List) list.queryFromServer(0, 50)).get(0));
		// The unknown code IVP-NONE is expected to be refused.
		assertThrows(ServerActionException.class,
				() -> WorkOrderServerActionManager.getInstance().updatePartWithPartCode(parts, "IVP-NONE"));
		WorkOrderServerActionManager.getInstance().updatePartWithPartCode(parts, "IVP2");
		// The same list is queried again while still bound to the pane; one IVP part is left
		// without a code.
		assertEquals(1, list.getTotalCount());
		((JComboBox) pane.getInputComponent(4)).setSelectedItem("EXIST");
		// With input 4 switched to EXIST on the bound pane, the first row must show IVP2, the only
		// code given.
		assertEquals("IVP2", ((PartCodeInfoResult) ((List) list.queryFromServer(0, 50)).get(0)).getPartCode());
	}
}
