/*
 * Runs the PostgreSQL dialect, StorageDBUtil and DBQuery against a real server inside one
 * dedicated schema. setUp builds the mydbcp pool, hands it to StorageDBUtil and fills the shared
 * DBInfoBean with TestEnv credentials. It calls tearDown first to clear leftovers, then creates
 * the schema. exec runs statements over a direct load connection, while one reads a single value
 * over a pooled connection.
 */
package org.bi.db;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bi.TestEnv;
import org.bi.bace.DBInfoBean;
import org.bi.bace.FieldBean;
import org.bi.bace.LoadDataBean;
import org.bi.db.util.DBFactory;
import org.bi.db.util.DBUtil;
import org.bi.mydbcp.session.SqlSessionFactoryBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.postgresql.core.BaseConnection;

/** StorageDBUtil、DBUtil/PostgreSqlUtil、DBQuery 在 PostgreSQL 上 */
public class PgStorageTest {
	static final String S = "pgstorage_test";
	/**
	 * Shared by all tests. storageConnectionsAndSpace changes its password and sets it back, so a
	 * failure in between leaves the wrong password for later tests.
	 */
	static DBInfoBean info;
	static DBUtil pg = DBFactory.getInstance("postgresql");
	static StorageDBUtil storage = StorageDBUtil.getIntance();

	@BeforeClass
	public static void setUp() throws Exception {
		SqlSessionFactoryBuilder.build();
		StorageDBUtil.initMyDBCP(SqlSessionFactoryBuilder.getPooledDataSource());
		info = new DBInfoBean();
		info.setDbType("postgresql");
		info.setDbDriver(TestEnv.PG_DRIVER);
		info.setDbUrl(TestEnv.PG_URL);
		info.setDbUser(TestEnv.PG_USER);
		info.setDbPassword(TestEnv.PG_PASSWORD);
		info.setDbSchema(S);
		info.setCompanyDBSchema(S);
		info.setDbTableSpace("pg_default");
		// Running tearDown first removes a schema or tablespace left by an aborted earlier run.
		tearDown();
		exec("create schema " + S);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// The schema is dropped before the tablespace, because a tablespace can only be dropped
		// when empty.
		exec("drop schema if exists " + S + " cascade", "drop tablespace if exists pgstorage_ts");
		SqlSessionFactoryBuilder.getPooledDataSource().forceCloseAll();
	}

	static void exec(String... sqls) throws SQLException {
		// One string may hold several semicolon-separated statements, as the callers below use.
		try (Connection c = storage.getLoadConnection(info); Statement s = c.createStatement()) {
			for (String sql : sqls) {
				s.execute(sql);
			}
		}
	}

	static Object one(String sql) throws SQLException {
		try (Connection c = storage.getConnection(info)) {
			// Takes the first column of the first row. A query with no rows throws
			// IndexOutOfBoundsException.
			return DBQuery.queryValue(sql, c).get(0).values().iterator().next();
		}
	}

	@Test
	public void queryFieldCreateTableExists() throws Exception {
		exec("create table " + S + ".src(id int, name varchar(20), amount numeric(10,2), born date, note text);"
				+ "comment on column " + S + ".src.name is '名称'; comment on column " + S + ".src.amount is '金额';"
				+ "create table " + S + ".dst(old int)");
		List<FieldBean> fields = pg.getQueryField(S, "src", info);
		// Each expected row lists name, length, scale, comment and full type. For example, int is
		// reported as length 32, scale 0, and date as "datetime".
		String[][] want = { { "id", "32", "0", null, "integer" }, { "name", "20", null, "名称", "varchar(20)" },
				{ "amount", "10", "2", "金额", "decimal(10,2)" }, { "born", null, null, null, "datetime" },
				{ "note", null, null, null, "text" } };
		assertEquals(want.length, fields.size());
		for (int i = 0; i < want.length; i++) {
			FieldBean f = fields.get(i);
			assertArrayEquals(want[i], new String[] { f.getColumn_name(), f.getColumn_length(), f.getColumn_scale(),
					f.getComments(), f.getColumn_type_full() });
		}
		// An unknown table yields null, not an empty list.
		assertNull(pg.getQueryField(S, "nosuch_tab", info));

		// 已有的表被替换，表和字段带上说明
		assertTrue(pg.createTable(fields.subList(0, 3), "DST", "目标表", info));
		List<FieldBean> dst = pg.getQueryField(S, "dst", info);
		assertEquals(3, dst.size());
		assertEquals("decimal(10,2)", dst.get(2).getColumn_type_full());
		assertEquals("金额", dst.get(2).getComments());
		assertEquals("目标表", one("select obj_description('" + S + ".dst'::regclass, 'pg_class')"));
		// The full list includes the "datetime" column, which is not a PostgreSQL type, so
		// creation is expected to fail.
		assertFalse(pg.createTable(fields, "bad", "含datetime", info));

		try (Connection c = storage.getConnection(info)) {
			assertTrue(pg.isExistTable(S, "DST", "postgresql", c));
			assertFalse(pg.isExistTable(S, "nosuch", "postgresql", c));
			assertFalse(pg.isExistTable(S, "", "postgresql", c));
		}
		// The lookup ignores case, so "Src" finds src.
		assertTrue(storage.isexistTable(info, "Src"));
		assertFalse(storage.isexistTable(info, "nosuch"));
	}

	@Test
	public void maxTableSplitAndArrays() throws Exception {
		StringBuilder ddl = new StringBuilder();
		for (String t : new String[] { "sd_20200105", "sd_20200210", "sd_abc", "sd_2020", "sm_202001", "sm_202012",
				"sm_x", "sl_abc", "sl_abd", "sl_1", "sq_20201", "sq_20204", "sq_20200105" }) {
			ddl.append("create table ").append(S).append(".").append(t).append("(id int);");
		}
		exec(ddl.toString());
		// Traced against the tables above: sd picks 20200210, skipping sd_abc and sd_2020; SM_
		// still matches sm tables; sl picks the largest suffix "abd"; sq picks 20204 over
		// 20200105.
		assertEquals("20200210", pg.getMaxTableSplit(S, "sd_#", "#", info, "1"));
		assertEquals("202012", pg.getMaxTableSplit(S, "SM_#", "#", info, "2"));
		assertEquals("abd", pg.getMaxTableSplit(S, "sl_#", "#", info, "3"));
		assertEquals("20204", pg.getMaxTableSplit(S, "sq_#", "#", info, "4"));
		assertNull(pg.getMaxTableSplit(S, "none_#", "#", info, "1"));
		// An empty schema yields null.
		assertNull(pg.getMaxTableSplit("", "sd_#", "#", info, "1"));

		// Nulls become "" and values are trimmed, so ' x ' comes back as "x".
		List<String[]> rows = DBUtil.excuteSqlToArray(info, "select 1, null, ' x ' union all select 2, 'y', ''");
		assertEquals(2, rows.size());
		assertArrayEquals(new String[] { "1", "", "x" }, rows.get(0));
		assertArrayEquals(new String[] { "2", "y", "" }, rows.get(1));
		// An SQL error yields null instead of throwing.
		assertNull(DBUtil.excuteSqlToArray(info, "select nosuch"));
	}

	@Test
	public void loadDataToDB() throws Exception {
		exec("create table " + S + ".load_t(id int, name varchar(20))");
		File dir = Files.createTempDirectory("pgload").toFile();
		File f1 = new File(dir, "a.txt");
		File f2 = new File(dir, "b.txt");
		try (FileWriter w = new FileWriter(f1)) {
			// The second line has an empty name, which loads as NULL (checked below).
			w.write("1,a\n2,\n");
		}
		try (FileWriter w = new FileWriter(f2)) {
			// Writes ids 3 to 302, so the two files hold 302 rows in all.
			for (int i = 3; i < 303; i++) {
				w.write(i + ",name" + i + "\n");
			}
		}
		// The expected storage space is f2's size in whole kilobytes. f1 is only 7 bytes.
		long kb = f2.length() / 1024;
		LoadDataBean bean = new LoadDataBean();
		bean.setdBInfoDes(info);
		// The target table is given in upper case but still resolves to load_t.
		bean.setTableNameDes("LOAD_T");
		bean.setFileSeparator(",");
		bean.setFileQueue(new ConcurrentLinkedQueue<String>(java.util.Arrays.asList(f1.getPath(), f2.getPath())));
		assertEquals(302, pg.loadDataToDB(bean));
		assertFalse(f1.exists() || f2.exists());
		assertEquals(kb, bean.getStorageSpace());
		assertTrue(kb > 0);
		assertEquals(302L, one("select count(*) from " + S + ".load_t"));
		assertEquals(1L, one("select count(*) from " + S + ".load_t where name is null"));

		// 目标表不存在：0 条，文件同样删除
		File f3 = new File(dir, "c.txt");
		Files.write(f3.toPath(), "1,a\n".getBytes());
		bean.setTableNameDes("nosuch");
		bean.setFileQueue(new ConcurrentLinkedQueue<String>(java.util.Arrays.asList(f3.getPath())));
		// A missing table loads 0 rows, yet the file is still deleted.
		assertEquals(0, pg.loadDataToDB(bean));
		assertFalse(f3.exists());
		// This only removes the directory because every file in it was deleted above.
		dir.delete();
	}

	@Test
	public void storageConnectionsAndSpace() throws Exception {
		// 直连（COPY 要用的驱动原生连接）与入参检查
		try (Connection c = storage.getLoadConnection(info)) {
			// BaseConnection is the PostgreSQL driver's own connection class, unwrapped from any
			// pool.
			assertTrue(c instanceof BaseConnection);
		}
		assertNull(storage.getLoadConnection(null));
		assertNull(storage.getConnection(new DBInfoBean()));
		// 密码不对：池中有同一URL和用户的空闲连接也不给
		one("select 1");
		info.setDbPassword("wrong");
		assertNull(storage.getConnection(info));
		info.setDbPassword(TestEnv.PG_PASSWORD);

		// pg_size_pretty 以 "kB" 给出的小表空间也按 MB 计
		exec("set allow_in_place_tablespaces = on", "create tablespace pgstorage_ts location ''");
		exec("create table " + S + ".big tablespace pgstorage_ts as select g, md5(g::text) m from generate_series(1, 40000) g");
		DBInfoBean ts = new DBInfoBean();
		ts.setDbDriver(info.getDbDriver());
		ts.setDbUrl(info.getDbUrl());
		ts.setDbUser(info.getDbUser());
		ts.setDbPassword(info.getDbPassword());
		ts.setDbTableSpace("pgstorage_ts");
		assertTrue(one("select pg_size_pretty(pg_tablespace_size('pgstorage_ts'))").toString().endsWith(" kB"));
		// Integer division by 1048576 floors the size to whole megabytes.
		long mb = (Long) one("select pg_tablespace_size('pgstorage_ts') / 1048576");
		assertTrue(mb > 0);
		assertEquals(mb, storage.queryCompanyDBSpace(ts));
		ts.setDbTableSpace("nosuch");
		// An unknown tablespace gives 0.
		assertEquals(0, storage.queryCompanyDBSpace(ts));
	}

	@Test
	public void queryValue() throws Exception {
		try (Connection c = storage.getConnection(info); Statement s = c.createStatement()) {
			List<Map<String, Object>> rows = DBQuery.queryValue("select 1 as a, 'x' as \"bB\"", c);
			assertEquals(1, rows.size());
			// Keys are upper-cased whether the alias was unquoted ("a") or quoted ("bB").
			assertEquals(1, rows.get(0).get("A"));
			assertEquals("x", rows.get(0).get("BB"));
			// Fetch size 0 here ends up as 1000 after queryValue runs on this Statement.
			s.setFetchSize(0);
			rows = DBQuery.queryValue("select g from generate_series(1, 3) g", s);
			assertEquals(3, rows.size());
			assertEquals(3, rows.get(2).get("G"));
			assertEquals(1000, s.getFetchSize());
			// Empty SQL and an unknown column both throw SQLException rather than returning null.
			for (String bad : new String[] { "", "select nosuch" }) {
				try {
					DBQuery.queryValue(bad, c);
					fail(bad);
				} catch (SQLException e) {
					// 预期
				}
			}
		}
	}
}
