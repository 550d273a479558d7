/*
 * 替身：代替 cpdetector 库（info.monitorenter.cpdetector.io）的 ASCIIDetector，该库不在可用的仓库中。
 */
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;

/**
 * 内容的每个字节都小于0x80时为US-ASCII
 */
public class ASCIIDetector implements ICodepageDetector {

	private static final ASCIIDetector INSTANCE = new ASCIIDetector();

	private ASCIIDetector() {
	}

	public static ASCIIDetector getInstance() {
		return INSTANCE;
	}

	@Override
	public Charset detectCodepage(byte[] data) {
		for (byte b : data) {
			if (b < 0) {
				return null;
			}
		}
		return Charset.forName("US-ASCII");
	}
}
