// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.PreLoginResultListener: the result
// of preloading the login page.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
