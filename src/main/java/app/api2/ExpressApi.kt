package app.api2

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.DebangTimeBean
import com.veldelor.goods.bean.ExpressComBean
import com.veldelor.goods.bean.ReserveInfo
import com.veldelor.goods.httpbase.NetworkClient
import com.veldelor.goods.mvvm.api.AppApiHolder
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The courier company list comes from newPhpServer as a list.
 */
class ExpressApi : AppApiHolder() {
    /*
       物流公司
    */
    suspend fun getExpressCompanies(par: Map<String, String>): ResResponse<List<ExpressComBean>> =newPhpServer.getExpressList(par)

    /** The courier pick-up appointments of a consignment, on the same server as the courier list. */
    @JvmSuppressWildcards
    interface ReserveService {
        @GET("/consign/api/express/reserve/info")
        suspend fun getReserveInfo(@QueryMap map: Map<String, String>): ResResponse<ReserveInfo>

        @FormUrlEncoded
        @POST("/consign/api/express/reserve/cancel")
        suspend fun cancelReserve(@FieldMap map: Map<String, String>): ResResponse<Any>

        /** url: the appointment schedule on the api server (AppConfig.apiUrl). */
        @GET
        suspend fun getReserveTime(@Url url: String, @QueryMap map: Map<String, String>): ResResponse<List<DebangTimeBean.DebangDate>>
    }

    private val reserveServer: ReserveService by lazy {
        NetworkClient.getInstance().getGsonRetrofitA(AppConfig.acsUrl).create(ReserveService::class.java)
    }

    suspend fun getReserveInfo(par: Map<String, String>): ResResponse<ReserveInfo> = reserveServer.getReserveInfo(par)

    suspend fun cancelReserve(par: Map<String, String>): ResResponse<Any> = reserveServer.cancelReserve(par)

    /** The SF pickup days on offer, each with its time slots. */
    suspend fun getReserveTime(par: Map<String, String>): ResResponse<List<DebangTimeBean.DebangDate>> =
        reserveServer.getReserveTime(AppConfig.apiUrl + AppConfig.apiVersion + "/appointPickup/appointSchedule", par)
}
