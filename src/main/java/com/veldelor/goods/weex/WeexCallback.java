/*
 * Events a hosted Weex page reports to its container: render success, errors with code and
 * message, and whether back should be blocked.
 */
package com.veldelor.goods.weex;

public interface WeexCallback {
    void onRenderSuccess();
    void onException(String errCode, String msg);
    void isBackPager(boolean isBackPager);
}
