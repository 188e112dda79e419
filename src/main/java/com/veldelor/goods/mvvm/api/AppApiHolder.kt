package com.veldelor.goods.mvvm.api

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.http.BaseApiHolder
import com.veldelor.goods.httpbase.NetworkClient

/**
 * Each service is built on first access and then reused. A Kotlin lazy is synchronized, so
 * concurrent first calls build it once. An exception from the initializer is rethrown, and the
 * next access tries again.
 */
abstract class AppApiHolder : BaseApiHolder() {
    val mNewPhpServer: TradeApi by lazy {
        NetworkClient.instance.getGsonRetrofitA(AppConfig.acsUrl).b(TradeApi::class.java)
    }

    val mNewJavaServer: UserApi by lazy {
        NetworkClient.instance.getGsonRetrofitC(AppConfig.apiUrl).b(UserApi::class.java)
    }

    /**
     * This is the same HomeApi interface as guideApi, but it is bound to a different base URL and
     * client.
     */
    val mAppServerGwApi: HomeApi by lazy {
        NetworkClient.instance.getGsonRetrofitD(AppConfig.gatewayUrl).b(HomeApi::class.java)
    }

    // Not null-checked on access, unlike the other services.
    val guideApi: HomeApi? by lazy {
        NetworkClient.instance.getGsonRetrofitB(AppConfig.mmServerHost).b(HomeApi::class.java)
    }
}
