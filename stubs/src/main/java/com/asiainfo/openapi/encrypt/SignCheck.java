/*
 * 替身：代替开放平台的加密库（com.asiainfo.openapi.encrypt）中的 SignCheck，该库不在可用的仓库中。
 * 按调用方（OpenAPIUtil）的用法自行编写。
 */
package com.asiainfo.openapi.encrypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;

/**
 * 请求签名：请求时间、方法编码、签名密钥连起来的 MD5 摘要（小写十六进制，可直接放进URL）
 */
public class SignCheck {

	/**
	 * 计算签名
	 * @param reqTime 请求时间
	 * @param method 方法编码
	 * @param key 签名密钥
	 * @return 签名
	 */
	public static String getSigh(String reqTime, String method, String key) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			String text = reqTime + "|" + method + "|" + key;
			return Hex.encodeHexString(md.digest(text.getBytes(Charset.forName("UTF-8"))));
		} catch (Exception e) {
			throw new IllegalStateException("签名计算失败", e);
		}
	}
}
