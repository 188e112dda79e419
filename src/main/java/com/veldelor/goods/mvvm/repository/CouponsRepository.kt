package com.veldelor.goods.mvvm.repository

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.app.BaseConfig
import com.veldelor.goods.bean.InfatedCouponsMoneyInfo
import com.veldelor.goods.bean.InflatedCancerInfo
import com.veldelor.goods.bean.InflatedCouponsInfo
import com.veldelor.goods.bean.PlaceAnOrderResInfo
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

        @GET("/guide/api/v1/inflatedCoupons/info")
        suspend fun getInflatedCouponsInfo(@QueryMap map: Map<String, String>): ResResponse<InflatedCouponsInfo>

        @GET("/guide/api/v1/inflatedCoupons/balance")
        suspend fun getBalance(@QueryMap map: Map<String, String>): ResResponse<InfatedCouponsMoneyInfo>

        @GET("/guide/api/v1/inflatedCoupons/submitOrder")
        suspend fun submitOrder(@QueryMap map: Map<String, String>): ResResponse<PlaceAnOrderResInfo>

        @GET("/guide/api/v1/inflatedCoupons/cancelOrder")
        suspend fun cancelOrder(@QueryMap map: Map<String, String>): ResResponse<InflatedCancerInfo>
    }

    private val service: Service by lazy {
        NetworkClient.getInstance().getGsonRetrofitD(AppConfig.gatewayUrl).create(Service::class.java)
    }

    suspend fun getConfig(map: Map<String, String>): ResResponse<BaseConfig> = service.getConfig(map)

    suspend fun getInflatedCouponsInfo(map: Map<String, String>): ResResponse<InflatedCouponsInfo> =
        service.getInflatedCouponsInfo(map)

    suspend fun getBalance(map: Map<String, String>): ResResponse<InfatedCouponsMoneyInfo> = service.getBalance(map)

    suspend fun submitOrder(map: Map<String, String>): ResResponse<PlaceAnOrderResInfo> = service.submitOrder(map)

    suspend fun cancelOrder(map: Map<String, String>): ResResponse<InflatedCancerInfo> = service.cancelOrder(map)
}
