/*
 * Runs the return, repayment and one-step resale requests behind a returned-goods screen, handing
 * each result to the view through LiveData. Every method creates a new MutableLiveData, starts its
 * request and returns that LiveData at once, so the view must observe the instance each call
 * returns. A successful reply is posted later from the background. A failure goes to showError
 * with a numeric code and leaves the LiveData without a value. The first four methods run
 * ReturnApi on the IO dispatcher inside launch and let executeResponse pick the branch, while the
 * last two rely on PackSellApi callbacks.
 */
package com.veldelor.goods.mvvm.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.api2.ReturnApi
import app.util.GsonUtils
import com.veldelor.goods.app.AppConfig
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.ExitProdoctInfo
import com.veldelor.goods.bean.NewAddressBean
import com.veldelor.goods.bean.NewRetunPayData
import com.veldelor.goods.bean.OnSaleRetData
import com.veldelor.goods.bean.OneKeyProductBean
import com.veldelor.goods.http.ErrorBean
import com.veldelor.goods.http.HttpCallback
import com.veldelor.goods.http.ResultObject
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.util.RequestParamsBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.PackSellApi

class GoodsReturnedViewModel : AppBaseViewModel() {

    /**
     * Built on first use and then shared by the four ReturnApi-based methods.
     */
    private val returnApi by lazy { ReturnApi() }

    /**
     * 获取退货商品信息
     */
    fun onSaleReturn(productId: String, isUseWallet: Boolean): MutableLiveData<OnSaleRetData> {
        val map = RequestParamsBuilder.buildStringParams()
        val expressData = MutableLiveData<OnSaleRetData>()
        map.put("productId", productId)
        map["channel"] = "0"
        // The flag goes to the server as "1" or "0", never as true or false.
        map["isUseWallet"] = if (isUseWallet) "1" else "0"
        map["userId"] = "${AppConfig.getUserId()}"
        launch {
            val response = withContext(Dispatchers.IO) {
                returnApi.getOnSaleReturnInfo(map)
            }
            // Only one branch runs, so observers of expressData hear nothing on failure and must
            // watch the error channel for code 1001.
            executeResponse(response, {
                expressData.postValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1001))
            })
        }
        return expressData
    }

    fun onSaleReturnCreate(productId: String, isUseWallet: Boolean, returnAddressInfo: NewAddressBean): MutableLiveData<NewRetunPayData> {
        val map = RequestParamsBuilder.buildStringParams()
        val expressData = MutableLiveData<NewRetunPayData>()
        map["userId"] = "${AppConfig.getUserId()}"
        map.put("productId", productId)
        map["channel"] = "0"
        map["isUseWallet"] = if (isUseWallet) "1" else "0"
        // addressId is always "0" here, and the full address travels as Gson JSON in
        // returnAddressInfo instead.
        map["addressId"] = "0"
        map["returnAddressInfo"] = GsonUtils.toJson(returnAddressInfo)
        launch {
            val response = withContext(Dispatchers.IO) {
                returnApi.getNewReturnPay(map)
            }
            executeResponse(response, {
                expressData.postValue(response.data)
            }, {
                // Creation failures share code 1005 with getorderdetail and submitOneKeySell, so
                // the view cannot tell them apart by code alone.
                showError(ErrorMessage(response.msg, code = 1005))
            })
        }
        return expressData
    }

    fun againPayDetail(returnOrderId: String?): MutableLiveData<OnSaleRetData> {
        val map = RequestParamsBuilder.buildStringParams()
        val expressData = MutableLiveData<OnSaleRetData>()
        // A null or empty id becomes "", so the key is always present. The !! is reached only when
        // the id is non-empty.
        val orderId = if (TextUtils.isEmpty(returnOrderId)) "" else returnOrderId!!
        map.put("returnOrderId", orderId)
        launch {
            val response = withContext(Dispatchers.IO) {
                returnApi.getOnSaleReturn(map)
            }
            executeResponse(response, {
                expressData.postValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1001))
            })
        }
        return expressData
    }

    /**
     * 获取退货商品信息
     */
    fun getorderdetail(productId: String, orderId: String): MutableLiveData<ExitProdoctInfo> {
        val map = RequestParamsBuilder.buildStringParams()
        val expressData = MutableLiveData<ExitProdoctInfo>()
        map.put("orderId", orderId)
        map.put("productId", productId)
        launch {
            val response = withContext(Dispatchers.IO) {
                returnApi.getExitProduct(map)
            }
            executeResponse(response, {
                expressData.postValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1005))
            })
        }
        return expressData
    }

    /**
     * One page (of ONE_KEY_PAGE_SIZE) of the order's products that can be resold in one step,
     * narrowed by keyword; an error reaches the view through showError with code 1003.
     */
    fun searchOneKeyProducts(orderId: String, keyword: String?, page: Int): MutableLiveData<OneKeyProductBean> {
        val data = MutableLiveData<OneKeyProductBean>()
        // An id that does not parse as a Long, such as "" or "A12", is sent as 0L rather than
        // failing here.
        PackSellApi.getInstance().getOneKeySellList(orderId.toLongOrNull() ?: 0L, keyword, page, ONE_KEY_PAGE_SIZE,
            object : HttpCallback<ResultObject>() {
                override fun onSuccess(result: ResultObject?) {
                    // A null result or null data posts null, so observers must handle a null
                    // OneKeyProductBean.
                    data.postValue(result?.data as OneKeyProductBean?)
                }

                override fun onError(err: ErrorBean?) {
                    // A missing error or message becomes an empty string, keeping the 1003 code so
                    // the view still reacts.
                    showError(ErrorMessage(err?.msg ?: "", code = 1003))
                }
            })
        return data
    }

    /** Submits the products for resale; true is posted once the server accepted them. */
    fun submitOneKeySell(ids: List<String>): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        // Ids are sent as one comma-separated string, e.g. ["3","7"] becomes "3,7", and an empty
        // list sends "".
        PackSellApi.getInstance().commitOneKeySell(ids.joinToString(","), object : HttpCallback<ResultObject>() {
            override fun onSuccess(result: ResultObject?) {
                // True is posted whatever the result holds, and false is never posted.
                data.postValue(true)
            }

            override fun onError(err: ErrorBean?) {
                showError(ErrorMessage(err?.msg ?: "", code = 1005))
            }
        })
        return data
    }

    companion object {
        /**
         * Fixed page size passed with every one-step resale search.
         */
        const val ONE_KEY_PAGE_SIZE = 20
    }
}
