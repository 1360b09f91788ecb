/*
 * Shares the data of the physical inventory and cycle count tests, which call setUp and tearDown
 * from their own JUnit hooks. setUp logs in and saves the current year's fiscal cycle row. It then
 * clears leftovers and inserts the parts, their stock, category Q, class Q, the count settings and
 * a 12-sheet fiscal year. tearDown removes all of this and puts the saved fiscal year back when
 * one existed before.
 */
package bb.gui.ware.physicalInventory;

import bb.common.CycleWithMultiFiscalYearVO;
import bb.gui.ClientContext;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;
import bb.gui.server.FacadeWrapper;
import bb.gui.server.WarehouseServerActionManager;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Rows of the physical inventory tests: parts T13-GEAR (12 at 2.00, B-01) and T13-NUT (100 at
 * 0.10, A-01) in category Q (counted 12 times a year) and class Q; the current fiscal year is set
 * (12 sheets a month) and put back afterwards.
 */
public class CountTestData {
	/**
	 * The server these tests call for count sheets and fiscal cycles.
	 */
	public final WarehouseServerActionManager server = WarehouseServerActionManager.getInstance();
	/**
	 * The current calendar year, used as the key of the fiscal cycle row.
	 */
	public final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	/**
	 * The year's cycle row as it was before setUp, or null when there was none.
	 */
	private CycleWithMultiFiscalYearVO savedYear;

	public void sql(String sql) throws ServerActionException {
		CompanySettingServerActionManager.getInstance().updateAppData(sql, new HashMap<String, Object>());
	}

	public void setUp() throws Exception {
		FacadeWrapper.getInstance().login("admin", "admin");
		ClientContext.setUserName("admin");
		// Must be read before tearDown runs, because tearDown deletes the year's row.
		savedYear = server.getCycleWithMultiFiscalYear(year);
		tearDown();
		sql("insert into ps (pn, description, commodity_code, cost) values ('T13-GEAR', 'Gear', 'GR', 2.5),"
				+ " ('T13-NUT', 'Nut', 'HW', 0.1)");
		sql("insert into pt (pn, onhand, avg_cost, location) values ('T13-GEAR', 12, 2, 'B-01'), ('T13-NUT', 100, 0.1, 'A-01')");
		sql("insert into part_category (id, times) values ('Q', 12)");
		sql("insert into part_class (id, times) values ('Q', 4)");
		sql("insert into pt_count (pn, part_category, part_class) values ('T13-GEAR', 'Q', 'Q'), ('T13-NUT', 'Q', 'Q')");
		// Removes the row first, so the insert below replaces any existing one.
		sql("delete from cycle_fy where fy = '" + year + "'");
		sql("insert into cycle_fy (fy, monthly) values ('" + year + "', 12)");
	}

	public void tearDown() throws Exception {
		// Work sheet numbers from 9000 up are the ones these tests take.
		sql("delete from count_sheet where ws >= 9000");
		sql("delete from count_line where pn like 'T13-%'");
		for (String table : new String[] { "ps", "pt", "pt_count" }) {
			sql("delete from " + table + " where pn like 'T13-%'");
		}
		sql("delete from part_category where id = 'Q'");
		sql("delete from part_class where id = 'Q'");
		sql("delete from cycle_fy where fy = '" + year + "'");
		// Puts the saved year back only when it existed before and is missing now.
		if (savedYear != null && server.getCycleWithMultiFiscalYear(year) == null) {
			server.addCycleWithMultiFiscalYear(savedYear);
		}
	}
}
