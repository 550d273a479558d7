package org.bi.fastdfs.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 回调接口类， 由该类提供上传文件的数据流
 */
public interface UploadCallback {
	/**
	 * 回调发送数据流给server
	 * 
	 * @param out
	 *            输出流对象
	 * @return 0代表成功，非0代表失败
	 * @throws IOException
	 *             IO异常抛出
	 */
	public int send(OutputStream out) throws IOException;
}
