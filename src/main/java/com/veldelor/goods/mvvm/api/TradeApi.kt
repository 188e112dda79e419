/*
 * Declares the Retrofit endpoints for the proxy AppApiHolder builds against AppConfig.acsUrl,
 * covering live-scene products, layers and subscriptions, payment setup and split pay, and
 * consignment returns with defects, image keys, express companies and logistics. GET calls carry
 * their map as query parameters. The @FormUrlEncoded POST calls send theirs as an
 * application/x-www-form-urlencoded body with one field per map entry. Both return types pair a
 * calculate endpoint with a create endpoint, for on-sale and not-standard returns, but the
 * interface itself imposes no call order.
 */
package com.veldelor.goods.mvvm.api

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.CreatePaymentBean
import com.veldelor.goods.bean.DefectsData
import com.veldelor.goods.bean.ExitProdoctInfo
import com.veldelor.goods.bean.ExplainingCancerData
import com.veldelor.goods.bean.ExpressComBean
import com.veldelor.goods.bean.ImageKeyData
import com.veldelor.goods.bean.LiveHomeProdcutInfo
import com.veldelor.goods.bean.LiveProductsDataBean
import com.veldelor.goods.bean.LogisticsBean
import com.veldelor.goods.bean.MqttAuthBean
import com.veldelor.goods.bean.NewRetunPayData
import com.veldelor.goods.bean.NotToStandardData
import com.veldelor.goods.bean.OnSaleRetData
import com.veldelor.goods.bean.PayInitDataBean
import com.veldelor.goods.bean.PopProductData
import com.veldelor.goods.bean.SplitPayResultBean
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

// Map<String, Any> parameters reach Retrofit as Map<String, Object>, not the wildcard type it refuses.
@JvmSuppressWildcards
interface TradeApi {
    @FormUrlEncoded
    @POST("/live/app/v1/live/scene/detail/pop")
    suspend fun getScenePopProduct(@FieldMap map: Map<String, String>): ResResponse<PopProductData>

    @GET("/pay/app/v1/pay/payInit")
    suspend fun getPayInit(@QueryMap map: Map<String, String>): ResResponse<PayInitDataBean>

    @FormUrlEncoded
    @POST("/pay/app/v1/pay/createPay")
    suspend fun createPayment(@FieldMap map: Map<String, String>): ResResponse<CreatePaymentBean>

    /**
     * Retrofit appends each map entry to the URL as a URL-encoded query parameter.
     */
    @GET("/consign/api/merchant/pic/sell/enum/defects")
    suspend fun getDefectsEnum(@QueryMap map: Map<String, String>): ResResponse<List<DefectsData>>

    @FormUrlEncoded
    @POST("/consign/api/return/order/onSaleReturn/create")
    suspend fun createOnSaleReturn(@FieldMap map: Map<String, String>): ResResponse<NewRetunPayData>

    @GET("/live/app/v1/live/scene/products1")
    suspend fun getLiveSceneProducts(@QueryMap map: Map<String, String>): ResResponse<LiveProductsDataBean>

    @GET("/consign/api/express/list")
    suspend fun getExpressList(@QueryMap map: Map<String, String>): ResResponse<List<ExpressComBean>>

    @FormUrlEncoded
    @POST("/consign/api/return/order/not/standard/create")
    suspend fun createNotStandardReturn(@FieldMap map: Map<String, String>): ResResponse<NewRetunPayData>

    @GET("/live/app/v1/live/home/live/layer")
    suspend fun getLiveHomeLayer(@QueryMap map: Map<String, String>): ResResponse<LiveHomeProdcutInfo>

    @FormUrlEncoded
    @POST("/live/app/v1/live/home/subscription/user/check")
    suspend fun checkSubscriptionUser(@FieldMap map: Map<String, String>): ResResponse<List<String>>

    @GET("/consign/api/merchant/pic/sell/enum/imageKey")
    suspend fun getImageKeys(@QueryMap map: Map<String, String>): ResResponse<List<ImageKeyData>>

    @GET("/live/app/v1/live/signature")
    suspend fun getMqttSignature(@QueryMap map: Map<String, String>): ResResponse<MqttAuthBean>

    @FormUrlEncoded
    @POST("/live/app/v1/live/home/subscription")
    suspend fun subscribeLiveHome(@FieldMap map: Map<String, String>): ResResponse<Boolean>

    @GET("/consign/api/return/order/detail")
    suspend fun getReturnOrderDetail(@QueryMap map: Map<String, String>): ResResponse<ExitProdoctInfo>

    /**
     * The nullable String payload type lets a missing data value come through as null instead of
     * failing the Kotlin type.
     */
    @FormUrlEncoded
    @POST("/consign/api/return/order/onSaleReturn/oneKeyAgainShelve")
    suspend fun oneKeyAgainShelve(@FieldMap map: Map<String, String>): ResResponse<String?>

    @GET("/consign/api/common/logistics")
    suspend fun getLogistics(@QueryMap map: Map<String, String>): ResResponse<LogisticsBean>

    /**
     * Unlike the other form calls, this map takes Any values, which Retrofit writes as fields
     * through its string converter, by default toString, so a Double 12.5 is sent as the field
     * text 12.5.
     */
    @FormUrlEncoded
    @POST("/consign/api/return/order/not/standard/calculate")
    suspend fun calculateNotStandard(@FieldMap map: Map<String, Any>): ResResponse<NotToStandardData>

    @GET("/consign/api/return/order/not/standard/wait/pay/detail")
    suspend fun getNotStandardWaitPayDetail(@QueryMap map: Map<String, String>): ResResponse<NotToStandardData>

    @FormUrlEncoded
    @POST("/consign/api/return/order/onSaleReturn/calculate")
    suspend fun calculateOnSaleReturn(@FieldMap map: Map<String, String>): ResResponse<OnSaleRetData>

    /**
     * Split-pay info is fetched with a form POST rather than a GET, so its parameters travel in
     * the request body, not the URL.
     */
    @FormUrlEncoded
    @POST("/pay/app/v1/pay/split/pay/info")
    suspend fun getSplitPayInfo(@FieldMap map: Map<String, String>): ResResponse<SplitPayResultBean>

    @GET("/live/app/v1/live/scene/user/lineup")
    suspend fun getLiveSceneLineup(@QueryMap map: Map<String, String>): ResResponse<List<ExplainingCancerData>>

    @FormUrlEncoded
    @POST("/consign/api/return/order/onSaleReturn/againPayDetail")
    suspend fun getOnSaleAgainPayDetail(@FieldMap map: Map<String, String>): ResResponse<OnSaleRetData>
}
