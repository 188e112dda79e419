/*
 * Converts strings to and from Base64 text, using the platform default charset on both sides;
 * encoding gives unchunked output with no line breaks.
 */
package com.veldelor.tracker.net;

import org.apache.commons.codec.binary.Base64;

public class Base64Util {


    /**
     * 将字符串编码为BASE64字符串
     */
    public static String encodeBase64(String binaryData) throws Exception {
        return new String(Base64.encodeBase64(binaryData.getBytes(), false));
    }

    /**
     * 解码BASE64字符串并返回解码后的字符串
     */
    public static String decodeBase64(String base64String) throws Exception {
        return new String(Base64.decodeBase64(base64String.getBytes()));
    }
}
