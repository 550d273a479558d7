/*
 * Holds a connection to a storage server plus the store path index to use for uploads. The
 * constructor opens the socket itself, and the index is read back through getStorePathIndex.
 */
package org.bi.fastdfs.storage;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.bi.fastdfs.constant.ClientGlobal;
import org.bi.fastdfs.tracker.TrackerServer;

/**
 * 存储服务器连接
 */
public class StorageServer extends TrackerServer {
	/**
	 * 上传时使用的存储路径序号
	 */
	protected int storePathIndex = 0;

	/**
	 * 构造函数，建立到存储服务器的连接
	 * 
	 * @param ipAddr
	 *            存储服务器IP
	 * @param port
	 *            存储服务器端口
	 * @param storePathIndex
	 *            存储路径序号
	 * @throws IOException
	 *             连接失败
	 */
	public StorageServer(String ipAddr, int port, int storePathIndex) throws IOException {
		super(null, new InetSocketAddress(ipAddr, port));
		// The superclass is given a null socket. The socket for the same address is fetched
		// afterwards and stored in sock, so a connect failure surfaces as this constructor's
		// IOException.
		this.sock = ClientGlobal.getSocket(this.inetSockAddr);
		this.storePathIndex = storePathIndex;
	}

	public int getStorePathIndex() {
		return this.storePathIndex;
	}
}
