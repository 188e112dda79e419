/*
 * Starts the launch-time requests without waiting on any of them: the base config, the error-code
 * map, the product-quality map, a version check, and a device-token update sent five seconds later
 * on the main thread. Each success callback writes its result into AppConfig or VolleyClient
 * whenever its response arrives, so the order in which they land is not fixed.
 */
package com.veldelor.goods.app;

import android.os.Handler;
import android.os.Looper;

import com.veldelor.goods.bean.ErrorCodeMap;
import com.veldelor.goods.bean.ProductQualityMap;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.SimpleRequestListener;
import com.veldelor.goods.http.VolleyClient;
import com.veldelor.goods.httpService.AppService;
import com.veldelor.goods.util.AppVersionUpdateUtil;

/**
 * APP启动时配置请求
 *
 */
public class AppInit {

    /**
     * 启动请求
     */
    public static void init() {
        initConfig();
        initErrCodeMap();
        initQuality();
        AppVersionUpdateUtil.checkVersion();
        updateChangeDeviceId();
    }

    public static void initConfig() {
        // Sets the default synchronously before the request, so AppConfig.baseConfig is already
        // non-null when a response is pending or no success arrives. AppSharePreference.saveUser
        // relies on this when it dereferences AppConfig.baseConfig.
        AppConfig.baseConfig = BaseConfig.getDefaultConfig();
        AppService.getInstance().getConfig(new SimpleRequestListener<ResultObject>() {
            @Override
            public void onSuccess(ResultObject response) {
                BaseConfig config = (BaseConfig) response.getData();
                // A null result keeps the default.
                if (config != null) {
                    AppConfig.baseConfig = config;
                }
            }
        });
    }

    /**
     * 初始化错误码map
     */
    private static void initErrCodeMap() {
        AppService.getInstance().getErrCodeMap(new SimpleRequestListener<ResultObject>() {
            @Override
            public void onSuccess(ResultObject response) {
                ErrorCodeMap errCode = (ErrorCodeMap) response.getData();
                // A null or empty map leaves the client's current error map in place.
                if (errCode != null && errCode.size() > 0) {
                    VolleyClient.getInstance().setErrMap(errCode);
                }
            }
        });
    }

    /**
     * 初始化下单与验货页面的子描述
     */
    private static void initQuality() {
        AppService.getInstance().getProductQuality(new SimpleRequestListener<ResultObject>() {
            @Override
            public void onSuccess(ResultObject response) {
                // Assigned with no null check, so a success with no data sets productQualityMap to
                // null.
                AppConfig.productQualityMap = (ProductQualityMap) response.getData();
            }
        });
    }

    private static void updateChangeDeviceId() {
        // Posting to the main looper runs the update on the main thread 5000 ms later, whatever
        // thread called init; the post is never cancelled.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AppService.getInstance().updateDeviceToken();
            }
        }, 5000);
    }
}
