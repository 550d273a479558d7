-- BaceMapper.xml 所用的表和序列（PostgreSQL），可重复执行
CREATE SEQUENCE IF NOT EXISTS SEQ_USER_ID;
CREATE SEQUENCE IF NOT EXISTS SEQ_COMPANY_ID;
CREATE SEQUENCE IF NOT EXISTS SEQ_DEP_ID;
CREATE SEQUENCE IF NOT EXISTS SEQ_DB_ID;
CREATE SEQUENCE IF NOT EXISTS SEQ_DATA_ID;
CREATE SEQUENCE IF NOT EXISTS SEQ_ATTR_ID;
CREATE SEQUENCE IF NOT EXISTS SEQ_GROUP_ID;
CREATE SEQUENCE IF NOT EXISTS SEQ_DIM_ID;
CREATE SEQUENCE IF NOT EXISTS SEQ_NAVI_ID;
CREATE SEQUENCE IF NOT EXISTS SEQ_CLASSIFY_ID;

-- 短信
CREATE TABLE IF NOT EXISTS sms_info (
	sms_id varchar(64) PRIMARY KEY,
	receive_phone varchar(32),
	sms_content varchar(2000),
	oper_state varchar(8),
	oper_time varchar(32)
);

-- 消息中心
CREATE TABLE IF NOT EXISTS msg_info (
	msg_id varchar(64) PRIMARY KEY,
	msg_title varchar(200),
	msg_content varchar(4000),
	msg_level varchar(8),
	send_user_id varchar(64),
	accept_user_id varchar(64),
	send_time varchar(32),
	read_state varchar(8)
);

-- 文件服务器上的数据存放地址
CREATE TABLE IF NOT EXISTS data_path (
	service_id varchar(64),
	data_path varchar(500),
	admin_id varchar(64),
	admin_time varchar(32)
);

-- 用户
CREATE TABLE IF NOT EXISTS user_info (
	user_id varchar(64) PRIMARY KEY,
	user_name varchar(100),
	company_id varchar(64),
	job_id varchar(8)
);

-- 物理存储库：server_info 为服务器信息的 JSON 数组（ipAddress、userName、passwd、shellPath）
CREATE TABLE IF NOT EXISTS storage_db (
	db_id varchar(64) PRIMARY KEY,
	db_type varchar(32),
	db_driver varchar(200),
	db_url varchar(500),
	db_user varchar(64),
	db_password varchar(200),
	db_admin_user varchar(64),
	db_admin_pwd varchar(200),
	server_info varchar(4000),
	space_catalog varchar(500)
);

-- 企业库
CREATE TABLE IF NOT EXISTS company_db (
	company_id varchar(64) PRIMARY KEY,
	db_id varchar(64),
	db_driver varchar(200),
	db_name varchar(64),
	db_url varchar(500),
	db_user varchar(64),
	db_password varchar(200),
	db_schema varchar(64),
	db_table_space varchar(64),
	init_space integer DEFAULT 0,
	used_space integer DEFAULT 0,
	admin_id varchar(64),
	admin_time varchar(32)
);

-- 企业订购的服务（积分）
CREATE TABLE IF NOT EXISTS company_order_service (
	order_id varchar(64) PRIMARY KEY,
	company_id varchar(64),
	service_id varchar(64),
	order_num integer,
	order_discount integer,
	order_start_date varchar(32),
	order_end_date varchar(32),
	service_state varchar(8),
	vant_ages integer,
	const_integral integer,
	admin_id varchar(64),
	admin_time varchar(32)
);

-- 报表及其事实信息、字段数据、可视化库连接信息
CREATE TABLE IF NOT EXISTS report_info (
	report_id varchar(64) PRIMARY KEY,
	report_name varchar(200),
	company_id varchar(64),
	del_flag varchar(8) DEFAULT '0'
);
CREATE TABLE IF NOT EXISTS report_gb_info (
	report_id varchar(64),
	gb_info varchar(4000)
);
CREATE TABLE IF NOT EXISTS report_outliner (
	report_id varchar(64),
	outliner_data varchar(4000)
);
CREATE TABLE IF NOT EXISTS report_navi (
	navi_id varchar(64) PRIMARY KEY,
	report_id varchar(64),
	navi_info varchar(4000)
);
