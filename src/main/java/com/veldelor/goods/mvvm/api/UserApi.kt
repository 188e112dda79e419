/*
 * Declares the Retrofit endpoints for the proxy AppApiHolder builds against AppConfig.apiUrl,
 * covering one-click login, user info, third-party binds, profile edits and config, order detail,
 * withdrawal config, QR scanning and search history. Form POSTs, query GETs and a single @Body
 * POST are mixed together, so each method's annotation decides where its map entries travel.
 */
package com.veldelor.goods.mvvm.api

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.BindData
import com.veldelor.goods.bean.CanModify
import com.veldelor.goods.bean.UserConfigInfo
import com.veldelor.goods.bean.OderQueryInfo
import com.veldelor.goods.bean.ScanItResultInfo
import com.veldelor.goods.bean.UserParData
import com.veldelor.goods.bean.UserResultData
import com.veldelor.goods.bean.UserSearchCacheItemInfo
import com.veldelor.goods.bean.WithdrwRuleInfo
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

// Map<String, Any> parameters reach Retrofit as Map<String, Object>, not the wildcard type it refuses.
@JvmSuppressWildcards
interface UserApi {
    /**
     * This path starts with an upper-case V6.0.0 while the rest use v6.0.0. URL paths are
     * case-sensitive, so the two spellings are sent as distinct paths.
     */
    @FormUrlEncoded
    @POST("/V6.0.0/user/loginByMobileOneClick")
    suspend fun loginByMobileOneClick(@FieldMap map: Map<String, String>): ResResponse<UserResultData>

    @FormUrlEncoded
    @POST("/v6.0.0/user/info")
    suspend fun getUserInfo(@FieldMap map: Map<String, String>): ResResponse<UserParData>

    @FormUrlEncoded
    @POST("/v6.0.0/user/thirdBindList")
    suspend fun getThirdBindList(@FieldMap map: Map<String, Any>): ResResponse<BindData>

    @GET("/v6.0.0/order/detail")
    suspend fun getOrderDetail(@QueryMap map: Map<String, String>): ResResponse<OderQueryInfo>

    @GET("/v6.0.0/userCenter/isCanModify")
    suspend fun checkCanModify(@QueryMap map: Map<String, String>): ResResponse<CanModify>

    @GET("/v6.0.0/user/config")
    suspend fun getUserConfig(@QueryMap map: Map<String, String>): ResResponse<UserConfigInfo>

    @GET("/v6.0.0/wallet/withdrawConfig")
    suspend fun getWithdrawConfig(@QueryMap map: Map<String, String>): ResResponse<WithdrwRuleInfo>

    /**
     * Map<String, Any> field values are written through Retrofit's string converter, which by
     * default is toString.
     */
    @FormUrlEncoded
    @POST("/v6.0.0/userCenter/modifyUserInfomation")
    suspend fun modifyUserInfo(@FieldMap map: Map<String, Any>): ResResponse<Any>

    @GET("/v6.0.0/qrCode/scanQrcode")
    suspend fun scanQrcode(@QueryMap map: Map<String, String>): ResResponse<ScanItResultInfo>

    @GET("/v6.0.0/userSearchHistory/get")
    suspend fun getSearchHistory(@QueryMap map: Map<String, String>): ResResponse<List<UserSearchCacheItemInfo>>

    @POST("/v6.0.0/userSearchHistory/save")
    suspend fun saveSearchHistory(@Body map: Map<String, String>): ResResponse<Any>

    @GET("/v6.0.0/userSearchHistory/delete")
    suspend fun deleteSearchHistory(@QueryMap map: Map<String, String>): ResResponse<Any>

    @GET("/v6.0.0/userSearchHistory/clear")
    suspend fun clearSearchHistory(@QueryMap map: Map<String, String>): ResResponse<Any>
}
