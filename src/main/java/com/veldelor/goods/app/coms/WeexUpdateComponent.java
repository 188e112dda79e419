package com.veldelor.goods.app.coms;

import androidx.annotation.Keep;

import com.veldelor.goods.util.LogUtils;

@Keep
public class WeexUpdateComponent {

    /**
     * Only logs; no update work is started.
     */
    public static void init() {
        LogUtils.logInfo("ZhierComponent", "WeexUpdateComponent init");
    }

}
