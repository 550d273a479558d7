/*
 * Checks the mydbcp session against a real PostgreSQL table of three rows. setUp creates the table
 * over a plain JDBC connection after the session factory is built. open() builds a session from
 * JdbcParam with either the right or a wrong password. The tests cover each selectList and
 * selectOne parameter form and row-to-Row mapping. They also check pool behaviour through the
 * connection underneath each NativeResult: which connection is reused, which is kept apart, and
 * which is closed by exit.
 */
package org.bi.mydbcp;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;

import org.bi.TestEnv;
import org.bi.mydbcp.config.JdbcParam;
import org.bi.mydbcp.dispose.bean.NativeResult;
import org.bi.mydbcp.session.SqlSessionFactoryBuilder;
import org.bi.mydbcp.session.iface.SqlSession;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** mydbcp 会话的查询形式，以及连接在 PooledDataSource 中的借还 */
public class MyDBCPTest {
	/**
	 * Result target: each column is matched to the field with the same name as its label, so
	 * aliases such as "count(*) as id" fill id.
	 */
	public static class Row {
		private int id;
		private String name;
		private double score;
		private boolean flag;
		private Timestamp at;
	}

	@BeforeClass
	public static void setUp() throws Exception {
		// Builds the session factory once, before any openSession in the tests.
		SqlSessionFactoryBuilder.build();
		// Goes through DriverManager rather than the pool; PostgreSQL accepts several statements
		// in one execute call. Rows are (1,a,10.5,true), (2,b,20,false) and (3,c,30,true).
		exec("drop table if exists mydbcp_row; create table mydbcp_row(id int, name varchar(20), score numeric(5,1), flag boolean);"
				+ "insert into mydbcp_row values (1,'a',10.5,true),(2,'b',20,false),(3,'c',30,true)");
	}

	@AfterClass
	public static void tearDown() throws Exception {
		exec("drop table if exists mydbcp_row");
	}

	/**
	 * Runs setup and cleanup SQL on a separate JDBC connection, so the pool under test is never
	 * touched.
	 */
	static void exec(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(TestEnv.PG_URL, TestEnv.PG_USER, TestEnv.PG_PASSWORD);
				Statement s = c.createStatement()) {
			s.execute(sql);
		}
	}

	static SqlSession open(boolean autoCommit, String password) {
		SqlSession session = SqlSessionFactoryBuilder.openSession();
		JdbcParam param = new JdbcParam();
		param.setDriver(TestEnv.PG_DRIVER);
		param.setUrl(TestEnv.PG_URL);
		param.setUserName(TestEnv.PG_USER);
		param.setPassWord(password);
		param.setQueryTimeout(10);
		param.setFetchSize(100);
		param.setAutoCommit(autoCommit);
		session.useDB(param);
		return session;
	}

	/**
	 * Unwraps the connection the pool hands out to the driver connection underneath, so assertSame
	 * can tell whether two borrows share a physical connection.
	 */
	static Connection real(NativeResult r) throws Exception {
		return r.getConnection().unwrap(Connection.class);
	}

	@Test
	public void selectsAndPool() throws Exception {
		SqlSession session = open(true, TestEnv.PG_PASSWORD);
		List<Row> rows = session.selectList("select id, name, score, flag from mydbcp_row order by id", Row.class);
		assertEquals(3, rows.size());
		assertEquals("a", rows.get(0).name);
		assertEquals(10.5, rows.get(0).score, 0);
		assertTrue(rows.get(0).flag && !rows.get(1).flag && rows.get(2).flag);
		Row in = new Row();
		in.name = "b";
		in.score = 15;
		// #{name} and #{score} are taken from the bean fields: score > 15 and name b matches only
		// id 2.
		rows = session.selectList("select id, name from mydbcp_row where score > #{score} and name = #{name}", in, Row.class);
		assertEquals(1, rows.size());
		assertEquals(2, rows.get(0).id);
		// Positional parameters bind in array order: id >= 2 and name <> c leaves id 2.
		rows = session.selectList("select id from mydbcp_row where id >= ? and name <> ? order by id", new Object[] { 2, "c" }, Row.class);
		assertEquals(1, rows.size());
		assertEquals(2, rows.get(0).id);
		assertEquals(3, session.selectOne("select count(*) as id from mydbcp_row", Row.class).id);
		assertEquals("b", session.selectOne("select name from mydbcp_row where id = #{id}", rows.get(0), Row.class).name);
		assertEquals(30, session.selectOne("select score from mydbcp_row where name = ?", new Object[] { "c" }, Row.class).score, 0);
		// selectOne returns null when no row matches, and selectList returns null for blank SQL.
		assertNull(session.selectOne("select id from mydbcp_row where id = ?", new Object[] { 9 }, Row.class));
		assertNull(session.selectList(" ", Row.class));
		// 空值列不妨碍其后的字段
		assertEquals(7, session.selectOne("select 5 as id, null as name, 7 as score", Row.class).score, 0);
		assertEquals(Timestamp.valueOf("2020-01-05 10:20:30"), session.selectOne("select timestamp '2020-01-05 10:20:30' as at", Row.class).at);
		// 取不到合法值的行不当作结果
		assertNull(session.selectList("select 'x' as id", Row.class));
		// 布尔参数：按位置和按Bean字段
		assertEquals(2, session.selectList("select id from mydbcp_row where flag = ?", new Object[] { true }, Row.class).size());
		// A new Row has flag false, and only id 2 has flag false.
		assertEquals(2, session.selectOne("select id from mydbcp_row where flag = #{flag}", new Row(), Row.class).id);

		// 原生结果：连接用完由 closeNative 交还连接池，再次借出的是同一条连接
		NativeResult r1 = session.selectListNative("select id from mydbcp_row where id > #{id} order by id", in);
		Connection c1 = real(r1);
		assertTrue(r1.getResultSet().next());
		assertEquals(1, r1.getResultSet().getInt(1));
		session.closeNative(r1);
		assertFalse(c1.isClosed());
		NativeResult r2 = session.selectListNative("select name from mydbcp_row where id = ?", new Object[] { 3 });
		// The connection handed back by closeNative is the next one borrowed.
		assertSame(c1, real(r2));
		assertTrue(r2.getResultSet().next());
		assertEquals("c", r2.getResultSet().getString(1));
		// 借出中的连接不会再借给别人
		NativeResult r3 = session.selectListNative("select count(*) from mydbcp_row");
		Connection c3 = real(r3);
		assertNotSame(c1, c3);
		assertTrue(r3.getResultSet().next());
		assertEquals(3, r3.getResultSet().getInt(1));
		session.closeNative(r3);
		// 密码不对：池中有同一URL和用户的空闲连接也不给
		assertNull(open(true, "wrong").selectList("select id from mydbcp_row", Row.class));
		// exit 真正关闭池中全部连接（含借出未还的）
		session.exit();
		// c1 was still lent to r2, and exit closes it as well.
		assertTrue(c1.isClosed());
		assertTrue(c3.isClosed());
	}

	@Test
	public void failedQueryGivesConnectionBack() throws Exception {
		SqlSession session = open(false, TestEnv.PG_PASSWORD);
		assertNull(session.selectList("select nosuch from mydbcp_row", Row.class));
		NativeResult r = session.selectListNative("select count(*) from mydbcp_row");
		assertTrue(r.getResultSet().next());
		assertEquals(3, r.getResultSet().getInt(1));
		Connection c = real(r);
		session.closeNative(r);
		assertNull(session.selectListNative("select nosuch from mydbcp_row"));
		assertNull(session.selectList("select id from mydbcp_row where id = ?", new Object[] { "x" }, Row.class));
		assertEquals(3, session.selectList("select id from mydbcp_row", Row.class).size());
		NativeResult again = session.selectListNative("select 1");
		assertSame(c, real(again));
		session.exit();
		assertTrue(c.isClosed());
	}
}
