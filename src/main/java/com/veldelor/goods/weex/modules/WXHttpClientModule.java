/*
 * Weex module "http" that lets scripts read configured host URLs and send GET, POST, PUT, DELETE
 * and file-upload requests through UploadApi. Each request wraps the script callback in a
 * WeexOnHttpListener, which passes the Result to the script on both success and error, so the
 * script must inspect the result to tell them apart. The listener also gets the
 * ActivityDestroyStatus from the container view tag, or null when there is none. Only GET requests
 * get a cache max age, which is derived from the header map.
 */
package com.veldelor.goods.weex.modules;

import android.text.TextUtils;
import android.view.View;

import app.mapnav.ActivityDestroyStatus;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import api.UploadApi;

import java.util.Map;

public class WXHttpClientModule extends WXModule {
	public static final boolean singleInstance = true;
	public static final String NAME = "http";
	private static final String M_GET = "GET";
	private static final String M_POST = "POST";
	private static final String M_PUT = "PUT";
	private static final String M_DEL = "DELETE";

	/**
	 * Returns null when there is no container view, or when its tag is not an
	 * ActivityDestroyStatus.
	 */
	private ActivityDestroyStatus getDestroyInterface() {
		if (mWXSDKInstance.getContainerView() == null)
			return null;
		View containerView = mWXSDKInstance.getContainerView();
		if (!(containerView.getTag() instanceof ActivityDestroyStatus))
			return null;
		return (ActivityDestroyStatus) containerView.getTag();
	}

	@JSMethod(uiThread = true)
	public void getJavaHost(JSCallback jsCallback) {
		if (jsCallback != null)
			jsCallback.invoke(AppConfig.apiUrl);
	}

	@JSMethod(uiThread = true)
	public void getSearchHost(JSCallback jsCallback) {
		if (jsCallback != null)
			jsCallback.invoke(AppConfig.getBaseConfig().getSearchUrl());
	}

	/**
	 * Converts the "type" unit and "time" count into seconds. For example, type "hours" with time
	 * "2" gives 2*60*60 = 7200. A null or empty map, an unknown unit, a count that is not
	 * positive, or an unparsable or missing time all give 0. A missing time throws on toString and
	 * is caught by the empty handler.
	 */
	private long parseMaxAge(Map<String, Object> cacheParams) {
		long maxAge = 0;
		if (cacheParams != null && !cacheParams.isEmpty()) {
			String unit = (String) cacheParams.get("type");
			long unitCount = 0;
			try {
				unitCount = Long.parseLong(cacheParams.get("time").toString());
			} catch (Exception e) {
			}
			if (!TextUtils.isEmpty(unit) && unitCount > 0) {
				if (unit.equals("seconds")) {
					maxAge = unitCount;
				} else if (unit.equals("minutes")) {
					maxAge = unitCount * 60;
				} else if (unit.equals("hours")) {
					maxAge = unitCount * 60 * 60;
				} else if (unit.equals("days")) {
					maxAge = unitCount * 60 * 60 * 24;
				}
			}
		}
		return maxAge;
	}

	@JSMethod(uiThread = true)
	public void send(String url, Map<String, Object> postParams, String sendMode, Map<String, Object> headerParams, JSCallback jsCallback) {
		// A mode other than the four exact upper-case strings sends no request and never invokes
		// the callback.
		switch (sendMode) {
			case M_GET:
				long maxAge = parseMaxAge(headerParams);
				// Only GET passes the header map, and only to derive the cache age; the header map
				// is not passed to UploadApi itself.
				UploadApi.getInstance().getWithCache(url, maxAge, postParams, new WeexOnHttpListener(getDestroyInterface(), jsCallback));
				break;
			case M_POST:
				UploadApi.getInstance().post(url, postParams, new WeexOnHttpListener(getDestroyInterface(), jsCallback));
				break;
			case M_PUT:
				UploadApi.getInstance().put(url, postParams, new WeexOnHttpListener(getDestroyInterface(), jsCallback));
				break;
			case M_DEL:
				UploadApi.getInstance().delete(url, postParams, new WeexOnHttpListener(getDestroyInterface(), jsCallback));
				break;
		}
	}

	@JSMethod(uiThread = true)
	public void sendFile(String url, Map<String, Object> postParams, String filePath, JSCallback jsCallback) {
		UploadApi.getInstance().uploadPicture(url, postParams, filePath, new WeexOnHttpListener(getDestroyInterface(), jsCallback));
	}

	/**
	 * Adapts the ResultCallback to a script callback. Success and error forward the Result
	 * unchanged, and a null callback turns both into no-ops.
	 */
	static class WeexOnHttpListener extends ResultCallback<Object> {

		private JSCallback callback;

		WeexOnHttpListener(ActivityDestroyStatus destroyInterface, JSCallback callback) {
			super(destroyInterface);
			this.callback = callback;
		}

		@Override
		public void onSuccess(Result<Object> result) {
			if (callback != null)
				callback.invoke(result);
		}

		@Override
		public void onError(Result<Object> error) {
			if (callback != null)
				callback.invoke(error);
		}
	}
}
