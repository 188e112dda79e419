/*
 * Exposes a Weex module whose single UI-thread call shows a centred toast in the instance's
 * context. Null or empty messages are ignored.
 */
package com.veldelor.goods.weex.modules;

import android.text.TextUtils;
import android.view.Gravity;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import app.util.ToastUtils;

/**
 * 弹框模块
 */

public class WXToastModule extends WXModule {

    public static final boolean singleInstance = true;
    public static final String NAME = "toast";

    /**
     * 提示
     *
     * @param msg 提示语
     */
    @JSMethod(uiThread = true)
    public void toast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        ToastUtils.showToastWithGravity(mWXSDKInstance.getContext(), msg, Gravity.CENTER);

    }
}
