package org.bi.fastdfs.proto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.bi.fastdfs.common.NameValuePair;
import org.bi.fastdfs.constant.ClientGlobal;

/**
 * 协议公共部分：命令码、字段长度、报文头的打包与接收、元数据的编解码
 * 报文头10字节：8字节包体长度(网络字节序) + 1字节命令 + 1字节状态
 */
public class ProtoCommon {
	public static final byte FDFS_PROTO_CMD_QUIT = 82;
	public static final byte TRACKER_PROTO_CMD_SERVICE_QUERY_STORE_WITHOUT_GROUP_ONE = 101;
	public static final byte TRACKER_PROTO_CMD_SERVICE_QUERY_FETCH_ONE = 102;
	public static final byte TRACKER_PROTO_CMD_SERVICE_QUERY_UPDATE = 103;
	public static final byte FDFS_PROTO_CMD_ACTIVE_TEST = 111;
	public static final byte TRACKER_PROTO_CMD_RESP = 100;
	public static final byte STORAGE_PROTO_CMD_RESP = TRACKER_PROTO_CMD_RESP;
	public static final byte STORAGE_PROTO_CMD_UPLOAD_FILE = 11;
	public static final byte STORAGE_PROTO_CMD_DELETE_FILE = 12;
	public static final byte STORAGE_PROTO_CMD_SET_METADATA = 13;
	public static final byte STORAGE_PROTO_CMD_DOWNLOAD_FILE = 14;
	public static final byte STORAGE_PROTO_CMD_GET_METADATA = 15;

	/** 设置元数据：覆盖 */
	public static final byte STORAGE_SET_METADATA_FLAG_OVERWRITE = 'O';

	public static final int FDFS_PROTO_PKG_LEN_SIZE = 8;
	public static final int FDFS_PROTO_CMD_SIZE = 1;
	public static final int FDFS_GROUP_NAME_MAX_LEN = 16;
	/** IP地址字段16字节，报文中不含结尾的0，占15字节 */
	public static final int FDFS_IPADDR_SIZE = 16;
	public static final int FDFS_FILE_EXT_NAME_MAX_LEN = 6;
	public static final int FDFS_PROTO_HEADER_LEN = FDFS_PROTO_PKG_LEN_SIZE + 2;
	public static final int TRACKER_QUERY_STORAGE_FETCH_BODY_LEN = FDFS_GROUP_NAME_MAX_LEN + FDFS_IPADDR_SIZE - 1
			+ FDFS_PROTO_PKG_LEN_SIZE;
	public static final int TRACKER_QUERY_STORAGE_STORE_BODY_LEN = TRACKER_QUERY_STORAGE_FETCH_BODY_LEN + 1;

	/** 元数据记录分隔符 */
	public static final String FDFS_RECORD_SEPERATOR = "\u0001";
	/** 元数据名称与值的分隔符 */
	public static final String FDFS_FIELD_SEPERATOR = "\u0002";
	/** 文件ID中组名与文件名的分隔符 */
	public static final String FDFS_FILE_ID_SEPERATOR = "/";

	public static final byte ERR_NO_ENOENT = 2;

	/**
	 * 接收到的应答：状态码与包体
	 */
	public static class RecvPackageInfo {
		public byte errno;
		public byte[] body;

		public RecvPackageInfo(byte errno, byte[] body) {
			this.errno = errno;
			this.body = body;
		}
	}

	/**
	 * 打包报文头
	 * 
	 * @param cmd
	 *            命令
	 * @param pkg_len
	 *            包体长度
	 * @param errno
	 *            状态
	 * @return 10字节报文头
	 */
	public static byte[] packHeader(byte cmd, long pkg_len, byte errno) {
		byte[] header = new byte[FDFS_PROTO_HEADER_LEN];
		long2buff(pkg_len, header, 0);
		header[FDFS_PROTO_PKG_LEN_SIZE] = cmd;
		header[FDFS_PROTO_PKG_LEN_SIZE + 1] = errno;
		return header;
	}

	/**
	 * 接收一个应答包
	 * 
	 * @param in
	 *            输入流
	 * @param expect_cmd
	 *            期望的应答命令
	 * @param expect_body_len
	 *            期望的包体长度，小于0时不检查
	 * @return 应答（状态非0时包体为空）
	 * @throws IOException
	 *             网络异常或应答不符
	 */
	public static RecvPackageInfo recvPackage(InputStream in, byte expect_cmd, long expect_body_len)
			throws IOException {
		byte[] header = readFully(in, FDFS_PROTO_HEADER_LEN);
		long bodyLen = buff2long(header, 0);
		byte cmd = header[FDFS_PROTO_PKG_LEN_SIZE];
		byte errno = header[FDFS_PROTO_PKG_LEN_SIZE + 1];
		if (cmd != expect_cmd) {
			throw new IOException("recv cmd: " + cmd + " is not correct, expect cmd: " + expect_cmd);
		}
		if (bodyLen < 0 || bodyLen > Integer.MAX_VALUE) {
			throw new IOException("recv body length: " + bodyLen + " is not correct");
		}
		byte[] body = readFully(in, (int) bodyLen);
		if (errno != 0) {
			return new RecvPackageInfo(errno, null);
		}
		if (expect_body_len >= 0 && bodyLen != expect_body_len) {
			throw new IOException("recv body length: " + bodyLen + " is not correct, expect length: "
					+ expect_body_len);
		}
		return new RecvPackageInfo((byte) 0, body);
	}

	/**
	 * 读满指定字节数
	 */
	private static byte[] readFully(InputStream in, int len) throws IOException {
		byte[] buff = new byte[len];
		int totalBytes = 0;
		while (totalBytes < len) {
			int bytes = in.read(buff, totalBytes, len - totalBytes);
			if (bytes < 0) {
				throw new IOException("connection closed, recv bytes: " + totalBytes + " < " + len);
			}
			totalBytes += bytes;
		}
		return buff;
	}

	/**
	 * 发送测试命令，检查服务器是否可用
	 * 
	 * @param sock
	 *            已连接的Socket
	 * @return 服务器应答成功为true
	 * @throws IOException
	 *             网络异常
	 */
	public static boolean activeTest(Socket sock) throws IOException {
		sock.getOutputStream().write(packHeader(FDFS_PROTO_CMD_ACTIVE_TEST, 0, (byte) 0));
		RecvPackageInfo pkgInfo = recvPackage(sock.getInputStream(), TRACKER_PROTO_CMD_RESP, 0);
		return pkgInfo.errno == 0;
	}

	/**
	 * 发送退出命令并关闭连接
	 * 
	 * @param sock
	 *            Socket对象
	 * @throws IOException
	 *             IO异常
	 */
	public static void closeSocket(Socket sock) throws IOException {
		try {
			OutputStream out = sock.getOutputStream();
			out.write(packHeader(FDFS_PROTO_CMD_QUIT, 0, (byte) 0));
		} finally {
			sock.close();
		}
	}

	/**
	 * 组名打包为定长字段（不足补0）
	 */
	public static byte[] packGroupName(String group_name) throws UnsupportedEncodingException {
		byte[] bs = new byte[FDFS_GROUP_NAME_MAX_LEN];
		byte[] src = group_name.getBytes(ClientGlobal.getG_charset());
		System.arraycopy(src, 0, bs, 0, Math.min(src.length, bs.length));
		return bs;
	}

	/**
	 * 取定长字符串字段，去掉尾部的0
	 */
	public static String trimString(byte[] bs, int offset, int len) throws UnsupportedEncodingException {
		int strLen = 0;
		while (strLen < len && bs[offset + strLen] != 0) {
			strLen++;
		}
		return new String(bs, offset, strLen, ClientGlobal.getG_charset());
	}

	/**
	 * 元数据打包：名称与值用\u0002分隔，记录之间用\u0001分隔
	 */
	public static String pack_metadata(NameValuePair[] meta_list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < meta_list.length; i++) {
			if (i > 0) {
				sb.append(FDFS_RECORD_SEPERATOR);
			}
			sb.append(meta_list[i].getName()).append(FDFS_FIELD_SEPERATOR).append(meta_list[i].getValue());
		}
		return sb.toString();
	}

	/**
	 * 元数据解包
	 */
	public static NameValuePair[] split_metadata(String meta_buff) {
		List<NameValuePair> listMeta = new ArrayList<NameValuePair>();
		if (meta_buff.length() > 0) {
			for (String row : meta_buff.split(FDFS_RECORD_SEPERATOR)) {
				String[] cols = row.split(FDFS_FIELD_SEPERATOR, 2);
				listMeta.add(new NameValuePair(cols[0], cols.length > 1 ? cols[1] : ""));
			}
		}
		return listMeta.toArray(new NameValuePair[listMeta.size()]);
	}

	/**
	 * long转8字节（网络字节序）
	 */
	public static void long2buff(long n, byte[] bs, int offset) {
		for (int i = 0; i < 8; i++) {
			bs[offset + i] = (byte) (n >>> (56 - 8 * i));
		}
	}

	/**
	 * 8字节（网络字节序）转long
	 */
	public static long buff2long(byte[] bs, int offset) {
		long n = 0;
		for (int i = 0; i < 8; i++) {
			n = (n << 8) | (bs[offset + i] & 0xFF);
		}
		return n;
	}
}
