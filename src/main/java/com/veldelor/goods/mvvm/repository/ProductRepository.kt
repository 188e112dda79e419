package com.veldelor.goods.mvvm.repository

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ProductListResultData
import com.veldelor.goods.httpbase.NetworkClient
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Product requests of the product screens.
 */
class ProductRepository {
    private interface Service {
        @GET("/product/app/v1/product/recommend")
        suspend fun getProductRecommend(@QueryMap map: Map<String, String>): ResResponse<ProductListResultData>
    }

    private val service: Service by lazy {
        NetworkClient.getInstance().getGsonRetrofitA(AppConfig.acsUrl).create(Service::class.java)
    }

    suspend fun getProductRecommend(map: Map<String, String>): ResResponse<ProductListResultData> =
        service.getProductRecommend(map)
}
