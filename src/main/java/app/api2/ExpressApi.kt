/*
 * Handles courier and consignment requests for the seller side. getExpressCompanies forwards to
 * newPhpServer like the other api classes. The remaining calls go through two Retrofit interfaces
 * declared here, each built lazily against AppConfig.acsUrl. Most are suspend functions that hand
 * the caller's map straight through; matchEms instead enqueues a cancellable Call and reports
 * through a ResultCallback. getReserveTime builds its address from AppConfig.apiUrl, apiVersion
 * and a fixed path and passes it via @Url, which Retrofit resolves against acsUrl, replacing
 * acsUrl entirely when the address is absolute.
 */
package app.api2

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ActivityCallDetailBean
import com.veldelor.goods.bean.DebangTimeBean
import com.veldelor.goods.bean.ExpressComBean
import com.veldelor.goods.bean.MatchEmsBean
import com.veldelor.goods.bean.SFSucessData
import com.veldelor.goods.httpbase.Result
import com.veldelor.goods.httpbase.ResultCallback
import com.veldelor.goods.util.RequestParamsBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.veldelor.goods.bean.ProductPublishResult
import com.veldelor.goods.bean.ProductUpInfo
import com.veldelor.goods.bean.RemindMsgData
import com.veldelor.goods.bean.SellInfo
import com.veldelor.goods.bean.ReserveInfo
import com.veldelor.goods.httpbase.NetworkClient
import com.veldelor.goods.mvvm.api.AppApiHolder
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

class ExpressApi : AppApiHolder() {
    /*
       物流公司
    */
    suspend fun getExpressCompanies(par: Map<String, String>): ResResponse<List<ExpressComBean>> =newPhpServer.getExpressList(par)

    /** The courier pick-up appointments of a consignment, on the same server as the courier list. */
    @JvmSuppressWildcards
    interface ReserveService {
        // The leading slash makes Retrofit resolve the path from the host root of acsUrl, dropping
        // any path segment the base URL carries. The same holds for every path in both interfaces.
        @GET("/consign/api/express/reserve/info")
        suspend fun getReserveInfo(@QueryMap map: Map<String, String>): ResResponse<ReserveInfo>

        // Retrofit rejects a @FieldMap method that lacks @FormUrlEncoded; with it, the map is sent
        // as a form body, not as a query string.
        @FormUrlEncoded
        @POST("/consign/api/express/reserve/cancel")
        suspend fun cancelReserve(@FieldMap map: Map<String, String>): ResResponse<Any>

        /** url: the appointment schedule on the api server (AppConfig.apiUrl). */
        @GET
        suspend fun getReserveTime(@Url url: String, @QueryMap map: Map<String, String>): ResResponse<List<DebangTimeBean.DebangDate>>
    }

    /**
     * Built on first access and kept for the life of this instance. Kotlin's default lazy is
     * synchronized, so concurrent first calls still create a single proxy. It is separate from
     * consignServer, even though both use acsUrl.
     */
    private val reserveServer: ReserveService by lazy {
        NetworkClient.getInstance().getGsonRetrofitA(AppConfig.acsUrl).create(ReserveService::class.java)
    }

    suspend fun getReserveInfo(par: Map<String, String>): ResResponse<ReserveInfo> = reserveServer.getReserveInfo(par)

    suspend fun cancelReserve(par: Map<String, String>): ResResponse<Any> = reserveServer.cancelReserve(par)

    /** The consignment of a product sent by the seller (SelfSendActivity), on the same server. */
    @JvmSuppressWildcards
    interface ConsignService {
        @GET("/consign/api/product/up/info")
        suspend fun getProductUpInfo(@QueryMap map: Map<String, String>): ResResponse<ProductUpInfo>

        @GET("/consign/api/seller/sell/info")
        suspend fun getSellInfo(@QueryMap map: Map<String, String>): ResResponse<SellInfo>

        @FormUrlEncoded
        @POST("/consign/api/seller/notify/event")
        suspend fun notifyEvent(@FieldMap map: Map<String, String>): ResResponse<Any>

        @GET("/consign/api/brand/remind/msg")
        suspend fun getRemindMsg(@QueryMap map: Map<String, String>): ResResponse<RemindMsgData>

        @FormUrlEncoded
        @POST("/consign/api/product/publish")
        suspend fun publishProduct(@FieldMap map: Map<String, String>): ResResponse<ProductPublishResult>

        @FormUrlEncoded
        @POST("/consign/api/express/sf/order/commit")
        suspend fun commitSfOrder(@FieldMap map: Map<String, String>): ResResponse<SFSucessData>

        @FormUrlEncoded
        @POST("/consign/api/express/self/commit")
        suspend fun commitExpress(@FieldMap map: Map<String, String>): ResResponse<Any>

        // Not suspend: it returns a raw Call so matchEms can enqueue it and hand it back for
        // cancelling. Result here is the httpbase type, not ResResponse.
        @GET("/consign/api/express/match")
        fun matchEms(@QueryMap map: Map<String, String>): Call<Result<MatchEmsBean>>

        @GET("/consign/api/activity/call/detail")
        suspend fun getActivityCallDetail(@QueryMap map: Map<String, String>): ResResponse<ActivityCallDetailBean>

        @FormUrlEncoded
        @POST("/consign/api/activity/join")
        suspend fun joinActivity(@FieldMap map: Map<String, String>): ResResponse<Any>
    }

    /**
     * Created lazily like reserveServer, on the same base URL, the first time any consign method
     * or matchEms runs.
     */
    private val consignServer: ConsignService by lazy {
        NetworkClient.getInstance().getGsonRetrofitA(AppConfig.acsUrl).create(ConsignService::class.java)
    }

    suspend fun getProductUpInfo(par: Map<String, String>): ResResponse<ProductUpInfo> = consignServer.getProductUpInfo(par)

    suspend fun getSellInfo(par: Map<String, String>): ResResponse<SellInfo> = consignServer.getSellInfo(par)

    /** An activity call (conveneId) with the seller's products that may join it and those that have. */
    suspend fun getActivityCallDetail(par: Map<String, String>): ResResponse<ActivityCallDetailBean> =
        consignServer.getActivityCallDetail(par)

    suspend fun joinActivity(par: Map<String, String>): ResResponse<Any> = consignServer.joinActivity(par)

    suspend fun notifyEvent(par: Map<String, String>): ResResponse<Any> = consignServer.notifyEvent(par)

    suspend fun getRemindMsg(par: Map<String, String>): ResResponse<RemindMsgData> = consignServer.getRemindMsg(par)

    suspend fun publishProduct(par: Map<String, String>): ResResponse<ProductPublishResult> = consignServer.publishProduct(par)

    /** Books the SF pickup of the given carts. */
    suspend fun commitSfOrder(par: Map<String, String>): ResResponse<SFSucessData> = consignServer.commitSfOrder(par)

    /** The waybill of carts the seller sent by a courier of their own. */
    suspend fun commitExpress(par: Map<String, String>): ResResponse<Any> = consignServer.commitExpress(par)

    /**
     * The courier company of a waybill number. The returned call may be cancelled; the callback
     * gets code 100000 replies as success, anything else (or a failed call) as error.
     */
    fun matchEms(billNo: String, callback: ResultCallback<MatchEmsBean>?): Call<Result<MatchEmsBean>> {
        // billNo is added to the map that RequestParamsBuilder.buildStringParams returns,
        // overwriting any billNo it already held.
        val par = RequestParamsBuilder.buildStringParams()
        par["billNo"] = billNo
        val call = consignServer.matchEms(par)
        // enqueue returns at once; the outcome arrives later in one of the two overrides below.
        call.enqueue(object : Callback<Result<MatchEmsBean>> {
            override fun onResponse(call: Call<Result<MatchEmsBean>>, response: Response<Result<MatchEmsBean>>) {
                // Retrofit gives a null body for a non-2xx status, which sends that response to
                // the error branch.
                val result = response.body()
                // Success needs both a body and code 100000. A parsed reply with code 200, for
                // example, is passed to doError unchanged, keeping the server's msg.
                if (result != null && result.code == 100000) {
                    callback?.doSuccess(result)
                } else {
                    // With no body, a fresh Result carries only the msg; its code stays at
                    // Result's default, unlike the -1 set in onFailure.
                    val error = result ?: Result<MatchEmsBean>().apply { msg = "服务器错误" }
                    callback?.doError(error)
                }
            }

            override fun onFailure(call: Call<Result<MatchEmsBean>>, t: Throwable) {
                // Cancelling the returned call also lands here; returning early means a cancelled
                // match reports neither success nor error.
                if (call.isCanceled) return
                val error = Result<MatchEmsBean>()
                // The -1 code separates transport or parsing failures from server replies, whose
                // codes come from the body.
                error.code = -1
                error.msg = "服务器错误"
                callback?.doError(error)
            }
        })
        // The call is already enqueued, so callers should only cancel it; Retrofit throws if it is
        // executed or enqueued again.
        return call
    }

    companion object {
        /**
         * Lazily creates one shared ExpressApi for getInstance. The public constructor still
         * allows separate instances, each with its own lazy service proxies.
         */
        private val shared by lazy { ExpressApi() }

        @JvmStatic
        fun getInstance(): ExpressApi = shared
    }

    /** The SF pickup days on offer, each with its time slots. */
    suspend fun getReserveTime(par: Map<String, String>): ResResponse<List<DebangTimeBean.DebangDate>> =
        reserveServer.getReserveTime(AppConfig.apiUrl + AppConfig.apiVersion + "/appointPickup/appointSchedule", par)
}
