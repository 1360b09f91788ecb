/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.PartPK;
import bb.common.SalesOrderItemListResult;
import bb.common.TotalByDateResult;
import bb.gui.ServerActionException;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the application server: sales. Its methods are called only by the sales module
 * screens, which are written later.
 */
public class SalesServerActionManager {
	private static final SalesServerActionManager instance = new SalesServerActionManager();

	private SalesServerActionManager() {
	}

	public static SalesServerActionManager getInstance() {
		return instance;
	}

	// --- sales ---
	/**
	 * Quote items by quote date. Include and exclude ids are customer ids separated by commas; the
	 * contact person comes in more under "ContactPerson".
	 */
	private static final String QUOTE_ITEMS = " from qti join qt on qt.qt = qti.qt left join ps on ps.pn = qti.pn"
			+ " and ps.pa = qti.pa where qti.pn like concat(:PN, '%') and (:PA = '' or qti.pa = :PA)"
			+ " and qt.qt like concat(:QT, '%') and qt.customer_rfq like concat(:RFQ, '%') and (:CUST = '' or qt.id = :CUST)"
			+ " and (:INC = '' or find_in_set(qt.id, :INC) > 0) and (:EXC = '' or find_in_set(qt.id, :EXC) = 0)"
			+ " and (:SALESMAN = '' or qt.salesman = :SALESMAN) and (:D_FROM is null or qt.qt_date >= date(:D_FROM))"
			+ " and (:D_TO is null or qt.qt_date <= date(:D_TO)) and (:STATUS = '' or qt.status = :STATUS)"
			+ " and (:CURRENCY = '' or qt.currency = :CURRENCY) and (:PCODE = '' or ps.product_code = :PCODE)"
			+ " and qt.contact like concat(:CONTACT, '%')";

	private static HashMap<String, Object> quoteParams(PartPK part, String qt, String customerRfq, String customer,
			String include, String exclude, String salesman, Date from, Date to, String status, String currency,
			String productCode, Map more) {
		return OrderSql.params("PN", part == null ? null : part.getPartNumber(), "PA", part == null ? null
				: part.getPartType(), "QT", qt, "RFQ", customerRfq, "CUST", customer, "INC", include, "EXC", exclude,
				"SALESMAN", salesman, "D_FROM", from, "D_TO", to, "STATUS", status, "CURRENCY", currency, "PCODE",
				productCode, "CONTACT", more == null ? null : more.get("ContactPerson"));
	}

	public Collection findQuoteItemByDate(PartPK part, String qt, String customerRfq, String customer, String include,
			String exclude, String salesman, Date from, Date to, String status, String currency, String productCode,
			Map more, int firstIndex, int maxLength) throws ServerActionException {
		return OrderSql.rows("select qti.qt as [quoteNumber], qti.item as [quoteItemNumber], qt.qt_date as [quoteDate],"
				+ " qt.id as [customerId], qt.customer_rfq as [customerRfq], qti.pn, qti.pa, qti.description as [description],"
				+ " qti.qty as [qty], qti.price as [pricePerUnit], qti.discount as [discount], qti.tax as [tax],"
				+ " qti.qty * qti.price - qti.discount as [extendPrice], qt.currency as [currency], qt.salesman as [salesman],"
				+ " qt.status as [status]" + QUOTE_ITEMS + " order by qt.qt_date, qti.qt, qti.item", quoteParams(part, qt,
				customerRfq, customer, include, exclude, salesman, from, to, status, currency, productCode, more),
				firstIndex, maxLength);
	}

	public int getQuoteItemCountByDate(PartPK part, String qt, String customerRfq, String customer, String include,
			String exclude, String salesman, Date from, Date to, String status, String currency, String productCode,
			Map more) throws ServerActionException {
		return Db.count("select count(*)" + QUOTE_ITEMS, quoteParams(part, qt, customerRfq, customer, include, exclude,
				salesman, from, to, status, currency, productCode, more));
	}

	/** The totals of the quote items, one per currency; the product code comes in more under "ProductCode". */
	public Collection findQuoteTotalByDateResults(PartPK part, String qt, String customerRfq, String customer,
			String include, String exclude, String salesman, Date from, Date to, String status, String currency, Map more)
			throws ServerActionException {
		return Db.query(TotalByDateResult.class, "select qt.currency, sum(qti.qty * qti.price) as sub_total,"
				+ " sum(qti.discount) as total_discount, sum(qti.tax) as total_tax,"
				+ " sum(qti.qty * qti.price - qti.discount + qti.tax) as grand_total" + QUOTE_ITEMS
				+ " group by qt.currency order by qt.currency", quoteParams(part, qt, customerRfq, customer, include,
				exclude, salesman, from, to, status, currency, more == null ? null : (String) more.get("ProductCode"), more));
	}

	/**
	 * Sales order items (forecast ones when inForecast) by ship date (date type SHIP DATE) or order
	 * date, with the part's stock, demand and open purchase quantities.
	 */
	private static final String FORECAST_ITEMS = " from soi join so on so.so = soi.so left join ab on ab.id = so.id"
			+ " left join pt on pt.pn = soi.pn and pt.pa = soi.pa where soi.forecast = :FORECAST"
			+ " and (:D_FROM is null or (case when :DT = 'SHIP DATE' then soi.delivery else so.so_date end) >= date(:D_FROM))"
			+ " and (:D_TO is null or (case when :DT = 'SHIP DATE' then soi.delivery else so.so_date end) <= date(:D_TO))"
			+ " and soi.pn like concat(:PN, '%') and (:PA = '' or soi.pa = :PA) and so.id like concat(:CUST, '%')"
			+ " and so.salesman like concat(:SALESMAN, '%') and (:STATUS = '' or soi.status = :STATUS)"
			+ " and so.acct like concat(:ACCT, '%') and so.co_unit like concat(:CO, '%')";

	private static HashMap<String, Object> forecastParams(String dateType, Date from, Date to, String number,
			String type, String customer, String salesman, String status, String account, String companyUnit,
			boolean inForecast) {
		return OrderSql.params("DT", dateType, "D_FROM", from, "D_TO", to, "PN", number, "PA", type, "CUST", customer,
				"SALESMAN", salesman, "STATUS", status, "ACCT", account, "CO", companyUnit, "FORECAST", inForecast ? 1 : 0);
	}

	public Collection findSalesItemByDatesInForecast(String dateType, Date from, Date to, String number, String type,
			String customer, String salesman, String status, String account, String companyUnit, boolean inForecast,
			int firstIndex, int maxLength) throws ServerActionException {
		return OrderSql.beans(SalesOrderItemListResult.class, "select soi.so as so_number, soi.si as so_item_number,"
				+ " soi.pn, soi.pa, 'INVENTORY' as pn_from, soi.description as item_description, so.so_date,"
				+ " soi.delivery as delivery_date, so.id as customer_id, coalesce(ab.name, '') as customer_name,"
				+ " soi.qty as ordered_qty, soi.shipped as shipped_qty, soi.shipped as so_sip_qty,"
				+ " soi.qty - soi.shipped as unship, soi.price as price_per_unit, soi.qty * soi.price as extend_price,"
				+ " so.salesman, so.co_unit as co, so.acct as account_number, so.currency, soi.ship_via, soi.status,"
				+ " soi.comments as comment, coalesce(pt.onhand, 0) as on_hand_qty, coalesce(pt.min_qty, 0) as min_qty,"
				+ " (select coalesce(sum(d.qty - d.shipped), 0) from soi d where d.pn = soi.pn and d.pa = soi.pa"
				+ " and d.status = 'OPEN') as so_demand, (select coalesce(sum(w.qty - w.isu), 0) from wois w"
				+ " where w.pn = soi.pn and w.pa = soi.pa) as wo_demand, (select coalesce(sum(o.qty - o.rcv), 0)"
				+ " from poi o where o.pn = soi.pn and o.pa = soi.pa and o.status = 'OPEN') as po_qty" + FORECAST_ITEMS
				+ " order by soi.delivery, soi.so, soi.si", forecastParams(dateType, from, to, number, type, customer,
				salesman, status, account, companyUnit, inForecast), firstIndex, maxLength);
	}

	/** The number of rows of findSalesItemByDatesInForecast (the paging values are not used). */
	public int findSalesItemCountByDatesInForecast(String dateType, Date from, Date to, String number, String type,
			String customer, String salesman, String status, String account, String companyUnit, boolean inForecast,
			int firstIndex, int maxLength) throws ServerActionException {
		return Db.count("select count(*)" + FORECAST_ITEMS, forecastParams(dateType, from, to, number, type, customer,
				salesman, status, account, companyUnit, inForecast));
	}
}
