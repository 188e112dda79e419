// Stand-in for the legacy WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (pre-opensdk, not on
// Maven). There is no WeChat client here: registering checks the app id, and no payment request is ever sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null && !id.isEmpty();
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
