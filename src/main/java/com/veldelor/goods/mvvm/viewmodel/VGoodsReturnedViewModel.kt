/*
 * Holds the client-side calls for the goods-return flow: fetching pay details, previewing and
 * creating a return payment, and fetching logistics. Each method builds a fresh parameter map and
 * a fresh MutableLiveData, then launches a coroutine that runs the ReturnApi request on the IO
 * dispatcher. executeResponse then sets the response data on success or passes the response
 * message to showError under that method's code. The LiveData is returned at once and stays empty
 * until the request answers. It also stays empty if the request fails.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.LogisticsBean
import com.veldelor.goods.bean.NewAddressBean
import com.veldelor.goods.bean.NewRetunPayData
import com.veldelor.goods.bean.NotToStandardData
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.util.RequestParamsBuilder

import app.api2.ReturnApi
import app.util.GsonUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VGoodsReturnedViewModel : AppBaseViewModel() {
    /**
     * Created on first use and then shared by all four requests.
     */
    private val apiService by lazy { ReturnApi() }
    /**
     * Each call returns a new LiveData, so callers must observe the instance that this call
     * returns.
     */
    public fun paydetail(orderId: String): MutableLiveData<NotToStandardData> {
        val par = RequestParamsBuilder.buildStringParams()
        val expressData = MutableLiveData<NotToStandardData>()
        par["orderId"] = orderId
        launch {
            // the request runs on the IO dispatcher, the result is handled afterwards
            val response = withContext(Dispatchers.IO) { apiService.getNotToStandardInfo(par) }
            executeResponse(response, {
                expressData.setValue(response.data)
            }, {
                // Codes 1004 to 1007 tell the caller which of the four requests failed.
                showError(ErrorMessage(response.msg, code = 1005))
            })
        }
        return expressData
    }
    public fun standardCreate(productId: List<String>, userCouponId: String, isUseWallet: Boolean, mNewAddressBean: NewAddressBean): MutableLiveData<NewRetunPayData> {
        val par = RequestParamsBuilder.buildStringParams()
        val expressData = MutableLiveData<NewRetunPayData>()
        // The whole list travels as one JSON string value. For example, the list a, b is sent as
        // ["a","b"].
        par["productIds"] = GsonUtils.toJson(productId)
        par["channel"] = "0"
        // The wallet flag is sent as "1" or "0", never as a Boolean.
        par["isUseWallet"] = if (isUseWallet) "1" else "0"
        par["userCouponId"] = userCouponId
        par["userId"] = AppConfig.getUserId().toString()
        // Unlike calculate, this request also carries the return address, serialized to JSON.
        par["returnAddressInfo"] = GsonUtils.toJson(mNewAddressBean)
        launch {
            val response = withContext(Dispatchers.IO) { apiService.getNewReturnPayInfo(par) }
            executeResponse(response, {
                expressData.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1006))
            })
        }
        return expressData
    }
    fun calculate (productId: List<String>, userCouponId: String, isUseWallet: Boolean): MutableLiveData<NotToStandardData> {
        // This request sends the same fields as standardCreate minus the address, but it builds
        // them with buildObjectParams instead of buildStringParams.
        val par = RequestParamsBuilder.buildObjectParams()
        val expressData = MutableLiveData<NotToStandardData>()
        par["productIds"] = GsonUtils.toJson(productId)
        par["channel"] = "0"
        par["isUseWallet"] = if (isUseWallet) "1" else "0"
        par["userCouponId"] = userCouponId
        par["userId"] = AppConfig.getUserId().toString()
        launch {
            val response = withContext(Dispatchers.IO) { apiService.getNotToStandard(par) }
            executeResponse(response, {
                expressData.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1004))
            })
        }
        return expressData
    }
    fun getLogistics(id: String, type: String): MutableLiveData<LogisticsBean> {
        val par = RequestParamsBuilder.buildStringParams()
        val expressData = MutableLiveData<LogisticsBean>()
        // Both values are sent exactly as given.
        par["id"] = id
        par["type"] = type
        launch {
            val response = withContext(Dispatchers.IO) { apiService.getLogistics(par) }
            executeResponse(response, {
                expressData.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1007))
            })
        }
        return expressData
    }
}
