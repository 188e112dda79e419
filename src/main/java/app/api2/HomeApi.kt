/*
 * Home screen requests, all six sent through appServerGwApi with the caller's map unchanged.
 * getProductPar takes Map<String, Any>, so non-string values pass through as given. getHomeData
 * returns ResResponse<Any?>, so its data is untyped and may be null; callers must cast or check
 * it.
 */
package app.api2

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.HomeTopInfo
import com.veldelor.goods.bean.MessageSumData
import com.veldelor.goods.bean.ProcessCount
import com.veldelor.goods.bean.ProductParData
import com.veldelor.goods.bean.ScanCodeTip
import com.veldelor.goods.mvvm.api.AppApiHolder

/**
 * Keeps no state, so these calls may run in any order or concurrently.
 */
class HomeApi : AppApiHolder() {
    /**
     * 获取商品参数
     */
    suspend fun getProductPar(par: Map<String, Any>): ResResponse<ProductParData> =appServerGwApi.getGuessLikeProducts(par)

    /**
     * 获取配置信息
     */
    suspend fun getHomeData(par: Map<String, String>): ResResponse<Any?> =appServerGwApi.getAtmosphere(par)

    /*
        首页顶部轮播图
     */
    suspend fun getHomeTop(par: Map<String, String>): ResResponse<HomeTopInfo> =appServerGwApi.getIndexTop(par)

    /*
        消息数量
     */
    suspend fun getMessageSum(par: Map<String, String>): ResResponse<MessageSumData> =appServerGwApi.getMessageOverview(par)

    /*
        扫码提示
     */
    suspend fun getScanCodeTip(params: Map<String, String>): ResResponse<ScanCodeTip> =appServerGwApi.getScanCodeTip(params)

    /*
        流程数量
     */
    suspend fun getProcessCount(params: Map<String, String>): ResResponse<ProcessCount> =appServerGwApi.getWaitSellerProcessCount(params)
}
