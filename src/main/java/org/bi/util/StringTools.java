package org.bi.util;

import java.util.regex.Pattern;

/**
 * 
 * <p>标题: StringTools.java</p>
 * <p>描述: 字符串通用方法</p>
 *
 */
public class StringTools {
	/**
	 * 手机号码：1开头，第二位3-9，共11位数字
	 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 判断字符串是否为空（null或长度为0）
	 * @param str
	 * @return 为空时返回true
	 */
	public static boolean isEmpty(String str) {
		return null == str || str.length() == 0;
	}

	/**
	 * 判断字符串是否不为空
	 * @param str
	 * @return 不为空时返回true
	 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * 将字符串转换成整数，转换失败时返回默认值
	 * @param str 字符串（前后空白忽略）
	 * @param defaultValue 默认值
	 * @return 整数
	 */
	public static int convertIntoInt(String str, int defaultValue) {
		int retVal = defaultValue;
		if (isEmpty(str)) {
			return retVal;
		}
		try {
			retVal = Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			retVal = defaultValue;
		}
		return retVal;
	}

	/**
	 * 取得JDBC连接URL中的主机地址，如jdbc:postgresql://127.0.0.1:5432/bitest取得127.0.0.1
	 * @param dbUrl JDBC连接URL
	 * @return 主机地址，URL中没有时返回null
	 */
	public static String getDBUrlIp(String dbUrl) {
		String retVal = null;
		String hostPort = getDBUrlHostPort(dbUrl);
		if (null != hostPort) {
			int index = hostPort.lastIndexOf(':');
			retVal = index > -1 ? hostPort.substring(0, index) : hostPort;
		}
		return retVal;
	}

	/**
	 * 取得JDBC连接URL中的端口，如jdbc:postgresql://127.0.0.1:5432/bitest取得5432
	 * @param dbUrl JDBC连接URL
	 * @return 端口，URL中没有时返回null
	 */
	public static String getDBUrlPort(String dbUrl) {
		String retVal = null;
		String hostPort = getDBUrlHostPort(dbUrl);
		if (null != hostPort) {
			int index = hostPort.lastIndexOf(':');
			retVal = index > -1 ? hostPort.substring(index + 1) : null;
		}
		return retVal;
	}

	/**
	 * 取得JDBC连接URL中“//”之后的“主机:端口”部分
	 * @param dbUrl JDBC连接URL
	 * @return 主机:端口
	 */
	private static String getDBUrlHostPort(String dbUrl) {
		if (isEmpty(dbUrl) || dbUrl.indexOf("//") < 0) {
			return null;
		}
		String retVal = dbUrl.substring(dbUrl.indexOf("//") + 2);
		for (char end : new char[] { '/', '?', ';' }) {
			if (retVal.indexOf(end) > -1) {
				retVal = retVal.substring(0, retVal.indexOf(end));
			}
		}
		return retVal;
	}

	/**
	 * 判断是否为中国大陆的手机号码
	 * @param mobile
	 * @return 是手机号码时返回true
	 */
	public static boolean isMobileNO(String mobile) {
		if (isEmpty(mobile)) {
			return false;
		}
		return MOBILE_PATTERN.matcher(mobile).matches();
	}
}
