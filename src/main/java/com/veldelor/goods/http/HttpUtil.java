/*
 * Builds request signatures. Parameters are sorted by name and either joined into a URL-encoded
 * query string or put into RequestParams. The string is then signed with HMAC-SHA1 using a secret
 * and Base64-encoded. sign returns the Base64 text as is, and signEncode URL-encodes it for use
 * inside a URL.
 */
package com.veldelor.goods.http;

import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HttpUtil {
	/**
	 * Plain String.compareTo order, which is case-sensitive by UTF-16 code, so "B" sorts before
	 * "a".
	 */
	static class MapKeyComparator implements Comparator<String> {

		@Override
		public int compare(String str1, String str2) {

			return str1.compareTo(str2);
		}
	}

	/**
	 * Returns an empty string when encoding or the MAC fails, so callers never get null.
	 * Base64.DEFAULT ends the text with a newline, which is why both callers trim it.
	 */
	public static String HmacSHA1Encrypt(String encryptText, String encryptKey) {

		final String MAC_NAME = "HmacSHA1";
		final String ENCODING = "UTF-8";

		String key = encryptKey;
		String value = encryptText;
		String result = "";

		try {
			byte[] data = key.getBytes(ENCODING);
			// 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
			SecretKey secretKey = new SecretKeySpec(data, MAC_NAME);
			// 生成一个指定 Mac 算法 的 Mac 对象
			Mac mac = Mac.getInstance(MAC_NAME);
			// 用给定密钥初始化 Mac 对象
			mac.init(secretKey);

			byte[] text = value.getBytes(ENCODING);
			// 完成 Mac 操作
			result = android.util.Base64.encodeToString(mac.doFinal(text), Base64.DEFAULT);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 按参数名字母顺序排序，&;
	 */
	public static String getQueryString(Map map) {

		// Keys must be non-null Strings, since the comparator calls compareTo on them.
		Map<String, String> kvmap = new TreeMap<String, String>(new MapKeyComparator());
		kvmap.putAll(map);
		StringBuilder queryStr = new StringBuilder();
		Iterator<String> itor = kvmap.keySet().iterator();

		while (itor.hasNext()) {
			String key = itor.next();
			queryStr.append("&").append(key).append("=");

			try {
				// A null value throws inside this try and is caught, leaving "key=" with nothing
				// after it. Example: {b="2", a=" x y"} gives "a=x+y&b=2".
				queryStr.append(URLEncoder.encode(kvmap.get(key).trim(), "UTF-8").toString());
			} catch (Exception e) {

				e.printStackTrace();
			}
			queryStr.append("");
		}
		// Every pair starts with "&", so the first one is dropped; an empty map gives "".
		if (queryStr.length() > 0) {
			queryStr.delete(0, 1);
		}
		return queryStr.toString().trim();
	}

	/**
	 * 按参数名字母顺序排序
	 */
	public static RequestParams getQueryParams(Map map) {
		RequestParams params = new RequestParams();
		Map<String, String> kvmap = new TreeMap<String, String>(new MapKeyComparator());
		kvmap.putAll(map);

		Iterator<String> itor = kvmap.keySet().iterator();
		while (itor.hasNext()) {
			String key = itor.next();
			try {
				// A null value throws here, and that key is left out of the params.
				params.put(key, kvmap.get(key).trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return params;
	}

	public static String sign(String queryString, String secret) {

		Log.d("sign", "queryString=" + queryString);

		String result = HmacSHA1Encrypt(queryString, secret);

		Log.d("sign", "result=" + result);
		String sign = "";
		try {
			sign = result.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sign;
	}

	public static String signEncode(String queryString, String secret) {

		Log.d("sign", "queryString=" + queryString);

		String result = HmacSHA1Encrypt(queryString, secret);

		Log.d("sign", "result=" + result);
		String sign = "";
		try {
			// Base64 text may contain +, / and =, which are escaped here; for example, + becomes
			// %2B.
			sign = URLEncoder.encode(result.trim(), "UTF-8").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sign;
	}
}
