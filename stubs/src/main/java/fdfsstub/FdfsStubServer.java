/*
 * 替身：代替 FastDFS 的跟踪服务器和存储服务器（本地无此服务），供测试和本地试用。
 * 两个角色用同一端口、一个组 group1：跟踪服务器的上传、下载、更新查询都答以本地址为存储服务器；
 * 存储服务器把上传的文件及其元数据存在一个目录中。启动：FdfsStubServer 端口 目录
 */
package fdfsstub;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

public class FdfsStubServer implements Closeable {
	static final byte CMD_QUIT = 82, CMD_RESP = 100;
	static final byte CMD_QUERY_STORE = 101, CMD_QUERY_FETCH = 102, CMD_QUERY_UPDATE = 103;
	static final byte CMD_UPLOAD = 11, CMD_DELETE = 12, CMD_SET_META = 13, CMD_DOWNLOAD = 14;
	static final byte ENOENT = 2, EINVAL = 22;
	static final int GROUP_LEN = 16, IP_LEN = 15, EXT_LEN = 6;
	static final String GROUP = "group1";

	private final ServerSocket serverSocket;
	private final File dataDir;
	private final AtomicLong seq = new AtomicLong();

	public FdfsStubServer(int port, File folder) throws IOException {
		this.dataDir = folder.getCanonicalFile();
		this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::acceptLoop, "fdfs-stub-" + getPort());
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				Socket sock = serverSocket.accept();
				Thread t = new Thread(() -> serve(sock), "fdfs-stub-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// 已关闭
			}
		}
	}

	/** 一个连接：报文头（8字节包体长度、命令、状态）、包体、应答，直到退出命令 */
	private void serve(Socket sock) {
		try (Socket s = sock) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				long len = in.readLong();
				byte cmd = in.readByte();
				in.readByte();
				byte[] body = new byte[(int) len];
				in.readFully(body);
				if (cmd == CMD_QUIT) {
					return;
				}
				byte[] resp;
				byte status = 0;
				try {
					resp = handle(cmd, body);
				} catch (StubError e) {
					resp = new byte[0];
					status = e.errno;
				}
				byte[] header = new byte[10];
				putLong(header, 0, resp.length);
				header[8] = CMD_RESP;
				header[9] = status;
				out.write(header);
				out.write(resp);
				out.flush();
			}
		} catch (IOException e) {
			// 连接已结束
		}
	}

	private byte[] handle(byte cmd, byte[] body) throws IOException, StubError {
		switch (cmd) {
		case CMD_QUERY_STORE: // 组名、IP、端口、存储路径序号
			return storageAddress(1);
		case CMD_QUERY_FETCH:
		case CMD_QUERY_UPDATE: // 包体：组名、文件名
			checkGroup(body, 0);
			return storageAddress(0);
		case CMD_UPLOAD: { // 存储路径序号(1)、文件大小(8)、扩展名(6)、文件内容
			long size = getLong(body, 1);
			String ext = str(body, 9, EXT_LEN);
			long n = seq.incrementAndGet();
			// FastDFS builds a base64 name that encodes the source address, timestamp, size and
			// checksum; here the name is only a counter and the current time in hex.
			String name = String.format("M00/%02X/%02X/%013x%04x", (n >> 8) & 0xFF, n & 0xFF,
					System.currentTimeMillis(), n & 0xFFFF) + (ext.isEmpty() ? "" : "." + ext);
			File f = file(name);
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), java.util.Arrays.copyOfRange(body, 15, (int) (15 + size)));
			byte[] resp = new byte[GROUP_LEN + name.length()];
			put(resp, 0, GROUP);
			put(resp, GROUP_LEN, name);
			return resp;
		}
		case CMD_DELETE: {
			File f = existing(body, 0);
			metaFile(f).delete();
			if (!f.delete()) {
				throw new StubError(EINVAL);
			}
			return new byte[0];
		}
		case CMD_DOWNLOAD: // 起始位置(8)、长度(8)、组名、文件名：答以整个文件
			// The offset and length at the head of the body are ignored and the whole file is
			// always sent, whereas a FastDFS storage server returns only the requested range.
			return Files.readAllBytes(existing(body, 16).toPath());
		case CMD_SET_META: { // 文件名长度(8)、元数据长度(8)、标志(1，覆盖)、组名(16)、文件名、元数据
			int nameLen = (int) getLong(body, 0), metaLen = (int) getLong(body, 8);
			checkGroup(body, 17);
			File f = file(new String(body, 17 + GROUP_LEN, nameLen, StandardCharsets.UTF_8));
			if (!f.isFile()) {
				throw new StubError(ENOENT);
			}
			String meta = new String(body, 17 + GROUP_LEN + nameLen, metaLen, StandardCharsets.UTF_8);
			// The flag byte at offset 16 is never read, so metadata is always replaced outright;
			// FastDFS merges into the existing metadata when the flag asks for a merge.
			Files.write(metaFile(f).toPath(), meta.getBytes(StandardCharsets.UTF_8));
			return new byte[0];
		}
		default:
			throw new StubError(EINVAL);
		}
	}

	/** 组名(16)、IP(15)、端口(8)，需要时再加存储路径序号 */
	private byte[] storageAddress(int extra) {
		byte[] resp = new byte[GROUP_LEN + IP_LEN + 8 + extra];
		put(resp, 0, GROUP);
		put(resp, GROUP_LEN, serverSocket.getInetAddress().getHostAddress());
		putLong(resp, GROUP_LEN + IP_LEN, getPort());
		return resp;
	}

	private void checkGroup(byte[] body, int offset) throws StubError {
		if (!GROUP.equals(str(body, offset, GROUP_LEN))) {
			throw new StubError(ENOENT);
		}
	}

	/** 由 offset 处的组名(16) + 文件名指定的已存文件，不存在时为 ENOENT */
	private File existing(byte[] body, int offset) throws StubError {
		checkGroup(body, offset);
		File f = file(new String(body, offset + GROUP_LEN, body.length - offset - GROUP_LEN, StandardCharsets.UTF_8));
		if (!f.isFile()) {
			throw new StubError(ENOENT);
		}
		return f;
	}

	/** 远程文件名（如 M00/00/00/xxx.txt）在目录中的文件 */
	private File file(String name) {
		return new File(dataDir, name);
	}

	private static File metaFile(File f) {
		return new File(f.getPath() + "-m");
	}

	private static String str(byte[] bs, int offset, int len) {
		int n = 0;
		while (n < len && bs[offset + n] != 0) {
			n++;
		}
		return new String(bs, offset, n, StandardCharsets.UTF_8);
	}

	private static void put(byte[] bs, int offset, String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(b, 0, bs, offset, b.length);
	}

	private static long getLong(byte[] bs, int offset) {
		long n = 0;
		for (int i = 0; i < 8; i++) {
			n = (n << 8) | (bs[offset + i] & 0xFF);
		}
		return n;
	}

	private static void putLong(byte[] bs, int offset, long n) {
		for (int i = 0; i < 8; i++) {
			bs[offset + i] = (byte) (n >>> (56 - 8 * i));
		}
	}

	private static class StubError extends Exception {
		final byte errno;

		StubError(byte errno) {
			this.errno = errno;
		}
	}

	public static void main(String[] args) throws Exception {
		File folder = new File(args[1]);
		folder.mkdirs();
		FdfsStubServer server = new FdfsStubServer(Integer.parseInt(args[0]), folder);
		System.out.println("FastDFS 替身已启动：127.0.0.1:" + server.getPort() + "，文件目录：" + folder);
		Thread.currentThread().join();
	}
}
