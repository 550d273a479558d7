/*
 * Checks that DBQueryCacheUtil serves a query from the database the first time and from Redis
 * afterwards. A 45-row table is made, and its names are changed after the first query. Results
 * still showing the old "a" names came from the cache, and results showing the new "b" names came
 * from the database. Each test records its Redis keys in keys so tearDown can delete them.
 */
package org.bi.util;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;

import org.bi.TestEnv;
import org.bi.bace.MapBean;
import org.bi.bace.PagerCacheBean;
import org.bi.bace.ResultBean;
import org.bi.bace.WhereTextBean;
import org.bi.redis.RedisManage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** 首次查询读库并放入 Redis，再次查询由 Redis 提供（中途改表可见） */
public class DBQueryCacheUtilTest {
	private Connection conn;
	private String table;
	/**
	 * Empty by default, so tearDown has nothing to delete if a test fails before setting it.
	 */
	private String[] keys = new String[0];

	@Before
	public void setUp() throws Exception {
		TestEnv.createRedisPool();
		conn = DriverManager.getConnection(TestEnv.PG_URL, TestEnv.PG_USER, TestEnv.PG_PASSWORD);
		table = "dqc_test_" + System.nanoTime();
		exec("create table " + table + " as select id, 'a' || id as name from generate_series(1, 45) id");
	}

	@After
	public void tearDown() throws Exception {
		for (String key : keys) {
			RedisManage.del(key);
		}
		exec("drop table " + table);
		conn.close();
	}

	private void exec(String sql) throws Exception {
		conn.createStatement().execute(sql);
	}

	/**
	 * Builds a single where value with type "1"; its text is bound to each ? in the query.
	 */
	private static List<WhereTextBean> where(String value) {
		WhereTextBean bean = new WhereTextBean();
		bean.setWhereType("1");
		bean.setWhereText(value);
		return Arrays.asList(bean);
	}

	/**
	 * Turns rows into "col=value " text with ";" after each row, so a whole page can be compared
	 * as one string.
	 */
	private static String rows(List<List<MapBean>> dataList) {
		StringBuilder sb = new StringBuilder();
		for (List<MapBean> row : dataList) {
			for (MapBean col : row) {
				sb.append(col.getMapKey()).append('=').append(col.getMapValue()).append(' ');
			}
			sb.append(';');
		}
		return sb.toString();
	}

	@Test
	public void pagerCache() throws Exception {
		String sql = "select id, name from " + table + " where id > ? order by id";
		// The cache key is the SQL followed by "##" and each where value.
		keys = new String[] { ByteUtil.getSqlUUI(sql + "##0") };
		// 第1页：读库，缓存前后多取的窗口（0～42行）
		PagerCacheBean page = DBQueryCacheUtil.pagerCache(sql, 1, 2, "postgresql", conn, where("0"));
		assertEquals(45, page.getCntNum());
		assertEquals("id=1 name=a1 ;id=2 name=a2 ;", rows(page.getDataList()));
		exec("update " + table + " set name = 'b' || id");
		// 窗口内的页：来自缓存
		page = DBQueryCacheUtil.pagerCache(sql, 5, 2, "postgresql", conn, where("0"));
		assertEquals(45, page.getCntNum());
		assertEquals("id=9 name=a9 ;id=10 name=a10 ;", rows(page.getDataList()));
		// 窗口外的页：重新读库
		page = DBQueryCacheUtil.pagerCache(sql, 22, 2, "postgresql", conn, where("0"));
		assertEquals(45, page.getCntNum());
		assertEquals("id=43 name=b43 ;id=44 name=b44 ;", rows(page.getDataList()));
		// 最后一页不足一页
		page = DBQueryCacheUtil.pagerCache(sql, 23, 2, "postgresql", conn, where("0"));
		assertEquals("id=45 name=b45 ;", rows(page.getDataList()));
		// 起始行超过总行数（如删行后的旧页码）：空页；spark 的 limit 语句 PostgreSQL 也能跑
		for (String[] c : new String[][] { { "30", "postgresql" }, { "50", "postgresql" }, { "30", "spark" } }) {
			// Page 30 of size 2 starts at row 58, past the 45 rows, so the page is empty.
			page = DBQueryCacheUtil.pagerCache(sql, Integer.parseInt(c[0]), 2, c[1], conn, where("0"));
			assertEquals(c[0] + c[1], "", rows(page.getDataList()));
		}
		// 第0页按第1页算：读库和读缓存结果相同
		String small = "select id, name from " + table + " where id <= ? order by id";
		keys = new String[] { keys[0], ByteUtil.getSqlUUI(small + "##3") };
		for (int i = 0; i < 2; i++) {
			// The first pass reads the database and the second reads the cache, so both must show
			// the "b" names.
			page = DBQueryCacheUtil.pagerCache(small, 0, 5, "postgresql", conn, where("3"));
			assertEquals("id=1 name=b1 ;id=2 name=b2 ;id=3 name=b3 ;", rows(page.getDataList()));
		}
	}

	@Test
	public void dataCache() throws Exception {
		// 条件参数按 muTabNum 重复绑定
		String sql = "select id, name from " + table + " where id <= ? union all select id, name from " + table
				+ " where id > 45 - ? order by id";
		// With where value 3 and muTabNum 2, the SQL becomes id <= 3 union id > 42, which is ids
		// 1, 2, 3, 43, 44 and 45. The key also holds the row limit.
		keys = new String[] { ByteUtil.getSqlUUI(sql + "##3##4"), ByteUtil.getSqlUUI(sql + "##3##0") };
		List<List<ResultBean>> list = DBQueryCacheUtil.dataCache(sql, where("3"), conn, 4, 2);
		// A limit of 4 keeps ids 1, 2, 3 and 43, so the fourth row is a43.
		assertEquals(4, list.size());
		assertEquals("name", list.get(3).get(1).getColumnName());
		assertEquals("a43", list.get(3).get(1).getColumnValue());
		exec("update " + table + " set name = 'b' || id");
		list = DBQueryCacheUtil.dataCache(sql, where("3"), conn, 4, 2);
		assertEquals(4, list.size());
		// The same key is served from Redis, so the update is not visible.
		assertEquals("a43", list.get(3).get(1).getColumnValue());
		// 不限条数是另一个缓存键：读库
		list = DBQueryCacheUtil.dataCache(sql, where("3"), conn, 0, 2);
		// With limit 0, all 6 rows come back fresh from the database, ending with b45.
		assertEquals(6, list.size());
		assertEquals("b45", list.get(5).get(1).getColumnValue());
	}
}
