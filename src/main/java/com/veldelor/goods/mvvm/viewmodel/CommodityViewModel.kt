/*
 * Runs the shop's search, product-list, brand and product-detail requests and hands the results to
 * the screens. Most methods build a parameter map and run one SearchApi call on the IO dispatcher
 * inside launch. They then report the result either through the caller's ResultCallback or by
 * posting to a new LiveData that the method returns at once, still empty. Failures go either to
 * the callback's onError or to showError with a numeric code. Product detail works differently:
 * loadProductDetail calls OrderApi with a callback and writes into one shared LiveData, which
 * screens read through getProductDetailData.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.SearchApi
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.HomeBrandInfo
import com.veldelor.goods.bean.ProductDetailDataBean
import com.veldelor.goods.bean.ProductResultBean
import com.veldelor.goods.bean.SearchHotKeyBean
import com.veldelor.goods.bean.SearchKeyMatchBean
import com.veldelor.goods.bean.SearchProductData
import com.veldelor.goods.bean.SeriesInfo
import com.veldelor.goods.bean.UserSearchCacheItemInfo
import com.veldelor.goods.http.ErrorBean
import com.veldelor.goods.http.HttpCallback
import com.veldelor.goods.http.ResultObject
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.mvvm.api.ResultCallback
import com.veldelor.goods.util.RequestParamsBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.OrderApi

class CommodityViewModel : AppBaseViewModel() {
    /**
     * Created on first use and then shared by every request this view model sends.
     */
    private val api by lazy { SearchApi() }


    //********************************搜索*******************************
    //-------搜索历史-------
    /**
     *获取历史搜索记录
     */
    fun userSearchHistoryGet(
        vType: String,
        mOnHttpCallListening: ResultCallback<MutableList<UserSearchCacheItemInfo>?>?
    ) {
        // A new map is built on each call, so parameters from one request never carry over to the
        // next.
        val map = RequestParamsBuilder.buildStringParams()
        // All four history methods send the same scene value, so get, save, clear and delete work
        // on the same stored history for a given vType.
        map.put("searchScene", "1") //搜索场景
        map.put("vType", vType) //搜索类型
        launch({
            // withContext moves only the network call onto the IO dispatcher; the result handling
            // below runs back in launch's context.
            val data = withContext(Dispatchers.IO) { api.getSearchCache(map) }
            executeNullableResponse(data, {
                // On success the list, which may be null, is passed to the callback. A null
                // callback means the result is dropped, and the call is still made.
                mOnHttpCallListening?.onSuccess(data.data as MutableList<UserSearchCacheItemInfo>?)
            }, {
                mOnHttpCallListening?.onError(ErrorMessage(data.msg, code = 1009))
            })
        })
    }

    /**
     *保存搜索记录
     */
    fun userSearchSave(
        vType: String,
        vValue: String?,
        vRouter: String?,
    ): MutableLiveData<Any?> {
        // Each call returns its own LiveData, so callers must observe the returned instance.
        // Calling twice gives two separate LiveData objects, and neither receives the other's
        // result.
        var mDetailInfo = MutableLiveData<Any?>()

        val map = RequestParamsBuilder.buildStringParams()
        map.put("searchScene", "1") //搜索场景
        map.put("vType", vType) //搜索类型
        // A null keyword or route is left out of the map rather than sent as an empty value.
        if (vValue != null) {
            map.put("vValue", vValue) //搜索关键字
        }
        if (vRouter != null) {
            map.put("vRouter", vRouter) //URL链接
        }
        launch({
            val data = withContext(Dispatchers.IO) { api.saveSearchCache(map) }
            executeResponse(data, {
                // postValue can be called from any thread and delivers on the main thread. If two
                // posts happen before delivery, only the last value is seen.
                mDetailInfo.postValue(data.data)
            }, {
                // The same code, 1008, is also passed by searchProducts, so an observer of the
                // error LiveData gets 1008 from either request.
                showError(ErrorMessage(data.msg, code = 1008))
            })
        })
        return mDetailInfo
    }

    /**
     *清空搜索记录
     */
    fun userSearchHistoryDeleteAll(
        vType: String,
        mOnHttpCallListening: ResultCallback<Any>?
    ) {
        val map = RequestParamsBuilder.buildStringParams()
        map.put("searchScene", "1") //搜索场景
        map.put("vType", vType) //搜索类型
        launch({
            val data = withContext(Dispatchers.IO) { api.clearSearchCache(map) }
            executeResponse(data, {
                mOnHttpCallListening?.onSuccess(data.data)
            }, {
                mOnHttpCallListening?.onError(ErrorMessage(data.msg, code = 1011))
            })
        })
    }

    /**
     *删除搜索记录
     */
    fun userSearchHistoryDelete(
        vType: String,
        id: String?,
        mOnHttpCallListening: ResultCallback<Any>?
    ) {
        val map = RequestParamsBuilder.buildStringParams()
        map.put("searchScene", "1") //搜索场景
        map.put("vType", vType) //搜索类型
        // With a null id no id key is sent. The request still carries the searchScene and vType
        // parameters.
        if (id != null) {
            map.put("id", id) //历史搜索记录ID
        }

        launch({
            val data = withContext(Dispatchers.IO) { api.removeSearchCache(map) }
            executeResponse(data, {
                mOnHttpCallListening?.onSuccess(data.data)
            }, {
                mOnHttpCallListening?.onError(ErrorMessage(data.msg, code = 1010))
            })
        })
    }

    /**
     * 搜索词联想接口
     */
    fun associationWord(key: String, tiem: Long): MutableLiveData<MutableList<SearchKeyMatchBean?>?> {
        var mDetailInfo = MutableLiveData<MutableList<SearchKeyMatchBean?>?>()

        val map = RequestParamsBuilder.buildStringParams()
        map.put("key", key) //联想词

        launch({
            val data = withContext(Dispatchers.IO) { api.searchKeyMatch(map) }
            executeResponse(data, {
                mDetailInfo.postValue(data.data as MutableList<SearchKeyMatchBean?>?)
            }, {
                showError(ErrorMessage(data.msg, code = 1005))
            })
        })
        return mDetailInfo
    }

    /**
     * 搜索热词接口
     */
    fun searchHotWord(): MutableLiveData<SearchHotKeyBean?> {
        var mDetailInfo = MutableLiveData<SearchHotKeyBean?>()


        // The request carries only the builder's base parameters.
        val map = RequestParamsBuilder.buildStringParams()

        launch({
            val data = withContext(Dispatchers.IO) { api.getHotKeys(map) }
            executeResponse(data, {
                mDetailInfo.postValue(data.data)
            }, {
                showError(ErrorMessage(data.msg, code = 1004))
            })
        })
        return mDetailInfo
    }

    /**
     * 商品搜索接口
     */
    fun categoryMenuList(brandId: String): MutableLiveData<SearchProductData?> {
        var mDetailInfo = MutableLiveData<SearchProductData?>()
        val map = RequestParamsBuilder.buildStringParams()
        map.put("brandId", brandId)
        launch({
            val data = withContext(Dispatchers.IO) { api.searchProducts(map) }
            executeResponse(data, {
                mDetailInfo.postValue(data.data)
            }, {
                showError(ErrorMessage(data.msg, code = 1000))
            })
        })
        return mDetailInfo
    }

    //-------商品列表-------
    /**
     * Each call sends one request and returns a new LiveData. A failure goes to the error
     * LiveData with its own code: 1002 recommended, 1006 special recommended, 1007 by ppath,
     * 1008 search.
     */
    private fun loadProducts(
        par: Map<String, String>?, code: Int,
        request: suspend (Map<String, String>) -> com.veldelor.goods.base.bean.ResResponse<ProductResultBean>
    ): MutableLiveData<ProductResultBean> {
        val liveData = MutableLiveData<ProductResultBean>()
        val map = RequestParamsBuilder.buildStringParams()
        // The caller's entries are added after the base ones, so a key in par that the builder
        // also sets replaces the builder's value in the request.
        if (par != null) map.putAll(par)
        launch({
            // The request lambda chooses the endpoint; here it receives the merged map on the IO
            // dispatcher.
            val data = withContext(Dispatchers.IO) { request(map) }
            executeResponse(data, {
                liveData.postValue(data.data)
            }, {
                showError(ErrorMessage(data.msg, code = code))
            })
        })
        return liveData
    }

    /**
     * Passing null sends only the base parameters. The other three list methods differ only in
     * their extra parameters, endpoint and error code.
     */
    fun getRecommendProducts(): MutableLiveData<ProductResultBean> =
        loadProducts(null, 1002) { api.getRecommendProducts(it) }

    fun getSpecialRecommendProducts(): MutableLiveData<ProductResultBean> =
        loadProducts(null, 1006) { api.getSpecialRecommendProducts(it) }

    fun getPpathProducts(par: Map<String, String>): MutableLiveData<ProductResultBean> =
        loadProducts(par, 1007) { api.getPpathProducts(it) }

    fun searchProducts(par: Map<String, String>): MutableLiveData<ProductResultBean> =
        loadProducts(par, 1008) { api.searchProductList(it) }

    //********************************品牌*******************************
    /**
     * 品牌头部信息; a failure goes to the error LiveData with code 1009.
     */
    fun getBrandInfo(brandId: String): MutableLiveData<HomeBrandInfo?> {
        val liveData = MutableLiveData<HomeBrandInfo?>()
        val map = RequestParamsBuilder.buildStringParams()
        // The indexed assignment does the same as the put calls in the search methods.
        map["brandId"] = brandId
        launch({
            val data = withContext(Dispatchers.IO) { api.getBrandInfo(map) }
            executeResponse(data, {
                liveData.postValue(data.data)
            }, {
                // The same code, 1009, is also used by userSearchHistoryGet, though there it goes
                // to a callback rather than to showError.
                showError(ErrorMessage(data.msg, code = 1009))
            })
        })
        return liveData
    }

    /**
     * 品牌系列列表; a failure goes to the error LiveData with code 1010.
     */
    fun getSeriesList(brandId: String): MutableLiveData<List<SeriesInfo>?> {
        val liveData = MutableLiveData<List<SeriesInfo>?>()
        val map = RequestParamsBuilder.buildStringParams()
        map["brandId"] = brandId
        launch({
            val data = withContext(Dispatchers.IO) { api.getSeriesList(map) }
            executeResponse(data, {
                liveData.postValue(data.data)
            }, {
                showError(ErrorMessage(data.msg, code = 1010))
            })
        })
        return liveData
    }

    //********************************商品详情*******************************
    private val productDetailData = MutableLiveData<ProductDetailDataBean>()

    /**
     * The product page's data, posted by each loadProductDetail. A response without data posts an
     * empty bean, so the page shows its empty view.
     */
    fun getProductDetailData(): MutableLiveData<ProductDetailDataBean> = productDetailData

    /**
     * 加载商品详情; a failed request goes to the error LiveData with code 1000.
     */
    fun loadProductDetail(productId: Long) {
        // Unlike the other requests, this one does not go through launch; the result comes back
        // through HttpCallback methods.
        OrderApi.getInstance().getProductDetail(productId, object : HttpCallback<ResultObject>() {
            override fun onSuccess(data: ResultObject?) {
                // If the result is null, has null data, or holds another type, the as? cast gives
                // null and a new empty bean is assigned. For example, when data is null,
                // data?.data is null, and the page gets ProductDetailDataBean().
                productDetailData.value = data?.data as? ProductDetailDataBean ?: ProductDetailDataBean()
            }

            override fun onError(err: ErrorBean?) {
                // A null error or a null message becomes an empty message string, so showError
                // always receives an ErrorMessage with code 1000.
                showError(ErrorMessage(err?.msg ?: "", code = 1000))
            }
        })
    }
}
