/*
 * Checks that getConnection, for a spark-type bean with Constant.IS_AUTH at 1, logs in through
 * Kerberos before handing out a pooled connection. setUp starts an in-process MiniKdc in a
 * temporary folder and builds the mydbcp pool. The test rewrites the global Constant auth fields.
 * tearDown restores them, resets the login, closes the pool, stops the KDC and restores the
 * krb5.conf property.
 */
package org.bi.db;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.apache.hadoop.minikdc.MiniKdc;
import org.apache.hadoop.security.UserGroupInformation;
import org.bi.TestEnv;
import org.bi.bace.DBInfoBean;
import org.bi.mydbcp.session.SqlSessionFactoryBuilder;
import org.bi.util.Constant;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** 安全集群（IS_AUTH=1、spark）先 kerberos 认证再从连接池取连接 */
public class StorageDBUtilAuthTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private MiniKdc kdc;
	/**
	 * These four fields are captured when the test instance is built, before the test changes the
	 * globals, so tearDown can put them back.
	 */
	private final int isAuth = Constant.IS_AUTH;
	private final String authPath = Constant.AUTH_PATH;
	private final String principal = Constant.AUTH_USERPRINCIPAL;
	private final String krb5Conf = System.getProperty("java.security.krb5.conf");

	@Before
	public void setUp() throws Exception {
		kdc = new MiniKdc(MiniKdc.createConf(), tmp.newFolder("kdc"));
		kdc.start();
		SqlSessionFactoryBuilder.build();
		StorageDBUtil.initMyDBCP(SqlSessionFactoryBuilder.getPooledDataSource());
	}

	@After
	public void tearDown() {
		Constant.IS_AUTH = isAuth;
		Constant.AUTH_PATH = authPath;
		Constant.AUTH_USERPRINCIPAL = principal;
		UserGroupInformation.reset();
		SqlSessionFactoryBuilder.getPooledDataSource().forceCloseAll();
		kdc.stop();
		// The property may have been set during the test, so it is cleared when it was unset
		// before and restored otherwise.
		if (null == krb5Conf) {
			System.clearProperty("java.security.krb5.conf");
		} else {
			System.setProperty("java.security.krb5.conf", krb5Conf);
		}
	}

	@Test
	public void sparkConnectionAfterKerberosLogin() throws Exception {
		File auth = tmp.newFolder("auth");
		// Places the KDC's krb5.conf and a keytab named after the database user in the directory
		// given as AUTH_PATH.
		Files.copy(kdc.getKrb5conf().toPath(), new File(auth, "krb5.conf").toPath());
		File keytab = new File(auth, TestEnv.PG_USER + ".keytab");
		Constant.IS_AUTH = 1;
		Constant.AUTH_PATH = auth.getPath();
		Constant.AUTH_USERPRINCIPAL = "biuser";
		DBInfoBean bean = new DBInfoBean();
		// The driver and URL are plain PostgreSQL, so once authentication passes, the pooled
		// connection really works.
		bean.setDbType("spark");
		bean.setDbDriver(TestEnv.PG_DRIVER);
		bean.setDbUrl(TestEnv.PG_URL);
		bean.setDbUser(TestEnv.PG_USER);
		bean.setDbPassword(TestEnv.PG_PASSWORD);

		// keytab里是别的principal：认证失败，不给连接
		kdc.createPrincipal(keytab, "other");
		assertNull(StorageDBUtil.getIntance().getConnection(bean));

		// keytab里是设定的principal：认证通过，取得连接池的连接
		assertTrue(keytab.delete());
		kdc.createPrincipal(keytab, "biuser");
		Connection conn = StorageDBUtil.getIntance().getConnection(bean);
		assertNotNull(conn);
		// The login user is the principal qualified with the KDC's realm.
		assertEquals("biuser@" + kdc.getRealm(), UserGroupInformation.getLoginUser().getUserName());
		ResultSet rs = conn.createStatement().executeQuery("select 1");
		assertTrue(rs.next());
		conn.close();
	}
}
