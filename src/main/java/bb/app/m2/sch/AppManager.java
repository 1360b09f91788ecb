/*
 * Provides a single shared object that installs and removes the M2 scheduling app's database
 * pieces and tracks whether it is installed, all through the company-setting server manager.
 * Installing first runs the uninstall path, which drops every app table, clears the state and pick
 * columns on "woi" and sets the job-id column on "woic" and "woit" back to an empty default. It
 * then creates the tables, adds columns to "woi" and the job table, saves default scheduling
 * settings through SchUtil, and writes the installed flag. The TABLE_, PROP_ and COLUMN_ constants
 * are the names the rest of the app uses to reach these tables, properties and columns.
 */
package bb.app.m2.sch;

import bb.gui.ServerActionException;
import bb.gui.server.CompanySettingServerActionManager;

import java.util.Calendar;
import java.util.HashMap;

public class AppManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares the one server handle.
     */
    private	static AppManager instance = new AppManager();
    public static final String TABLE_WHATIF = "app_m2_whatif_sheet";
    public static final String TABLE_DAY = "app_m2_sch_day";
    public static final String TABLE_JOB = "app_m2_sch_job";
    public static final String TABLE_TIME = "app_m2_sch_time";
    public static final String TABLE_MAP = "app_m2_sch_map";
    public static final String TABLE_ASSN = "app_m2_sch_assn";
    public static final String TABLE_CALENDAR = "app_m2_sch_cal";
    public static final String TABLE_SPEC = "app_m2_sch_spec";
    public static final String TABLE_ISP = "app_m2_sch_isp";
    public static final String TABLE_CD_SHEET = "app_m2_cd_sheet";
    public static final String TABLE_CD_SHEET_ITEM = "app_m2_cd_sheet_item";
    public static final String TABLE_JOB_LOG = "app_m2_sch_job_log";
    /**
     * Name of the app property whose value marks installation; isInstalled, installFinished and
     * uninstallFinished all read or write this key through getAppPID.
     */
    public static final String PROP_APP_PID = "install_flag_app_m2";
    public static final String PROP_CONF_OFFDAYS = "app_m2_sch_conf_offdays";
    public static final String PROP_CONF_SEQ_TIME_POLICY = "app_m2_sch_conf_seq_time_policy";
    public static final String PROP_CONF_WORKDAY_HOURS = "app_m2_sch_conf_workday_hours";
    public static final String PROP_CONF_ALLOW_FUTURE_JOB = "app_m2_sch_conf_allow_future_job";
    public static final String PROP_CONF_ALLOW_REPEAT_JOB = "app_m2_sch_conf_allow_repeat_job";
    public static final String PROP_CONF_SHOW_CUSTOMER_INFO = "app_m2_sch_conf_show_customer_info";
    public static final String PROP_CONF_MAN_COST_ACCT = "app_m2_sch_conf_man_cost_acct";
    public static final String PROP_CONF_CONFIRM_ADD_TIMECARD = "app_m2_sch_conf_confirm_add_timecard";
    public static final String PROP_CONF_SHOW_WHATIF_MANU = "app_m2_sch_conf_show_whatif_menu";
    public static final String PROP_CONF_CUSTOMIZEDWORKDAY = "app_m2_sch_conf_wcworkday";
    public static final String COLUMN_WOI_SCHEDULE_STATE = "app_m2_sch_state";
    public static final String COLUMN_WOI_SCHEDULE_PICK = "app_m2_sch_pick";
    public static final String PROP_CONF_WORKDAY_MAX_HOURS = "app_m2_sch_conf_workday_max_hours";
    public static final String COLUMN_WOIC_JOBID = "app_m2_job_id";
    public static final String MY_WORK_ITEM_LIST = "app_m2_sch_my_woi_list";
    public static final String TABLE_USED_TIME = "app_m2_sch_used_time";
    private CompanySettingServerActionManager server;

    public static AppManager getInstance() {
		return instance;
	}

    /**
     * Private so that only the static field above can create an instance; the server manager is
     * fetched once and reused by every install and uninstall call.
     */
    private AppManager() {
        server = CompanySettingServerActionManager.getInstance();
    }

    public String getAppPID() {
        return PROP_APP_PID;
    }

    public String getAppName() {
        return "2BizBox M2";
    }

    /**
     * Returns true only when the stored flag, trimmed and compared without case, equals
     * "installed", so " Installed " counts while a missing property gives false.
     */
    public boolean isInstalled() throws ServerActionException {
        String installedFlag = server.getAppProperty(getAppPID());
        if (installedFlag != null) {
            return installedFlag.trim().equalsIgnoreCase("installed");
        }
        return false;
    }

    /**
     * Uninstalls first so each table is dropped before being created again. Because the work sits
     * in a finally block, the installed flag, the database creation and the flag again all run
     * whether uninstallApp returns normally or throws.
     */
    public void installApp() throws ServerActionException {
        try {
            uninstallApp();
        } catch (Exception e) {
            return;
        } finally {
            installFinished();

            installDatabase();

            installFinished();
        }
    }

    /**
     * Clears the installed flag, drops the database objects, then clears the flag again, so
     * isInstalled reports false once this returns.
     */
    public void uninstallApp() throws ServerActionException {
        uninstallFinished();

        uninstallDatabase();

        uninstallFinished();
    }

    /**
     * Each table is given as a parenthesised column list that createAppTable attaches to the table
     * name. The job id is varchar(44) here and in the time, job-log and woic/woit job_id columns,
     * and wo and wi are varchar(10) in every table that holds them, so the tables stay joinable on
     * those keys.
     */
    private void installDatabase() throws ServerActionException {
        String sql;

        sql = "(";
		sql += "id bigint(20) unsigned NOT NULL auto_increment PRIMARY KEY , ";
		sql += "name varchar(200) NOT NULL default '', ";
		sql += "data mediumtext, ";
		sql += "comments varchar(1000) default '', ";
		sql += "public boolean default false, ";
		sql += "LDATE timestamp NOT NULL default CURRENT_TIMESTAMP on update CURRENT_TIMESTAMP, ";
		sql += "owner varchar(100) NOT NULL default '' ";
		sql += ") ";
		server.createAppTable(TABLE_WHATIF, sql);

        // Hours per work center per date; the (wc, day) primary key allows at most one row for
        // each work center on a given day.
        sql = "(";
		sql += "wc varchar(50) NOT NULL default '', ";
		sql += "day date NOT NULL, ";

		sql += "outage_hour int unsigned NOT NULL, ";
		sql += "ext_hour int unsigned NOT NULL, ";
		sql += "working_hour decimal(8,4) default NULL, ";

		sql += "PRIMARY KEY (wc,day) ";
		sql += ") ";
		server.createAppTable(TABLE_DAY, sql);

        sql = "(";
		sql += "date_id varchar(10) NOT NULL, ";
		sql += "name varchar(50) default '', ";
		sql += "type int unsigned NOT NULL, ";
		sql += "PRIMARY KEY (date_id) ";
		sql += ") ";
		server.createAppTable(TABLE_CALENDAR, sql);

        // Scheduled jobs; the secondary key wowi speeds lookups of all jobs for one work order
        // item.
        sql = "(";
		sql += "id varchar(44) NOT NULL, ";
		sql += "wo varchar(10) NOT NULL default '', ";
		sql += "wi varchar(10) NOT NULL default '', ";
		sql += "seq varchar(4) NOT NULL default '', ";

		sql += "day date NOT NULL, ";
		sql += "sch_wc varchar(20) NOT NULL default '', ";

		sql += "sch_state int unsigned NOT NULL, ";
		sql += "op_state int unsigned NOT NULL, ";

		sql += "op_last_begin_time datetime default NULL, ";
		sql += "op_last_emp_id varchar(20) default NULL, ";

		sql += "job_time int unsigned NOT NULL, ";
		sql += "job_index int unsigned NOT NULL, ";

        sql += "comments mediumtext, ";
        sql += "addby varchar(50) not null default '', ";

        sql += "PRIMARY KEY (id),";
        sql += " key wowi(wo,wi) ";
		sql += ") ";
		server.createAppTable(TABLE_JOB, sql);

        // Time records for a job, keyed to TABLE_JOB through job_id; the end time may stay null
        // while the record is open.
        sql = "(";
        sql += "id bigint(20) unsigned NOT NULL auto_increment, ";
        sql += "job_id varchar(44) NOT NULL, ";
        sql += "begin_time datetime default NULL, ";
        sql += "end_time datetime default NULL, ";
        sql += "emp_id varchar(20), ";
        sql += "time_detail_id bigint(20) unsigned, ";
        sql += "PRIMARY KEY (id) ";
        sql += ") ";
        server.createAppTable(TABLE_TIME, sql);

        sql = "(";
        sql += "id bigint(20) unsigned NOT NULL auto_increment, ";
        sql += "wc_id varchar(20) NOT NULL default '', ";
        sql += "x int unsigned NOT NULL, ";
        sql += "y int unsigned NOT NULL, ";
        sql += "width int unsigned NOT NULL, ";
        sql += "height int unsigned NOT NULL, ";
        sql += "PRIMARY KEY (id) ";
        sql += ") ";
        server.createAppTable(TABLE_MAP, sql);

        sql = "(";
        sql += "wc_id varchar(20) NOT NULL default '', ";
        sql += "emp_id varchar(20) NOT NULL default '', ";
        sql += "PRIMARY KEY (wc_id,emp_id) ";
        sql += ") ";
        server.createAppTable(TABLE_ASSN, sql);

        sql = "(";
        sql += "id bigint(20) unsigned NOT NULL auto_increment, ";
        sql += "pn varchar(50) NOT NULL default '', ";
        sql += "pa varchar(50) NOT NULL default '', ";
        sql += "set_id varchar(2), ";
        sql += "seq varchar(4), ";
        sql += "name varchar(255) NOT NULL default '', ";
        sql += "name_en varchar(255) NOT NULL default '', ";
        sql += "std_value varchar(255) NOT NULL default '', ";
        sql += "PRIMARY KEY (id) ";
        sql += ") ";
        server.createAppTable(TABLE_SPEC, sql);

        // Inspection values, one row per inspection definition, work order item and quantity
        // index, as the four-column primary key requires.
        sql = "(";
        sql += "def_id bigint(20) unsigned NOT NULL, ";
        sql += "wo varchar(10) NOT NULL default '', ";
        sql += "wi varchar(10) NOT NULL default '', ";
        sql += "qty_index int unsigned NOT NULL, ";
        sql += "value varchar(255) NOT NULL default '', ";
        sql += "inspector_id varchar(20) NOT NULL default '', ";
        sql += "inspect_time datetime default NULL, ";
        sql += "comments mediumtext , ";
        sql += "PRIMARY KEY (def_id,wo,wi,qty_index) ";
        sql += ") ";
        server.createAppTable(TABLE_ISP, sql);

        sql = "(";
        sql += "period varchar(20) NOT NULL PRIMARY KEY, ";
        sql += "status varchar(50) NOT NULL, ";
        sql += "qty int NOT NULL default 0, ";
        sql += "amount decimal(20,2) NOT NULL default '0.00', ";
        sql += "comments mediumtext, ";
        sql += "departments varchar(100) not null default '', ";
		sql += "LDATE timestamp NOT NULL default CURRENT_TIMESTAMP on update CURRENT_TIMESTAMP, ";
		sql += "LUSER varchar(40) NOT NULL ";
        sql += ") ";
        server.createAppTable(TABLE_CD_SHEET, sql);

        // Items of a period sheet; the (period, wo, wi) key lets each work order item appear at
        // most once per period.
        sql = "(";
        sql += "period varchar(20) NOT NULL, ";
        sql += "department_id varchar(10) NOT NULL, ";
        sql += "wo varchar(10) NOT NULL default '', ";
        sql += "wi varchar(10) NOT NULL default '', ";
        sql += "amount decimal(20,2) NOT NULL default '0.00', ";
        sql += "status varchar(50) NOT NULL, ";
        sql += "ref_id bigint(20) unsigned default null, ";
        sql += "PRIMARY KEY (period,wo,wi) ";
        sql += ") ";
        server.createAppTable(TABLE_CD_SHEET_ITEM, sql);

        // Per-user list of work order items; the primary key stops the same user from adding one
        // item twice.
        sql = " (";
        sql += "  username varchar(100) NOT NULL DEFAULT '', ";
        sql+="  `wo` varchar(10) NOT NULL DEFAULT '',";
        sql+="  `wi` varchar(10) NOT NULL DEFAULT '', ";
        sql+=" comments varchar(100) default '', ";
        sql+= " PRIMARY KEY (username,`wo`,`wi`) ";
        sql+=" )";
        server.createAppTable(MY_WORK_ITEM_LIST, sql);

        // Records each operation state change of a job as an old and a new state value, with time
        // and user.
        sql = "(";
        sql += " `ii` int not null auto_increment primary key,";
        sql += " job_id varchar(44) NOT NULL default '', ";
        sql += " old_op_state int unsigned NOT NULL default 0,";
        sql += " new_op_state int unsigned NOT NULL default 0,";
        sql += " ldate timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP, ";
        sql += " luser varchar(50) NOT NULL DEFAULT '', ";
        sql += " comments mediumtext )";
        server.createAppTable(TABLE_JOB_LOG, sql);

        // New columns on the shared "woi" table default to 0 and false, so rows that already exist
        // get a defined schedule state and pick flag.
        server.createAppColumn("woi",COLUMN_WOI_SCHEDULE_STATE,"int unsigned NOT NULL default 0");
        server.createAppColumn("woi",COLUMN_WOI_SCHEDULE_PICK,"boolean default false");
        // These ALTER statements run after the job table is created above, which they require.
        server.updateBySql("alter table "+TABLE_JOB + " add column adate datetime default null");
        //开始生产时间记录
        server.updateBySql("alter table "+TABLE_JOB + " add column startDate datetime");
        server.updateBySql("alter table "+TABLE_JOB + " add column startBy varchar(50) not null default''");

        // Default settings written on every install: Sunday and Saturday as off days, 8 working
        // hours per day and sequence time policy 3.
        SchUtil.saveConfOffDays(new int[]{Calendar.SUNDAY,Calendar.SATURDAY});
        SchUtil.saveWorkingDayHour(8);
        SchUtil.saveSeqTimePolicy(3);
    }

    private void uninstallDatabase() throws ServerActionException {
        server.dropAppTable(TABLE_WHATIF);
        server.dropAppTable(TABLE_DAY);
        server.dropAppTable(TABLE_CALENDAR);
        server.dropAppTable(TABLE_JOB);
        server.dropAppTable(TABLE_TIME);
        server.dropAppTable(TABLE_MAP);
        server.dropAppTable(TABLE_ASSN);
        server.dropAppTable(TABLE_SPEC);
        server.dropAppTable(TABLE_ISP);
        server.dropAppTable(TABLE_CD_SHEET);
        server.dropAppTable(TABLE_CD_SHEET_ITEM);
        server.dropAppTable(MY_WORK_ITEM_LIST);
        server.dropAppTable(TABLE_JOB_LOG);

        // Looks up INFORMATION_SCHEMA for the column in the current database, so the drop is
        // skipped on a fresh database where it was never added.
        int count = 0;
        String sql = "SELECT count(*) from INFORMATION_SCHEMA.COLUMNS  where table_name=:TABLE_NAME and table_schema = (select database()) and COLUMN_NAME =:COLUMN_NAME";
        HashMap params = new HashMap();

        try {
            params.put("TABLE_NAME", "woi");
            params.put("COLUMN_NAME", COLUMN_WOI_SCHEDULE_STATE);
            count = server.getAppDataCountBySql(sql, params);
        } catch (Exception e) {
            // If the lookup itself fails, the count is set to 1 so the columns are still dropped.
            count = 1;
        }
        if (count > 0) {
            server.dropAppColumn("woi", COLUMN_WOI_SCHEDULE_STATE);
            // Only the state column is checked; the pick column is assumed present whenever the
            // state column is.
            server.dropAppColumn("woi", COLUMN_WOI_SCHEDULE_PICK);
        }

        try {
            params.clear();
            params.put("TABLE_NAME","woic");
            params.put("COLUMN_NAME",COLUMN_WOIC_JOBID);
            count = server.getAppDataCountBySql(sql,params);
        } catch (Exception e) {
            count = 1;
        }
        if (count > 0) {
            server.dropAppColumn("woic", COLUMN_WOIC_JOBID);
            server.dropAppColumn("woit", COLUMN_WOIC_JOBID);
        }

        // After any drop above, the job-id column is added back to both "woic" and "woit" as an
        // empty, non-null varchar(44).
        server.createAppColumn("woic",COLUMN_WOIC_JOBID,"varchar(44) NOT NULL default ''");
        server.createAppColumn("woit",COLUMN_WOIC_JOBID,"varchar(44) NOT NULL default ''");

        // Clears SchUtil's cache once the tables and columns it may have read are gone.
        SchUtil.clearCache();
    }

    /**
     * Besides the installed flag, hides the what-if menu by storing "false" for its property.
     */
    private void installFinished() throws ServerActionException {
        server.setAppProperty(getAppPID(), "installed");

        server.setAppProperty(PROP_CONF_SHOW_WHATIF_MANU, "false");
    }

    private void uninstallFinished() throws ServerActionException {
        server.setAppProperty(getAppPID(), null);
    }
}
