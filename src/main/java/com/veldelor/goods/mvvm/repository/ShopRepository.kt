package com.veldelor.goods.mvvm.repository

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ShopInfo
import com.veldelor.goods.httpbase.NetworkClient
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Shop (store) requests.
 */
class ShopRepository {
    private interface Service {
        @GET("/shop/app/v1/shop/info")
        suspend fun fetchShopInfo(@QueryMap map: Map<String, String>): ResResponse<ShopInfo>
    }

    private val service: Service by lazy {
        NetworkClient.getInstance().getGsonRetrofitA(AppConfig.acsUrl).create(Service::class.java)
    }

    suspend fun fetchShopInfo(map: Map<String, String>): ResResponse<ShopInfo> = service.fetchShopInfo(map)
}
