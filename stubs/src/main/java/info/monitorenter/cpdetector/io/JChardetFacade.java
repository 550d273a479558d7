/*
 * 替身：代替 cpdetector 库（info.monitorenter.cpdetector.io）的 JChardetFacade，该库不在可用的仓库中。
 * 猜测交给 jchardet（net.sourceforge.jchardet）完成。
 */
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;

import org.mozilla.intl.chardet.nsDetector;
import org.mozilla.intl.chardet.nsICharsetDetectionObserver;
import org.mozilla.intl.chardet.nsPSMDetector;

/**
 * 用 jchardet 按字节统计猜测编码：全是ASCII时为US-ASCII，
 * jchardet 确定时取其结果，否则取第一个可用的候选编码
 */
public class JChardetFacade implements ICodepageDetector {

	private static final JChardetFacade INSTANCE = new JChardetFacade();

	private JChardetFacade() {
	}

	public static JChardetFacade getInstance() {
		return INSTANCE;
	}

	@Override
	public Charset detectCodepage(byte[] data) {
		final String[] found = new String[1];
		nsDetector det = new nsDetector(nsPSMDetector.ALL);
		det.Init(new nsICharsetDetectionObserver() {
			public void Notify(String charset) {
				found[0] = charset;
			}
		});
		boolean isAscii = det.isAscii(data, data.length);
		if (!isAscii) {
			det.DoIt(data, data.length, false);
		}
		det.DataEnd();
		if (isAscii) {
			return Charset.forName("US-ASCII");
		}
		Charset retVal = forName(found[0]);
		if (null == retVal) {
			for (String name : det.getProbableCharsets()) {
				retVal = forName(name);
				if (null != retVal) {
					break;
				}
			}
		}
		return retVal;
	}

	private static Charset forName(String name) {
		try {
			return null == name ? null : Charset.forName(name);
		} catch (Exception e) {
			return null;
		}
	}
}
