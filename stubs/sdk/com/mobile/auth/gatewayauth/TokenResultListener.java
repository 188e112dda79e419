// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.TokenResultListener: hears the
// SDK's results as JSON text (see model.TokenRet).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
