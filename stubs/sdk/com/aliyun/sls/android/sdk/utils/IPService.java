// Stand-in for the Aliyun SLS Android SDK's IPService, which asks a web service for the device's
// public address. Nothing is fetched here (no network), so no address message is ever sent.
package com.aliyun.sls.android.sdk.utils;

import android.os.Handler;

public class IPService {
    private static final IPService INSTANCE = new IPService();

    public static IPService getInstance() {
        return INSTANCE;
    }

    public void asyncGetIp(String url, Handler handler) {
    }
}
