/*
 * Runs utility methods that take the caller's MyBatis session, using their tables in the database
 * behind BaceSession. Each test makes its own session, and every row it inserts is tagged with a
 * unique code c. The forced rollback in close() discards everything, including rows written
 * through the raw JDBC connection. rows() and exec() run plain SQL on the same connection, so they
 * see uncommitted work from the methods under test.
 */
package org.bi.util;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.bi.BaceSession;
import org.bi.TestEnv;
import org.bi.bace.UserBaceBean;
import org.bi.db.StorageDBUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** 调用方的会话跑 BaceMapper 语句，结束时回滚，不留数据 */
public class BaceMapperTest {
	private SqlSession dao;
	/**
	 * A new value for each test instance; JUnit creates one instance per test method.
	 */
	private final String c = "C" + UniqueCodeUtil.getRandomUUID();

	@Before
	public void open() throws Exception {
		dao = BaceSession.open();
	}

	@After
	public void close() {
		// Forced, because MyBatis rolls back a session with no recorded changes only when forced,
		// and the raw-JDBC inserts are not recorded.
		dao.rollback(true);
		dao.close();
	}

	private List<String> rows(String sql) throws Exception {
		List<String> retVal = new ArrayList<String>();
		try (Statement st = dao.getConnection().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) retVal.add(rs.getString(1));
		}
		return retVal;
	}

	private void exec(String... sqls) throws Exception {
		try (Statement st = dao.getConnection().createStatement()) {
			for (String sql : sqls) st.execute(sql);
		}
	}

	@Test
	public void sendSms() throws Exception {
		String sql = "select receive_phone||'|'||sms_content||'|'||oper_state||'|'||(sms_id like 'SMS%') from sms_info where sms_content='" + c + "'";
		// One row is stored for a valid 11-digit number, with state 0 and an id starting with SMS.
		assertTrue(SendSms.sendSms(dao, "13812345678", c));
		assertEquals("[13812345678|" + c + "|0|true]", rows(sql).toString());
		// Empty phone, 10-digit phone and empty content are rejected, and the row count stays at
		// 1.
		assertFalse(SendSms.sendSms(dao, "", c));
		assertFalse(SendSms.sendSms(dao, "1381234567", c));
		assertFalse(SendSms.sendSms(dao, "13812345678", ""));
		assertEquals(1, rows(sql).size());
	}

	@Test
	public void saveMsgByInfo() throws Exception {
		MsgUtil.saveMsgByInfo("t", c, new String[] {"u1", "u2"}, "1", "admin", dao);
		// The recipient list is given here as a comma-separated string instead of an array; both
		// forms give one row per recipient.
		MsgUtil.saveMsgByInfo("t", c, "u3,u4", "1", "admin", dao);
		assertEquals("[u1|t|1|admin|0, u2|t|1|admin|0, u3|t|1|admin|0, u4|t|1|admin|0]", rows("select accept_user_id||'|'||msg_title||'|'||msg_level||'|'||send_user_id||'|'||read_state from msg_info where msg_content='" + c + "' order by 1").toString());
		// Each of the 4 rows has its own msg_id.
		assertEquals(4, rows("select distinct msg_id from msg_info where msg_content='" + c + "'").size());
	}

	@Test
	public void sequenceIds() throws Exception {
		long v = UniqueCodeUtil.querySeqValue("SEQ_USER_ID", dao);
		// The user id is U followed by the sequence's next value, one above what querySeqValue
		// read.
		assertEquals("U" + (v + 1), UniqueCodeUtil.queryUserId(dao));
		String[] ids = {UniqueCodeUtil.queryCompanyId(dao), UniqueCodeUtil.queryDepId(dao), UniqueCodeUtil.queryDBId(dao),
				UniqueCodeUtil.queryDataId(dao), UniqueCodeUtil.queryAttrId(dao), UniqueCodeUtil.queryReChargeId(dao),
				UniqueCodeUtil.queryGroupId(dao), UniqueCodeUtil.queryDimId(dao), UniqueCodeUtil.queryNaviId(dao),
				UniqueCodeUtil.queryClassifyId(dao)};
		String[] prefixes = {"C", "D", "DB", "T", "A", "RE", "G", "DIM", "N", "CLASS"};
		for (int i = 0; i < ids.length; i++) assertTrue(ids[i], ids[i].matches(prefixes[i] + "\\d+"));
		List<Long> list = UniqueCodeUtil.querySeqValList("SEQ_DATA_ID", 3, dao);
		assertEquals(3, list.size());
		// Three values in a row: the third is the first plus 2.
		assertEquals(list.get(0) + 2, (long) list.get(2));
		List<String> attrIds = UniqueCodeUtil.queryAttrIdList(dao, 2);
		long a = Long.parseLong(attrIds.get(0).substring(1));
		assertEquals("[A" + a + ", A" + (a + 1) + "]", attrIds.toString());
		List<String> dataIds = UniqueCodeUtil.queryDataIdList(dao, 2);
		// Data ids come from the same sequence as querySeqValList, so they continue right after
		// its last value.
		assertEquals("T" + (list.get(2) + 1), dataIds.get(0));
		assertEquals(2, dataIds.size());
	}

	@Test
	public void manageDB() throws Exception {
		exec("insert into user_info values ('" + c + "1','adm','" + c + "','A'),('" + c + "2','usr','" + c + "','B')",
				"insert into storage_db (db_id, db_type, db_driver, db_url, db_admin_user, db_admin_pwd) values ('" + c + "','postgresql','" + TestEnv.PG_DRIVER + "','" + TestEnv.PG_URL + "','" + TestEnv.PG_USER + "','" + TestEnv.PG_PASSWORD + "')",
				"insert into company_db (company_id, db_id, db_driver, db_name, db_url, db_user, db_password, db_table_space, init_space) values ('" + c + "','" + c + "','" + TestEnv.PG_DRIVER + "','" + TestEnv.PG_DB + "','" + TestEnv.PG_URL + "','nobody','x','pg_default',1)",
				"insert into company_order_service (order_id, company_id, order_num, order_discount, order_start_date, vant_ages, const_integral) values ('" + c + "1','" + c + "',2,80,'2024-01-10',500,100),('" + c + "2','" + c + "',3,100,'2023-12-01',1000,10)",
				"insert into report_info (report_id) values ('" + c + "')", "insert into report_gb_info values ('" + c + "','g')",
				"insert into report_outliner values ('" + c + "','o')", "insert into report_navi values ('" + c + "','" + c + "','n')");
		// Two users share the company code, but only one is expected back as the admin.
		List<UserBaceBean> admins = ManageDBUtil.queryCompanyAdmin(c, dao);
		assertEquals(1, admins.size());
		assertEquals("adm", admins.get(0).getUserName());

		StorageDBUtil.initMyDBCP();
		// Expected usage is the tablespace size number from pg_size_pretty minus the init_space of
		// 1. For example, a reported "12 MB" gives 11.
		int used = Integer.parseInt(rows("select split_part(pg_size_pretty(pg_tablespace_size('pg_default')),' ',1)").get(0)) - 1;
		assertEquals(used, ManageDBUtil.updateCompanyUsedSpace(c, dao));
		// After the update the row holds that usage and an admin_id of ADMIN.
		assertEquals("[" + used + "|ADMIN]", rows("select used_space||'|'||admin_id from company_db where company_id='" + c + "'").toString());
		// An unknown company gives 0.
		assertEquals(0, ManageDBUtil.updateCompanyUsedSpace(c + "X", dao));
		// 用量未超过初始空间：记 0，与刚超过时的差值相接
		exec("update company_db set init_space=" + (used + 2) + " where company_id='" + c + "'");
		assertEquals(0, ManageDBUtil.updateCompanyUsedSpace(c, dao));

		// 2024-01-20：订单1 当月起 11/31 天 × 0.8 → 0.28，用 100×2×0.28=56；订单2 上月起 20/31 天 × 1 → 0.65，用 10×3×0.65=19；首行积分 1000
		assertEquals(1000 - 56 - 19, ManageDBUtil.querySurplusIntegral(c, "2024-01-20", dao));
		// The overload without a date uses today in yyyy-MM-dd.
		assertEquals(ManageDBUtil.querySurplusIntegral(c, DateUtil.getToday("yyyy-MM-dd"), dao), ManageDBUtil.querySurplusIntegral(c, dao));
		// An unknown company gives -1.
		assertEquals(-1, ManageDBUtil.querySurplusIntegral(c + "X", dao));

		ManageDBUtil.deleteReport(dao, c);
		// The report row is only flagged as deleted, with del_flag 1. Its group, outline and
		// navigation rows are actually deleted, so the three counts sum to 0.
		assertEquals("[1]", rows("select del_flag from report_info where report_id='" + c + "'").toString());
		assertEquals("[0]", rows("select (select count(*) from report_gb_info where report_id='" + c + "')+(select count(*) from report_outliner where report_id='" + c + "')+(select count(*) from report_navi where report_id='" + c + "')").toString());
	}
}
