/*
 * Weex module "page", with one instance per Weex instance, that lets a script control its hosting
 * screen. Loading states, the title, progress display and back handling go to a WeexPagerInterface
 * found on the container view tag. The header offset, scrolling, the pop callback and finishing go
 * straight to the context when it is a WeexActivity. finish posts the result on the "js_call"
 * EventBus2 channel when the activity has a result key, then returns it through setResult and
 * closes. lifecycle stores a callback that the activity resume and pause hooks call repeatedly.
 */
package com.veldelor.goods.weex.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.weex.WeexActivity;
import com.veldelor.goods.weex.WeexPagerInterface;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import app.util.ToastUtils;

import eventbus.EventBus2;

public class WXPageModule extends WXModule {
	public static final boolean singleInstance = false;
	public static final String NAME = "page";

	private Activity getActivity() {
		Context context = mWXSDKInstance.getContext();
		if (context instanceof Activity)
			return (Activity) context;
		return null;
	}

	@JSMethod(uiThread = true)
	public void showBigCustomWithParams(String data) {
	}

	private WeexPagerInterface pagerInterface;

	/**
	 * The same lazy lookup backs every pager call. After it succeeds, the interface is kept; while
	 * it fails, each call silently does nothing.
	 */
	private void initPageCallback() {
		if (pagerInterface != null)
			return;
		if (mWXSDKInstance.getContainerView() == null) return;
		View containerView = mWXSDKInstance.getContainerView();
		if (!(containerView.getTag() instanceof WeexPagerInterface)) return;
		pagerInterface = (WeexPagerInterface) containerView.getTag();
	}

	@JSMethod
	public void setPageTitle(String title) {
		initPageCallback();
		if (pagerInterface != null)
			pagerInterface.setPageTitle(title);
	}

	@JSMethod(uiThread = true)
	public void setErrorPageNeedOffset(boolean offset) {
		Context context = mWXSDKInstance.getContext();
		// Only a WeexActivity host can adjust its header offset; any other context ignores the
		// call.
		if (context instanceof WeexActivity)
			((WeexActivity) context).setHeadersTop(offset);
	}

	@JSMethod(uiThread = true)
	public void scrollToTop() {
		Activity activity = getActivity();
		if (activity != null && activity instanceof WeexActivity) {
			WeexActivity weexActivity = (WeexActivity) activity;
			weexActivity.scrollToTop();
		}
	}

	/**
	 * 重新加载
	 */
	@JSMethod
	public void reload() {
		initPageCallback();
		if (pagerInterface != null)
			pagerInterface.reload();
	}

	@JSMethod
	public void loadEmpty(String msg) {
		initPageCallback();
		if (pagerInterface != null)
			pagerInterface.loadEmpty(msg);
	}

	@JSMethod
	public void loadSuccess() {
		initPageCallback();
		if (pagerInterface != null)
			pagerInterface.loadSuccess();
	}

	@JSMethod
	public void loadFail() {
		initPageCallback();
		if (pagerInterface != null)
			pagerInterface.loadFail();
	}

	@JSMethod
	public void toast(String message) {
		ToastUtils.showToastWithGravity(mWXSDKInstance.getContext(), message, Gravity.CENTER);
	}

	@JSMethod
	public void showProcess(boolean needMsg) {
		initPageCallback();
		if (pagerInterface != null)
			pagerInterface.showProcess(needMsg);
	}

	@JSMethod
	public void hideProcess() {
		initPageCallback();
		if (pagerInterface != null)
			pagerInterface.hideProcess();
	}

	@JSMethod
	public void disablePop(boolean isBackPager) {
		initPageCallback();
		if (pagerInterface != null)
			pagerInterface.isBackPager(isBackPager);
	}

	/**
	 * This does not close the page. It hands the callback to the activity, which decides when to
	 * invoke it.
	 */
	@JSMethod(uiThread = true)
	public void pop(JSCallback jsCallback) {
		Context context = mWXSDKInstance.getContext();
		if (context instanceof WeexActivity)
			((WeexActivity) context).setJSCallback(jsCallback);
	}

	@JSMethod(uiThread = true)
	public void finish(String result) {
		Context context = mWXSDKInstance.getContext();
		if (context instanceof WeexActivity) {
			WeexActivity weexActivity = (WeexActivity) context;
			String resultKey = weexActivity.getResultKey();
			if (!TextUtils.isEmpty(resultKey)) {
				// A missing result becomes "" only on this branch. Without a result key, a null
				// result reaches the intent extra unchanged.
				if (TextUtils.isEmpty(result)) result = "";
				JsCallObserverData callbackNotice = new JsCallObserverData(resultKey, result, true);
				// The notice carries the activity's result key, so listeners on "js_call" can
				// match it to their request before the activity closes.
				EventBus2.get("js_call").post(callbackNotice);
			}

			Intent intent = new Intent();
			intent.putExtra("result", result);
			weexActivity.setResult(Activity.RESULT_OK, intent);
			weexActivity.finish();
		}
	}

	/**
	 * Stores the script's lifecycle listener; a later lifecycle call replaces it.
	 */
	private JSCallback pageLifecycleCallback;

	@JSMethod
	public void lifecycle(JSCallback jsCallback) {
		this.pageLifecycleCallback = jsCallback;
	}

	@Override
	public void onActivityResume() {
		if (pageLifecycleCallback != null)
			pageLifecycleCallback.invokeAndKeepAlive("resume");
	}

	@Override
	public void onActivityPause() {
		if (pageLifecycleCallback != null)
			pageLifecycleCallback.invokeAndKeepAlive("pause");
	}
}
