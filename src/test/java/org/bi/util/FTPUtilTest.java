/*
 * Runs FTPUtil against an embedded FTP server bound to loopback, with one user whose home is a
 * fresh temporary directory, so each remote operation can be checked by reading that directory
 * directly. setUp starts the server before each test, and tearDown closes the client, stops the
 * server and deletes both temporary trees. The shared ftp client must be logged in by each test
 * before use. One test walks through login, upload, existence, directory, download, rename and
 * delete calls in turn; the other ages files on disk and checks the age-based query and delete
 * calls.
 */
package org.bi.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;

import org.apache.commons.io.FileUtils;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FTPUtilTest {
	private FtpServer server;
	private int port;
	private File home, local;
	/**
	 * Shared by both tests and closed in tearDown, even when a test has already closed it.
	 */
	private FTPUtil ftp = new FTPUtil();

	@Before
	public void setUp() throws Exception {
		home = Files.createTempDirectory("ftphome").toFile();
		local = Files.createTempDirectory("ftplocal").toFile();
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		// Port 0 lets the listener take any free port; the real port is read back after start.
		lf.setPort(0);
		DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
		// Passive data connections are also pinned to loopback, matching the control address.
		dc.setPassiveAddress("127.0.0.1");
		lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
		sf.addListener("default", lf.createListener());
		BaseUser user = new BaseUser();
		user.setName("bi");
		user.setPassword("pwd");
		user.setHomeDirectory(home.getPath());
		// The uploads, mkdir, rename and delete calls below all need write permission for this
		// user.
		user.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
		UserManager um = new PropertiesUserManagerFactory().createUserManager();
		um.save(user);
		sf.setUserManager(um);
		server = sf.createServer();
		server.start();
		// The port is read only after start, because until then the listener has not bound its
		// free port.
		port = ((DefaultFtpServer) server).getListener("default").getPort();
	}

	@After
	public void tearDown() throws Exception {
		ftp.close();
		server.stop();
		FileUtils.deleteDirectory(home);
		FileUtils.deleteDirectory(local);
	}

	private String localFile(String name, String text) throws Exception {
		File f = new File(local, name);
		FileUtils.writeStringToFile(f, text, "UTF-8");
		return f.getPath();
	}

	@Test
	public void uploadDownload() throws Exception {
		// The failed login goes through a separate client, so the shared one starts clean.
		assertFalse(new FTPUtil().login("127.0.0.1", port, "bi", "bad"));
		assertTrue(ftp.login("127.0.0.1", port, "bi", "pwd"));
		assertTrue(ftp.uploadFile(localFile("a.txt", "数据"), "/up/a.txt"));
		// Remote paths map onto the user home, so "/up/a.txt" lands at home/up/a.txt, and the
		// missing "up" directory is created by the upload.
		assertEquals("数据", FileUtils.readFileToString(new File(home, "up/a.txt"), "UTF-8"));
		// 服务器文件名为空时取本地文件名；只有文件名时存在根路径
		assertTrue(ftp.uploadFile(localFile("c.txt", "根"), ""));
		assertEquals("根", FileUtils.readFileToString(new File(home, "c.txt"), "UTF-8"));
		assertTrue(ftp.uploadFile(localFile("d.txt", "名"), "b.txt"));
		assertEquals("名", FileUtils.readFileToString(new File(home, "b.txt"), "UTF-8"));
		// 多级目录都不存在时逐级新建
		assertTrue(ftp.uploadFile(localFile("e.txt", "深"), "/p/q/e.txt"));
		assertEquals("深", FileUtils.readFileToString(new File(home, "p/q/e.txt"), "UTF-8"));
		assertTrue(ftp.exists("/up/a.txt"));
		assertTrue(ftp.cdDir("/up"));
		assertFalse(ftp.cdDir("/none"));
		assertTrue(ftp.mkdir("/up/sub"));
		assertTrue(new File(home, "up/sub").isDirectory());
		File got = new File(local, "got.txt");
		assertTrue(ftp.downloadFile(got.getPath(), "/up/a.txt"));
		assertEquals("数据", FileUtils.readFileToString(got, "UTF-8"));
		assertTrue(ftp.renameFile("/up/a.txt", "/up/b.txt"));
		assertFalse(ftp.exists("/up/a.txt"));
		assertTrue(ftp.delFile("/up/b.txt"));
		assertFalse(ftp.exists("/up/b.txt"));
		// Deleting a file that is already removed reports false rather than throwing.
		assertFalse(ftp.delFile("/up/b.txt"));
		ftp.close();
		// After close, calls report false instead of throwing.
		assertFalse(ftp.delFile("/up/sub"));
	}

	@Test
	public void overtimeFiles() throws Exception {
		assertTrue(ftp.login("127.0.0.1", port, "bi", "pwd"));
		assertTrue(ftp.uploadFile(localFile("x.txt", "x"), "/old/x.txt"));
		assertTrue(ftp.uploadFile(localFile("y.txt", "y"), "/old/d/y.txt"));
		assertTrue(ftp.uploadFile(localFile("n.txt", "n"), "/old/n.txt"));
		assertTrue(ftp.mkdir("/old/e"));
		// This is ten days back, past the 5-day limit used below, while n.txt keeps its fresh
		// time.
		long old = System.currentTimeMillis() - 10 * 24 * 3600 * 1000L;
		new File(home, "old/x.txt").setLastModified(old);
		new File(home, "old/d/y.txt").setLastModified(old);

		// Element 0 of each result is the full remote path, and y.txt from the nested /old/d is
		// found, so the query descends into subdirectories.
		LinkedList<String[]> files = ftp.queryFiles("/old", 5);
		HashSet<String> names = new HashSet<String>();
		for (String[] f : files)
			names.add(f[0]);
		assertEquals(new HashSet<String>(Arrays.asList("/old/x.txt", "/old/d/y.txt")), names);
		// queryDir returns the full paths of the subdirectories, including the empty /old/e.
		assertEquals(new HashSet<String>(Arrays.asList("/old/d", "/old/e")),
				new HashSet<String>(ftp.queryDir("/old")));

		assertEquals(2, ftp.delOvertimeFiles("/old", 5));
		// Only n.txt remains, so the delete call also removed /old/d once it was emptied, as well
		// as the already empty /old/e.
		assertArrayEquals(new String[] { "n.txt" }, new File(home, "old").list());
		// Returns false here, where /old still holds n.txt.
		assertFalse(ftp.delEmptyDir("/old"));
	}
}
