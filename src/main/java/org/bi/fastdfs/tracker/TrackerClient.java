/*
 * Asks a tracker server which storage server to use, then returns an open StorageServer connection
 * to it. A caller first gets a TrackerServer from getConnection and passes it to one of the three
 * query methods. Each query writes a protocol header, plus an optional body, to the tracker socket
 * and reads a typed response. The response body is then parsed by newStorageServer into an IP and
 * port. The error code of the latest query is kept in errno; when it is non-zero, the query
 * returns null instead of a connection.
 */
package org.bi.fastdfs.tracker;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.bi.fastdfs.constant.ClientGlobal;
import org.bi.fastdfs.proto.ProtoCommon;
import org.bi.fastdfs.storage.StorageServer;

/**
 * 跟踪服务器客户端：连接跟踪服务器，查询上传、下载、更新所用的存储服务器
 */
public class TrackerClient {
	private static Logger logger = LogManager.getLogger(TrackerClient.class);

	/**
	 * 最近一次查询的错误码，0为成功
	 */
	protected byte errno = 0;

	/**
	 * 依次尝试配置的跟踪服务器，返回第一个连接成功的
	 * 
	 * @return 跟踪服务器连接
	 * @throws IOException
	 *             全部连接失败
	 */
	public TrackerServer getConnection() throws IOException {
		IOException lastException = null;
		for (InetSocketAddress addr : ClientGlobal.getG_tracker_servers()) {
			try {
				// Addresses are tried in configured order, and the first socket that opens ends
				// the loop. Later trackers are never contacted once one succeeds.
				return new TrackerServer(ClientGlobal.getSocket(addr), addr);
			} catch (IOException e) {
				logger.error("连接跟踪服务器 " + addr + " 失败：" + e.getMessage());
				lastException = e;
			}
		}
		throw lastException;
	}

	/**
	 * 查询上传用的存储服务器
	 * 
	 * @param trackerServer
	 *            跟踪服务器连接
	 * @return 存储服务器连接，失败为null
	 * @throws IOException
	 *             网络异常
	 */
	public StorageServer getStoreStorage(TrackerServer trackerServer) throws IOException {
		Socket sock = trackerServer.getSocket();
		// This query has no body, so the header declares a body length of 0.
		sock.getOutputStream().write(ProtoCommon.packHeader(
				ProtoCommon.TRACKER_PROTO_CMD_SERVICE_QUERY_STORE_WITHOUT_GROUP_ONE, 0, (byte) 0));
		ProtoCommon.RecvPackageInfo pkgInfo = ProtoCommon.recvPackage(sock.getInputStream(),
				ProtoCommon.TRACKER_PROTO_CMD_RESP, ProtoCommon.TRACKER_QUERY_STORAGE_STORE_BODY_LEN);
		// errno is stored before the check, so getErrorCode reports 0 after a successful query and
		// the tracker's code after a failed one.
		this.errno = pkgInfo.errno;
		if (pkgInfo.errno != 0) {
			return null;
		}
		// The store path index is the single byte that follows the group, IP and port fields.
		// Masking with 0xFF reads it as 0..255 rather than a negative byte.
		return newStorageServer(pkgInfo.body,
				pkgInfo.body[ProtoCommon.TRACKER_QUERY_STORAGE_FETCH_BODY_LEN] & 0xFF);
	}

	/**
	 * 查询下载用的存储服务器
	 */
	public StorageServer getFetchStorage(TrackerServer trackerServer, String groupName, String filename)
			throws IOException {
		return queryStorage(trackerServer, ProtoCommon.TRACKER_PROTO_CMD_SERVICE_QUERY_FETCH_ONE, groupName,
				filename);
	}

	/**
	 * 查询更新(删除、设置元数据)用的存储服务器
	 */
	public StorageServer getUpdateStorage(TrackerServer trackerServer, String groupName, String filename)
			throws IOException {
		return queryStorage(trackerServer, ProtoCommon.TRACKER_PROTO_CMD_SERVICE_QUERY_UPDATE, groupName,
				filename);
	}

	/**
	 * 按组名和文件名查询存储服务器（包体：16字节组名 + 文件名）
	 */
	private StorageServer queryStorage(TrackerServer trackerServer, byte cmd, String groupName, String filename)
			throws IOException {
		Socket sock = trackerServer.getSocket();
		byte[] bsGroup = ProtoCommon.packGroupName(groupName);
		byte[] bsFilename = filename.getBytes(ClientGlobal.getG_charset());
		OutputStream out = sock.getOutputStream();
		// The declared body length must equal the bytes written next: the packed group name
		// followed by the filename in the configured charset.
		out.write(ProtoCommon.packHeader(cmd, bsGroup.length + bsFilename.length, (byte) 0));
		out.write(bsGroup);
		out.write(bsFilename);
		ProtoCommon.RecvPackageInfo pkgInfo = ProtoCommon.recvPackage(sock.getInputStream(),
				ProtoCommon.TRACKER_PROTO_CMD_RESP, ProtoCommon.TRACKER_QUERY_STORAGE_FETCH_BODY_LEN);
		this.errno = pkgInfo.errno;
		if (pkgInfo.errno != 0) {
			return null;
		}
		// Fetch and update replies carry no store path, so these servers are built with index 0.
		return newStorageServer(pkgInfo.body, 0);
	}

	/**
	 * 从应答包体（16字节组名 + 15字节IP + 8字节端口）建立存储服务器连接
	 */
	private StorageServer newStorageServer(byte[] body, int storePathIndex) throws IOException {
		int offset = ProtoCommon.FDFS_GROUP_NAME_MAX_LEN;
		// With the documented 16-byte group name and 15-byte IP, the IP is read from offsets
		// 16–30, and trimString drops the padding.
		String ipAddr = ProtoCommon.trimString(body, offset, ProtoCommon.FDFS_IPADDR_SIZE - 1);
		offset += ProtoCommon.FDFS_IPADDR_SIZE - 1;
		// The 8-byte port starts right after the IP, at offset 31 in that layout. It is decoded as
		// a long and narrowed to int.
		int port = (int) ProtoCommon.buff2long(body, offset);
		return new StorageServer(ipAddr, port, storePathIndex);
	}

	public byte getErrorCode() {
		return this.errno;
	}
}
