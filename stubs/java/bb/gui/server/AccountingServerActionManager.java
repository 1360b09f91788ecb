/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.AccountCreditDebitPK;
import bb.common.AccountCreditVO;
import bb.common.AccountDebitVO;
import bb.common.AccountingTransactionTypeVO;
import bb.common.AccountsChartVO;
import bb.common.GLByDateTotalResult;
import bb.common.GeneralLedgerByDateListResult;
import bb.common.GeneralLedgerVO;
import bb.gui.ServerActionException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import bb.common.APAgingResult;
import bb.common.APItemListResult;
import bb.common.APListResult;
import bb.common.APZipCodeTaxResult;
import bb.common.CommissionResult;
import bb.common.CurrentBalanceResult;
import bb.common.ReceiverItemResult;
import bb.common.TotalByDateResult;
import bb.common.VendorAmountResult;

/**
 * Stand-in for the application server: accounting. General ledger transactions (gl) with their
 * debit and credit lines (gl_item), transaction types (tran_type), and the generic data access
 * that the cost distribution uses.
 */
public class AccountingServerActionManager {
	private static final AccountingServerActionManager instance = new AccountingServerActionManager();

	private AccountingServerActionManager() {
	}

	public static AccountingServerActionManager getInstance() {
		return instance;
	}

	// ------------------------------------------------------------------ generic data access

	/** Rows of the query as maps (column label to value), from firstIndex, at most maxLength. */
	public Collection findAppDataBySql(String sql, Map params, int firstIndex, int maxLength)
			throws ServerActionException {
		return Db.query(sql, params, firstIndex, maxLength);
	}

	/** The count the query gives (the number of groups for a grouped query). */
	public int getAppDataCountBySql(String sql, Map params) throws ServerActionException {
		return Db.count(sql, params);
	}

	public void updateAppData(String sql, Map params) throws ServerActionException {
		Db.update(sql, params);
	}

	/** Runs each {sql, params} pair, all in one transaction. */
	public void updateAppData(List<Object[]> sqlAndParams) throws ServerActionException {
		Db.batch(sqlAndParams);
	}

	// ------------------------------------------------------------------ transaction types

	public Collection<AccountingTransactionTypeVO> findAccountingTransactionTypes() throws ServerActionException {
		return Db.query(AccountingTransactionTypeVO.class,
				"select transaction_type, description from tran_type order by transaction_type", null);
	}

	/** The transaction type, or null. */
	public AccountingTransactionTypeVO findAccountingTransactionTypeByPk(String type) throws ServerActionException {
		return Db.queryOne(AccountingTransactionTypeVO.class,
				"select transaction_type, description from tran_type where transaction_type = :TYPE",
				Db.params("TYPE", type));
	}

	/** The account of the chart of accounts with this number, or null. */
	public AccountsChartVO getAccountsChartByPk(String accountNumber) throws ServerActionException {
		return Db.queryOne(AccountsChartVO.class,
				"select acct as account_number, description from acct where acct = :ACCT",
				Db.params("ACCT", accountNumber));
	}

	public void addTransactionType(AccountingTransactionTypeVO vo) throws ServerActionException {
		if (findAccountingTransactionTypeByPk(vo.getTransactionType()) != null) {
			throw new ServerActionException("The transaction type " + vo.getTransactionType() + " already exists.");
		}
		Db.update("insert into tran_type (transaction_type, description) values (:TYPE, :DESCRIPTION)",
				Db.params("TYPE", vo.getTransactionType(), "DESCRIPTION",
						vo.getDescription() == null ? "" : vo.getDescription()));
		LogServerActionManager.record("addTransactionType", vo.getTransactionType());
	}

	// ------------------------------------------------------------------ general ledger

	/** The next sequence number of the category in the month of the date. */
	public Integer getMaxSeqByCategoryId(String category, Date date) throws ServerActionException {
		Object max = Db.queryValue("select coalesce(max(category_sequence), 0) from gl where gl_category = :CATEGORY"
				+ " and year(transaction_date) = year(:DAY) and month(transaction_date) = month(:DAY)",
				Db.params("CATEGORY", category, "DAY", WorkOrderServerActionManager.sqlDate(date == null ? new Date() : date)));
		return ((Number) max).intValue() + 1;
	}

	/** Files the transaction header under the next number; returns the number. */
	public String addNewGeneralLedger(GeneralLedgerVO vo) throws ServerActionException {
		String number = String.format("GL%08d", Db.nextCounter("GL"));
		Db.update("insert into gl (transaction_number, transaction_type, transaction_date, gl_category,"
				+ " category_sequence, customer_id, description, LUSER) values (:NUMBER, :TYPE, :DAY, :CATEGORY, :SEQ,"
				+ " :CUSTOMER, :DESCRIPTION, :USER)", header(vo, number));
		LogServerActionManager.record("addNewGeneralLedger", number);
		return number;
	}

	private static HashMap<String, Object> header(GeneralLedgerVO vo, String number) {
		return Db.params("NUMBER", number, "TYPE", nz(vo.getTransactionType()), "DAY",
				WorkOrderServerActionManager.sqlDate(vo.getTransactionDate() == null ? new Date() : vo.getTransactionDate()),
				"CATEGORY", nz(vo.getGlCategory()), "SEQ", vo.getCategorySequence() == null ? 0 : vo.getCategorySequence(),
				"CUSTOMER", nz(vo.getCustomerId()), "DESCRIPTION", nz(vo.getDescription()), "USER",
				CompanySettingServerActionManager.user());
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	/** The transaction with its debit and credit lines, or null. */
	public GeneralLedgerVO getGeneralLedgerByPk(String number) throws ServerActionException {
		HashMap<String, Object> p = Db.params("NUMBER", number);
		GeneralLedgerVO vo = Db.queryOne(GeneralLedgerVO.class, "select transaction_number, transaction_type,"
				+ " transaction_date, gl_category, category_sequence, customer_id, description from gl"
				+ " where transaction_number = :NUMBER", p);
		if (vo == null) {
			return null;
		}
		Set<AccountDebitVO> debits = new LinkedHashSet<AccountDebitVO>();
		Set<AccountCreditVO> credits = new LinkedHashSet<AccountCreditVO>();
		for (HashMap<String, Object> row : Db.query("select item_number, side, account_number, description, currency,"
				+ " exchange, amount, original_amount from gl_item where transaction_number = :NUMBER order by item_number",
				p)) {
			AccountCreditDebitPK pk = new AccountCreditDebitPK(number, (Integer) row.get("item_number"));
			if ("D".equals(row.get("side"))) {
				AccountDebitVO d = Db.toBean(row, AccountDebitVO.class);
				d.setPk(pk);
				d.setDebit((BigDecimal) row.get("amount"));
				d.setOriginalDebit((BigDecimal) row.get("original_amount"));
				debits.add(d);
			} else {
				AccountCreditVO c = Db.toBean(row, AccountCreditVO.class);
				c.setPk(pk);
				c.setCredit((BigDecimal) row.get("amount"));
				c.setOriginalCredit((BigDecimal) row.get("original_amount"));
				credits.add(c);
			}
		}
		vo.setAccountDebit(debits);
		vo.setAccountCredit(credits);
		return vo;
	}

	/** Saves the header and replaces the lines; the debits must equal the credits. */
	public void updateGeneralLedger(final GeneralLedgerVO vo) throws ServerActionException {
		BigDecimal debit = BigDecimal.ZERO;
		BigDecimal credit = BigDecimal.ZERO;
		if (vo.getAccountDebit() != null) {
			for (AccountDebitVO d : vo.getAccountDebit()) {
				debit = debit.add(WorkOrderServerActionManager.zero(d.getDebit()));
			}
		}
		if (vo.getAccountCredit() != null) {
			for (AccountCreditVO c : vo.getAccountCredit()) {
				credit = credit.add(WorkOrderServerActionManager.zero(c.getCredit()));
			}
		}
		if (debit.compareTo(credit) != 0) {
			throw new ServerActionException("The debits (" + debit + ") and credits (" + credit + ") of "
					+ vo.getTransactionNumber() + " differ.");
		}
		final String number = vo.getTransactionNumber();
		Db.transaction(() -> {
			int n = Db.update("update gl set transaction_type = :TYPE, transaction_date = :DAY, gl_category = :CATEGORY,"
					+ " category_sequence = :SEQ, customer_id = :CUSTOMER, description = :DESCRIPTION, LUSER = :USER"
					+ " where transaction_number = :NUMBER", header(vo, number));
			if (n == 0) {
				throw new ServerActionException("The transaction " + number + " does not exist.");
			}
			Db.update("delete from gl_item where transaction_number = :NUMBER", Db.params("NUMBER", number));
			String insert = "insert into gl_item (transaction_number, item_number, side, account_number, description,"
					+ " currency, exchange, amount, original_amount) values (:NUMBER, :ITEM, :SIDE, :ACCOUNT, :DESCRIPTION,"
					+ " :CURRENCY, :EXCHANGE, :AMOUNT, :ORIGINAL)";
			if (vo.getAccountDebit() != null) {
				for (AccountDebitVO d : vo.getAccountDebit()) {
					Db.update(insert, Db.params("NUMBER", number, "ITEM", d.getPk().getItemNumber(), "SIDE", "D",
							"ACCOUNT", nz(d.getAccountNumber()), "DESCRIPTION", nz(d.getDescription()), "CURRENCY",
							nz(d.getCurrency()), "EXCHANGE", d.getExchange() == null ? BigDecimal.ONE : d.getExchange(),
							"AMOUNT", WorkOrderServerActionManager.zero(d.getDebit()), "ORIGINAL",
							WorkOrderServerActionManager.zero(d.getOriginalDebit())));
				}
			}
			if (vo.getAccountCredit() != null) {
				for (AccountCreditVO c : vo.getAccountCredit()) {
					Db.update(insert, Db.params("NUMBER", number, "ITEM", c.getPk().getItemNumber(), "SIDE", "C",
							"ACCOUNT", nz(c.getAccountNumber()), "DESCRIPTION", nz(c.getDescription()), "CURRENCY",
							nz(c.getCurrency()), "EXCHANGE", c.getExchange() == null ? BigDecimal.ONE : c.getExchange(),
							"AMOUNT", WorkOrderServerActionManager.zero(c.getCredit()), "ORIGINAL",
							WorkOrderServerActionManager.zero(c.getOriginalCredit())));
				}
			}
			LogServerActionManager.record("updateGeneralLedger", number);
			return null;
		});
	}

	private static String glWhere(String transactionNumber, String accountNumber, Date fromDate, Date toDate,
			String[] transactionTypes, String[] includeIDs, String[] excludeIDs, String description,
			Map<String, Object> p) {
		StringBuilder sql = new StringBuilder(" from gl_item i inner join gl on gl.transaction_number = i.transaction_number"
				+ " where 1=1");
		if (transactionNumber != null && !transactionNumber.isEmpty()) {
			sql.append(" and gl.transaction_number = :NUMBER");
			p.put("NUMBER", transactionNumber);
		}
		if (accountNumber != null && !accountNumber.isEmpty()) {
			sql.append(" and i.account_number = :ACCOUNT");
			p.put("ACCOUNT", accountNumber);
		}
		if (fromDate != null) {
			sql.append(" and gl.transaction_date >= :FROM_DATE");
			p.put("FROM_DATE", WorkOrderServerActionManager.sqlDate(fromDate));
		}
		if (toDate != null) {
			sql.append(" and gl.transaction_date <= :TO_DATE");
			p.put("TO_DATE", WorkOrderServerActionManager.sqlDate(toDate));
		}
		if (transactionTypes != null) {
			sql.append(" and gl.transaction_type in (:TYPES)");
			p.put("TYPES", Arrays.asList(transactionTypes));
		}
		if (includeIDs != null) {
			sql.append(" and gl.customer_id in (:INCLUDE)");
			p.put("INCLUDE", Arrays.asList(includeIDs));
		}
		if (excludeIDs != null && excludeIDs.length > 0) {
			sql.append(" and gl.customer_id not in (:EXCLUDE)");
			p.put("EXCLUDE", Arrays.asList(excludeIDs));
		}
		if (description != null && !description.isEmpty()) {
			sql.append(" and (gl.description like :DESCRIPTION or i.description like :DESCRIPTION)");
			p.put("DESCRIPTION", "%" + description + "%");
		}
		return sql.toString();
	}

	/**
	 * Ledger lines of the account in the date range, of the given types and customers/departments
	 * (null means any), with the running balance (debits less credits) in date order; sortOrder 1
	 * lists them oldest first, any other value newest first.
	 */
	public Collection<GeneralLedgerByDateListResult> findGeneralLedgerByDate(String transactionNumber,
			String accountNumber, String language, Date fromDate, Date toDate, String[] transactionTypes,
			String[] includeIDs, String[] excludeIDs, int sortOrder, String description, int firstIndex,
			int maxLength) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		String from = glWhere(transactionNumber, accountNumber, fromDate, toDate, transactionTypes, includeIDs,
				excludeIDs, description, p);
		String dir = sortOrder == 1 ? "" : " desc";
		return Db.query(GeneralLedgerByDateListResult.class, "select gl.transaction_number as gl_number,"
				+ " gl.transaction_date, gl.transaction_type, i.account_number, i.description,"
				+ " case when i.side = 'D' then i.amount else 0 end as debit,"
				+ " case when i.side = 'C' then i.amount else 0 end as credit,"
				+ " sum(case when i.side = 'D' then i.amount else -i.amount end) over (order by gl.transaction_date,"
				+ " gl.transaction_number, i.item_number) as total_balance" + from
				+ " order by gl.transaction_date" + dir + ", gl.transaction_number" + dir + ", i.item_number" + dir, p,
				firstIndex, maxLength);
	}

	public int getGeneralLedgerCountByDate(String transactionNumber, String accountNumber, Date fromDate, Date toDate,
			String[] transactionTypes, String[] includeIDs, String[] excludeIDs, String description)
			throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + glWhere(transactionNumber, accountNumber, fromDate, toDate,
				transactionTypes, includeIDs, excludeIDs, description, p), p);
	}

	/** The total debit and credit of the lines {@link #findGeneralLedgerByDate} lists. */
	public GLByDateTotalResult getGeneralLedgerTotalByDate(String transactionNumber, String accountNumber,
			Date fromDate, Date toDate, String[] transactionTypes, String[] includeIDs, String[] excludeIDs,
			String description) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.queryOne(GLByDateTotalResult.class, "select coalesce(sum(case when i.side = 'D' then i.amount"
				+ " else 0 end), 0) as total_debit, coalesce(sum(case when i.side = 'C' then i.amount else 0 end), 0)"
				+ " as total_credit" + glWhere(transactionNumber, accountNumber, fromDate, toDate, transactionTypes,
				includeIDs, excludeIDs, description, p), p);
	}
	// --- accounting (AP home page, payables by date, GL ledger) ---

	private static final String AP_SELECT = "select a.ap_number, a.ap_type, a.vendor_id, v.name as vendor_name,"
			+ " a.vendor_invoice, a.invoice_date, a.due_date, a.ap_date, a.tracking_number, a.sub_total, a.total_discount,"
			+ " a.total_tax, a.total_freight, a.grand_total, a.paid, a.grand_total - a.paid as balance, a.currency, a.status,"
			+ " a.acct, a.description";

	private static final String AP_FROM = " from ap a left join ab v on v.id = a.vendor_id";

	private static final String AP_TOTALS = "select a.currency, sum(a.sub_total) as sub_total, sum(a.total_discount) as"
			+ " total_discount, sum(a.total_tax) as total_tax, sum(a.total_freight) as total_freight, sum(a.grand_total)"
			+ " as grand_total, sum(a.grand_total - a.paid) as total_open";

	/** The criterion's value, or null when it is absent, blank or ALL. */
	private static Object criterion(Map<String, ?> c, String key) {
		Object v = c == null ? null : c.get(key);
		if (v instanceof String && (((String) v).trim().isEmpty() || "ALL".equals(v))) {
			return null;
		}
		return v instanceof Date ? WorkOrderServerActionManager.sqlDate((Date) v) : v;
	}

	/** Appends the condition when the criterion is given; its value binds :key (with "%" after it for a like). */
	private static void and(StringBuilder w, Map<String, Object> p, Map<String, ?> c, String key, String sql) {
		Object v = criterion(c, key);
		if (v != null) {
			w.append(sql);
			p.put(key, sql.contains("like :" + key) ? v + "%" : v);
		}
	}

	/**
	 * The where clause of payables (a, vendor v, items i when listing items) meeting the criteria:
	 * TYPE (AP or APR), NUMBER, NUMBER_LIKE, VENDOR, INVOICE_LIKE, ACCT, DATE_TYPE (INVOICE DATE,
	 * DUE DATE, else the AP date) with FROM and TO, STATUS (OPEN, CLOSED, NOTWRITEOFFED, ALL),
	 * DUE_BY (open and due by the date), SAME (samevendorinvoice, sameamountdue), WITHOUT
	 * (withoutvendor, withouttrackingnumber), and for items PART_NUMBER, PART_TYPE, PRODUCT_CODE,
	 * RECEIVER.
	 */
	private static String apWhere(Map<String, ?> c, Map<String, Object> p) {
		StringBuilder w = new StringBuilder(" where 1=1");
		and(w, p, c, "TYPE", " and a.ap_type = :TYPE");
		and(w, p, c, "NUMBER", " and a.ap_number = :NUMBER");
		and(w, p, c, "NUMBER_LIKE", " and a.ap_number like :NUMBER_LIKE");
		and(w, p, c, "VENDOR", " and a.vendor_id = :VENDOR");
		and(w, p, c, "INVOICE_LIKE", " and a.vendor_invoice like :INVOICE_LIKE");
		and(w, p, c, "ACCT", " and a.acct = :ACCT");
		Object type = criterion(c, "DATE_TYPE");
		String day = "INVOICE DATE".equals(type) ? "a.invoice_date" : "DUE DATE".equals(type) ? "a.due_date" : "a.ap_date";
		and(w, p, c, "FROM", " and " + day + " >= :FROM");
		and(w, p, c, "TO", " and " + day + " <= :TO");
		Object status = criterion(c, "STATUS");
		if ("NOTWRITEOFFED".equals(status)) {
			w.append(" and a.status <> :WRITEOFF");
			p.put("WRITEOFF", "WRITEOFF");
		} else {
			and(w, p, c, "STATUS", " and a.status = :STATUS");
		}
		p.put("OPEN", "OPEN");
		p.put("EMPTY", "");
		and(w, p, c, "DUE_BY", " and a.status = :OPEN and a.due_date <= :DUE_BY");
		Object same = criterion(c, "SAME");
		if (same != null) {
			w.append(" and exists (select 1 from ap b where b.ap_number <> a.ap_number and b.vendor_id = a.vendor_id and "
					+ ("sameamountdue".equals(same) ? "b.grand_total = a.grand_total)"
							: "b.vendor_invoice = a.vendor_invoice and b.vendor_invoice <> :EMPTY)"));
		}
		Object without = criterion(c, "WITHOUT");
		if (without != null) {
			w.append("withoutvendor".equals(without) ? " and v.id is null" : " and a.tracking_number = :EMPTY");
		}
		and(w, p, c, "PART_NUMBER", " and i.pn = :PART_NUMBER");
		and(w, p, c, "PART_TYPE", " and i.part_type = :PART_TYPE");
		and(w, p, c, "PRODUCT_CODE", " and i.product_code = :PRODUCT_CODE");
		and(w, p, c, "RECEIVER", " and i.receiver_number = :RECEIVER");
		return w.toString();
	}

	/** Payables meeting the criteria (see apWhere), by number. */
	public Collection<APListResult> findAPs(Map<String, ?> c, int firstIndex, int maxLength) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.query(APListResult.class, AP_SELECT + AP_FROM + apWhere(c, p) + " order by a.ap_number", p, firstIndex,
				maxLength);
	}

	public int getAPCount(Map<String, ?> c) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + AP_FROM + apWhere(c, p), p);
	}

	/** The totals of the payables meeting the criteria, one per currency. */
	public Collection<TotalByDateResult> getAPTotals(Map<String, ?> c) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.query(TotalByDateResult.class, AP_TOTALS + AP_FROM + apWhere(c, p) + " group by a.currency order by"
				+ " a.currency", p);
	}

	/** Payables that share their vendor invoice (samevendorinvoice) or amount due (sameamountdue) with another of the vendor. */
	public Collection<APListResult> findAPWithSame(String key, int firstIndex, int maxLength) throws ServerActionException {
		return findAPs(Db.params("SAME", key, "TYPE", "AP"), firstIndex, maxLength);
	}

	public int getAPWithSameCount(String key) throws ServerActionException {
		return getAPCount(Db.params("SAME", key, "TYPE", "AP"));
	}

	/** Payables without a known vendor (withoutvendor) or tracking number (withouttrackingnumber). */
	public Collection<APListResult> findAPWithout(String key, int firstIndex, int maxLength) throws ServerActionException {
		return findAPs(Db.params("WITHOUT", key, "TYPE", "AP"), firstIndex, maxLength);
	}

	public int getAPWithoutCount(String key) throws ServerActionException {
		return getAPCount(Db.params("WITHOUT", key, "TYPE", "AP"));
	}

	private static final String AP_ITEM_FROM = " from ap_item i inner join ap a on a.ap_number = i.ap_number"
			+ " left join ab v on v.id = a.vendor_id";

	/** Items of the payables meeting the criteria (see apWhere). */
	public Collection<APItemListResult> findAPItems(Map<String, ?> c, int firstIndex, int maxLength)
			throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.query(APItemListResult.class, "select i.ap_number, i.item_number, a.vendor_id, a.vendor_invoice,"
				+ " a.invoice_date, a.due_date, a.ap_date, i.receiver_number, i.receiver_item, i.pn as part_number,"
				+ " i.part_type, i.product_code, i.qty, i.cost, i.amount, a.currency, a.status, i.acct" + AP_ITEM_FROM
				+ apWhere(c, p) + " order by i.ap_number, i.item_number", p, firstIndex, maxLength);
	}

	public int getAPItemCount(Map<String, ?> c) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + AP_ITEM_FROM + apWhere(c, p), p);
	}

	/** The item amounts of {@link #findAPItems}, one total per currency (sub total and grand total). */
	public Collection<TotalByDateResult> getAPItemTotals(Map<String, ?> c) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.query(TotalByDateResult.class, "select a.currency, sum(i.amount) as sub_total, sum(i.amount) as"
				+ " grand_total" + AP_ITEM_FROM + apWhere(c, p) + " group by a.currency order by a.currency", p);
	}

	/**
	 * Adds a payable (or payment request, by its type) with its items and returns its number. With
	 * items the sub total is the sum of their amounts (quantity times cost); the amount due is the
	 * sub total less the discount plus tax and freight. The vendor must exist and a receiver item
	 * may be on one payable only.
	 */
	public String addAP(final APListResult ap, final Collection<APItemListResult> items) throws ServerActionException {
		if (!AddressServerActionManager.getInstance().isVendorExist(ap.getVendorId())) {
			throw new ServerActionException("The vendor " + ap.getVendorId() + " does not exist.");
		}
		final String type = "APR".equals(ap.getApType()) ? "APR" : "AP";
		return Db.transaction(() -> {
			String number = String.format(type + "%06d", Db.nextCounter(type));
			BigDecimal sub = WorkOrderServerActionManager.zero(ap.getSubTotal());
			if (items != null && !items.isEmpty()) {
				sub = BigDecimal.ZERO;
				int n = 0;
				for (APItemListResult item : items) {
					if (!item.getReceiverNumber().isEmpty() && Db.count("select count(*) from ap_item where receiver_number ="
							+ " :RCV and receiver_item = :ITEM", Db.params("RCV", item.getReceiverNumber(), "ITEM",
							item.getReceiverItem())) > 0) {
						throw new ServerActionException("The receiver item " + item.getReceiverNumber() + "-"
								+ item.getReceiverItem() + " is on a payable already.");
					}
					BigDecimal amount = WorkOrderServerActionManager.zero(item.getQty()).multiply(
							WorkOrderServerActionManager.zero(item.getCost())).setScale(4, BigDecimal.ROUND_HALF_UP);
					sub = sub.add(amount);
					Db.update("insert into ap_item (ap_number, item_number, receiver_number, receiver_item, pn, part_type,"
							+ " product_code, qty, cost, amount, acct) values (:AP, :ITEM, :RCV, :RCV_ITEM, :PN, :TYPE, :CODE,"
							+ " :QTY, :COST, :AMOUNT, :ACCT)", Db.params("AP", number, "ITEM", ++n, "RCV",
							nz(item.getReceiverNumber()), "RCV_ITEM", nz(item.getReceiverItem()), "PN", nz(item.getPartNumber()),
							"TYPE", nz(item.getPartType()), "CODE", nz(item.getProductCode()), "QTY", item.getQty(), "COST",
							item.getCost(), "AMOUNT", amount, "ACCT", nz(ap.getAcct())));
				}
			}
			BigDecimal grand = sub.subtract(WorkOrderServerActionManager.zero(ap.getTotalDiscount()))
					.add(WorkOrderServerActionManager.zero(ap.getTotalTax())).add(WorkOrderServerActionManager.zero(ap.getTotalFreight()));
			Db.update("insert into ap (ap_number, ap_type, vendor_id, vendor_invoice, invoice_date, due_date, ap_date,"
					+ " tracking_number, sub_total, total_discount, total_tax, total_freight, grand_total, currency, acct,"
					+ " description, LUSER) values (:AP, :TYPE, :VENDOR, :INVOICE, :INVOICE_DATE, :DUE_DATE, :AP_DATE, :TRACKING,"
					+ " :SUB, :DISCOUNT, :TAX, :FREIGHT, :GRAND, :CURRENCY, :ACCT, :DESCRIPTION, :USER)", Db.params("AP", number,
					"TYPE", type, "VENDOR", ap.getVendorId(), "INVOICE", nz(ap.getVendorInvoice()), "INVOICE_DATE",
					WorkOrderServerActionManager.sqlDate(ap.getInvoiceDate()), "DUE_DATE",
					WorkOrderServerActionManager.sqlDate(ap.getDueDate()), "AP_DATE", WorkOrderServerActionManager.sqlDate(
					ap.getApDate() == null ? new Date() : ap.getApDate()), "TRACKING", nz(ap.getTrackingNumber()), "SUB", sub,
					"DISCOUNT", WorkOrderServerActionManager.zero(ap.getTotalDiscount()), "TAX",
					WorkOrderServerActionManager.zero(ap.getTotalTax()), "FREIGHT", WorkOrderServerActionManager.zero(
					ap.getTotalFreight()), "GRAND", grand, "CURRENCY", ap.getCurrency() == null ? "USD" : ap.getCurrency(),
					"ACCT", nz(ap.getAcct()), "DESCRIPTION", nz(ap.getDescription()), "USER",
					CompanySettingServerActionManager.user()));
			LogServerActionManager.record("addAP", number);
			return number;
		});
	}

	private static final String RCV_FROM = " from rcvi ri inner join rcv r on r.rcv = ri.rcv left join ps on ps.pn = ri.pn"
			+ " and ps.pa = ri.pa where (ri.po = :EMPTY) = :TEMP and not exists (select 1 from ap_item i where"
			+ " i.receiver_number = ri.rcv and i.receiver_item = ri.item)";

	private static String rcvWhere(String vendorId, boolean temp, Map<String, Object> p) {
		p.put("EMPTY", "");
		p.put("TEMP", temp);
		if (vendorId == null || vendorId.isEmpty()) {
			return RCV_FROM;
		}
		p.put("VENDOR", vendorId);
		return RCV_FROM + " and r.id = :VENDOR";
	}

	/**
	 * Received items of the vendor (any when empty) that no payable holds: of temporary receivers
	 * (items received without a purchase order), or the others.
	 */
	public Collection<ReceiverItemResult> findReceiverItemsWithoutPayable(String vendorId, boolean temp, int firstIndex,
			int maxLength) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.query(ReceiverItemResult.class, "select ri.rcv as receiver_number, ri.item as item_number, r.id as"
				+ " vendor_id, ri.po as po_number, r.rcv_date as receive_date, ri.pn as part_number, ri.pa as part_type,"
				+ " ps.product_code, ri.qty, ri.cost, ri.qty * ri.cost as amount, r.currency" + rcvWhere(vendorId, temp, p)
				+ " order by ri.rcv, ri.item", p, firstIndex, maxLength);
	}

	public int getReceiverItemsWithoutPayableCount(String vendorId, boolean temp) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + rcvWhere(vendorId, temp, p), p);
	}

	private static final String AGING_SQL = "select a.vendor_id, max(v.name) as vendor_name, a.currency,"
			+ " sum(case when datediff(:AS_OF, a.due_date) <= 0 then a.grand_total - a.paid else 0 end) as current,"
			+ " sum(case when datediff(:AS_OF, a.due_date) between 1 and 30 then a.grand_total - a.paid else 0 end) as days30,"
			+ " sum(case when datediff(:AS_OF, a.due_date) between 31 and 60 then a.grand_total - a.paid else 0 end) as days60,"
			+ " sum(case when datediff(:AS_OF, a.due_date) between 61 and 90 then a.grand_total - a.paid else 0 end) as days90,"
			+ " sum(case when datediff(:AS_OF, a.due_date) > 90 then a.grand_total - a.paid else 0 end) as over90,"
			+ " sum(a.grand_total - a.paid) as total" + AP_FROM + " where a.ap_type = :AP and a.status = :OPEN"
			+ " and (:VENDOR = :EMPTY or a.vendor_id = :VENDOR) group by a.vendor_id, a.currency";

	/** What the open payables owe each vendor (all when empty) as of the date, by days past due. */
	public Collection<APAgingResult> findAPAging(String vendorId, Date asOf, int firstIndex, int maxLength)
			throws ServerActionException {
		return Db.query(APAgingResult.class, AGING_SQL + " order by a.vendor_id, a.currency", agingParams(vendorId, asOf),
				firstIndex, maxLength);
	}

	public int getAPAgingCount(String vendorId, Date asOf) throws ServerActionException {
		return Db.count(AGING_SQL, agingParams(vendorId, asOf));
	}

	private static Map<String, Object> agingParams(String vendorId, Date asOf) {
		return Db.params("AS_OF", WorkOrderServerActionManager.sqlDate(asOf == null ? new Date() : asOf), "AP", "AP", "OPEN",
				"OPEN", "VENDOR", nz(vendorId), "EMPTY", "");
	}

	private static final String ZIP_SQL = "select v.zip, a.currency, count(*) as count, sum(a.sub_total) as sub_total,"
			+ " sum(a.total_tax) as total_tax, sum(a.grand_total) as grand_total from ap a inner join ab v on v.id = a.vendor_id"
			+ " where a.ap_type = :AP and v.zip like :ZIP and a.invoice_date >= :FROM and a.invoice_date <= :TO"
			+ " group by v.zip, a.currency";

	/** The payables invoiced in the period by vendors of zip codes starting with zip, with their tax, per zip code. */
	public Collection<APZipCodeTaxResult> findAPZipCodeTax(String zip, Date from, Date to, int firstIndex, int maxLength)
			throws ServerActionException {
		return Db.query(APZipCodeTaxResult.class, ZIP_SQL + " order by v.zip, a.currency", zipParams(zip, from, to),
				firstIndex, maxLength);
	}

	public int getAPZipCodeTaxCount(String zip, Date from, Date to) throws ServerActionException {
		return Db.count(ZIP_SQL, zipParams(zip, from, to));
	}

	private static Map<String, Object> zipParams(String zip, Date from, Date to) {
		return Db.params("AP", "AP", "ZIP", nz(zip) + "%", "FROM", WorkOrderServerActionManager.sqlDate(from), "TO",
				WorkOrderServerActionManager.sqlDate(to));
	}

	private static final String VENDOR_AMOUNT_SQL = "select a.vendor_id, max(v.name) as vendor_name, a.currency,"
			+ " count(*) as count, sum(a.grand_total) as amount" + AP_FROM + " where a.ap_type = :AP and a.invoice_date >= :FROM"
			+ " and a.invoice_date <= :TO group by a.vendor_id, a.currency";

	/** What was invoiced by each vendor in the period (the payables' amounts due), largest first. */
	public Collection<VendorAmountResult> findVendorAmounts(Date from, Date to, int firstIndex, int maxLength)
			throws ServerActionException {
		return Db.query(VendorAmountResult.class, VENDOR_AMOUNT_SQL + " order by amount desc, a.vendor_id", zipParams("",
				from, to), firstIndex, maxLength);
	}

	public int getVendorAmountCount(Date from, Date to) throws ServerActionException {
		return Db.count(VENDOR_AMOUNT_SQL, zipParams("", from, to));
	}

	private static String commissionWhere(String salesPerson, String salesCode, Date from, Date to, Map<String, Object> p) {
		StringBuilder w = new StringBuilder(" from ar_invoice where 1=1");
		Map<String, Object> c = Db.params("PERSON", salesPerson, "CODE", salesCode, "FROM", from, "TO", to);
		and(w, p, c, "PERSON", " and sales_person = :PERSON");
		and(w, p, c, "CODE", " and sales_code = :CODE");
		and(w, p, c, "FROM", " and invoice_date >= :FROM");
		and(w, p, c, "TO", " and invoice_date <= :TO");
		return w.toString();
	}

	/** Customer invoices of the sales person and sales code (any when empty) in the period, with their commission. */
	public Collection<CommissionResult> findCommissions(String salesPerson, String salesCode, Date from, Date to,
			int firstIndex, int maxLength) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.query(CommissionResult.class, "select invoice_number, invoice_date, customer_id, sales_person, sales_code,"
				+ " amount, commission_rate, round(amount * commission_rate / 100, 2) as commission, currency"
				+ commissionWhere(salesPerson, salesCode, from, to, p) + " order by invoice_date, invoice_number", p,
				firstIndex, maxLength);
	}

	public int getCommissionCount(String salesPerson, String salesCode, Date from, Date to) throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.count("select count(*)" + commissionWhere(salesPerson, salesCode, from, to, p), p);
	}

	/** The invoice amounts (sub total) and commissions (grand total) of {@link #findCommissions}, per currency. */
	public Collection<TotalByDateResult> getCommissionTotals(String salesPerson, String salesCode, Date from, Date to)
			throws ServerActionException {
		Map<String, Object> p = new HashMap<String, Object>();
		return Db.query(TotalByDateResult.class, "select currency, sum(amount) as sub_total, sum(round(amount *"
				+ " commission_rate / 100, 2)) as grand_total" + commissionWhere(salesPerson, salesCode, from, to, p)
				+ " group by currency order by currency", p);
	}

	/**
	 * The account's debits and credits before the period (starting balance), in it (month total) and
	 * both together (ending balance).
	 */
	public CurrentBalanceResult getGLLedgerBalance(String accountNumber, Date fromDate, Date toDate)
			throws ServerActionException {
		CurrentBalanceResult r = Db.queryOne(CurrentBalanceResult.class, "select"
				+ " coalesce(sum(case when i.side = :D and gl.transaction_date < :FROM_DATE then i.amount end), 0) as debit_starting_balance,"
				+ " coalesce(sum(case when i.side = :C and gl.transaction_date < :FROM_DATE then i.amount end), 0) as credit_starting_balance,"
				+ " coalesce(sum(case when i.side = :D and gl.transaction_date >= :FROM_DATE then i.amount end), 0) as debit_month_total,"
				+ " coalesce(sum(case when i.side = :C and gl.transaction_date >= :FROM_DATE then i.amount end), 0) as credit_month_total"
				+ " from gl_item i inner join gl on gl.transaction_number = i.transaction_number where i.account_number = :ACCOUNT"
				+ " and gl.transaction_date <= :TO_DATE", Db.params("D", "D", "C", "C", "ACCOUNT", nz(accountNumber), "FROM_DATE",
				WorkOrderServerActionManager.sqlDate(fromDate), "TO_DATE", WorkOrderServerActionManager.sqlDate(toDate)));
		r.setDebitEndingBalance(r.getDebitStartingBalance().add(r.getDebitMonthTotal()));
		r.setCreditEndingBalance(r.getCreditStartingBalance().add(r.getCreditMonthTotal()));
		return r;
	}
}

