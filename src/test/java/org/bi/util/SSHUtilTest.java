/*
 * Tests SSHUtil and MultiServerSSHExecute against two local SSH servers that start once before all
 * tests and close after them. Each call logs in as the current OS user with one shared password.
 * Because the servers run on this machine, the test checks a command's effect by reading the local
 * temp file or directory it wrote.
 */
package org.bi.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.bi.LocalSshServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SSHUtilTest {
	private static final String PW = "sshpw";
	private static final String USER = System.getProperty("user.name");
	/**
	 * Two servers let the multi-server calls run one command on both at once; start() creates them
	 * and every test shares them.
	 */
	private static LocalSshServer a, b;

	@BeforeClass
	public static void start() throws Exception {
		a = new LocalSshServer(PW);
		b = new LocalSshServer(PW);
	}

	@AfterClass
	public static void stop() throws Exception {
		a.close();
		b.close();
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8").trim();
	}

	@Test
	public void exeLinuxCommand() throws Exception {
		File f = File.createTempFile("ssh", ".txt");
		try {
			assertTrue(SSHUtil.exeLinuxCommand(a.getAddress(), USER, PW, "echo hi > " + f));
			assertEquals("hi", read(f));
			// A non-zero exit status makes the call return false rather than throw.
			assertFalse(SSHUtil.exeLinuxCommand(a.getAddress(), USER, PW, "exit 3"));
			// A refused login likewise comes back as false.
			assertFalse(SSHUtil.exeLinuxCommand(a.getAddress(), USER, "wrong", "true"));
			// 同一会话：第一条设置的变量第二条能看到
			assertTrue(SSHUtil.exeLinuxCommands(a.getAddress(), USER, PW, new String[] { "X=abc", "echo $X > " + f }));
			assertEquals("abc", read(f));
			// One failing command in the sequence makes the whole call false; here the second
			// command, false, exits with 1.
			assertFalse(SSHUtil.exeLinuxCommands(a.getAddress(), USER, PW, new String[] { "true", "false" }));
		} finally {
			f.delete();
		}
	}

	@Test
	public void multiServer() throws Exception {
		MultiServerSSHExecute m = new MultiServerSSHExecute();
		String[] ips = { a.getAddress(), b.getAddress() };
		String[] users = { USER, USER };
		String[] pws = { PW, PW };
		File dir = new File(System.getProperty("java.io.tmpdir"), "sshm" + System.nanoTime());
		try {
			// 两台同时建同一目录，只有一台能成功
			assertFalse(m.multiExeCommand(ips, users, pws, "mkdir " + dir));
			// The directory exists despite the false result, so at least one server's mkdir did
			// run.
			assertTrue(dir.isDirectory());
			assertTrue(m.multiExeCommand(ips, users, pws, "test -d " + dir));
			assertTrue(m.multiExeCommands(ips, users, pws, new String[] { "D=" + dir, "test -d $D" }));
			// One wrong password among the servers makes the combined result false.
			assertFalse(m.multiExeCommands(ips, users, new String[] { PW, "wrong" }, new String[] { "D=" + dir, "test -d $D" }));
		} finally {
			// delete removes only an empty directory, and nothing is ever created inside this one.
			dir.delete();
		}
	}
}
