package com.veldelor.goods.app.coms;

import androidx.annotation.Keep;

import com.veldelor.goods.app.worktask.WebCacheHelper;
import com.veldelor.goods.util.LogUtils;

@Keep
public class WebUpdateComponent {

    public static void init() {
        LogUtils.logInfo("WebUpdateComponent", "WebUpdateComponent init");
        // The returned value is not used here.
        WebCacheHelper.INSTANCE.getWebCacheMd5();
    }
}
