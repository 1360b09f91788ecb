/*
 * Keeps every currency as a CurrencyVO keyed by its id. The first call of getCurrencyCache reads
 * them all with one SQL query, and later calls reuse that map until clearCache drops it.
 * getCurrency looks a code up in the same map, so it also triggers the first read.
 */
package bb.gui.company;

import bb.common.CurrencyVO;
import bb.gui.CacheManager;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client side of the currencies: all currencies by code, read once per session.
 */
public class CurrencyActionManager {

	private static Map<String, CurrencyVO> currencyCache = null;

	static {
		// Registers clearCache by name with CacheManager when the class is loaded.
		CacheManager.registerCache(CurrencyActionManager.class, "clearCache");
	}

	/** The currencies by code (e.g. "USD"), in code order. */
	public static synchronized Map<String, CurrencyVO> getCurrencyCache() throws ServerActionException {
		// Null means the currencies have not been read yet or the cache was cleared. Because the
		// method is synchronized, two threads cannot both run the query.
		if (currencyCache == null) {
			Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select id, symbol, description from currency order by id", null, 0, 0);
			// LinkedHashMap keeps the query's id order. A repeated id would replace the earlier VO
			// but keep its first position.
			Map<String, CurrencyVO> map = new LinkedHashMap<String, CurrencyVO>();
			for (Iterator it = rows.iterator(); it.hasNext();) {
				Map row = (Map) it.next();
				CurrencyVO vo = new CurrencyVO();
				vo.setCurrency((String) row.get("id"));
				vo.setSymbol((String) row.get("symbol"));
				vo.setDescription((String) row.get("description"));
				map.put(vo.getCurrency(), vo);
			}
			// The map is wrapped as unmodifiable because every caller shares the same instance.
			currencyCache = Collections.unmodifiableMap(map);
		}
		return currencyCache;
	}

	/** The currency of the code, or null. */
	public static CurrencyVO getCurrency(String code) throws ServerActionException {
		return getCurrencyCache().get(code);
	}

	public static synchronized void clearCache() {
		currencyCache = null;
	}
}
