package api

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ProductKillResult
import com.veldelor.goods.bean.SeckillDataInfo
import com.veldelor.goods.bean.SeckillResultBean
import com.veldelor.goods.httpbase.NetworkClient
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The seckill (flash sale) steps: price subtotal, placing the kill, and polling its result.
 */
class SeckillApi {
    private interface Service {
        @GET("/activity/app/v1/seckill/subtotal")
        suspend fun seckillSubtotal(@QueryMap map: Map<String, String>): ResResponse<SeckillDataInfo>

        @FormUrlEncoded
        @POST("/activity/app/v1/seckill/killProd")
        suspend fun killProd(@FieldMap map: Map<String, String>): ResResponse<SeckillResultBean>

        @GET("/activity/app/v1/seckill/killProdRes")
        suspend fun killProdRes(@QueryMap map: Map<String, String>): ResResponse<ProductKillResult>
    }

    private val service: Service by lazy {
        NetworkClient.getInstance().getGsonRetrofitA(AppConfig.acsUrl).create(Service::class.java)
    }

    suspend fun seckillSubtotal(map: Map<String, String>): ResResponse<SeckillDataInfo> = service.seckillSubtotal(map)

    suspend fun killProd(map: Map<String, String>): ResResponse<SeckillResultBean> = service.killProd(map)

    suspend fun killProdRes(map: Map<String, String>): ResResponse<ProductKillResult> = service.killProdRes(map)
}
