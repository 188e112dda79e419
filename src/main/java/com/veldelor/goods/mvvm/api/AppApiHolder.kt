/*
 * Exposes four Retrofit service proxies, each built lazily on first access from a NetworkClient
 * Retrofit bound to a base URL taken from AppConfig. Two of them share the HomeApi interface but
 * target different hosts, gatewayUrl and mmServerHost.
 */
package com.veldelor.goods.mvvm.api

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.http.BaseApiHolder
import com.veldelor.goods.httpbase.NetworkClient

abstract class AppApiHolder : BaseApiHolder() {
    val newPhpServer: TradeApi by lazy {
        NetworkClient.getInstance().getGsonRetrofitA(AppConfig.acsUrl).create(TradeApi::class.java)
    }

    val newJavaServer: UserApi by lazy {
        NetworkClient.getInstance().getGsonRetrofitC(AppConfig.apiUrl).create(UserApi::class.java)
    }

    val appServerGwApi: HomeApi by lazy {
        NetworkClient.getInstance().getGsonRetrofitD(AppConfig.gatewayUrl).create(HomeApi::class.java)
    }

    val guideApi: HomeApi by lazy {
        NetworkClient.getInstance().getGsonRetrofitB(AppConfig.mmServerHost).create(HomeApi::class.java)
    }
}
