/*
 * Copies exactly fileSize bytes from a wrapped input stream to the upload output stream, reading
 * at most 256 KB per pass; a short or failing read returns -1 instead of throwing.
 */
package org.bi.fastdfs.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 文件上传
 */
public class UploadStream implements UploadCallback {
	private Logger logger = LogManager.getLogger(getClass());
	private InputStream inputStream = null;
	private long fileSize = 0;

	/**
	 * 构造函数
	 * 
	 * @param inputStream
	 *            inputStream对象
	 * @param fileSize
	 *            文件大小
	 */
	public UploadStream(InputStream inputStream, long fileSize) {
		this.inputStream = inputStream;
		this.fileSize = fileSize;
	}

	@Override
	public int send(OutputStream out) throws IOException {
		int bytes;
		long remainBytes;
		byte[] buff = new byte[256 * 1024];

		remainBytes = this.fileSize;
		while (remainBytes > 0) {
			try {
				// Each read asks for no more than the bytes still owed, so nothing past fileSize
				// is consumed; e.g. 600 KB is read as 256, 256, then 88 KB.
				if ((bytes = this.inputStream.read(buff, 0,
						remainBytes > buff.length ? buff.length
								: (int) remainBytes)) < 0) {
					return -1;
				}
			} catch (IOException e) {
				logger.error("error:", e);
				return -1;
			}
			// Write errors are not caught here and reach the caller as IOException.
			out.write(buff, 0, bytes);
			remainBytes -= bytes;
		}

		return 0;
	}
}
