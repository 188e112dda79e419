/*
 * Drives a payment flow for the screen that observes it. Each public method builds a string
 * parameter map, calls PaymentApi on the IO dispatcher inside launch, and hands the response to
 * executeResponse. That call gets a success block that publishes the data to the method's own
 * LiveData, and a failure block that calls showError with a distinct code: 1000 create, 1001 init,
 * 1002 split result, 1003 order query. The methods share no state besides the lazily created
 * LiveData, so they can be called in any order.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.PaymentApi
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.http.BaseViewModel
import com.veldelor.goods.bean.CreatePaymentBean
import com.veldelor.goods.bean.OderQueryInfo
import com.veldelor.goods.bean.PayInitDataBean
import com.veldelor.goods.bean.SplitPayResultBean
import com.veldelor.goods.util.RequestParamsBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppPlayViewModel : BaseViewModel() {
    /**
     * Created on first use, so the API object is built only when a request is actually made.
     */
    private val apiService by lazy {
        PaymentApi()
    }
    val createPaymentLiveData by lazy {
        MutableLiveData<CreatePaymentBean>()
    }
    val payInitLiveData by lazy {
        MutableLiveData<PayInitDataBean>()
    }
    val splitPayResultLiveData by lazy {
        MutableLiveData<SplitPayResultBean>()
    }

    val orderQueryLiveData by lazy {
        MutableLiveData<OderQueryInfo>()
    }

    fun playInit(id: Long) {
        val par = RequestParamsBuilder.buildStringParams()
        // The Long id is sent as its decimal string, so 42 becomes "42".
        par["orderId"] = id.toString()
        launch {
            val response = withContext(Dispatchers.IO) { apiService.getPayInitData(par) }

            executeResponse(response, {
                // Uses setValue rather than postValue, so this block must run on the main thread.
                payInitLiveData.value = response.data
            }, {
                showError(ErrorMessage(response.msg, code = 1001))
            })
        }
    }

    fun playQueryPayResult(payId: String) {

        val par = RequestParamsBuilder.buildStringParams()
        par["payId"] = payId

        launch {
            val response = withContext(Dispatchers.IO) { apiService.getSplitPayResult(par) }

            executeResponse(response, {
                splitPayResultLiveData.value = response.data
            }, {
                showError(ErrorMessage(response.msg, code = 1002))
            })
        }

    }

    fun queryOderDetail(id: Long) {
        val par = RequestParamsBuilder.buildStringParams()
        par["id"] = id.toString()
        launch {
            val response = withContext(Dispatchers.IO) { apiService.queryOrder(par) }
            executeResponse(response, {
                orderQueryLiveData.value = response.data
            }, {
                showError(ErrorMessage(response.msg, code = 1003))
            })
        }
    }

    fun createPlay(
        channelNo: String,
        orderNo: String,
        orderId: String,
        isSplit: Boolean,
        payId: String,
        payOrderType: String,
        productNum: String
    ) {
        val par = RequestParamsBuilder.buildStringParams()
        // Removes any platform entry the builder added, for this request only.
        par.remove("platform")
        par["channelNo"] = channelNo
        // Converts the Boolean to the server's flag: true becomes "1" and false becomes "0".
        par["isSplit"] = if (isSplit) "1" else "0"
        par["orderId"] = orderId
            par["payId"] = payId
        par["orderNo"] = orderNo
        par["payOrderType"] = payOrderType
        par["productNum"] = productNum
        launch {
            val response = withContext(Dispatchers.IO) { apiService.createPayment(par) }

            executeResponse(response, {
                val data = response.data
                // Overwrites payType in the response with the requested channelNo, so observers
                // receive the channel alongside the server data.
                data.payType = channelNo
                createPaymentLiveData.value = data
            }, {
                showError(ErrorMessage(response.msg, code = 1000))
            })
        }
    }

}
