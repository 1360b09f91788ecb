/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import bb.common.AccountingConfigurationVO;
import bb.common.AccountingSettingsVO;
import bb.common.BB2AttachFile;
import bb.common.BB2Notice;
import bb.common.CompanyVO;
import bb.common.CurrencyVO;
import bb.common.MessageAgent;
import bb.common.SmtpServerVO;
import bb.gui.CacheManager;
import bb.gui.ServerActionException;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import bb.common.VO;

/**
 * Stand-in for the application server: company settings, application properties and tables, and
 * the generic data access (SQL with ":NAME" parameters) that the M2 applications use, company
 * mail settings and notices, licence storage (kept as uploaded, never checked here) and the M2
 * permission checks. The company row is read once and kept until {@link #clearCache()} (also at logout) or a change.
 */
public class CompanySettingServerActionManager {
	private static final CompanySettingServerActionManager instance = new CompanySettingServerActionManager();

	/** The company row (co) with its extension properties, as last read. */
	private static HashMap<String, Object> companyRow;
	private static Map<String, Object> companyProperties;

	static {
		// the logout clears the registered caches, so the next login reads the company again
		CacheManager.registerCache(CompanySettingServerActionManager.class, "clearCache");
	}

	private CompanySettingServerActionManager() {
	}

	public static CompanySettingServerActionManager getInstance() {
		return instance;
	}

	// ------------------------------------------------------------------ generic data access

	/** Rows of the query as maps (column label to value), from firstIndex, at most maxLength. */
	public Collection findAppDataBySql(String sql, Map params, int firstIndex, int maxLength)
			throws ServerActionException {
		return Db.query(sql, params, firstIndex, maxLength);
	}

	/**
	 * Rows of the query as plain values: the value itself for a one-column query, else an
	 * Object[] of the row's values.
	 */
	public Collection findAppDataBySqlWithOutOrderBy(String sql, Map params, int firstIndex, int maxLength)
			throws ServerActionException {
		List<Object> result = new ArrayList<Object>();
		for (HashMap<String, Object> row : Db.query(sql, params, firstIndex, maxLength)) {
			result.add(row.size() == 1 ? row.values().iterator().next() : row.values().toArray());
		}
		return result;
	}

	/** The count the query gives (the number of groups for a grouped query). */
	public int getAppDataCountBySql(String sql, Map params) throws ServerActionException {
		return Db.count(sql, params);
	}

	/** Runs one insert, update or delete. */
	public void updateAppData(String sql, Map params) throws ServerActionException {
		Db.update(sql, params);
	}

	/** Runs each {sql, params} pair, all in one transaction. */
	public void updateAppData(List<Object[]> sqlAndParams) throws ServerActionException {
		Db.batch(sqlAndParams);
	}

	/**
	 * The query's result as text: a line of column labels, then one line per row with the values
	 * separated by tabs ("null" for no value).
	 */
	public Object queryBySql(String sql) throws ServerActionException {
		List<HashMap<String, Object>> rows = Db.query(sql, null);
		StringBuilder text = new StringBuilder();
		if (!rows.isEmpty()) {
			text.append(String.join("\t", rows.get(0).keySet()));
		}
		for (HashMap<String, Object> row : rows) {
			text.append('\n');
			boolean first = true;
			for (Object v : row.values()) {
				if (!first) {
					text.append('\t');
				}
				text.append(String.valueOf(v));
				first = false;
			}
		}
		return text.toString();
	}

	/** Runs a statement that takes no parameters. */
	public void updateBySql(String sql) throws ServerActionException {
		Db.execute(sql);
	}

	/** Runs a statement that takes no parameters. */
	public void executeSql(String sql) throws ServerActionException {
		Db.execute(sql);
	}

	/** Runs a statement on the job tables that takes no parameters. */
	public void executeJobSql(String sql) throws ServerActionException {
		Db.execute(sql);
	}

	/**
	 * Rows of several queries, one after the other, as maps; orderBy, when given, is added to
	 * each query. Paged over the joined rows.
	 */
	public Collection findCustomSearchResult(List<String> sqls, Map params, String orderBy, int firstIndex,
			int maxLength) throws ServerActionException {
		List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		int first = Math.max(firstIndex, 0);
		int wanted = maxLength > 0 && (long) first + maxLength < Integer.MAX_VALUE ? first + maxLength : 0;
		for (String sql : sqls) {
			String query = orderBy == null || orderBy.trim().isEmpty() ? sql : sql + " order by " + orderBy;
			rows.addAll(Db.query(query, params, 0, wanted == 0 ? 0 : wanted - rows.size()));
			if (wanted > 0 && rows.size() >= wanted) {
				break;
			}
		}
		return new ArrayList<HashMap<String, Object>>(rows.subList(Math.min(first, rows.size()), rows.size()));
	}

	/** The sum of the counts of the given count queries. */
	public int getCustomSearchResultCount(List<String> sqls, Map params) throws ServerActionException {
		int total = 0;
		for (String sql : sqls) {
			total += Db.count(sql, params);
		}
		return total;
	}

	// ------------------------------------------------------------------ application tables

	private static String identifier(String name) throws ServerActionException {
		if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new ServerActionException("Not a table or column name: " + name);
		}
		return "`" + name + "`";
	}

	/** Creates the table from its column list in parentheses, e.g. "(id int, ...)". */
	public void createAppTable(String tableName, String columns) throws ServerActionException {
		Db.execute("create table " + identifier(tableName) + " " + columns + " default charset=utf8mb4");
	}

	/** Drops the table when it exists. */
	public void dropAppTable(String tableName) throws ServerActionException {
		Db.execute("drop table if exists " + identifier(tableName));
	}

	/** Adds a column (name and type definition) to a table, unless the table already has it. */
	public void createAppColumn(String tableName, String columnName, String definition) throws ServerActionException {
		Db.execute("alter table " + identifier(tableName) + " add column if not exists " + identifier(columnName)
				+ " " + definition);
	}

	/** Drops a column from a table when it has it. */
	public void dropAppColumn(String tableName, String columnName) throws ServerActionException {
		Db.execute("alter table " + identifier(tableName) + " drop column if exists " + identifier(columnName));
	}

	/** The stored value of an application property, or null. */
	public String getAppProperty(String name) throws ServerActionException {
		Object v = Db.queryValue("select value from app_property where name = :NAME", Db.params("NAME", name));
		return v == null ? null : v.toString();
	}

	/** Stores an application property; a null value removes it. */
	public void setAppProperty(String name, String value) throws ServerActionException {
		if (value == null) {
			Db.update("delete from app_property where name = :NAME", Db.params("NAME", name));
		} else {
			Db.update("insert into app_property (name, value) values (:NAME, :VALUE) on duplicate key update value = :VALUE",
					Db.params("NAME", name, "VALUE", value));
		}
	}

	// ------------------------------------------------------------------ company

	/** Forgets the company settings read so far, so the next read goes to the database. */
	public static synchronized void clearCache() {
		companyRow = null;
		companyProperties = null;
	}

	private static synchronized void loadCompany() throws ServerActionException {
		if (companyRow != null) {
			return;
		}
		HashMap<String, Object> row = Db.queryRow("select * from co where co_key = 1", null);
		if (row == null) {
			throw new ServerActionException("The company settings are missing.");
		}
		Map<String, Object> properties = new HashMap<String, Object>();
		for (HashMap<String, Object> ext : Db.query("select property, b, s from co_ext", null)) {
			Object b = ext.get("b");
			properties.put((String) ext.get("property"), b != null ? Boolean.valueOf(((Integer) b) == 1) : ext.get("s"));
		}
		companyRow = row;
		companyProperties = properties;
	}

	/** A fresh copy of the company settings with its custom properties. */
	public CompanyVO getCompanySettings() throws ServerActionException {
		synchronized (CompanySettingServerActionManager.class) {
			loadCompany();
			CompanyVO vo = Db.toBean(companyRow, CompanyVO.class);
			vo.setCustomProperties(new HashMap<String, Object>(companyProperties));
			return vo;
		}
	}

	/** Saves the company settings and their custom properties. */
	public void updateCompanySettings(final CompanyVO vo) throws ServerActionException {
		Db.transaction(() -> {
			Db.update("update co set id = :ID, company_name = :NAME, bill_to_id = :BILLTO, ship_to_id = :SHIPTO,"
					+ " trial_start_date = :TRIAL, new_license = :LICENSE, emp_multi_job_allowed = :MULTI, LUSER = :LUSER"
					+ " where co_key = 1",
					Db.params("ID", nz(vo.getId()), "NAME", nz(vo.getCompanyName()), "BILLTO", nz(vo.getBillToId()),
							"SHIPTO", nz(vo.getShipToId()), "TRIAL", vo.getTrialStartDate(), "LICENSE", vo.getNewLicense(),
							"MULTI", vo.isEmpMultiJobAllowed(), "LUSER", user()));
			if (vo.getCustomProperties() != null) {
				for (Object o : vo.getCustomProperties().entrySet()) {
					Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
					Object v = e.getValue();
					Db.update("insert into co_ext (property, b, s) values (:P, :B, :S)"
							+ " on duplicate key update b = :B, s = :S", Db.params("P", String.valueOf(e.getKey()),
							"B", v instanceof Boolean ? (((Boolean) v) ? 1 : 0) : null,
							"S", v instanceof Boolean || v == null ? null : v.toString()));
				}
			}
			LogServerActionManager.record("updateCompanySettings", vo.getId());
			return null;
		});
		clearCache();
	}

	/** Points the company at another address-book id; returns the settings saved. */
	public CompanyVO updateCompanyId(String id) throws ServerActionException {
		Db.update("update co set id = :ID, LUSER = :LUSER where co_key = 1", Db.params("ID", nz(id), "LUSER", user()));
		LogServerActionManager.record("updateCompanyId", id);
		clearCache();
		return getCompanySettings();
	}

	/** The company's name; null when the company row cannot be read (the error is printed). */
	public String getCompanyName() {
		try {
			return getCompanySettings().getCompanyName();
		} catch (ServerActionException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getCompanyId() throws ServerActionException {
		return getCompanySettings().getId();
	}

	/** The company's home currency. */
	public String getCompanyCurrency() throws ServerActionException {
		synchronized (CompanySettingServerActionManager.class) {
			loadCompany();
			return (String) companyRow.get("currency");
		}
	}

	public CurrencyVO getCurrencyByPk(String currency) throws ServerActionException {
		return Db.queryOne(CurrencyVO.class, "select id as currency, symbol, description from currency where id = :ID",
				Db.params("ID", currency));
	}

	/**
	 * The rate of the currency to the company currency on the date (the latest rate set on or
	 * before it); 1 for the company currency, null when no rate is known.
	 */
	public BigDecimal getCurrencyExchangeRate(Date date, String currency) throws ServerActionException {
		if (currency == null || currency.equalsIgnoreCase(getCompanyCurrency())) {
			return BigDecimal.ONE;
		}
		return (BigDecimal) Db.queryValue("select rate from currency_rate where currency = :CURRENCY"
				+ " and rate_date <= :DAY order by rate_date desc", Db.params("CURRENCY", currency,
				"DAY", new java.sql.Date((date == null ? new Date() : date).getTime())));
	}

	/** The company's own texts for translation keys (key to text). */
	public Map findAllCustomTranslation() throws ServerActionException {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (HashMap<String, Object> row : Db.query("select tkey, tvalue from custom_translation", null)) {
			result.put((String) row.get("tkey"), (String) row.get("tvalue"));
		}
		return result;
	}

	private static Map<String, Object> accSettings() throws ServerActionException {
		Map<String, Object> values = new HashMap<String, Object>();
		for (HashMap<String, Object> row : Db.query("select name, value from acc_setting", null)) {
			values.put((String) row.get("name"), row.get("value"));
		}
		return values;
	}

	public AccountingConfigurationVO getAccountingConfiguration() throws ServerActionException {
		return Db.toBean(accSettings(), AccountingConfigurationVO.class);
	}

	public AccountingSettingsVO getAccountingSettings() throws ServerActionException {
		return Db.toBean(accSettings(), AccountingSettingsVO.class);
	}

	// ------------------------------------------------------------------ licence storage

	/** The licence as stored (no check is made here), or null. */
	public byte[] getLicense() throws ServerActionException {
		return (byte[]) Db.queryValue("select license from co where co_key = 1", null);
	}

	/** The new licence as uploaded (no check is made here), or null. */
	public byte[] getNewLicense() throws ServerActionException {
		return (byte[]) Db.queryValue("select new_license from co where co_key = 1", null);
	}

	/** Stores an uploaded licence as it is. */
	public void updateNewLicense(byte[] data) throws ServerActionException {
		Db.update("update co set new_license = :DATA, LUSER = :LUSER where co_key = 1",
				Db.params("DATA", data, "LUSER", user()));
		LogServerActionManager.record("updateNewLicense", null);
		clearCache();
	}

	// ------------------------------------------------------------------ mail and notices

	public SmtpServerVO getSmtpServer() throws ServerActionException {
		SmtpServerVO vo = Db.queryOne(SmtpServerVO.class, "select * from smtp_server where id = 1", null);
		return vo == null ? new SmtpServerVO() : vo;
	}

	/** True when the mail server answers and accepts the login as given. */
	public boolean testSmtpConnect(String host, int port, boolean requireAuth, boolean requireTls, String userName,
			String password) throws ServerActionException {
		if (host == null || host.trim().isEmpty()) {
			return false;
		}
		try (Smtp smtp = Smtp.open(host.trim(), port, requireAuth, requireTls, userName, password)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Mails the notice with its attachments through the company's mail server, logging in with the
	 * server's account (isSystemEmailAccount) or with the sender's address and the given password.
	 */
	public void sendNotice(BB2Notice notice, String password, boolean isSystemEmailAccount)
			throws ServerActionException {
		SmtpServerVO server = getSmtpServer();
		boolean auth = isSystemEmailAccount ? server.isRequireAuth() : true;
		String login = isSystemEmailAccount ? server.getUserName() : notice.getSendFrom();
		String secret = isSystemEmailAccount ? server.getPassword() : password;
		// Each entry is an address, possibly with a name in front ("Name  a@b.com"): the words
		// holding an '@' are the addresses.
		List<String> to = new ArrayList<String>();
		for (String entry : notice.getSentTo() == null ? new String[0] : notice.getSentTo()) {
			for (String a : (entry == null ? "" : entry).split("[,;\\s]+")) {
				if (a.indexOf('@') > 0) {
					to.add(a);
				}
			}
		}
		if (to.isEmpty()) {
			throw new ServerActionException("The notice has no receiver.");
		}
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		if (notice.getAttach() != null) {
			for (BB2AttachFile f : notice.getAttach()) {
				if (f.getFile() != null) {
					files.put(f.getFilename(), f.getFile());
				}
			}
		}
		try (Smtp smtp = Smtp.open(server.getHost(), server.getPort(), auth, server.isRequireTls(), login, secret)) {
			smtp.send(notice.getSendFrom(), to, notice.getSubject(), notice.getNoticeText(), files);
		} catch (IOException e) {
			throw new ServerActionException("The mail could not be sent: " + e.getMessage(), e);
		}
		LogServerActionManager.record("sendNotice", String.join(";", to));
	}

	/** The e-mail address of the logged-in user (its own, else its employee's). */
	public String getEmailForUserSelf() throws ServerActionException {
		return (String) Db.queryValue("select case when u.email <> '' then u.email else e.email end"
				+ " from bizbox_user u left join emp_id e on e.id = u.ref_id where u.username = :USERNAME",
				Db.params("USERNAME", user()));
	}

	/** Leaves a notice for each receiver (user names separated by commas or semicolons). */
	public void addMessage(MessageAgent agent) throws ServerActionException {
		final List<Object[]> inserts = new ArrayList<Object[]>();
		for (String receiver : (agent.getReceivers() == null ? "" : agent.getReceivers()).split("[,;]")) {
			if (!receiver.trim().isEmpty()) {
				inserts.add(new Object[] { "insert into message (sender, receiver, subject, content)"
						+ " values (:SENDER, :RECEIVER, :SUBJECT, :CONTENT)", Db.params("SENDER", user(),
						"RECEIVER", receiver.trim(), "SUBJECT", nz(agent.getSubject()), "CONTENT", agent.getContext()) });
			}
		}
		if (inserts.isEmpty()) {
			throw new ServerActionException("The notice has no receiver.");
		}
		Db.batch(inserts);
		LogServerActionManager.record("addMessage", agent.getReceivers());
	}

	private static byte[] secretKey() throws ServerActionException {
		synchronized (CompanySettingServerActionManager.class) {
			String key = instance.getAppProperty("server_secret_key");
			if (key == null) {
				byte[] k = new byte[16];
				new SecureRandom().nextBytes(k);
				key = Base64.getEncoder().encodeToString(k);
				instance.setAppProperty("server_secret_key", key);
			}
			return Base64.getDecoder().decode(key);
		}
	}

	/** The password encrypted with the server's key (AES-GCM, Base64), for the client to keep. */
	public String getEncrptPasswd(String password) throws ServerActionException {
		try {
			byte[] iv = new byte[12];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey(), "AES"), new GCMParameterSpec(128, iv));
			byte[] sealed = cipher.doFinal((password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
			byte[] all = Arrays.copyOf(iv, iv.length + sealed.length);
			System.arraycopy(sealed, 0, all, iv.length, sealed.length);
			return Base64.getEncoder().encodeToString(all);
		} catch (GeneralSecurityException e) {
			throw new ServerActionException("Cannot encrypt the password: " + e.getMessage(), e);
		}
	}

	/** The password that {@link #getEncrptPasswd} encrypted; "" for an empty text. */
	public String getDecrptPasswd(String encrypted) throws ServerActionException {
		if (encrypted == null || encrypted.isEmpty()) {
			return "";
		}
		try {
			byte[] all = Base64.getDecoder().decode(encrypted);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey(), "AES"), new GCMParameterSpec(128, all, 0, 12));
			return new String(cipher.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new ServerActionException("Cannot decrypt the password: " + e.getMessage(), e);
		}
	}

	// ------------------------------------------------------------------ M2 permissions

	public void checkM2SchedulePermission() throws ServerActionException {
		SecurityServerActionManager.requirePermission("M2_SCHEDULE");
	}

	public void checkM2SettingsPermission() throws ServerActionException {
		SecurityServerActionManager.requirePermission("M2_SETTINGS");
	}

	public void checkM2InspectionSpecificationPermission() throws ServerActionException {
		SecurityServerActionManager.requirePermission("M2_INSPECTION_SPECIFICATION");
	}

	public void checkM2WOSequenceInspectionReportPermission() throws ServerActionException {
		SecurityServerActionManager.requirePermission("M2_WO_SEQUENCE_INSPECTION_REPORT");
	}

	public void checkM2WhatifPermission() throws ServerActionException {
		SecurityServerActionManager.requirePermission("M2_WHATIF");
	}

	public void checkM2WorkshopConsolePermission() throws ServerActionException {
		SecurityServerActionManager.requirePermission("M2_WORKSHOP_CONSOLE");
	}

	public void checkM2TimeCardManagerPermission() throws ServerActionException {
		SecurityServerActionManager.requirePermission("M2_TIME_CARD_MANAGER");
	}

	public void checkM2TimeDetailReportPermission() throws ServerActionException {
		SecurityServerActionManager.requirePermission("M2_TIME_DETAIL_REPORT");
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	static String user() {
		String u = FacadeWrapper.getInstance().getLoginUserName();
		return u == null ? "" : u;
	}

	// --- accounting setup ---
	/** Saves the accounting settings (acc_setting), each under its snake_case name; null removes it. */
	public void updateAccountingSettings(AccountingSettingsVO vo) throws ServerActionException {
		saveAccSettings(vo);
	}

	/** Saves the accounting switches (acc_setting) as {@link #updateAccountingSettings} does. */
	public void updateAccountingConfiguration(AccountingConfigurationVO vo) throws ServerActionException {
		saveAccSettings(vo);
	}

	private static void saveAccSettings(Object vo) throws ServerActionException {
		List<Object[]> sql = new ArrayList<Object[]>();
		try {
			for (PropertyDescriptor d : Introspector.getBeanInfo(vo.getClass(), VO.class).getPropertyDescriptors()) {
				if (d.getReadMethod() == null || d.getWriteMethod() == null) {
					continue;
				}
				Object v = d.getReadMethod().invoke(vo);
				// Stored under the snake_case name (as the schema seeds them); any other spelling of
				// the same setting goes.
				String name = d.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
				sql.add(new Object[] { "delete from acc_setting where replace(lower(name), '_', '') = :KEY",
						Db.params("KEY", d.getName().toLowerCase()) });
				if (v != null) {
					sql.add(new Object[] { "insert into acc_setting (name, value) values (:NAME, :VALUE)",
							Db.params("NAME", name, "VALUE", v.toString()) });
				}
			}
		} catch (Exception e) {
			throw new ServerActionException("Cannot read the settings: " + e, e);
		}
		Db.batch(sql);
		LogServerActionManager.record("updateAccountingSettings", vo.getClass().getSimpleName());
	}

	/** Makes the currency (one of the currency table) the company's home currency. */
	public void updateCompanyCurrency(String currency) throws ServerActionException {
		if (getCurrencyByPk(currency) == null) {
			throw new ServerActionException("The currency " + currency + " does not exist.");
		}
		Db.update("update co set currency = :CURRENCY, LUSER = :LUSER where co_key = 1",
				Db.params("CURRENCY", currency, "LUSER", user()));
		LogServerActionManager.record("updateCompanyCurrency", currency);
		clearCache();
	}

	// --- manufacturing and work orders ---

	/**
	 * True when the sub work orders of a master work order go to each part's primary vendor
	 * (company custom property "usePrimaryVendorInCreateSubWO").
	 */
	public boolean isUsePrimaryVendorInCreateSubWO() throws ServerActionException {
		return Boolean.TRUE.equals(getCompanySettings().getCustomProperties().get("usePrimaryVendorInCreateSubWO"));
	}

	// --- purchasing, receiving and shipping settings ---
	/** True when the company flag UseBranchWarehouse is on (co_ext, b = 1): stock is kept in branch warehouses. */
	public boolean isUseBranchWarehouse() {
		return isFlagOn("UseBranchWarehouse");
	}

	/** True when the company flag UseChangedApproval is on (co_ext, b = 1): changed purchase orders wait for approval. */
	public boolean isUseChangedApproval() {
		return isFlagOn("UseChangedApproval");
	}

	private static boolean isFlagOn(String property) {
		try {
			return Db.count("select count(*) from co_ext where property = :P and b = 1", Db.params("P", property)) > 0;
		} catch (ServerActionException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	// --- physical inventory and cycle counts ---
	/** The company's money indicator: its currency code (the key CompanyUI.<code> names it). */
	public String getIndicators() throws ServerActionException {
		Object currency = Db.queryValue("select currency from co order by co_key", null);
		return currency == null ? "USD" : currency.toString();
	}
}
