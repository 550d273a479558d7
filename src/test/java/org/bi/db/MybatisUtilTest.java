/*
 * Checks that MybatisUtil reads database type, schema and tablespace from the configuration
 * variables of a caller's session, and that it can return that session's connection. open builds a
 * throwaway factory over an unpooled data source carrying the given variables.
 */
package org.bi.db;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.util.Properties;

import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.bi.TestEnv;
import org.junit.Test;

/** 从调用方 MyBatis 会话的配置变量取数据库类型、模式、表空间及连接 */
public class MybatisUtilTest {
	static SqlSession open(Properties vars) {
		UnpooledDataSource ds = new UnpooledDataSource(TestEnv.PG_DRIVER, TestEnv.PG_URL, TestEnv.PG_USER, TestEnv.PG_PASSWORD);
		Configuration conf = new Configuration(new Environment("bitest", new JdbcTransactionFactory(), ds));
		conf.setVariables(vars);
		return new SqlSessionFactoryBuilder().build(conf).openSession();
	}

	@Test
	public void variablesAndConnection() throws Exception {
		Properties vars = new Properties();
		vars.setProperty("db_type", "postgresql");
		// The value has a trailing dot, yet getDbSchema is expected to return "bi" without it.
		vars.setProperty("web_schema", "bi.");
		vars.setProperty("table_space", "pg_default");
		// Resources close in reverse order, so the connection is closed before the session.
		try (SqlSession dao = open(vars); Connection conn = MybatisUtil.getConnection(dao)) {
			assertEquals("postgresql", MybatisUtil.getDbType(dao));
			assertEquals("bi", MybatisUtil.getDbSchema(dao));
			assertEquals("pg_default", MybatisUtil.getDbTableSpace(dao));
			// The row map key is the upper-cased label "ONE", and the value is an Integer.
			assertEquals(1, DBQuery.queryValue("select 1 as one", conn).get(0).get("ONE"));
		}
		// With no variables, all three getters are expected to return null rather than throw.
		try (SqlSession dao = open(new Properties())) {
			assertNull(MybatisUtil.getDbType(dao));
			assertNull(MybatisUtil.getDbSchema(dao));
			assertNull(MybatisUtil.getDbTableSpace(dao));
		}
	}
}
