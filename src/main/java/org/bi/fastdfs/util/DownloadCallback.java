package org.bi.fastdfs.util;

/**
 * 回调接口类，由该类负责storage server同步远程文件到本地
 */
public interface DownloadCallback {
	/**
	 * 回调接收系统响应数据
	 * 
	 * @param file_size
	 *            数据大小
	 * @param data
	 *            数据内容
	 * @param bytes
	 *            接收数据大小
	 * @return 0代表成功，非0代表失败
	 */
	public int recv(long file_size, byte[] data, int bytes);
}
