package com.veldelor.goods.mvvm.repository

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.BaseConfig
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.httpbase.NetworkClient
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Requests of the inflated-coupon screens.
 */
class CouponsRepository {
    private interface Service {
        @GET("/guide/api/v1/config/baseConfig")
        suspend fun getConfig(@QueryMap map: Map<String, String>): ResResponse<BaseConfig>
    }

    private val service: Service by lazy {
        NetworkClient.getInstance().getGsonRetrofitD(AppConfig.gatewayUrl).create(Service::class.java)
    }

    suspend fun getConfig(map: Map<String, String>): ResResponse<BaseConfig> = service.getConfig(map)
}
