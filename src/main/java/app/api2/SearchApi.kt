/*
 * Search requests. Keyword suggestions, product lists, recommendations, brand headers, series and
 * hot words go through appServerGwApi. Search history save, delete, list and clear go through
 * newJavaServer. Four methods share ProductResultBean as their data type, so one list adapter can
 * take any of them. Each method forwards the caller's map without changes.
 */
package app.api2

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.HomeBrandInfo
import com.veldelor.goods.bean.SeriesInfo
import com.veldelor.goods.bean.ProductResultBean
import com.veldelor.goods.bean.SearchHotKeyBean
import com.veldelor.goods.bean.SearchKeyMatchBean
import com.veldelor.goods.bean.SearchProductData
import com.veldelor.goods.bean.UserSearchCacheItemInfo
import com.veldelor.goods.mvvm.api.AppApiHolder

/**
 * The history calls return ResResponse<Any>, except getSearchCache, which returns a list of
 * UserSearchCacheItemInfo. Nothing here refreshes history after saving, deleting or clearing, so a
 * caller that shows history must call getSearchCache again itself.
 */
class SearchApi : AppApiHolder() {
    /**
     * 根据输入的字符，返回匹配的关键字列表
     */
    suspend fun searchKeyMatch(par: Map<String, String>): ResResponse<List<SearchKeyMatchBean>> =appServerGwApi.getAssociationWords(par)

    /**
     * 搜索商品
     */
    suspend fun searchProducts(par: Map<String, String>): ResResponse<SearchProductData> =appServerGwApi.getCategoryMenuList(par)

    /** 推荐商品 */
    suspend fun getRecommendProducts(par: Map<String, String>): ResResponse<ProductResultBean> =appServerGwApi.getRecommendProducts(par)

    /** 专场推荐商品 */
    suspend fun getSpecialRecommendProducts(par: Map<String, String>): ResResponse<ProductResultBean> =appServerGwApi.getSpecialRecommendProducts(par)

    /** 按属性路径 (ppath) 查商品 */
    suspend fun getPpathProducts(par: Map<String, String>): ResResponse<ProductResultBean> =appServerGwApi.getPpathProducts(par)

    /** 搜索商品列表 */
    suspend fun searchProductList(par: Map<String, String>): ResResponse<ProductResultBean> =appServerGwApi.searchProductList(par)

    /** 品牌头部信息 */
    suspend fun getBrandInfo(par: Map<String, String>): ResResponse<HomeBrandInfo> = appServerGwApi.getBrandInfo(par)

    /** 品牌系列列表 */
    suspend fun getSeriesList(par: Map<String, String>): ResResponse<List<SeriesInfo>> = appServerGwApi.getSeriesList(par)

    /**
     * 搜索热词默认搜索词
     */
    suspend fun getHotKeys(par: Map<String, String>): ResResponse<SearchHotKeyBean> =appServerGwApi.getHotSearchWords(par)

    /*
        保存搜索记录
     */
    suspend fun saveSearchCache(par: Map<String, String>): ResResponse<Any> =newJavaServer.saveSearchHistory(par)

    /*
       删除搜索记录
    */
    suspend fun removeSearchCache(par: Map<String, String>): ResResponse<Any> =newJavaServer.deleteSearchHistory(par)

    /*
       搜索记录查询
    */
    suspend fun getSearchCache(par: Map<String, String>): ResResponse<List<UserSearchCacheItemInfo>> =newJavaServer.getSearchHistory(par)

    /*
      清空搜索记录
   */
    suspend fun clearSearchCache(par: Map<String, String>): ResResponse<Any> = newJavaServer.clearSearchHistory(par)
}
