/*
 * 替身：代替 cpdetector 库（info.monitorenter.cpdetector.io）的 CodepageDetectorProxy，该库不在可用的仓库中。
 */
package info.monitorenter.cpdetector.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 依次询问加入的探测器，取第一个认出的编码
 */
public class CodepageDetectorProxy {

	private List<ICodepageDetector> detectors = new ArrayList<ICodepageDetector>();

	private CodepageDetectorProxy() {
	}

	/**
	 * 每次给出一个新的代理，加入的探测器不会在多次调用间累积
	 */
	public static CodepageDetectorProxy getInstance() {
		// cpdetector's getInstance returns one shared proxy, so detectors added there persist
		// across calls; this version returns a new proxy each time.
		return new CodepageDetectorProxy();
	}

	public boolean add(ICodepageDetector detector) {
		return detectors.add(detector);
	}

	/**
	 * 读取URL的全部内容并探测其编码
	 * @param url 文件或网络地址
	 * @return 编码，所有探测器都认不出时为null
	 * @throws IOException 读取失败
	 */
	public Charset detectCodepage(URL url) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = url.openStream();
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) >= 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
		}
		byte[] data = out.toByteArray();
		Charset retVal = null;
		for (ICodepageDetector detector : detectors) {
			retVal = detector.detectCodepage(data);
			if (null != retVal) {
				break;
			}
		}
		return retVal;
	}
}
