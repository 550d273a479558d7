/*
 * Exercises FastDFSUtil against a local stub storage server and checks the three ways a stored
 * file can be addressed. These are the raw file id, a service id recorded in a data_path database
 * row, and a service id cached in Redis. One util instance is logged in once for the whole class
 * and shared by all tests, so each test removes what it uploads. tearDown closes the util, stops
 * the stub, drops the Redis list and deletes the temporary tree. Presence on the stub is probed by
 * downloading, and the stub's open connections are counted through its thread names.
 */
package org.bi.util;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.ibatis.session.SqlSession;
import org.bi.BaceSession;
import org.bi.TestEnv;
import org.bi.bace.DataPathBean;
import org.bi.bace.FastDFSBean;
import org.bi.redis.RedisManage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import fdfsstub.FdfsStubServer;

public class FastDFSUtilTest {
	private static File dir;
	private static FdfsStubServer server;
	/**
	 * Shared across all tests; it is logged in once in setUp and closed only after the last test.
	 */
	private static FastDFSUtil fdfs = new FastDFSUtil();

	@BeforeClass
	public static void setUp() throws Exception {
		dir = Files.createTempDirectory("fdfs").toFile();
		server = new FdfsStubServer(0, new File(dir, "store"));
		TestEnv.createRedisPool();
		assertTrue(fdfs.login(bean(server.getPort())));
	}

	@AfterClass
	public static void tearDown() throws Exception {
		fdfs.close();
		server.close();
		// "fdfs" is the list of DataPathBean entries that age and listed read; the per-service
		// keys are "fdfs" plus the service id.
		RedisManage.del("fdfs");
		FileUtils.deleteDirectory(dir);
	}

	private static FastDFSBean bean(int port) {
		FastDFSBean b = new FastDFSBean();
		// Two trackers are separated by a semicolon, and the stub is the second entry, so login
		// has to get past the first one at port 1.
		b.setListTrackerServer("127.0.0.1:1;127.0.0.1:" + port);
		b.setConnectTimeout(2000);
		b.setNetworkTimeout(5000);
		b.setCharset("UTF-8");
		return b;
	}

	private static File local(String content) throws Exception {
		File f = new File(dir, UUID.randomUUID() + ".txt");
		FileUtils.writeStringToFile(f, content, "UTF-8");
		return f;
	}

	private static boolean sameAs(File f, String content) throws Exception {
		return f.exists() && content.equals(FileUtils.readFileToString(f, "UTF-8"));
	}

	private static boolean onServer(String id) {
		// A successful download into a scratch file means the id still resolves on the stub.
		return fdfs.downloadFileEx(new File(dir, "probe").getPath(), id);
	}

	@Test
	public void uploadDownloadDeleteById() throws Exception {
		File f = local("第一个文件");
		String id = fdfs.uploadFile(f.getPath());
		// The id is the group name followed by a path that keeps the local .txt extension.
		assertTrue(id, id.startsWith("group1/") && id.endsWith(".txt"));

		File out = new File(dir, "out1");
		assertTrue(fdfs.downloadFileEx(out.getPath(), id));
		assertTrue(sameAs(out, "第一个文件"));
		assertTrue(fdfs.delFileEx(id));
		assertFalse(onServer(id));
		// A second delete of the same id reports false.
		assertFalse(fdfs.delFileEx(id));

		// 本地文件不存在：返回null，不留下存储服务器连接
		int conns = stubConnections();
		assertNull(fdfs.uploadFile(new File(dir, "none.txt").getPath()));
		assertEquals(conns, stubConnections());
	}

	/** 替身服务器上仍打开的连接数（每个连接一个线程） */
	private static int stubConnections() throws InterruptedException {
		// The pause lets the connection threads of just-closed sockets end before they are
		// counted.
		Thread.sleep(300);
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			n += "fdfs-stub-conn".equals(t.getName()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void dataPathRowForms() throws Exception {
		// All database writes stay in this session and are rolled back in finally, so no rows
		// outlive the test.
		SqlSession dao = BaceSession.open();
		try {
			String sid = UUID.randomUUID().toString();
			assertTrue(fdfs.uploadFile(local("db file").getPath(), sid, dao));
			// The row keyed by the service id stores the file id in its data path.
			DataPathBean row = dao.selectOne("BaceMapper.selectDataPathById", sid);
			assertTrue(row.getDataPath().startsWith("group1/"));
			File out = new File(dir, "out2");
			assertTrue(fdfs.downloadFile(out.getPath(), sid, dao));
			assertTrue(sameAs(out, "db file"));
			assertTrue(fdfs.delFile(sid, dao));
			assertNull(dao.selectOne("BaceMapper.selectDataPathById", sid));
			assertFalse(onServer(row.getDataPath()));
			assertFalse(fdfs.downloadFile(out.getPath(), sid, dao));
			assertFalse(fdfs.delFile(sid, dao));

			// 超时删除：只删早于给定天数的
			String oldSid = UUID.randomUUID().toString(), newSid = UUID.randomUUID().toString();
			assertTrue(fdfs.uploadFile(local("old").getPath(), oldSid, dao));
			assertTrue(fdfs.uploadFile(local("new").getPath(), newSid, dao));
			String oldId = ((DataPathBean) dao.selectOne("BaceMapper.selectDataPathById", oldSid)).getDataPath();
			// This runs on the same connection as dao, so the util sees the back-dated admin_time
			// inside the uncommitted transaction.
			PreparedStatement ps = dao.getConnection()
					.prepareStatement("update data_path set admin_time = ? where service_id = ?");
			// Ten days back against the 5-day limit below, so only the old row qualifies and the
			// count is 1.
			ps.setString(1, DateUtil.format(DateUtil.addDateDay(new java.util.Date(), -10), "yyyy-MM-dd HH:mm:ss"));
			ps.setString(2, oldSid);
			ps.executeUpdate();
			ps.close();
			assertEquals(1, fdfs.delOvertimeFiles(5, dao));
			assertFalse(onServer(oldId));
			assertNull(dao.selectOne("BaceMapper.selectDataPathById", oldSid));
			assertTrue(fdfs.downloadFile(out.getPath(), newSid, dao));
			assertTrue(fdfs.delFile(newSid, dao));
		} finally {
			dao.rollback();
			dao.close();
		}
	}

	@Test
	public void redisForms() throws Exception {
		String sid = UUID.randomUUID().toString();
		assertFalse(fdfs.exists(sid));
		assertTrue(fdfs.uploadFile(local("redis file").getPath(), sid));
		assertTrue(fdfs.exists(sid));
		// The util keeps the file id under "fdfs" plus the service id, and it also adds an entry
		// to the "fdfs" list.
		String id = RedisManage.get("fdfs" + sid);
		assertTrue(id.startsWith("group1/"));
		assertTrue(listed("fdfs" + sid));
		File out = new File(dir, "out3");
		assertTrue(fdfs.downloadFile(out.getPath(), sid));
		assertTrue(sameAs(out, "redis file"));
		assertTrue(fdfs.delFile(sid));
		assertFalse(fdfs.exists(sid));
		assertFalse(listed("fdfs" + sid));
		assertFalse(onServer(id));
		assertFalse(fdfs.delFile(sid));

		// 超时删除：只删早于给定天数的
		String oldSid = UUID.randomUUID().toString(), newSid = UUID.randomUUID().toString();
		assertTrue(fdfs.uploadFile(local("old").getPath(), oldSid));
		assertTrue(fdfs.uploadFile(local("new").getPath(), newSid));
		String oldId = RedisManage.get("fdfs" + oldSid);
		// Back-dates the list entry, so only oldSid passes the 5-day limit.
		age("fdfs" + oldSid);
		assertEquals(1, fdfs.delOvertimeFiles(5));
		assertFalse(fdfs.exists(oldSid));
		assertFalse(listed("fdfs" + oldSid));
		assertFalse(onServer(oldId));
		assertTrue(fdfs.exists(newSid) && listed("fdfs" + newSid));
		assertTrue(fdfs.delFile(newSid));

		// 存储服务器停止后删除失败：不计数，缓存地址保留
		FdfsStubServer down = new FdfsStubServer(0, new File(dir, "down"));
		FastDFSUtil other = new FastDFSUtil();
		assertTrue(other.login(bean(down.getPort())));
		assertTrue(other.uploadFile(local("down").getPath(), sid));
		age("fdfs" + sid);
		down.close();
		// The failed delete is not counted and leaves the cached id in place, so the shared
		// instance still finds it through Redis.
		assertEquals(0, other.delOvertimeFiles(5));
		assertTrue(fdfs.exists(sid));
		other.close();
		// The per-service key is removed by hand; the list entry stays until tearDown drops the
		// whole list.
		RedisManage.del("fdfs" + sid);
	}

	private static void age(String key) {
		// Reads the whole list, edits the matching entries and writes the whole list back.
		List<DataPathBean> list = RedisManage.getList("fdfs", DataPathBean.class);
		for (DataPathBean b : list) {
			if (b.getServiceId().equals(key)) {
				// Any fixed time this far in the past exceeds the 5-day limit.
				b.setAdminTime("2000-01-01 00:00:00");
			}
		}
		RedisManage.set("fdfs", list);
	}

	private static boolean listed(String key) {
		List<DataPathBean> list = RedisManage.getList("fdfs", DataPathBean.class);
		// A missing list reads as null and counts as not listed.
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i).getServiceId().equals(key)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void loginWithoutTracker() throws Exception {
		// Binding and then closing a socket yields a free port with nothing listening on it.
		ServerSocket ss = new ServerSocket(0);
		int port = ss.getLocalPort();
		ss.close();
		FastDFSUtil other = new FastDFSUtil();
		assertFalse(other.login(bean(port)));
		// A null bean also reports false rather than throwing.
		assertFalse(other.login(null));
		other.close();
		// The same instance can log in again after close.
		assertTrue(other.login(bean(server.getPort())));
		other.close();
		// The shared instance still uploads after another instance has closed, so closing one does
		// not shut down the other.
		assertTrue(onServer(fdfs.uploadFile(local("x").getPath())));
	}
}
