package org.bi.fastdfs.tracker;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.bi.fastdfs.constant.ClientGlobal;
import org.bi.fastdfs.proto.ProtoCommon;

/**
 * 跟踪器服务器信息类
 */
public class TrackerServer {
	protected Socket sock;
	protected InetSocketAddress inetSockAddr;

	/**
	 * 构造函数
	 * 
	 * @param sock
	 *            Socket对象
	 * @param inetSockAddr
	 *            InetSocketAddress对象
	 */
	public TrackerServer(Socket sock, InetSocketAddress inetSockAddr) {
		this.sock = sock;
		this.inetSockAddr = inetSockAddr;
	}

	/**
	 * 获取Socket对象，未连接时新建连接
	 * 
	 * @return 返回Socket对象
	 * @throws IOException
	 *             输入输出异常
	 */
	public Socket getSocket() throws IOException {
		if (this.sock == null) {
			this.sock = ClientGlobal.getSocket(this.inetSockAddr);
		}
		return this.sock;
	}

	/**
	 * 获取InetSocketAddress对象
	 * 
	 * @return 返回InetSocketAddress对象
	 */
	public InetSocketAddress getInetSocketAddress() {
		return this.inetSockAddr;
	}

	/**
	 * 获取客户端流，传输数据到远端主机
	 * 
	 * @return 返回OutputStream实例
	 * @throws IOException
	 *             IOException异常
	 */
	public OutputStream getOutputStream() throws IOException {
		return this.sock.getOutputStream();
	}

	/**
	 * 获取客户端流，从远端主机接收数据
	 * 
	 * @return 返回InputStream实例
	 * @throws IOException
	 *             IO异常
	 */
	public InputStream getInputStream() throws IOException {
		return this.sock.getInputStream();
	}

	/**
	 * 关闭资源释放
	 * 
	 * @throws IOException
	 *             IO异常
	 */
	public void close() throws IOException {
		if (this.sock != null) {
			try {
				ProtoCommon.closeSocket(this.sock);
			} finally {
				this.sock = null;
			}
		}
	}

	// 对象回收时关闭连接
	@Override
	protected void finalize() throws Throwable {
		close();
	}
}
