// Stand-in for the legacy WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (pre-opensdk, not on Maven).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands a request to WeChat; false when it was not sent. */
    boolean sendReq(PayReq req);
}
