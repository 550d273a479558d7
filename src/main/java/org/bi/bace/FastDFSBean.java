package org.bi.bace;

/**
 * FastDFS配置
 *
 */
public class FastDFSBean {
	/** 
	* tracker服务器列表（host:port，以分号分隔）
	*/
	private String listTrackerServer = null;
	/** 
	* 连接超时
	*/
	private int connectTimeout = 0;
	/** 
	* 网络超时
	*/
	private int networkTimeout = 0;
	/** 
	* 字符集
	*/
	private String charset = null;
	
	/**
	 * tracker服务器列表（host:port，以分号分隔）:get方法
	 * @return listTrackerServer
	 */
	public String getListTrackerServer() {
		return listTrackerServer;
	}
	
	/**
	 * tracker服务器列表（host:port，以分号分隔）:set方法
	 * @param listTrackerServer
	 */
	public void setListTrackerServer(String listTrackerServer) {
		this.listTrackerServer = listTrackerServer;
	}
	
	/**
	 * 连接超时:get方法
	 * @return connectTimeout
	 */
	public int getConnectTimeout() {
		return connectTimeout;
	}
	
	/**
	 * 连接超时:set方法
	 * @param connectTimeout
	 */
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	
	/**
	 * 网络超时:get方法
	 * @return networkTimeout
	 */
	public int getNetworkTimeout() {
		return networkTimeout;
	}
	
	/**
	 * 网络超时:set方法
	 * @param networkTimeout
	 */
	public void setNetworkTimeout(int networkTimeout) {
		this.networkTimeout = networkTimeout;
	}
	
	/**
	 * 字符集:get方法
	 * @return charset
	 */
	public String getCharset() {
		return charset;
	}
	
	/**
	 * 字符集:set方法
	 * @param charset
	 */
	public void setCharset(String charset) {
		this.charset = charset;
	}
}
