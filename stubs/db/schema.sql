-- Stand-in for the application server's database: the tables and columns that the client's SQL
-- and the server stand-in (stubs/java/bb/gui/server) use, MariaDB dialect. Loaded by
-- stubs/db/mariadb.sh start; every statement may run again on a loaded database.
-- The app_m2_* tables are not here: bb.app.m2.sch.AppManager.installApp() creates them.
-- Seed: one company row and one administrator login (user admin, password admin).

-- ---------------------------------------------------------------- company and settings
CREATE TABLE IF NOT EXISTS co (
	co_key int NOT NULL PRIMARY KEY,
	id varchar(20) NOT NULL DEFAULT '',
	company_name varchar(200) NOT NULL DEFAULT '',
	currency varchar(10) NOT NULL DEFAULT 'USD',
	bill_to_id varchar(20) NOT NULL DEFAULT '',
	ship_to_id varchar(20) NOT NULL DEFAULT '',
	emp_multi_job_allowed tinyint(1) NOT NULL DEFAULT 0,
	tc_cal_equal int NOT NULL DEFAULT 0,
	trial_start_date datetime DEFAULT NULL,
	license mediumblob,
	new_license mediumblob,
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

-- Company extension properties: b holds a flag (1 = on), s a text value.
CREATE TABLE IF NOT EXISTS co_ext (
	property varchar(100) NOT NULL PRIMARY KEY,
	b int DEFAULT NULL,
	s varchar(1000) DEFAULT NULL
);

-- Application properties (getAppProperty / setAppProperty).
CREATE TABLE IF NOT EXISTS app_property (
	name varchar(200) NOT NULL PRIMARY KEY,
	value mediumtext
);

CREATE TABLE IF NOT EXISTS currency (
	id varchar(10) NOT NULL PRIMARY KEY,
	description varchar(100) NOT NULL DEFAULT '',
	symbol varchar(10) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS currency_rate (
	currency varchar(10) NOT NULL,
	rate_date date NOT NULL,
	rate decimal(20,8) NOT NULL,
	PRIMARY KEY (currency, rate_date)
);

CREATE TABLE IF NOT EXISTS custom_translation (
	tkey varchar(200) NOT NULL PRIMARY KEY,
	tvalue varchar(1000) NOT NULL DEFAULT ''
);

-- The server's mail settings (one row).
CREATE TABLE IF NOT EXISTS smtp_server (
	id int NOT NULL PRIMARY KEY,
	host varchar(200) NOT NULL DEFAULT '',
	port int NOT NULL DEFAULT 25,
	user_name varchar(200) NOT NULL DEFAULT '',
	password varchar(400) NOT NULL DEFAULT '',
	send_from varchar(200) NOT NULL DEFAULT '',
	display_name varchar(200) NOT NULL DEFAULT '',
	server_type varchar(50) NOT NULL DEFAULT '',
	comments varchar(1000) NOT NULL DEFAULT '',
	require_auth tinyint(1) NOT NULL DEFAULT 0,
	require_tls tinyint(1) NOT NULL DEFAULT 0,
	use_system_email tinyint(1) NOT NULL DEFAULT 0
);

-- Accounting configuration and settings, one value per name.
CREATE TABLE IF NOT EXISTS acc_setting (
	name varchar(100) NOT NULL PRIMARY KEY,
	value varchar(200) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS message (
	ii bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
	sender varchar(100) NOT NULL DEFAULT '',
	receiver varchar(100) NOT NULL DEFAULT '',
	subject varchar(500) NOT NULL DEFAULT '',
	content mediumtext,
	is_read tinyint(1) NOT NULL DEFAULT 0,
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS oper_log (
	ii bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
	username varchar(100) NOT NULL DEFAULT '',
	action varchar(200) NOT NULL DEFAULT '',
	detail varchar(1000) NOT NULL DEFAULT '',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP
);

-- ---------------------------------------------------------------- users and permissions
CREATE TABLE IF NOT EXISTS bizbox_user (
	username varchar(100) NOT NULL PRIMARY KEY,
	password varchar(128) NOT NULL DEFAULT '',
	ref_id varchar(20) NOT NULL DEFAULT '',
	email varchar(200) NOT NULL DEFAULT '',
	locked char(1) NOT NULL DEFAULT '0',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS user_role (
	username varchar(100) NOT NULL,
	role_id varchar(100) NOT NULL,
	PRIMARY KEY (username, role_id)
);

CREATE TABLE IF NOT EXISTS role_permission (
	role_id varchar(100) NOT NULL,
	permission varchar(100) NOT NULL,
	PRIMARY KEY (role_id, permission)
);

-- ---------------------------------------------------------------- addresses and employees
-- Address book: customers and vendors (type CV) and departments (type DEPARTMENT).
CREATE TABLE IF NOT EXISTS ab (
	id varchar(20) NOT NULL PRIMARY KEY,
	type varchar(20) NOT NULL DEFAULT 'CV',
	name varchar(200) NOT NULL DEFAULT '',
	contact varchar(100) NOT NULL DEFAULT '',
	address1 varchar(200) NOT NULL DEFAULT '',
	address2 varchar(200) NOT NULL DEFAULT '',
	city varchar(100) NOT NULL DEFAULT '',
	state varchar(100) NOT NULL DEFAULT '',
	zip varchar(20) NOT NULL DEFAULT '',
	country varchar(100) NOT NULL DEFAULT '',
	phone varchar(50) NOT NULL DEFAULT '',
	fax varchar(50) NOT NULL DEFAULT '',
	email varchar(200) NOT NULL DEFAULT '',
	currency varchar(10) NOT NULL DEFAULT 'USD',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

-- Employees. user_name is the login name of the employee's user: the scheduler compares it with
-- the login name it records as the adder of a job.
CREATE TABLE IF NOT EXISTS emp_id (
	id varchar(20) NOT NULL PRIMARY KEY,
	user_name varchar(100) NOT NULL DEFAULT '',
	name_first varchar(50) NOT NULL DEFAULT '',
	name_middle varchar(50) NOT NULL DEFAULT '',
	name_last varchar(50) NOT NULL DEFAULT '',
	department varchar(10) NOT NULL DEFAULT '',
	working_team varchar(50) NOT NULL DEFAULT '',
	status varchar(20) NOT NULL DEFAULT 'ACTIVE',
	temp_worker int NOT NULL DEFAULT 0,
	start_date date DEFAULT NULL,
	card_id varchar(50) NOT NULL DEFAULT '',
	email varchar(200) NOT NULL DEFAULT '',
	phone varchar(50) NOT NULL DEFAULT '',
	cost decimal(20,4) NOT NULL DEFAULT 0,
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

-- Shared work center groups.
CREATE TABLE IF NOT EXISTS swc (
	swc varchar(50) NOT NULL PRIMARY KEY,
	originator varchar(50) NOT NULL DEFAULT '',
	original datetime DEFAULT NULL,
	description varchar(200) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS swc_emp (
	swc varchar(50) NOT NULL,
	emp_id varchar(20) NOT NULL,
	PRIMARY KEY (swc, emp_id)
);

-- ---------------------------------------------------------------- parts
CREATE TABLE IF NOT EXISTS ps (
	pn varchar(50) NOT NULL,
	pa varchar(50) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	product_code varchar(50) NOT NULL DEFAULT '',
	unit varchar(20) NOT NULL DEFAULT 'EA',
	make_buy varchar(10) NOT NULL DEFAULT 'MAKE',
	buyer varchar(50) NOT NULL DEFAULT '',
	bom varchar(10) NOT NULL DEFAULT '',
	wi varchar(50) NOT NULL DEFAULT '',
	ed varchar(50) NOT NULL DEFAULT '',
	rv varchar(10) NOT NULL DEFAULT '',
	dwf varchar(200) NOT NULL DEFAULT '',
	list_price decimal(20,4) NOT NULL DEFAULT 0,
	cost decimal(20,4) NOT NULL DEFAULT 0,
	isdeleted char(1) NOT NULL DEFAULT '0',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT '',
	PRIMARY KEY (pn, pa)
);

-- Part inventory.
CREATE TABLE IF NOT EXISTS pt (
	pn varchar(50) NOT NULL,
	pa varchar(50) NOT NULL DEFAULT '',
	onhand decimal(20,4) NOT NULL DEFAULT 0,
	sit decimal(20,4) NOT NULL DEFAULT 0,
	min_qty decimal(20,4) NOT NULL DEFAULT 0,
	max_qty decimal(20,4) NOT NULL DEFAULT 0,
	avg_cost decimal(20,6) NOT NULL DEFAULT 0,
	location varchar(50) NOT NULL DEFAULT '',
	PRIMARY KEY (pn, pa)
);

-- Bills of material: one row per component of a parent part.
CREATE TABLE IF NOT EXISTS bom (
	pn varchar(50) NOT NULL,
	pa varchar(50) NOT NULL DEFAULT '',
	item varchar(10) NOT NULL,
	c_pn varchar(50) NOT NULL,
	c_pa varchar(50) NOT NULL DEFAULT '',
	qty decimal(20,4) NOT NULL DEFAULT 1,
	PRIMARY KEY (pn, pa, item)
);

-- Work instruction sequences of a part (the routing copied into wo_wi).
CREATE TABLE IF NOT EXISTS ps_wi (
	pn varchar(50) NOT NULL,
	pa varchar(50) NOT NULL DEFAULT '',
	part_from varchar(20) NOT NULL DEFAULT 'INVENTORY',
	seq varchar(4) NOT NULL,
	wc varchar(20) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	est_setup decimal(20,4) NOT NULL DEFAULT 0,
	est_hrs decimal(20,4) NOT NULL DEFAULT 0,
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT '',
	PRIMARY KEY (pn, pa, part_from, seq)
);

CREATE TABLE IF NOT EXISTS ps_wi_picture (
	id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
	pn varchar(50) NOT NULL,
	pa varchar(50) NOT NULL DEFAULT '',
	part_from varchar(20) NOT NULL DEFAULT 'INVENTORY',
	seq varchar(4) NOT NULL,
	file_name varchar(200) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	picture mediumblob
);

-- Drawings (DWF files) of a part.
CREATE TABLE IF NOT EXISTS ps_dwf (
	id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
	pn varchar(50) NOT NULL,
	pa varchar(50) NOT NULL DEFAULT '',
	part_from varchar(20) NOT NULL DEFAULT 'INVENTORY',
	rv varchar(10) NOT NULL DEFAULT '',
	file_name varchar(200) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	drawing mediumblob,
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

-- Tools (the tool room's parts).
CREATE TABLE IF NOT EXISTS tool (
	pn varchar(50) NOT NULL,
	pa varchar(50) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	unit varchar(20) NOT NULL DEFAULT 'EA',
	rv varchar(10) NOT NULL DEFAULT '',
	cost decimal(20,4) NOT NULL DEFAULT 0,
	PRIMARY KEY (pn, pa)
);

-- Engineering change notices: the change asked for one part.
CREATE TABLE IF NOT EXISTS ecn (
	ecn varchar(20) NOT NULL PRIMARY KEY,
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	part_from varchar(20) NOT NULL DEFAULT 'INVENTORY',
	description varchar(2000) NOT NULL DEFAULT '',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

-- ---------------------------------------------------------------- work centers
CREATE TABLE IF NOT EXISTS wc (
	wc varchar(20) NOT NULL PRIMARY KEY,
	description varchar(200) NOT NULL DEFAULT '',
	wcg varchar(20) NOT NULL DEFAULT '',
	wcg_flag varchar(1) NOT NULL DEFAULT '',
	origin varchar(50) NOT NULL DEFAULT '',
	days_per_week int NOT NULL DEFAULT 5,
	department varchar(10) NOT NULL DEFAULT '',
	cost_center varchar(20) NOT NULL DEFAULT '',
	wc_type varchar(20) NOT NULL DEFAULT '',
	machine_hours decimal(20,4) NOT NULL DEFAULT 0,
	machine_performance decimal(20,4) NOT NULL DEFAULT 0,
	machine_pay decimal(20,4) NOT NULL DEFAULT 0,
	machine_qty int NOT NULL DEFAULT 0,
	worker_hours decimal(20,4) NOT NULL DEFAULT 8,
	worker_qty int NOT NULL DEFAULT 1,
	equipment_id varchar(50) NOT NULL DEFAULT '',
	spe varchar(500) NOT NULL DEFAULT '',
	customized_offworkday varchar(200) DEFAULT NULL,
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

-- ---------------------------------------------------------------- work orders
CREATE TABLE IF NOT EXISTS wo (
	wo varchar(10) NOT NULL PRIMARY KEY,
	id varchar(20) NOT NULL DEFAULT '',
	project varchar(50) NOT NULL DEFAULT '',
	reldoc varchar(50) NOT NULL DEFAULT '',
	wo_date date DEFAULT NULL,
	status varchar(20) NOT NULL DEFAULT 'OPEN',
	currency varchar(10) NOT NULL DEFAULT 'USD',
	approved tinyint(1) NOT NULL DEFAULT 0,
	approved_by varchar(50) NOT NULL DEFAULT '',
	addby varchar(50) NOT NULL DEFAULT '',
	adate datetime DEFAULT NULL,
	comments varchar(1000) NOT NULL DEFAULT '',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS woi (
	wo varchar(10) NOT NULL,
	wi varchar(10) NOT NULL,
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	pn_from varchar(20) NOT NULL DEFAULT 'INVENTORY',
	rv varchar(10) NOT NULL DEFAULT '',
	set_id varchar(2) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	qty decimal(20,4) NOT NULL DEFAULT 0,
	asm decimal(20,4) NOT NULL DEFAULT 0,
	cost decimal(20,6) NOT NULL DEFAULT 0,
	status varchar(20) NOT NULL DEFAULT 'OPEN',
	man_status varchar(50) NOT NULL DEFAULT '',
	start_date date DEFAULT NULL,
	desired date DEFAULT NULL,
	delivery date DEFAULT NULL,
	original date DEFAULT NULL,
	comments varchar(1000) NOT NULL DEFAULT '',
	notes varchar(1000) NOT NULL DEFAULT '',
	master_wo smallint NOT NULL DEFAULT 0,
	reldoc varchar(50) NOT NULL DEFAULT '',
	adate datetime DEFAULT NULL,
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT '',
	PRIMARY KEY (wo, wi)
);

-- Work instruction sequences (routing steps) of a work order item.
CREATE TABLE IF NOT EXISTS wo_wi (
	wo varchar(10) NOT NULL,
	wi varchar(10) NOT NULL,
	seq varchar(4) NOT NULL,
	set_id varchar(2) NOT NULL DEFAULT '',
	wc varchar(20) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	est_setup decimal(20,4) NOT NULL DEFAULT 0,
	est_hrs decimal(20,4) NOT NULL DEFAULT 0,
	avg_setup decimal(20,4) NOT NULL DEFAULT 0,
	avg_hrs decimal(20,4) NOT NULL DEFAULT 0,
	finished tinyint(4) NOT NULL DEFAULT 0,
	finish_percent decimal(8,2) NOT NULL DEFAULT 0,
	spec varchar(500) NOT NULL DEFAULT '',
	comments varchar(1000) NOT NULL DEFAULT '',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT '',
	PRIMARY KEY (wo, wi, seq)
);

-- Part details (component parts) of a work order item.
CREATE TABLE IF NOT EXISTS wois (
	wo varchar(10) NOT NULL,
	wi varchar(10) NOT NULL,
	item varchar(10) NOT NULL,
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	qty decimal(20,4) NOT NULL DEFAULT 0,
	isu decimal(20,4) NOT NULL DEFAULT 0,
	ref_doc1 varchar(50) NOT NULL DEFAULT '',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT '',
	PRIMARY KEY (wo, wi, item)
);

-- Closed time records (time cards) of work order items.
CREATE TABLE IF NOT EXISTS woic (
	ii bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
	wo varchar(10) NOT NULL DEFAULT '',
	wi varchar(10) NOT NULL DEFAULT '',
	seq varchar(4) NOT NULL DEFAULT '',
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	wc varchar(20) NOT NULL DEFAULT '',
	emp_id varchar(20) NOT NULL DEFAULT '',
	employee varchar(100) NOT NULL DEFAULT '',
	time_on datetime DEFAULT NULL,
	time_off datetime DEFAULT NULL,
	hrs decimal(20,4) NOT NULL DEFAULT 0,
	cost decimal(20,4) NOT NULL DEFAULT 0,
	qty decimal(20,4) NOT NULL DEFAULT 0,
	rej decimal(20,4) NOT NULL DEFAULT 0,
	status varchar(20) NOT NULL DEFAULT '',
	comments varchar(1000) NOT NULL DEFAULT '',
	app_m2_job_id varchar(44) NOT NULL DEFAULT '',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT '',
	KEY woic_wowi (wo, wi, seq),
	KEY woic_job (app_m2_job_id)
);

-- Open time records (employees clocked on a work order item).
CREATE TABLE IF NOT EXISTS woit (
	ii bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
	id varchar(20) NOT NULL DEFAULT '',
	employee varchar(100) NOT NULL DEFAULT '',
	wo varchar(10) NOT NULL DEFAULT '',
	wi varchar(10) NOT NULL DEFAULT '',
	seq varchar(4) NOT NULL DEFAULT '',
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	wc varchar(20) NOT NULL DEFAULT '',
	vendor_id varchar(20) NOT NULL DEFAULT '',
	time_on datetime DEFAULT NULL,
	time_off datetime DEFAULT NULL,
	qty decimal(20,4) NOT NULL DEFAULT 0,
	rej decimal(20,4) NOT NULL DEFAULT 0,
	status varchar(20) NOT NULL DEFAULT '',
	comments varchar(1000) NOT NULL DEFAULT '',
	app_m2_job_id varchar(44) NOT NULL DEFAULT '',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT '',
	KEY woit_emp (id)
);

-- Reference documents: links from an order item (forder/fitem) to another (torder/titem).
CREATE TABLE IF NOT EXISTS refdoc (
	forder varchar(10) NOT NULL,
	fitem varchar(10) NOT NULL DEFAULT '',
	torder varchar(10) NOT NULL,
	titem varchar(10) NOT NULL DEFAULT '',
	PRIMARY KEY (forder, fitem, torder, titem)
);

-- Work order approval limits per employee.
CREATE TABLE IF NOT EXISTS wo_approval (
	id varchar(20) NOT NULL PRIMARY KEY,
	can_approve_own_wo varchar(1) NOT NULL DEFAULT '0',
	approval_limit decimal(20,4) NOT NULL DEFAULT 0,
	currency varchar(10) NOT NULL DEFAULT 'USD'
);

-- Work order items waiting to be imported.
CREATE TABLE IF NOT EXISTS temp_impor_woi (
	ii int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	wo varchar(10) NOT NULL DEFAULT '',
	wi varchar(10) NOT NULL DEFAULT '',
	vendor_id varchar(20) NOT NULL DEFAULT '',
	addby varchar(50) NOT NULL DEFAULT '',
	project varchar(50) NOT NULL DEFAULT '',
	reldoc varchar(50) NOT NULL DEFAULT '',
	wo_date date DEFAULT NULL,
	start_date date DEFAULT NULL,
	req_date date DEFAULT NULL,
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	pn_from varchar(20) NOT NULL DEFAULT '',
	qty decimal(20,4) NOT NULL DEFAULT 0,
	comments varchar(1000) NOT NULL DEFAULT ''
);

-- ---------------------------------------------------------------- sales and purchasing
CREATE TABLE IF NOT EXISTS so (
	so varchar(10) NOT NULL PRIMARY KEY,
	id varchar(20) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS po (
	po varchar(10) NOT NULL PRIMARY KEY,
	id varchar(20) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS poi (
	po varchar(10) NOT NULL,
	pi varchar(10) NOT NULL,
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	qty decimal(20,4) NOT NULL DEFAULT 0,
	rcv decimal(20,4) NOT NULL DEFAULT 0,
	delivery date DEFAULT NULL,
	status varchar(20) NOT NULL DEFAULT 'OPEN',
	PRIMARY KEY (po, pi)
);

-- Parts pulled back from work order part details (with the NCR that asked for it).
CREATE TABLE IF NOT EXISTS part_pull (
	ii bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
	ncr_number varchar(20) NOT NULL DEFAULT '',
	wo varchar(10) NOT NULL DEFAULT '',
	wi varchar(10) NOT NULL DEFAULT '',
	item varchar(10) NOT NULL DEFAULT '',
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	part_from varchar(20) NOT NULL DEFAULT '',
	qty decimal(20,4) NOT NULL DEFAULT 0,
	cost decimal(20,6) NOT NULL DEFAULT 0,
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

-- ---------------------------------------------------------------- quality
-- Non-conformance reports.
CREATE TABLE IF NOT EXISTS ncr (
	ncr_number varchar(20) NOT NULL PRIMARY KEY,
	ncr_date datetime NOT NULL,
	part_number varchar(50) NOT NULL DEFAULT '',
	part_type varchar(50) NOT NULL DEFAULT '',
	part_from varchar(20) NOT NULL DEFAULT '',
	vendor_id varchar(20) NOT NULL DEFAULT '',
	work_order_number varchar(30) NOT NULL DEFAULT '',
	purchase_order_number varchar(30) NOT NULL DEFAULT '',
	status varchar(20) NOT NULL DEFAULT 'OPEN',
	problem_description varchar(2000) NOT NULL DEFAULT '',
	parts_pulled_from_stock decimal(20,4) NOT NULL DEFAULT 0,
	parts_pulled_from_stock_date datetime DEFAULT NULL,
	inspected_qty decimal(20,4) NOT NULL DEFAULT 0,
	customer_id varchar(20) NOT NULL DEFAULT '',
	sales_order_number varchar(30) NOT NULL DEFAULT '',
	originator varchar(50) NOT NULL DEFAULT '',
	inspector varchar(50) NOT NULL DEFAULT '',
	disposition varchar(50) NOT NULL DEFAULT '',
	defect_code varchar(50) NOT NULL DEFAULT '',
	responsible varchar(50) NOT NULL DEFAULT '',
	department varchar(10) NOT NULL DEFAULT '',
	product_code varchar(50) NOT NULL DEFAULT '',
	comments varchar(1000) NOT NULL DEFAULT '',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

-- ---------------------------------------------------------------- accounting
CREATE TABLE IF NOT EXISTS acct (
	acct varchar(20) NOT NULL PRIMARY KEY,
	description varchar(200) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS tran_type (
	transaction_type varchar(10) NOT NULL PRIMARY KEY,
	description varchar(200) NOT NULL DEFAULT ''
);

-- General ledger transactions and their debit (side D) and credit (side C) lines.
CREATE TABLE IF NOT EXISTS gl (
	transaction_number varchar(20) NOT NULL PRIMARY KEY,
	transaction_type varchar(10) NOT NULL DEFAULT '',
	transaction_date date NOT NULL,
	gl_category varchar(20) NOT NULL DEFAULT '',
	category_sequence int NOT NULL DEFAULT 0,
	customer_id varchar(20) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS gl_item (
	transaction_number varchar(20) NOT NULL,
	item_number int NOT NULL,
	side char(1) NOT NULL,
	account_number varchar(20) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	currency varchar(10) NOT NULL DEFAULT '',
	exchange decimal(20,8) NOT NULL DEFAULT 1,
	amount decimal(20,4) NOT NULL DEFAULT 0,
	original_amount decimal(20,4) NOT NULL DEFAULT 0,
	PRIMARY KEY (transaction_number, item_number)
);

-- Last numbers given out (work orders, NCRs, ledger transactions).
CREATE TABLE IF NOT EXISTS bb_counter (
	name varchar(50) NOT NULL PRIMARY KEY,
	value bigint NOT NULL DEFAULT 0
);

-- ---------------------------------------------------------------- quality cards
CREATE TABLE IF NOT EXISTS m2_qc_product_id (
	ii int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	product_id varchar(50) NOT NULL,
	wo varchar(10) NOT NULL DEFAULT '',
	wi varchar(10) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	pn varchar(50) NOT NULL DEFAULT '',
	pn_from varchar(20) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	createt_date datetime DEFAULT NULL,
	delivery date DEFAULT NULL,
	status varchar(20) NOT NULL DEFAULT '',
	UNIQUE KEY qc_product (product_id)
);

CREATE TABLE IF NOT EXISTS m2_qc_batch (
	ii int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	product_id varchar(50) NOT NULL,
	batch_id varchar(50) NOT NULL DEFAULT '',
	weight double DEFAULT NULL,
	luser varchar(50) NOT NULL DEFAULT '',
	ldate timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS m2_qc_copper (
	ii int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	product_id varchar(50) NOT NULL,
	copper_id varchar(50) NOT NULL DEFAULT '',
	seq int NOT NULL DEFAULT 0,
	luser varchar(50) NOT NULL DEFAULT '',
	ldate timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS m2_qc_prevulcanizing (
	ii int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	product_id varchar(50) NOT NULL,
	temp varchar(50) NOT NULL DEFAULT '',
	times double DEFAULT NULL,
	inner_press double DEFAULT NULL,
	exter_press double DEFAULT NULL,
	luser varchar(50) NOT NULL DEFAULT '',
	ldate timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS m2_qc_air_sac_shaping (
	ii int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	product_id varchar(50) NOT NULL,
	seq int NOT NULL DEFAULT 0,
	weight double DEFAULT NULL,
	luser varchar(50) NOT NULL DEFAULT '',
	ldate timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS m2_qc_vulcanizing (
	ii int NOT NULL AUTO_INCREMENT PRIMARY KEY,
	product_id varchar(50) NOT NULL,
	seq int NOT NULL DEFAULT 0,
	temp varchar(50) NOT NULL DEFAULT '',
	inner_press double DEFAULT NULL,
	exter_press double DEFAULT NULL,
	luser varchar(50) NOT NULL DEFAULT '',
	ldate timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS m2_qc_inspect_log (
	product_id varchar(50) NOT NULL PRIMARY KEY,
	inspect_log mediumtext,
	luser varchar(50) NOT NULL DEFAULT '',
	ldate timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS m2_qc_equip (
	equip_id varchar(50) NOT NULL PRIMARY KEY,
	equip_name varchar(200) NOT NULL DEFAULT '',
	ADATE datetime DEFAULT NULL,
	originator varchar(50) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS m2_qc_equip_product (
	ii int NOT NULL,
	equip_id varchar(50) NOT NULL,
	product_id varchar(50) NOT NULL,
	PRIMARY KEY (equip_id, ii)
);

-- ---------------------------------------------------------------- seed
INSERT IGNORE INTO ab (id, type, name) VALUES ('COMPANY', 'CV', 'My Company');
INSERT IGNORE INTO ab (id, type, name) VALUES ('ADMIN', 'DEPARTMENT', 'Administration');
INSERT IGNORE INTO co (co_key, id, company_name, currency) VALUES (1, 'COMPANY', 'My Company', 'USD');
INSERT IGNORE INTO currency (id, description, symbol) VALUES ('USD', 'US Dollar', '$');
INSERT IGNORE INTO emp_id (id, user_name, name_first, name_last, department)
	VALUES ('ADMIN', 'admin', 'Administrator', '', 'ADMIN');
INSERT IGNORE INTO bizbox_user (username, password, ref_id)
	VALUES ('admin', SHA2('admin', 256), 'ADMIN');
INSERT IGNORE INTO user_role (username, role_id) VALUES ('admin', 'SYSTEM_ADMINISTRATOR');
INSERT IGNORE INTO role_permission (role_id, permission) VALUES
	('SYSTEM_ADMINISTRATOR', 'SYSTEM_MANAGER'),
	('SYSTEM_ADMINISTRATOR', 'FIND_TIME_CARDS'),
	('SYSTEM_ADMINISTRATOR', 'FIND_MFG_DRAWING'),
	('SYSTEM_ADMINISTRATOR', 'FIND_NCR'),
	('SYSTEM_ADMINISTRATOR', 'FIND_WORK_INSTRUCTION'),
	('SYSTEM_ADMINISTRATOR', 'FIND_WORK_ORDER_PART_DETAIL'),
	('SYSTEM_ADMINISTRATOR', 'GENERATE_QUALITY_CARD_ID'),
	('SYSTEM_ADMINISTRATOR', 'NEW_TIME_CART_SETTING'),
	('SYSTEM_ADMINISTRATOR', 'UPDATE_QUALITY_CARD'),
	('SYSTEM_ADMINISTRATOR', 'M2_SCHEDULE'),
	('SYSTEM_ADMINISTRATOR', 'M2_SETTINGS'),
	('SYSTEM_ADMINISTRATOR', 'M2_INSPECTION_SPECIFICATION'),
	('SYSTEM_ADMINISTRATOR', 'M2_WO_SEQUENCE_INSPECTION_REPORT'),
	('SYSTEM_ADMINISTRATOR', 'M2_WHATIF'),
	('SYSTEM_ADMINISTRATOR', 'M2_WORKSHOP_CONSOLE'),
	('SYSTEM_ADMINISTRATOR', 'M2_TIME_CARD_MANAGER'),
	('SYSTEM_ADMINISTRATOR', 'M2_TIME_DETAIL_REPORT'),
	('SYSTEM_ADMINISTRATOR', 'FIND_COST'),
	('SYSTEM_ADMINISTRATOR', 'FIND_PRICE');

-- ---------------------------------------------------------------- part vendors
-- Vendors of a part; primary_vendor = 1 marks the part's primary vendor (the vendor of its sub
-- work orders when the company property usePrimaryVendorInCreateSubWO is on).
CREATE TABLE IF NOT EXISTS ps_vendor (
	pn varchar(50) NOT NULL,
	pa varchar(50) NOT NULL DEFAULT '',
	id varchar(20) NOT NULL,
	primary_vendor tinyint(1) NOT NULL DEFAULT 0,
	PRIMARY KEY (pn, pa, id)
);

-- ---------------------------------------------------------------- accounts payable
-- Payables (ap_type AP) and payment requests (ap_type APR); grand_total is the amount due.
CREATE TABLE IF NOT EXISTS ap (
	ap_number varchar(20) NOT NULL PRIMARY KEY,
	ap_type varchar(10) NOT NULL DEFAULT 'AP',
	vendor_id varchar(20) NOT NULL DEFAULT '',
	vendor_invoice varchar(50) NOT NULL DEFAULT '',
	invoice_date date DEFAULT NULL,
	due_date date DEFAULT NULL,
	ap_date date NOT NULL,
	tracking_number varchar(50) NOT NULL DEFAULT '',
	sub_total decimal(20,4) NOT NULL DEFAULT 0,
	total_discount decimal(20,4) NOT NULL DEFAULT 0,
	total_tax decimal(20,4) NOT NULL DEFAULT 0,
	total_freight decimal(20,4) NOT NULL DEFAULT 0,
	grand_total decimal(20,4) NOT NULL DEFAULT 0,
	paid decimal(20,4) NOT NULL DEFAULT 0,
	currency varchar(10) NOT NULL DEFAULT 'USD',
	status varchar(20) NOT NULL DEFAULT 'OPEN',
	acct varchar(20) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

CREATE TABLE IF NOT EXISTS ap_item (
	ap_number varchar(20) NOT NULL,
	item_number int NOT NULL,
	receiver_number varchar(20) NOT NULL DEFAULT '',
	receiver_item varchar(10) NOT NULL DEFAULT '',
	pn varchar(50) NOT NULL DEFAULT '',
	part_type varchar(50) NOT NULL DEFAULT '',
	product_code varchar(50) NOT NULL DEFAULT '',
	qty decimal(20,4) NOT NULL DEFAULT 0,
	cost decimal(20,6) NOT NULL DEFAULT 0,
	amount decimal(20,4) NOT NULL DEFAULT 0,
	acct varchar(20) NOT NULL DEFAULT '',
	PRIMARY KEY (ap_number, item_number)
);

-- Customer invoices with the sales person and sales code their commission goes to (rate in %).
CREATE TABLE IF NOT EXISTS ar_invoice (
	invoice_number varchar(20) NOT NULL PRIMARY KEY,
	customer_id varchar(20) NOT NULL DEFAULT '',
	invoice_date date NOT NULL,
	sales_person varchar(50) NOT NULL DEFAULT '',
	sales_code varchar(50) NOT NULL DEFAULT '',
	amount decimal(20,4) NOT NULL DEFAULT 0,
	commission_rate decimal(10,4) NOT NULL DEFAULT 0,
	currency varchar(10) NOT NULL DEFAULT 'USD'
);

-- The payment request tab of the AP home page shows when this flag is 1.
INSERT IGNORE INTO co_ext (property, b) VALUES ('aprStorage', 0);

-- ---------------------------------------------------------------- purchasing, sales, receiving, shipping
-- Settings flags in co_ext (b = 1 on): UseChangedApproval, UseBranchWarehouse.
-- Purchase orders: columns added to po and poi; poi.pn_from is the part source, rcv the received quantity.
ALTER TABLE po ADD COLUMN IF NOT EXISTS po_date date DEFAULT NULL,
	ADD COLUMN IF NOT EXISTS status varchar(20) NOT NULL DEFAULT 'OPEN',
	ADD COLUMN IF NOT EXISTS currency varchar(10) NOT NULL DEFAULT 'USD',
	ADD COLUMN IF NOT EXISTS buyer varchar(50) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS requester varchar(50) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS project varchar(50) NOT NULL DEFAULT '';
ALTER TABLE poi ADD COLUMN IF NOT EXISTS pn_from varchar(20) NOT NULL DEFAULT 'INVENTORY',
	ADD COLUMN IF NOT EXISTS unit varchar(20) NOT NULL DEFAULT 'EA',
	ADD COLUMN IF NOT EXISTS cost decimal(20,6) NOT NULL DEFAULT 0;

-- Requests for quote and their items.
CREATE TABLE IF NOT EXISTS rfq (
	rfq varchar(10) NOT NULL PRIMARY KEY,
	id varchar(20) NOT NULL DEFAULT '',
	rfq_date date DEFAULT NULL,
	buyer varchar(50) NOT NULL DEFAULT '',
	requester varchar(50) NOT NULL DEFAULT '',
	project varchar(50) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS rfqi (
	rfq varchar(10) NOT NULL,
	item varchar(10) NOT NULL,
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	pn_from varchar(20) NOT NULL DEFAULT 'INVENTORY',
	description varchar(500) NOT NULL DEFAULT '',
	qty decimal(20,4) NOT NULL DEFAULT 0,
	unit varchar(20) NOT NULL DEFAULT 'EA',
	cost decimal(20,6) NOT NULL DEFAULT 0,
	delivery date DEFAULT NULL,
	status varchar(20) NOT NULL DEFAULT 'OPEN',
	PRIMARY KEY (rfq, item)
);

-- Quotes to customers and their items.
CREATE TABLE IF NOT EXISTS qt (
	qt varchar(10) NOT NULL PRIMARY KEY,
	id varchar(20) NOT NULL DEFAULT '',
	qt_date date DEFAULT NULL,
	customer_rfq varchar(50) NOT NULL DEFAULT '',
	salesman varchar(50) NOT NULL DEFAULT '',
	contact varchar(100) NOT NULL DEFAULT '',
	status varchar(20) NOT NULL DEFAULT 'OPEN',
	currency varchar(10) NOT NULL DEFAULT 'USD'
);
CREATE TABLE IF NOT EXISTS qti (
	qt varchar(10) NOT NULL,
	item varchar(10) NOT NULL,
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	qty decimal(20,4) NOT NULL DEFAULT 0,
	price decimal(20,6) NOT NULL DEFAULT 0,
	discount decimal(20,4) NOT NULL DEFAULT 0,
	tax decimal(20,4) NOT NULL DEFAULT 0,
	PRIMARY KEY (qt, item)
);

-- Sales orders: columns added to so; items in soi (forecast = 1 for forecast items).
ALTER TABLE so ADD COLUMN IF NOT EXISTS so_date date DEFAULT NULL,
	ADD COLUMN IF NOT EXISTS salesman varchar(50) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS currency varchar(10) NOT NULL DEFAULT 'USD',
	ADD COLUMN IF NOT EXISTS acct varchar(20) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS co_unit varchar(20) NOT NULL DEFAULT '';
CREATE TABLE IF NOT EXISTS soi (
	so varchar(10) NOT NULL,
	si varchar(10) NOT NULL,
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	qty decimal(20,4) NOT NULL DEFAULT 0,
	shipped decimal(20,4) NOT NULL DEFAULT 0,
	price decimal(20,6) NOT NULL DEFAULT 0,
	delivery date DEFAULT NULL,
	status varchar(20) NOT NULL DEFAULT 'OPEN',
	forecast tinyint(1) NOT NULL DEFAULT 0,
	ship_via varchar(50) NOT NULL DEFAULT '',
	comments varchar(1000) NOT NULL DEFAULT '',
	PRIMARY KEY (so, si)
);

-- Receivers of purchase orders (rcv) and transfer receivers (trcv) with their items.
CREATE TABLE IF NOT EXISTS rcv (
	rcv varchar(10) NOT NULL PRIMARY KEY,
	id varchar(20) NOT NULL DEFAULT '',
	rcv_date date DEFAULT NULL,
	pr varchar(10) NOT NULL DEFAULT '',
	status varchar(20) NOT NULL DEFAULT 'RECEIVED',
	currency varchar(10) NOT NULL DEFAULT 'USD',
	acct varchar(20) NOT NULL DEFAULT '',
	co_unit varchar(20) NOT NULL DEFAULT '',
	declaration_number varchar(50) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS rcvi (
	rcv varchar(10) NOT NULL,
	item varchar(10) NOT NULL,
	po varchar(10) NOT NULL DEFAULT '',
	pi varchar(10) NOT NULL DEFAULT '',
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	pn_from varchar(20) NOT NULL DEFAULT 'INVENTORY',
	qty decimal(20,4) NOT NULL DEFAULT 0,
	cost decimal(20,6) NOT NULL DEFAULT 0,
	tax decimal(20,4) NOT NULL DEFAULT 0,
	std_cost decimal(20,6) NOT NULL DEFAULT 0,
	warehouse varchar(50) NOT NULL DEFAULT '',
	cond varchar(50) NOT NULL DEFAULT '',
	PRIMARY KEY (rcv, item)
);
CREATE TABLE IF NOT EXISTS trcv (
	trcv varchar(10) NOT NULL PRIMARY KEY,
	from_id varchar(20) NOT NULL DEFAULT '',
	to_id varchar(20) NOT NULL DEFAULT '',
	trcv_date date DEFAULT NULL,
	status varchar(20) NOT NULL DEFAULT 'OPEN'
);
CREATE TABLE IF NOT EXISTS trcvi (
	trcv varchar(10) NOT NULL,
	item varchar(10) NOT NULL,
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	pn_from varchar(20) NOT NULL DEFAULT 'INVENTORY',
	qty decimal(20,4) NOT NULL DEFAULT 0,
	PRIMARY KEY (trcv, item)
);

-- Shippers and their items.
CREATE TABLE IF NOT EXISTS shp (
	shp varchar(10) NOT NULL PRIMARY KEY,
	id varchar(20) NOT NULL DEFAULT '',
	shp_date date DEFAULT NULL,
	salesman varchar(50) NOT NULL DEFAULT '',
	project varchar(50) NOT NULL DEFAULT '',
	status varchar(20) NOT NULL DEFAULT 'SHIPPED',
	currency varchar(10) NOT NULL DEFAULT 'USD',
	acct varchar(20) NOT NULL DEFAULT '',
	co_unit varchar(20) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS shpi (
	shp varchar(10) NOT NULL,
	item varchar(10) NOT NULL,
	so varchar(10) NOT NULL DEFAULT '',
	si varchar(10) NOT NULL DEFAULT '',
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	qty decimal(20,4) NOT NULL DEFAULT 0,
	price decimal(20,6) NOT NULL DEFAULT 0,
	discount decimal(20,4) NOT NULL DEFAULT 0,
	tax decimal(20,4) NOT NULL DEFAULT 0,
	warehouse varchar(50) NOT NULL DEFAULT '',
	PRIMARY KEY (shp, item)
);

-- Proforma receivers (goods announced by a vendor before they arrive), their items and packing boxes.
CREATE TABLE IF NOT EXISTS pr (
	pr varchar(10) NOT NULL PRIMARY KEY,
	id varchar(20) NOT NULL DEFAULT '',
	adate datetime DEFAULT NULL,
	ship_date date DEFAULT NULL,
	date_received date DEFAULT NULL,
	received_by varchar(50) NOT NULL DEFAULT '',
	status varchar(20) NOT NULL DEFAULT 'OPEN',
	currency varchar(10) NOT NULL DEFAULT 'USD',
	buyer varchar(50) NOT NULL DEFAULT '',
	carrier varchar(50) NOT NULL DEFAULT '',
	tracking varchar(100) NOT NULL DEFAULT '',
	bill_of_lading varchar(100) NOT NULL DEFAULT '',
	ap_freight decimal(20,4) NOT NULL DEFAULT 0,
	ap_tax decimal(20,4) NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS pri (
	pr varchar(10) NOT NULL,
	po varchar(10) NOT NULL,
	pi varchar(10) NOT NULL,
	item varchar(10) NOT NULL DEFAULT '',
	rv varchar(10) NOT NULL DEFAULT '',
	qty decimal(20,4) NOT NULL DEFAULT 0,
	status varchar(20) NOT NULL DEFAULT 'OPEN',
	location varchar(50) NOT NULL DEFAULT '',
	receiver varchar(10) NOT NULL DEFAULT '',
	PRIMARY KEY (pr, po, pi)
);
CREATE TABLE IF NOT EXISTS pr_box_item (
	pr varchar(10) NOT NULL,
	box varchar(20) NOT NULL,
	po varchar(10) NOT NULL,
	pi varchar(10) NOT NULL,
	qty decimal(20,4) NOT NULL DEFAULT 0,
	PRIMARY KEY (pr, box, po, pi)
);

-- ---------------------------------------------------------------- engineering (parts, BOMs, product codes)
-- Columns the part screens read and write, added to the part list, and the change stamp of BOM items.
ALTER TABLE ps ADD COLUMN IF NOT EXISTS hold varchar(50) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS model_number varchar(100) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS commodity_code varchar(50) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS eng_group varchar(50) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS security_level varchar(50) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS traceable varchar(20) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS new_part varchar(30) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS shipping_weight float NOT NULL DEFAULT 0,
	ADD COLUMN IF NOT EXISTS shipping_weight_unit varchar(20) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS shipping_length decimal(20,4) NOT NULL DEFAULT 0,
	ADD COLUMN IF NOT EXISTS shipping_width decimal(20,4) NOT NULL DEFAULT 0,
	ADD COLUMN IF NOT EXISTS shipping_depth decimal(20,4) NOT NULL DEFAULT 0,
	ADD COLUMN IF NOT EXISTS volume decimal(20,4) NOT NULL DEFAULT 0,
	ADD COLUMN IF NOT EXISTS volume_unit varchar(20) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS part_po_unit varchar(20) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS part_po_unit_rate decimal(20,6) NOT NULL DEFAULT 1,
	ADD COLUMN IF NOT EXISTS hs_code varchar(50) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS ir_type varchar(50) NOT NULL DEFAULT '',
	ADD COLUMN IF NOT EXISTS recoil tinyint(1) NOT NULL DEFAULT 0,
	ADD COLUMN IF NOT EXISTS use_backflush tinyint(1) NOT NULL DEFAULT 0,
	ADD COLUMN IF NOT EXISTS created_date datetime DEFAULT CURRENT_TIMESTAMP;
ALTER TABLE bom ADD COLUMN IF NOT EXISTS LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	ADD COLUMN IF NOT EXISTS LUSER varchar(40) NOT NULL DEFAULT '';

CREATE TABLE IF NOT EXISTS product_code (
	id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
	product_code varchar(50) NOT NULL UNIQUE,
	description varchar(500) NOT NULL DEFAULT ''
);

-- Manufacturers of a part: the manufacturer's id and its own part number.
CREATE TABLE IF NOT EXISTS ps_mfr (
	pn varchar(50) NOT NULL,
	pa varchar(50) NOT NULL DEFAULT '',
	mfr_id varchar(50) NOT NULL,
	mfr_part varchar(100) NOT NULL DEFAULT '',
	PRIMARY KEY (pn, pa, mfr_id, mfr_part)
);

-- One row per batch update of list prices.
CREATE TABLE IF NOT EXISTS list_price_log (
	id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
	percent decimal(20,4) NOT NULL DEFAULT 0,
	commodity_code varchar(50) NOT NULL DEFAULT '',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

-- Engineering sharing: parts whose engineering data is shared with another company, and the log
-- of engineering data imported from other companies.
CREATE TABLE IF NOT EXISTS eng_sharing (
	id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
	pn varchar(50) NOT NULL,
	pa varchar(50) NOT NULL DEFAULT '',
	share_to varchar(100) NOT NULL DEFAULT '',
	comment varchar(500) NOT NULL DEFAULT '',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS eng_sharing_import_log (
	id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
	pn varchar(50) NOT NULL DEFAULT '',
	pa varchar(50) NOT NULL DEFAULT '',
	source varchar(100) NOT NULL DEFAULT '',
	result varchar(500) NOT NULL DEFAULT '',
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP,
	LUSER varchar(40) NOT NULL DEFAULT ''
);

-- Multi-company parts: security levels, the organization tree (engineering groups) and its users.
CREATE TABLE IF NOT EXISTS part_security_level (
	level varchar(50) NOT NULL PRIMARY KEY,
	description varchar(500) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS eng_group (
	id varchar(50) NOT NULL PRIMARY KEY,
	parent_id varchar(50) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS eng_group_user (
	eng_group varchar(50) NOT NULL,
	username varchar(100) NOT NULL,
	LDATE timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP,
	PRIMARY KEY (eng_group, username)
);

-- Part number categories: a prefix and the last number given under it.
CREATE TABLE IF NOT EXISTS ps_category (
	category varchar(50) NOT NULL PRIMARY KEY,
	prefix varchar(50) NOT NULL DEFAULT '',
	description varchar(500) NOT NULL DEFAULT '',
	last_no int NOT NULL DEFAULT 0
);

-- ---------------------------------------------------------------- physical inventory and cycle counts
-- Part categories (cycle counts with multi) and part classes (cycle counts): times = counts a year.
CREATE TABLE IF NOT EXISTS part_category (
	id varchar(10) NOT NULL PRIMARY KEY,
	times int NOT NULL DEFAULT 1,
	comments varchar(1000) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS part_class (
	id varchar(10) NOT NULL PRIMARY KEY,
	times int NOT NULL DEFAULT 1,
	comments varchar(1000) NOT NULL DEFAULT ''
);
-- A part's category and class; counted = counted in this fiscal year's cycle.
CREATE TABLE IF NOT EXISTS pt_count (
	pn varchar(50) NOT NULL,
	pa varchar(50) NOT NULL DEFAULT '',
	part_category varchar(10) NOT NULL DEFAULT '',
	part_class varchar(10) NOT NULL DEFAULT '',
	counted tinyint(1) NOT NULL DEFAULT 0,
	last_count_date datetime DEFAULT NULL,
	PRIMARY KEY (pn, pa)
);
-- Sheets a fiscal year has per cycle period.
CREATE TABLE IF NOT EXISTS cycle_fy (
	fy varchar(4) NOT NULL PRIMARY KEY,
	daily int NOT NULL DEFAULT 252,
	weekly int NOT NULL DEFAULT 52,
	monthly int NOT NULL DEFAULT 12,
	quarterly int NOT NULL DEFAULT 4,
	semiannually int NOT NULL DEFAULT 2
);
-- Count work sheets: kind PI (physical inventory), CC (cycle count), CCM (cycle count with multi).
CREATE TABLE IF NOT EXISTS count_sheet (
	kind varchar(4) NOT NULL,
	ws int NOT NULL,
	part_category varchar(200) NOT NULL DEFAULT '',
	create_date datetime NOT NULL DEFAULT CURRENT_TIMESTAMP,
	creator varchar(40) NOT NULL DEFAULT '',
	total_pages int NOT NULL DEFAULT 0,
	sheet_type varchar(20) NOT NULL DEFAULT '',
	description varchar(1000) NOT NULL DEFAULT '',
	status varchar(20) NOT NULL DEFAULT 'OPEN',
	PRIMARY KEY (kind, ws)
);
CREATE TABLE IF NOT EXISTS count_line (
	kind varchar(4) NOT NULL,
	ws int NOT NULL,
	page int NOT NULL,
	item int NOT NULL,
	pn varchar(50) NOT NULL,
	pa varchar(50) NOT NULL DEFAULT '',
	part_category varchar(10) NOT NULL DEFAULT '',
	location varchar(50) NOT NULL DEFAULT '',
	new_location varchar(50) DEFAULT NULL,
	onhand decimal(20,4) NOT NULL DEFAULT 0,
	new_onhand decimal(20,4) DEFAULT NULL,
	avg_cost decimal(20,6) NOT NULL DEFAULT 0,
	std_cost decimal(20,4) NOT NULL DEFAULT 0,
	committed tinyint(1) NOT NULL DEFAULT 0,
	counted_by varchar(40) DEFAULT NULL,
	counted_date datetime DEFAULT NULL,
	PRIMARY KEY (kind, ws, page, item)
);

-- ---------------------------------------------------------------- accounting inventory, standard cost, part codes
-- Part columns the inventory searches and part codes read (ps.cost is the standard cost).
ALTER TABLE ps ADD COLUMN IF NOT EXISTS commodity_code varchar(50) NOT NULL DEFAULT '';
ALTER TABLE ps ADD COLUMN IF NOT EXISTS model_number varchar(50) NOT NULL DEFAULT '';
ALTER TABLE ps ADD COLUMN IF NOT EXISTS part_code varchar(50) NOT NULL DEFAULT '';

-- Part codes: the account a part's inventory value is booked on (standard cost valuation).
CREATE TABLE IF NOT EXISTS part_code (
	id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
	part_code varchar(50) NOT NULL,
	account_number varchar(20) NOT NULL DEFAULT '',
	UNIQUE KEY part_code_code (part_code)
);

-- Standard cost changes of parts: by hand (rollup 0) or by rolling up the BOM (rollup 1).
CREATE TABLE IF NOT EXISTS std_cost_change (
	id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
	rollup tinyint(1) NOT NULL DEFAULT 0,
	pn varchar(50) NOT NULL,
	pa varchar(50) NOT NULL DEFAULT '',
	old_cost decimal(20,4) NOT NULL DEFAULT 0,
	new_cost decimal(20,4) NOT NULL DEFAULT 0,
	change_date datetime NOT NULL,
	comments varchar(500) NOT NULL DEFAULT '',
	LUSER varchar(40) NOT NULL DEFAULT ''
);

-- The seeded company values its inventory at standard cost (the part codes tab shows).
INSERT IGNORE INTO acc_setting (name, value) VALUES ('inventory_valuation', 'STANDARD');
