/*
 * Declares the Retrofit endpoints for home-page feeds, search, brand and series, app version,
 * launch config, message overview and tracking calls. Each GET method turns its map into query
 * parameters and each POST sends its map as the request body, and every call returns a ResResponse
 * wrapping the typed payload. The interface holds no state, and Retrofit generates its
 * implementation. AppApiHolder builds it against two base URLs, so the same relative paths go to
 * whichever host the chosen proxy was built with.
 */
package com.veldelor.goods.mvvm.api

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.HomeBrandInfo
import com.veldelor.goods.bean.HomeTopInfo
import com.veldelor.goods.bean.InterestCollectDataBean
import com.veldelor.goods.bean.LaunchConfigData
import com.veldelor.goods.bean.LiveCancerItemData
import com.veldelor.goods.bean.MessageSumData
import com.veldelor.goods.bean.OfflineCacheInfo
import com.veldelor.goods.bean.ProcessCount
import com.veldelor.goods.bean.ProductParData
import com.veldelor.goods.bean.ScanCodeTip
import com.veldelor.goods.bean.SearchHotKeyBean
import com.veldelor.goods.bean.SearchKeyMatchBean
import com.veldelor.goods.bean.ProductResultBean
import com.veldelor.goods.bean.SearchProductData
import com.veldelor.goods.bean.SeriesInfo
import com.veldelor.goods.bean.ServiceTypeInfo
import com.veldelor.goods.bean.VersionInfo
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Every call is a suspend function. Retrofit throws on a network failure or a non-2xx status, so
 * callers must catch exceptions as well as check ResResponse.
 */
// Map<String, Any> parameters reach Retrofit as Map<String, Object>, not the wildcard type it refuses.
@JvmSuppressWildcards
interface HomeApi {
    /**
     * Map<String, Any> values become query strings through Retrofit's string converter, which by
     * default is toString. A null key or value in any QueryMap here makes Retrofit throw
     * IllegalArgumentException before the request is sent.
     */
    @GET("/guide/api/v1/home/index/guessLike/productList")
    suspend fun getGuessLikeProducts(@QueryMap map: Map<String, Any>): ResResponse<ProductParData>

    @GET("/guide/api/v1/home/interest/brandList")
    suspend fun getInterestBrandList(@QueryMap map: Map<String, String>): ResResponse<InterestCollectDataBean>

    @GET("/push/api/inside/overview")
    suspend fun getMessageOverview(@QueryMap map: Map<String, String>): ResResponse<MessageSumData>

    @POST("/producer/api/data/collect/track")
    suspend fun collectTrack(@Body map: Map<String, Any>): ResResponse<Any?>

    @GET("/ipa/android/newest")
    suspend fun getNewestVersion(@QueryMap map: Map<String, String>): ResResponse<VersionInfo>

    @GET("/guide/api/v1/launch/appLaunch")
    suspend fun getLaunchConfig(@QueryMap map: Map<String, String>): ResResponse<LaunchConfigData>

    @GET("/esbiz/api/v1/search/associationWord")
    suspend fun getAssociationWords(@QueryMap map: Map<String, String>): ResResponse<List<SearchKeyMatchBean>>

    @GET("/guide/api/v1/home/live/previewList")
    suspend fun getLivePreviewList(@QueryMap map: Map<String, String>): ResResponse<List<LiveCancerItemData>>

    @GET("/guide/api/v1/home/categoryMenuList")
    suspend fun getCategoryMenuList(@QueryMap map: Map<String, String>): ResResponse<SearchProductData>

    @GET("/guide/api/v1/product/recommendProducts")
    suspend fun getRecommendProducts(@QueryMap map: Map<String, String>): ResResponse<ProductResultBean>

    @GET("/guide/api/v1/product/specialRecommendProducts")
    suspend fun getSpecialRecommendProducts(@QueryMap map: Map<String, String>): ResResponse<ProductResultBean>

    @GET("/guide/api/v1/product/ppathProducts")
    suspend fun getPpathProducts(@QueryMap map: Map<String, String>): ResResponse<ProductResultBean>

    @GET("/guide/api/v1/product/searchProducts")
    suspend fun searchProductList(@QueryMap map: Map<String, String>): ResResponse<ProductResultBean>

    @GET("/guide/api/v1/brand/brandInfo")
    suspend fun getBrandInfo(@QueryMap map: Map<String, String>): ResResponse<HomeBrandInfo>

    @GET("/guide/api/v1/brand/seriesList")
    suspend fun getSeriesList(@QueryMap map: Map<String, String>): ResResponse<List<SeriesInfo>>

    @POST("/cps/api/feedback/empty/submit")
    suspend fun submitEmptyFeedback(@Body map: Map<String, String>): ResResponse<Any>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path. The
     * leading-slash paths here replace any path the base URL carries, so with a base URL of
     * host/a/ this one reaches host/a/guide/api/... while the others reach host/guide/api/...
     */
    @GET("guide/api/v1/home/scanCode/tip")
    suspend fun getScanCodeTip(@QueryMap map: Map<String, String>): ResResponse<ScanCodeTip>

    @GET("/guide/api/v1/home/atmosphere")
    suspend fun getAtmosphere(@QueryMap map: Map<String, String>): ResResponse<Any?>

    @GET("/guide/api/v1/home/hotSearchWord")
    suspend fun getHotSearchWords(@QueryMap map: Map<String, String>): ResResponse<SearchHotKeyBean>

    @GET("/consign/api/product/productBargain/waitSellerProcessCount")
    suspend fun getWaitSellerProcessCount(@QueryMap map: Map<String, String>): ResResponse<ProcessCount>

    /**
     * Because the body map takes Any values, non-string entries such as numbers or lists can go
     * into the serialized body, unlike the String-only maps.
     */
    @POST("/member/api/v1/user/brandAttention/batchAttention")
    suspend fun batchAttention(@Body map: Map<String, Any>): ResResponse<Any?>

    @GET("/guide/api/v1/home/offline/wxPackage")
    suspend fun getOfflineCacheInfo(@QueryMap map: Map<String, String>): ResResponse<OfflineCacheInfo>

    @POST("/kf/api/common/consult/entrance")
    suspend fun getConsultEntrance(@Body map: Map<String, String>): ResResponse<ServiceTypeInfo>

    @GET("/guide/api/v1/home/indexTop")
    suspend fun getIndexTop(@QueryMap map: Map<String, String>): ResResponse<HomeTopInfo>
}
