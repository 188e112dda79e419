// Stand-in for the Weex SDK's per-instance performance record: counts image loads and results.
package com.taobao.weex.performance;

public class WXInstanceApm {
    private int imgLoadCount;
    private int imgLoadSuccess;
    private int imgLoadFail;

    public void actionLoadImg() {
        imgLoadCount++;
    }

    public void actionLoadImgResult(boolean succeed, String errorCode) {
        if (succeed) imgLoadSuccess++;
        else imgLoadFail++;
    }
}
