// Stand-in for a FastDFS tracker server and storage server (one group, "group1"), both served on one
// port: the tracker's store/fetch/update queries name this same address as the storage, and the
// storage keeps uploaded files and their metadata in a folder. Start: FdfsStubServer <port> <folder>.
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class FdfsStubServer implements Closeable {
	static final byte CMD_QUIT = 82, CMD_ACTIVE_TEST = 111, CMD_RESP = 100;
	static final byte CMD_QUERY_STORE = 101, CMD_QUERY_FETCH = 102, CMD_QUERY_UPDATE = 103;
	static final byte CMD_UPLOAD = 11, CMD_DELETE = 12, CMD_SET_META = 13, CMD_DOWNLOAD = 14, CMD_GET_META = 15;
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
				// closed
			}
		}
	}

	/** One connection: header (8-byte big-endian body length, command, status), body, answer; until QUIT. */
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
			// connection ended
		}
	}

	private byte[] handle(byte cmd, byte[] body) throws IOException, StubError {
		switch (cmd) {
		case CMD_ACTIVE_TEST:
			return new byte[0];
		case CMD_QUERY_STORE: // group, ip, port, store path index
			return storageAddress(1);
		case CMD_QUERY_FETCH:
		case CMD_QUERY_UPDATE: // body: group, file name
			checkGroup(body, 0);
			return storageAddress(0);
		case CMD_UPLOAD: { // store path index(1), size(8), ext(6), content
			long size = getLong(body, 1);
			String ext = str(body, 9, EXT_LEN);
			long n = seq.incrementAndGet();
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
		case CMD_DOWNLOAD: { // offset(8), count(8, 0 = to the end), group, file name
			byte[] data = Files.readAllBytes(existing(body, 16).toPath());
			int from = (int) Math.min(getLong(body, 0), data.length);
			long count = getLong(body, 8);
			int to = count == 0 ? data.length : (int) Math.min(data.length, from + count);
			return java.util.Arrays.copyOfRange(data, from, to);
		}
		case CMD_GET_META: {
			File m = metaFile(existing(body, 0));
			return m.exists() ? Files.readAllBytes(m.toPath()) : new byte[0];
		}
		case CMD_SET_META: { // name length(8), meta length(8), flag(1), group(16), name, meta
			int nameLen = (int) getLong(body, 0), metaLen = (int) getLong(body, 8);
			byte flag = body[16];
			checkGroup(body, 17);
			File f = file(new String(body, 17 + GROUP_LEN, nameLen, StandardCharsets.UTF_8));
			if (!f.isFile()) {
				throw new StubError(ENOENT);
			}
			String meta = new String(body, 17 + GROUP_LEN + nameLen, metaLen, StandardCharsets.UTF_8);
			File m = metaFile(f);
			if (flag == 'M' && m.exists()) { // merge: new values replace same names
				Map<String, String> map = new LinkedHashMap<String, String>();
				for (String text : new String[] { new String(Files.readAllBytes(m.toPath()), StandardCharsets.UTF_8), meta }) {
					for (String row : text.split("\u0001")) {
						String[] kv = row.split("\u0002", 2);
						if (kv.length == 2) {
							map.put(kv[0], kv[1]);
						}
					}
				}
				StringBuilder sb = new StringBuilder();
				for (Map.Entry<String, String> e : map.entrySet()) {
					sb.append(sb.length() > 0 ? "\u0001" : "").append(e.getKey()).append('\u0002').append(e.getValue());
				}
				meta = sb.toString();
			} else if (flag != 'O' && flag != 'M') {
				throw new StubError(EINVAL);
			}
			Files.write(m.toPath(), meta.getBytes(StandardCharsets.UTF_8));
			return new byte[0];
		}
		default:
			throw new StubError(EINVAL);
		}
	}

	/** group(16), ip(15), port(8), then the store path index when asked. */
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

	/** The stored file named by group(16) + file name at offset; ENOENT when it is not there. */
	private File existing(byte[] body, int offset) throws IOException, StubError {
		checkGroup(body, offset);
		File f = file(new String(body, offset + GROUP_LEN, body.length - offset - GROUP_LEN, StandardCharsets.UTF_8));
		if (!f.isFile()) {
			throw new StubError(ENOENT);
		}
		return f;
	}

	/** A remote name such as M00/00/00/xxx.txt, kept under the folder (names leaving it are refused). */
	private File file(String name) throws IOException, StubError {
		File f = new File(dataDir, name).getCanonicalFile();
		if (!f.getPath().startsWith(dataDir.getPath() + File.separator)) {
			throw new StubError(EINVAL);
		}
		return f;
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
		System.out.println("FastDFS stand-in listening on 127.0.0.1:" + server.getPort() + ", files in " + folder);
		Thread.currentThread().join();
	}
}
