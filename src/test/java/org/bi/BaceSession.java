/*
 * Lazily builds one shared MyBatis session factory for tests on the first call to open(). It uses
 * an unpooled PostgreSQL data source built from TestEnv settings. It registers the mapper XML into
 * the configuration and runs the schema script once over a raw connection, and only then builds
 * the factory. Later calls reuse the factory and just open a new session that does not
 * auto-commit.
 */
package org.bi;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Connection;

import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.datasource.unpooled.UnpooledDataSource;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.jdbc.ScriptRunner;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;

/**
 * 测试用：调用方的 MyBatis 会话，连 PostgreSQL bitest，加载 BaceMapper.xml，首次打开时执行 bace_schema.sql。
 */
public class BaceSession {
	/**
	 * Stays null until the first successful open(). The method is synchronized, so the null check
	 * and the one-time setup cannot run twice at once.
	 */
	private static SqlSessionFactory factory;

	/** 打开一个不自动提交的会话，用完 rollback(true) 再 close 即不留数据（直接走 JDBC 的改动 MyBatis 不计，须强制回滚） */
	public static synchronized SqlSession open() throws Exception {
		if (factory == null) {
			UnpooledDataSource ds = new UnpooledDataSource(TestEnv.PG_DRIVER, TestEnv.PG_URL, TestEnv.PG_USER, TestEnv.PG_PASSWORD);
			Configuration conf = new Configuration(new Environment("bitest", new JdbcTransactionFactory(), ds));
			try (InputStream in = Resources.getResourceAsStream("BaceMapper.xml")) {
				// Statements are registered into conf before the factory is built from it, so
				// every session opened later already knows the mapper.
				new XMLMapperBuilder(in, conf, "BaceMapper.xml", conf.getSqlFragments()).parse();
			}
			try (Connection conn = ds.getConnection(); Reader sql = Resources.getResourceAsReader("bace_schema.sql")) {
				ScriptRunner runner = new ScriptRunner(conn);
				// A null log writer stops ScriptRunner from echoing each statement.
				runner.setLogWriter(null);
				// A failing statement throws out of open() before factory is set, so the next call
				// retries the whole setup.
				runner.setStopOnError(true);
				runner.runScript(sql);
			}
			factory = new SqlSessionFactoryBuilder().build(conf);
		}
		// The no-argument openSession() is not auto-committing, which is why callers must roll
		// back.
		return factory.openSession();
	}
}
