/*
 * 替身：代替 cpdetector 库（info.monitorenter.cpdetector.io）的 UnicodeDetector，该库不在可用的仓库中。
 */
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;

/**
 * 按字节顺序标记（BOM）认出 UTF-8、UTF-16、UTF-32
 */
public class UnicodeDetector implements ICodepageDetector {

	private static final UnicodeDetector INSTANCE = new UnicodeDetector();

	private UnicodeDetector() {
	}

	public static UnicodeDetector getInstance() {
		return INSTANCE;
	}

	@Override
	public Charset detectCodepage(byte[] data) {
		String retVal = null;
		if (startsWith(data, 0x00, 0x00, 0xFE, 0xFF)) {
			retVal = "UTF-32BE";
		} else if (startsWith(data, 0xFF, 0xFE, 0x00, 0x00)) {
			retVal = "UTF-32LE";
		} else if (startsWith(data, 0xEF, 0xBB, 0xBF)) {
			retVal = "UTF-8";
		} else if (startsWith(data, 0xFE, 0xFF)) {
			retVal = "UTF-16BE";
		} else if (startsWith(data, 0xFF, 0xFE)) {
			retVal = "UTF-16LE";
		}
		return null == retVal ? null : Charset.forName(retVal);
	}

	private static boolean startsWith(byte[] data, int... bom) {
		if (data.length < bom.length) {
			return false;
		}
		for (int i = 0; i < bom.length; i++) {
			if ((data[i] & 0xFF) != bom[i]) {
				return false;
			}
		}
		return true;
	}
}
