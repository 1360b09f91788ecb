package bb.gui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server stand-in's SQL helper against the database of stubs/db/mariadb.sh. */
public class DbTest {
	@BeforeClass
	public static void createTable() throws Exception {
		Db.execute("drop table if exists test_db_rows");
		Db.execute("create table test_db_rows (id int primary key, name varchar(20), grp varchar(5))");
		for (int i = 1; i <= 7; i++) {
			Db.update("insert into test_db_rows values (:ID, :NAME, :GRP)",
					Db.params("ID", i, "NAME", "n" + i, "GRP", i % 2 == 0 ? "even" : "odd"));
		}
	}

	@AfterClass
	public static void dropTable() throws Exception {
		Db.execute("drop table if exists test_db_rows");
	}

	@Test
	public void bindsNamedParametersOutsideQuotes() throws Exception {
		Db.Bound b = Db.bind("select ':SKIP', a as [x] from t where a = :A and b in (:LIST) and c = :A",
				Db.params("A", 1, "LIST", Arrays.asList("p", "q"), "UNUSED", 3));
		assertEquals("select ':SKIP', a as `x` from t where a = ? and b in (?, ?) and c = ?", b.sql);
		assertEquals(Arrays.asList(1, "p", "q", 1), b.values);
	}

	@Test(expected = bb.gui.ServerActionException.class)
	public void missingParameterIsAnError() throws Exception {
		Db.bind("select :MISSING", new HashMap<String, Object>());
	}

	@Test
	public void pagesAndTypesRows() throws Exception {
		List<HashMap<String, Object>> rows = Db.query("select id, name as [label] from test_db_rows where grp = :G"
				+ " order by id", Db.params("G", "odd"), 1, 2);
		assertEquals(2, rows.size());
		assertEquals(3, rows.get(0).get("id"));
		assertEquals("n5", rows.get(1).get("label"));
		assertEquals(BigInteger.valueOf(7), Db.queryValue("select count(*) from test_db_rows", null));
		assertEquals(2, Db.count("select count(*) from test_db_rows group by grp", null));
		assertEquals(3, Db.count("select count(*) from test_db_rows where id in (:IDS)",
				Db.params("IDS", new Integer[] { 1, 2, 3 })));
		assertTrue(Db.query("select id from test_db_rows", null, Integer.MIN_VALUE, Integer.MAX_VALUE).size() == 7);
	}
}
