/*
 * Tests StorageDBUtil's company-database lifecycle against a real PostgreSQL server and a local
 * SSH server. Each test gets a fresh sshd with a random password and a world-writable temporary
 * catalog directory. It also gets a storage_db row, inserted through the uncommitted BaceSession
 * session, that points at both. Database, role and tablespace names come from a random key, so
 * runs do not collide. tearDown undoes the shell profile line, rolls back the session, drops
 * objects by those names over a separate connection, stops sshd and deletes the catalog.
 */
package org.bi.db;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.ibatis.session.SqlSession;
import org.bi.BaceSession;
import org.bi.LocalSshServer;
import org.bi.TestEnv;
import org.bi.bace.DBInfoBean;
import org.bi.util.SSHUtil;
import org.bi.util.UniqueCodeUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** 企业库的创建、查询、数据迁移、删除；SSH 为本机 sshd，命令以 postgres 系统用户执行 */
public class CompanyDBTest {
	private static final String PW = UniqueCodeUtil.getRandomUUID();
	private static final String BIN = new File("/usr/lib/postgresql/15/bin/pg_dump").exists() ? "/usr/lib/postgresql/15/bin" : "/usr/bin";
	/**
	 * Company ids are "CA"/"CB"/"CX" plus this key. The expected database names are the lower-case
	 * prefix plus the lower-cased key.
	 */
	private final String key = UniqueCodeUtil.getRandomUUID().substring(0, 10);
	private final String a = "ca" + key.toLowerCase(), b = "cb" + key.toLowerCase(), x = "cx" + key.toLowerCase();
	/**
	 * Keeps the URL up to and including the last slash, so base + name addresses another database
	 * on the same server.
	 */
	private final String base = TestEnv.PG_URL.substring(0, TestEnv.PG_URL.lastIndexOf('/') + 1);
	private final StorageDBUtil util = StorageDBUtil.getIntance();
	private LocalSshServer ssh;
	private File catalog;
	private SqlSession dao;

	@Before
	public void setUp() throws Exception {
		ssh = new LocalSshServer(PW);
		catalog = Files.createTempDirectory("bace").toFile();
		// Full permissions let the postgres OS user, acting over SSH, create directories inside
		// the catalog.
		Files.setPosixFilePermissions(catalog.toPath(), PosixFilePermissions.fromString("rwxrwxrwx"));
		StorageDBUtil.initMyDBCP();
		dao = BaceSession.open();
		// A JSON array with one server entry: SSH address, login postgres, the random password and
		// the directory of the PostgreSQL tools.
		String server = "[{\"ipAddress\":\"" + ssh.getAddress() + "\",\"userName\":\"postgres\",\"passwd\":\"" + PW + "\",\"shellPath\":\"" + BIN + "\"}]";
		// Inserted in the session's open transaction, so the rollback in tearDown removes the row.
		sql(dao.getConnection(), "insert into storage_db values ('S" + key + "','postgresql','" + TestEnv.PG_DRIVER + "','" + TestEnv.PG_URL + "','"
				+ TestEnv.PG_USER + "','" + TestEnv.PG_PASSWORD + "','" + TestEnv.PG_USER + "','" + TestEnv.PG_PASSWORD + "','" + server + "','" + catalog + "')");
		// pg_dump/pg_restore 带 -w 运行，口令由 postgres 用户的 .bash_profile 给出（代码先 source 它），结束时删去这一行
		assertTrue(sh("echo \"export PGPASSWORD='" + TestEnv.PG_PASSWORD + "' #bitest\" >> .bash_profile"));
	}

	@After
	public void tearDown() throws Exception {
		// Deletes only lines tagged #bitest. If the file is then empty ([ -s ] fails), it is
		// removed.
		sh("sed -i '/#bitest$/d' .bash_profile; [ -s .bash_profile ] || rm -f .bash_profile");
		// rollback(true) forces the rollback even though MyBatis recorded no updates, because the
		// inserts went through the raw connection.
		dao.rollback(true);
		dao.close();
		// PostgreSQL will not drop a database that still has open connections, so the pooled ones
		// are closed first.
		StorageDBUtil.pooledDataSource.forceCloseAll();
		for (String name : new String[] {a, b, x}) {
			// Order matters: the database goes before its owning role, and the tablespace, which
			// must be empty, goes last. "if exists" lets a test that created nothing still clean
			// up.
			pg(TestEnv.PG_URL, "drop database if exists " + name, "drop user if exists " + name, "drop tablespace if exists " + name);
		}
		ssh.close();
		FileUtils.deleteDirectory(catalog);
	}

	private boolean sh(String command) {
		return SSHUtil.exeLinuxCommand(ssh.getAddress(), "postgres", PW, command);
	}

	/**
	 * Collects column 1 of every result set across all statements. Statements that return only
	 * update counts add nothing.
	 */
	private static List<String> sql(Connection conn, String... sqls) throws Exception {
		List<String> retVal = new ArrayList<String>();
		try (Statement st = conn.createStatement()) {
			for (String s : sqls) {
				if (st.execute(s)) {
					try (ResultSet rs = st.getResultSet()) {
						while (rs.next()) retVal.add(rs.getString(1));
					}
				}
			}
		}
		return retVal;
	}

	private static List<String> pg(String url, String... sqls) throws Exception {
		try (Connection conn = DriverManager.getConnection(url, TestEnv.PG_USER, TestEnv.PG_PASSWORD)) {
			return sql(conn, sqls);
		}
	}

	/**
	 * Returns the number of matching databases, roles and tablespaces concatenated with whether
	 * the catalog directory exists. For example, "0false" means nothing is left at all.
	 */
	private String leftOver(String name) throws Exception {
		return pg(TestEnv.PG_URL, "select (select count(*) from pg_database where datname='" + name + "')+(select count(*) from pg_roles where rolname='" + name
				+ "')+(select count(*) from pg_tablespace where spcname='" + name + "')").get(0) + new File(catalog, name).exists();
	}

	@Test
	public void createTransferDrop() throws Exception {
		assertTrue(util.createCompanyDB("CA" + key, "admin", dao));
		assertTrue(util.createCompanyDB("CB" + key, "admin", dao));
		DBInfoBean info = util.queryCompanyDbInfo(dao, "CA" + key);
		// Database name, user and tablespace are all the lower-case name, and the schema is "bi".
		assertEquals(base + a + "|" + a + "|" + a + "|bi|" + a, info.getDbUrl() + "|" + info.getDbName() + "|" + info.getDbUser() + "|" + info.getDbSchema() + "|" + info.getDbTableSpace());
		assertEquals("postgres", Files.getOwner(new File(catalog, a).toPath()).getName());
		assertEquals("[" + a + "]", pg(base + a, "select spcname from pg_tablespace t join pg_database d on d.dattablespace=t.oid where datname='" + a + "'").toString());
		for (String name : new String[] {a, b}) {
			DBInfoBean own = util.queryCompanyDbInfo(dao, name.toUpperCase());
			try (Connection conn = DriverManager.getConnection(own.getDbUrl(), own.getDbUser(), own.getDbPassword())) {
				// Each company database gets a marker table named after itself, with one row whose
				// dim_id is that name.
				sql(conn, "create table bi.dim_" + name + " (dim_id varchar(20), code_value varchar(20), label_value varchar(20), order_value int, parent_code_value varchar(20), create_time varchar(20))",
						"insert into bi.dim_" + name + " values ('" + name + "','1','v',1,null,'2024-01-01')");
			}
		}

		assertTrue(util.transferCompanyData("CA" + key, "CB" + key, "admin2", dao));
		// After the transfer, B's table holds both ids, and B has no dim_a table (to_regclass
		// yields null).
		assertEquals("[" + a + ", " + b + ", null]", pg(base + b, "select dim_id from bi.dim_" + b + " order by 1", "select to_regclass('bi.dim_" + a + "')").toString());
		assertFalse(new File(catalog, a + ".backup").exists());
		// The CB company row now carries the new admin id and a positive used_space.
		assertEquals("[admin2]", sql(dao.getConnection(), "select admin_id from company_db where used_space > 0 and company_id='CB" + key + "'").toString());

		StorageDBUtil.pooledDataSource.forceCloseAll(); // 池里还留着连企业库的空闲连接，删库前关掉
		assertTrue(util.dropCompanyDB("CA" + key, dao));
		assertTrue(util.dropCompanyDB("CB" + key, dao));
		assertNull(util.queryCompanyDbInfo(dao, "CA" + key));
		// No database, role or tablespace remains for either name, while each catalog directory
		// still exists.
		assertEquals("0true0true", leftOver(a) + leftOver(b));
	}

	@Test
	public void createFailureRollsBack() throws Exception {
		// SSH 登录失败：什么都不建
		sql(dao.getConnection(), "update storage_db set server_info=replace(server_info,'" + PW + "','bad') where db_id='S" + key + "'");
		assertFalse(util.createCompanyDB("CX" + key, "admin", dao));
		assertEquals("0false", leftOver(x));
		// 记录已存在，插入失败：已建的表空间、用户、库和目录都被删掉
		sql(dao.getConnection(), "update storage_db set server_info=replace(server_info,'bad','" + PW + "') where db_id='S" + key + "'",
				"insert into company_db (company_id) values ('CX" + key + "')");
		// Clears MyBatis's local cache so results cached from the first call are not reused.
		dao.clearCache();
		assertFalse(util.createCompanyDB("CX" + key, "admin", dao));
		assertEquals("0false", leftOver(x));
	}
}
