/*
 * 替身：代替 cpdetector 库（info.monitorenter.cpdetector.io）的 ParsingDetector，该库不在可用的仓库中。
 */
package info.monitorenter.cpdetector.io;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * 从 XML 声明（encoding="..."）或 HTML 的 meta（charset=...）中读出声明的编码
 */
public class ParsingDetector implements ICodepageDetector {

	private static Logger logger = LogManager.getLogger(ParsingDetector.class);

	private static final Pattern XML_ENCODING = Pattern.compile(
			"<\\?xml[^>]*encoding\\s*=\\s*[\"']([A-Za-z0-9._:-]+)[\"']", Pattern.CASE_INSENSITIVE);

	private static final Pattern META_CHARSET = Pattern.compile(
			"<meta[^>]*charset\\s*=\\s*[\"']?([A-Za-z0-9._:-]+)", Pattern.CASE_INSENSITIVE);

	/**
	 * The verbose flag is ignored here, whereas cpdetector's ParsingDetector prints its parsing
	 * progress when it is true.
	 */
	public ParsingDetector(boolean verbose) {
	}

	@Override
	public Charset detectCodepage(byte[] data) {
		Charset retVal = null;
		String text = new String(data, 0, Math.min(data.length, 8192), Charset.forName("ISO-8859-1"));
		Matcher m = XML_ENCODING.matcher(text);
		if (!m.find()) {
			m = META_CHARSET.matcher(text);
			if (!m.find()) {
				return retVal;
			}
		}
		try {
			retVal = Charset.forName(m.group(1));
		} catch (Exception e) {
			logger.warn("不支持的编码声明：" + m.group(1));
		}
		return retVal;
	}
}
