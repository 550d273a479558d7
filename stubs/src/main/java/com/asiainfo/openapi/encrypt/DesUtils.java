/*
 * 替身：代替开放平台的加密库（com.asiainfo.openapi.encrypt）中的 DesUtils，该库不在可用的仓库中。
 * 按调用方（OpenAPIUtil）的用法自行编写：DES 加解密，密文用 Base64 表示。
 */
package com.asiainfo.openapi.encrypt;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * DES 加解密工具：DES/ECB/PKCS5Padding，密钥取其UTF-8字节的前8个（不足补0），
 * 明文按UTF-8编码，密文为Base64文本
 */
public class DesUtils {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final String ALGORITHM = "DES/ECB/PKCS5Padding";

	/**
	 * 加密
	 * @param text 明文
	 * @param key 密钥
	 * @return Base64 密文
	 */
	public static String encrypt(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
			return Base64.encodeBase64String(cipher.doFinal(text.getBytes(UTF8)));
		} catch (Exception e) {
			throw new IllegalArgumentException("DES加密失败", e);
		}
	}

	/**
	 * 解密
	 * @param text Base64 密文
	 * @param key 密钥
	 * @return 明文
	 */
	public static String decrypt(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
			return new String(cipher.doFinal(Base64.decodeBase64(text)), UTF8);
		} catch (Exception e) {
			throw new IllegalArgumentException("DES解密失败", e);
		}
	}

	private static SecretKeySpec secretKey(String key) {
		return new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF8), 8), "DES");
	}
}
