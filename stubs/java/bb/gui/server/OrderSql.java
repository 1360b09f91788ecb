/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.BB2Part;
import bb.common.PartPK;
import bb.gui.ServerActionException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the application server: the search filters and row mapping that the purchasing,
 * sales, receiving and shipping searches share. A text filter "" (or null, or ALL) matches
 * everything; date parameters are named D_... and stay null when not given.
 */
final class OrderSql {

	private OrderSql() {
	}

	/** Parameters from name/value pairs: text values trimmed, null text and "ALL" made "". */
	static HashMap<String, Object> params(Object... nameValues) {
		HashMap<String, Object> p = new HashMap<String, Object>();
		for (int i = 0; i < nameValues.length; i += 2) {
			String name = (String) nameValues[i];
			Object v = nameValues[i + 1];
			if (v instanceof String || (v == null && !name.startsWith("D_"))) {
				String s = v == null ? "" : ((String) v).trim();
				v = "ALL".equalsIgnoreCase(s) ? "" : s;
			}
			p.put(name, v);
		}
		return p;
	}

	/**
	 * A condition that the column starts with one of the values (true when there are none); the
	 * values go into p as NAME0, NAME1 ...
	 */
	static String startsWithAny(String column, String[] values, Map<String, Object> p, String name) {
		StringBuilder sql = new StringBuilder("(1 = 1");
		for (int i = 0; values != null && i < values.length; i++) {
			sql.append(i == 0 ? " and (" : " or ").append(column).append(" like concat(:").append(name).append(i)
					.append(", '%')");
			p.put(name + i, values[i].trim());
		}
		return sql.append(values != null && values.length > 0 ? "))" : ")").toString();
	}

	/** Rows as maps; a row with pn, pa (and pn_from) also gets its part as "part". */
	static List<HashMap<String, Object>> rows(String sql, Map<String, Object> p, int first, int max)
			throws ServerActionException {
		List<HashMap<String, Object>> rows = Db.query(sql, p, first, max);
		for (HashMap<String, Object> row : rows) {
			if (row.containsKey("pn")) {
				row.put("part", part(row));
			}
		}
		return rows;
	}

	/** Rows as beans; the bean's setPartPk / setPart get the row's part as BB2Part or PartPK. */
	static <T> List<T> beans(Class<T> type, String sql, Map<String, Object> p, int first, int max)
			throws ServerActionException {
		List<T> result = new ArrayList<T>();
		for (HashMap<String, Object> row : Db.query(sql, p, first, max)) {
			T bean = Db.toBean(row, type);
			for (Method m : type.getMethods()) {
				if ((m.getName().equals("setPartPk") || m.getName().equals("setPart")) && row.containsKey("pn")) {
					BB2Part part = part(row);
					try {
						m.invoke(bean, m.getParameterTypes()[0] == BB2Part.class ? part
								: new PartPK(part.getPartNumber(), part.getPartType()));
					} catch (Exception e) {
						throw new ServerActionException("Cannot set the part of " + type.getName() + ": " + e, e);
					}
				}
			}
			result.add(bean);
		}
		return result;
	}

	private static BB2Part part(Map<String, Object> row) {
		Object from = row.get("pn_from");
		return new BB2Part((String) row.get("pn"), (String) row.get("pa"), from == null ? "INVENTORY" : (String) from);
	}
}
