/*
 * Converts a string's default-charset bytes to unchunked Base64 text, and back, using Apache
 * Commons Codec.
 */
package com.veldelor.goods.util;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64加密解密
 *
 */
public class Base64Util {

	/**
	 * 加密
	 */
	public static String encodeBase64(String str) throws Exception {
		return new String(Base64.encodeBase64(str.getBytes(), false));
	}

	/**
	 * 解密
	 * @throws Exception 
	 */
	public static String decodeBase64(String str) throws Exception {
		return new String(Base64.decodeBase64(str.getBytes()));
	}
}
