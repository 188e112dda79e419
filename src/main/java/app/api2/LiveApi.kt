/*
 * Live-room requests. Each method forwards its map and returns the ResResponse, with list or
 * single-object data as typed. getLiveCancerItems and getLiveData go through appServerGwApi; the
 * other seven use newPhpServer.
 */
package app.api2

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.ExplainingCancerData
import com.veldelor.goods.bean.LiveCancerItemData
import com.veldelor.goods.bean.LiveHomeProdcutInfo
import com.veldelor.goods.bean.LiveProductsDataBean
import com.veldelor.goods.bean.MqttAuthBean
import com.veldelor.goods.bean.PopProductData
import com.veldelor.goods.mvvm.api.AppApiHolder

/**
 * Nothing here catches exceptions or retries, so a failed request surfaces from the suspend call
 * in the caller's coroutine. Retry or fallback logic belongs to the caller.
 */
class LiveApi : AppApiHolder() {
    /**
     * 获取弹出商品
     */
     suspend fun getPopProducts(params: Map<String, String>): ResResponse<PopProductData> =newPhpServer.getScenePopProduct(params)

    /**
     * 手机直播首页
     */
     suspend fun getLiveHome(params: Map<String, String>): ResResponse<LiveHomeProdcutInfo> =newPhpServer.getLiveHomeLayer(params)

    /**
     * 获取讲解循游数据
     */
     suspend fun getExplainingCancer(params: Map<String, String>): ResResponse<List<ExplainingCancerData>> =newPhpServer.getLiveSceneLineup(params)

    /**
     * 获取直播商品集合最新 Mqtt auth
     */
     suspend fun getMqttAuth(params: Map<String, String>): ResResponse<MqttAuthBean> =newPhpServer.getMqttSignature(params)

    /**
     * 获取直播循环商品数据
     */
     suspend fun getLiveCancerItems(params: Map<String, String>): ResResponse<List<LiveCancerItemData>> =appServerGwApi.getLivePreviewList(params)

    /**
     * 直播页商品
     */
     suspend fun getLiveProducts(params: Map<String, String>): ResResponse<LiveProductsDataBean> =newPhpServer.getLiveSceneProducts(params)

    /**
     * 获取直播间数据
     */
     suspend fun getLiveData(params: Map<String, String>): ResResponse<Any> =appServerGwApi.submitEmptyFeedback(params)
    /**
     * 获取标签
     */
     suspend fun getLiveTags(params: Map<String, String>): ResResponse<List<String>> =newPhpServer.checkSubscriptionUser(params)

    /**
     * The response data is a Boolean inside ResResponse. The map goes to newPhpServer's
     * subscribeLiveHome unchanged, and the result is returned without checks.
     */
    suspend fun checkLive(params: Map<String, String>): ResResponse<Boolean> = newPhpServer.subscribeLiveHome(params)

}
