/*
 * Checks HDFSUtil's static file operations on plain local paths in a per-test temporary directory,
 * reading results back from disk with commons-io. It covers mkdir, upload with its two flags,
 * rename, exists, download and recursive delete. It also covers age-based query and deletion, and
 * two threads uploading at once.
 */
package org.bi.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HDFSUtilTest {
	private File dir;

	@Before
	public void setUp() throws Exception {
		dir = Files.createTempDirectory("hdfs").toFile();
	}

	@After
	public void tearDown() throws Exception {
		FileUtils.deleteDirectory(dir);
	}

	private File write(String name, String text) throws Exception {
		File f = new File(dir, name);
		FileUtils.writeStringToFile(f, text, "UTF-8");
		return f;
	}

	private String read(String name) throws Exception {
		return FileUtils.readFileToString(new File(dir, name), "UTF-8");
	}

	@Test
	public void uploadDownload() throws Exception {
		String h = dir + "/h", dst = h + "/a.txt";
		assertTrue(HDFSUtil.mkdir(h));
		// A second mkdir on an existing path reports false.
		assertFalse(HDFSUtil.mkdir(h));
		File src = write("a.txt", "one");
		// The first flag false keeps the source, and the second flag true allows the write.
		assertTrue(HDFSUtil.uploadFile(false, true, src.getPath(), dst));
		assertTrue(src.exists());
		write("a.txt", "two");
		// With the second flag false the existing target is kept and the call fails, so the old
		// content stays.
		assertFalse(HDFSUtil.uploadFile(true, false, src.getPath(), dst));
		assertEquals("one", read("h/a.txt"));
		assertTrue(HDFSUtil.uploadFile(true, true, src.getPath(), dst));
		// The first flag true removes the source after copying.
		assertFalse(src.exists());
		assertEquals("two", read("h/a.txt"));

		assertTrue(HDFSUtil.renameFile(dst, h + "/b.txt"));
		assertFalse(HDFSUtil.exists(dst));
		assertTrue(HDFSUtil.exists(h + "/b.txt"));
		assertTrue(HDFSUtil.downloadFile(false, h + "/b.txt", dir + "/c.txt"));
		assertEquals("two", read("c.txt"));
		// Removes h together with the b.txt inside it.
		assertTrue(HDFSUtil.delFileOrDir(h));
		assertFalse(HDFSUtil.exists(h));
	}

	@Test
	public void overtimeFiles() throws Exception {
		write("o/old.txt", "x").setLastModified(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L);
		write("o/new.txt", "y");
		LinkedList<String[]> files = HDFSUtil.queryFiles(dir + "/o", 5);
		assertEquals(1, files.size());
		assertTrue(files.get(0)[0].endsWith("/o/old.txt"));
		// With 0 days every file qualifies, which gives both.
		assertEquals(2, HDFSUtil.queryFiles(dir + "/o", 0).size());
		// A missing directory gives null, not an empty list.
		assertNull(HDFSUtil.queryFiles(dir + "/none", 0));

		assertEquals(1, HDFSUtil.delOvertimeFiles(dir + "/o", 5));
		assertArrayEquals(new String[] { "new.txt" }, new File(dir, "o").list());
	}

	/** 两个线程同时上传：共用的文件系统不被另一线程关闭 */
	@Test
	public void twoThreads() throws Exception {
		final String src = write("s.txt", "s").getPath();
		// The array lets the lambda record its result, and &= keeps any failure.
		final boolean[] ok = { true, true };
		Thread other = new Thread(() -> {
			// Separate targets keep the threads from writing the same file, and 100 rounds each
			// give the calls time to overlap.
			for (int i = 0; i < 100; i++)
				ok[1] &= HDFSUtil.uploadFile(false, true, src, dir + "/t1.txt");
		});
		other.start();
		for (int i = 0; i < 100; i++)
			ok[0] &= HDFSUtil.uploadFile(false, true, src, dir + "/t0.txt");
		other.join();
		assertArrayEquals(new boolean[] { true, true }, ok);
	}
}
