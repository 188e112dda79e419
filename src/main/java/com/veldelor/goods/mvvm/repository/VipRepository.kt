package com.veldelor.goods.mvvm.repository

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.VipServerInfo
import com.veldelor.goods.httpbase.NetworkClient
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * VIP service requests.
 */
class VipRepository {
    private interface Service {
        @GET("/vip/app/v1/vip/diffScenes")
        suspend fun fetchVipServerInfo(@QueryMap map: Map<String, String>): ResResponse<VipServerInfo>
    }

    private val service: Service by lazy {
        NetworkClient.getInstance().getGsonRetrofitA(AppConfig.acsUrl).create(Service::class.java)
    }

    suspend fun fetchVipServerInfo(map: Map<String, String>): ResResponse<VipServerInfo> =
        service.fetchVipServerInfo(map)
}
