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
}
