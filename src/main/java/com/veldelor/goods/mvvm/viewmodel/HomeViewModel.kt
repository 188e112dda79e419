/*
 * Wraps the home screen's server requests. Each public method builds a parameter map with
 * RequestParamsBuilder and creates a new MutableLiveData. It then hands newLaunch a block that
 * runs the HomeApi call on Dispatchers.IO. executeResponse or executeNullableResponse then picks a
 * success branch, which sets response.data on that LiveData, or a failure branch, which passes
 * response.msg and a fixed error code to showError. All methods share one lazily built HomeApi.
 * Every call returns its own LiveData, so callers must observe the instance they get back.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.HomeApi
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.HomeTopInfo
import com.veldelor.goods.bean.MessageSumData
import com.veldelor.goods.bean.ProcessCount
import com.veldelor.goods.bean.ProductParData
import com.veldelor.goods.bean.ScanCodeTip
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.util.RequestParamsBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeViewModel : AppBaseViewModel() {

    /**
     * lazy takes the factory object as its initializer, so HomeApi is constructed on the first
     * getApi() call and the same instance is reused afterwards.
     */
    private val apiHolder: HomeApi by lazy(HomeApiFactory)

    /**
     * A singleton that implements the function type () -> HomeApi, so it can be passed wherever
     * lazy expects an initializer lambda.
     */
    private object HomeApiFactory : () -> HomeApi {
        override fun invoke(): HomeApi {
            return HomeApi()
        }
    }

    private fun getApi() = apiHolder

    /**
     * 首页顶部数据
     */
    fun getHomeTopInfo(): MutableLiveData<HomeTopInfo> {
        val map = RequestParamsBuilder.buildStringParams()
        val resultObs = MutableLiveData<HomeTopInfo>()
        newLaunch({
            // Only the network call moves to the IO dispatcher. withContext then resumes in the
            // launching context, which must be the main thread for the setValue call that follows.
            val response = withContext(Dispatchers.IO) {
                getApi().getHomeTop(map)
            }
            executeResponse(response, {
                resultObs.setValue(response.data)
            }, {
                // The error code tells showError which request failed; each method passes its own
                // constant.
                showError(ErrorMessage(response.msg, code = 1001))
            })
        }, "")
        return resultObs
    }

    /**
     * 首页氛围图
     */
    fun getHomeAtmosphere(): MutableLiveData<Any?> {
        val map = RequestParamsBuilder.buildStringParams()
        val resultObs = MutableLiveData<Any?>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                getApi().getHomeData(map)
            }
            // The nullable variant is used here, matching the LiveData<Any?> type, so a response
            // without data can still reach the success branch.
            executeNullableResponse(response, {
                resultObs.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1002))
            })
        }, "")
        return resultObs
    }

    /**
     * 猜你喜欢
     */
    fun getGuessLikeProductList(page: Int): MutableLiveData<ProductParData> {
        val map = RequestParamsBuilder.buildObjectParams()
        // buildObjectParams is used because this map holds Int values. page is passed as given,
        // and size is fixed at 20 items per request.
        map["page"] = page
        map["size"] = 20
        val resultObs = MutableLiveData<ProductParData>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                getApi().getProductPar(map)
            }
            executeResponse(response, {
                resultObs.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1005))
            })
        }, "")
        return resultObs
    }

    /**
     * 卖家进行中流程数量/卖家待收货流程数量
     */
    fun getWaitSellerProcessCount(): MutableLiveData<ProcessCount> {
        val map = RequestParamsBuilder.buildStringParams()
        val resultObs = MutableLiveData<ProcessCount>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                getApi().getProcessCount(map)
            }
            executeResponse(response, {
                resultObs.setValue(response.data)
            }, {
                // 1005 is also passed by getGuessLikeProductList, so the code alone does not
                // distinguish these two requests.
                showError(ErrorMessage(response.msg, code = 1005))
            })
        }, "")
        return resultObs
    }

    /**
     * 获取扫描码区域开启提醒信息
     */
    fun getScanCodeTip(long: String, lat: String): MutableLiveData<ScanCodeTip?> {
        val map = RequestParamsBuilder.buildStringParams()
        val resultObs = MutableLiveData<ScanCodeTip?>()
        // Coordinates are sent as the caller's strings with no parsing or formatting.
        map.put("long", long)
        map.put("lat", lat)
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                getApi().getScanCodeTip(map)
            }
            executeNullableResponse(response, {
                resultObs.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1003))
            })
        }, "")
        return resultObs
    }
    /**
     * 获取未读消息数量
     */
    fun getNewOrderCount(): MutableLiveData<MessageSumData?> {
        val map = RequestParamsBuilder.buildStringParams()
        val resultObs = MutableLiveData<MessageSumData?>()
        newLaunch({
            // Calls getMessageSum. The LiveData is typed MessageSumData? even though
            // executeResponse is used here.
            val response = withContext(Dispatchers.IO) {
                getApi().getMessageSum(map)
            }
            executeResponse(response, {
                resultObs.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1004))
            })
        }, "")
        return resultObs
    }
}
