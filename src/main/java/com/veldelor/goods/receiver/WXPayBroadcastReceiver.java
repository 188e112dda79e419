/*
 * Relays WeChat payment results to the listener given at construction. It acts only on broadcasts
 * with AppConfig.wxPayAction, reads the errCode and errMsg extras, and maps errCode 0 to success
 * and every other value to fail.
 */
package com.veldelor.goods.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldelor.goods.app.AppConfig;

/**
 * 微信支付结果回调广播
 */
public class WXPayBroadcastReceiver extends BroadcastReceiver {
    /**
     * 微信支付结果回调
     */
    public interface OnPayResultListener {
        /**
         * 支付成功
         */
        void success();

        /**
         * 支付失败（用户取消支付也算失败）
         *
         * @param errCode 错误码
         * @param errMsg  错误信息
         */
        void fail(int errCode, String errMsg);
    }

    /**
     * May be null; the receiver then consumes results without reporting them.
     */
    private OnPayResultListener listener;

    public WXPayBroadcastReceiver(OnPayResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.equals(action, AppConfig.wxPayAction)) {
            return;
        }
        // A missing errCode defaults to -1, so a broadcast without the extra is reported as a
        // failure.
        int errCode = intent.getIntExtra("errCode", -1);
        String errMsg = intent.getStringExtra("errMsg");
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        OnPayResultListener listener = this.listener;
        if (listener != null) {
            if (errCode == 0) {
                listener.success();
            } else {
                listener.fail(errCode, errMsg);
            }
        }
    }
}
