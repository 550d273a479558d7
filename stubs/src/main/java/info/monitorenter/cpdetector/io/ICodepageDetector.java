/*
 * 替身：代替 cpdetector 库（info.monitorenter.cpdetector.io）的 ICodepageDetector，该库不在可用的仓库中。
 */
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;

/**
 * 编码探测器
 */
public interface ICodepageDetector {

	/**
	 * 探测一段内容的编码
	 * @param data 内容
	 * @return 编码，认不出时为null
	 */
	Charset detectCodepage(byte[] data);
}
