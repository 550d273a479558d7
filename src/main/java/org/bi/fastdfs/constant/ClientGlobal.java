/*
 * Holds process-wide static client settings that other classes read: connect and network timeouts
 * in milliseconds, the charset for names and metadata, and the tracker address list. The setters
 * and init change these values for all later callers. Until init runs, getG_tracker_servers
 * returns null. getSocket applies the timeout values current at call time to each new socket.
 */
package org.bi.fastdfs.constant;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 客户端全局配置：超时、字符集、跟踪服务器列表
 */
public class ClientGlobal {
	private static Logger logger = LogManager.getLogger(ClientGlobal.class);

	/**
	 * 连接超时（毫秒）
	 */
	private static int g_connect_timeout = 5000;

	/**
	 * 网络读写超时（毫秒）
	 */
	private static int g_network_timeout = 30000;

	/**
	 * 文件名及元数据的字符集
	 */
	private static String g_charset = "UTF-8";

	/**
	 * 跟踪服务器地址列表
	 */
	private static InetSocketAddress[] g_tracker_servers = null;

	/**
	 * 初始化跟踪服务器列表
	 * 
	 * @param trackerServers
	 *            跟踪服务器，格式 host:port
	 */
	public static void init(String[] trackerServers) {
		InetSocketAddress[] servers = new InetSocketAddress[trackerServers.length];
		for (int i = 0; i < trackerServers.length; i++) {
			// Each entry must be host:port, and spaces around either part are trimmed, so "
			// trackerhost : 22122 " gives port 22122. A missing port throws
			// ArrayIndexOutOfBoundsException, and a non-numeric one throws NumberFormatException.
			String[] parts = trackerServers[i].trim().split(":");
			servers[i] = new InetSocketAddress(parts[0].trim(), Integer.parseInt(parts[1].trim()));
		}
		// The array is filled completely before it replaces the field, so a parse failure leaves
		// the previous list in place.
		g_tracker_servers = servers;
		logger.info("跟踪服务器数：" + trackerServers.length);
	}

	/**
	 * 建立到指定地址的连接
	 * 
	 * @param addr
	 *            服务器地址
	 * @return 已连接的Socket
	 * @throws IOException
	 *             连接失败
	 */
	public static Socket getSocket(InetSocketAddress addr) throws IOException {
		Socket sock = new Socket();
		// The read timeout is set before connecting, and the connect timeout bounds only the
		// connect step. Changing either setter later affects only sockets created afterwards.
		sock.setSoTimeout(g_network_timeout);
		sock.connect(addr, g_connect_timeout);
		return sock;
	}

	public static InetSocketAddress[] getG_tracker_servers() {
		return g_tracker_servers;
	}

	public static void setG_connect_timeout(int connectTimeout) {
		g_connect_timeout = connectTimeout;
	}

	public static void setG_network_timeout(int networkTimeout) {
		g_network_timeout = networkTimeout;
	}

	public static String getG_charset() {
		return g_charset;
	}

	public static void setG_charset(String charset) {
		g_charset = charset;
	}
}
