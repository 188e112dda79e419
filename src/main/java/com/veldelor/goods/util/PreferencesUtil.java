/*
 * Wraps one private SharedPreferences file named config behind a lazily created singleton. init
 * must be called with a Context before set, remove or get, because until then the preferences
 * field is null.
 */
package com.veldelor.goods.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
	private static PreferencesUtil mPreferencesUtil = null;
	private SharedPreferences sharePreferneces;

	/**
	 * 工程的SharedPreferences工具类
	 */
	public static PreferencesUtil getInstance() {
		if (mPreferencesUtil == null) {
			mPreferencesUtil = new PreferencesUtil();
		}

		return mPreferencesUtil;
	}

	private PreferencesUtil() {}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		sharePreferneces = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	/**
	 * 设置
	 */
	public void set(String key, String val) {
		// commit writes before returning, so the value is stored once set returns.
		sharePreferneces.edit().putString(key, val).commit();
	}

	/**
	 * 移除属性
	 */
	public void remove(String key) {
		sharePreferneces.edit().remove(key).commit();
	}



	/**
	 * 获取
	 */
	public String get(String key) {
		// A missing key gives an empty string.
		return sharePreferneces.getString(key, "");
	}
}
