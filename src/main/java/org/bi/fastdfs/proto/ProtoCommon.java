package org.bi.fastdfs.proto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

import org.bi.fastdfs.common.NameValuePair;
import org.bi.fastdfs.constant.ClientGlobal;

/**
 * 协议公共部分：命令码、字段长度、报文头的打包与接收、元数据的打包
 * 报文头10字节：8字节包体长度(网络字节序) + 1字节命令 + 1字节状态
 */
public class ProtoCommon {
	public static final byte FDFS_PROTO_CMD_QUIT = 82;
	public static final byte TRACKER_PROTO_CMD_SERVICE_QUERY_STORE_WITHOUT_GROUP_ONE = 101;
	public static final byte TRACKER_PROTO_CMD_SERVICE_QUERY_FETCH_ONE = 102;
	public static final byte TRACKER_PROTO_CMD_SERVICE_QUERY_UPDATE = 103;
	public static final byte TRACKER_PROTO_CMD_RESP = 100;
	public static final byte STORAGE_PROTO_CMD_RESP = TRACKER_PROTO_CMD_RESP;
	public static final byte STORAGE_PROTO_CMD_UPLOAD_FILE = 11;
	public static final byte STORAGE_PROTO_CMD_DELETE_FILE = 12;
	public static final byte STORAGE_PROTO_CMD_SET_METADATA = 13;
	public static final byte STORAGE_PROTO_CMD_DOWNLOAD_FILE = 14;

	/** 设置元数据：覆盖 */
	public static final byte STORAGE_SET_METADATA_FLAG_OVERWRITE = 'O';

	public static final int FDFS_PROTO_PKG_LEN_SIZE = 8;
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
	 * @param pkgLen
	 *            包体长度
	 * @param errno
	 *            状态
	 * @return 10字节报文头
	 */
	public static byte[] packHeader(byte cmd, long pkgLen, byte errno) {
		byte[] header = new byte[FDFS_PROTO_HEADER_LEN];
		long2buff(pkgLen, header, 0);
		header[FDFS_PROTO_PKG_LEN_SIZE] = cmd;
		header[FDFS_PROTO_PKG_LEN_SIZE + 1] = errno;
		return header;
	}

	/**
	 * 接收一个应答包
	 * 
	 * @param in
	 *            输入流
	 * @param expectCmd
	 *            期望的应答命令
	 * @param expectBodyLen
	 *            期望的包体长度，小于0时不检查
	 * @return 应答（状态非0时包体为空）
	 * @throws IOException
	 *             网络异常或应答不符
	 */
	public static RecvPackageInfo recvPackage(InputStream in, byte expectCmd, long expectBodyLen)
			throws IOException {
		byte[] header = readFully(in, FDFS_PROTO_HEADER_LEN);
		long bodyLen = buff2long(header, 0);
		byte cmd = header[FDFS_PROTO_PKG_LEN_SIZE];
		byte errno = header[FDFS_PROTO_PKG_LEN_SIZE + 1];
		if (cmd != expectCmd) {
			throw new IOException("应答命令 " + cmd + " 不正确，应为 " + expectCmd);
		}
		if (bodyLen < 0 || bodyLen > Integer.MAX_VALUE) {
			throw new IOException("应答包体长度 " + bodyLen + " 不正确");
		}
		byte[] body = readFully(in, (int) bodyLen);
		if (errno != 0) {
			return new RecvPackageInfo(errno, null);
		}
		if (expectBodyLen >= 0 && bodyLen != expectBodyLen) {
			throw new IOException("应答包体长度 " + bodyLen + " 不正确，应为 " + expectBodyLen);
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
				throw new IOException("连接已关闭，收到 " + totalBytes + " 字节，少于 " + len);
			}
			totalBytes += bytes;
		}
		return buff;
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
	public static byte[] packGroupName(String groupName) throws UnsupportedEncodingException {
		byte[] bs = new byte[FDFS_GROUP_NAME_MAX_LEN];
		byte[] src = groupName.getBytes(ClientGlobal.getG_charset());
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
	public static String packMetadata(NameValuePair[] metaList) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < metaList.length; i++) {
			if (i > 0) {
				sb.append(FDFS_RECORD_SEPERATOR);
			}
			sb.append(metaList[i].getName()).append(FDFS_FIELD_SEPERATOR).append(metaList[i].getValue());
		}
		return sb.toString();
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
