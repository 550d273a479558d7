package org.bi.util;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 
 * <p>标题: ByteUtil.java</p>
 * <p>描述: 字节处理通用方法</p>
 *
 */
public class ByteUtil {
	/**
	 * 由SQL文本生成缓存的键（SQL文本UTF-8字节的SHA-256摘要，64位十六进制）
	 * 相同的SQL文本总是得到相同的键，不同的文本得到不同的键
	 * @param sql SQL文本
	 * @return 缓存的键
	 */
	public static String getSqlUUI(String sql) {
		String retVal = DigestUtils.sha256Hex(sql.getBytes(StandardCharsets.UTF_8));
		return retVal;
	}
}
