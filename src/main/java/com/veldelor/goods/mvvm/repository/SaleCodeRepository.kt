package com.veldelor.goods.mvvm.repository

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.SaleCodeInfo
import com.veldelor.goods.httpbase.NetworkClient
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Marketing-code (sale code) requests.
 */
class SaleCodeRepository {
    private interface Service {
        @FormUrlEncoded
        @POST("/consign/api/order/saleMember/save")
        suspend fun saveSaleMember(@FieldMap map: Map<String, String>): ResResponse<SaleCodeInfo>
    }

    private val service: Service by lazy {
        NetworkClient.getInstance().getGsonRetrofitA(AppConfig.acsUrl).create(Service::class.java)
    }

    suspend fun saveSaleMember(map: Map<String, String>): ResResponse<SaleCodeInfo> = service.saveSaleMember(map)
}
