package bb.gui.company;

import bb.gui.CacheManager;
import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Company-wide lists the client keeps after reading them once per session: the buyer codes (the
 * buyers the parts are assigned to).
 */
public class CompanySettingConst {

	private static List<String> buyerCodes = null;

	static {
		// The cache is cleared through the method named here, so the string must stay in step with
		// clearCache.
		CacheManager.registerCache(CompanySettingConst.class, "clearCache");
	}

	/** The buyer codes in use on parts, sorted; read from the server the first time. */
	public static synchronized List<String> getBuyerCodes() throws ServerActionException {
		if (buyerCodes == null) {
			Collection rows = CompanySettingServerActionManager.getInstance().findAppDataBySql(
					"select distinct buyer from ps where buyer <> '' order by buyer", null, 0, 0);
			List<String> codes = new ArrayList<String>();
			for (Iterator it = rows.iterator(); it.hasNext();) {
				// Read by the column name "buyer" of the query.
				Object buyer = ((Map) it.next()).get("buyer");
				if (buyer != null) {
					codes.add(buyer.toString());
				}
			}
			// Unmodifiable, so no caller can change the list all callers share.
			buyerCodes = Collections.unmodifiableList(codes);
		}
		return buyerCodes;
	}

	public static synchronized void clearCache() {
		// The next getBuyerCodes reads from the server again.
		buyerCodes = null;
	}
}
