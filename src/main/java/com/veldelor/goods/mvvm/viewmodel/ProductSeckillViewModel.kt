/*
 * Runs a flash-sale checkout against SeckillApi. Each request method fills a parameter map from
 * ParamsUtil, runs the API call on the IO dispatcher inside a coroutine started by launch, and
 * passes the response to executeResponse with two lambdas. The first lambda posts the payload to
 * one of three LiveData fields the UI observes. The second passes the server message to showError
 * with a code unique to that request. The three requests share no state, so the caller chooses
 * their order.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import api.SeckillApi
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.ProductKillResult
import com.veldelor.goods.bean.SeckillDataInfo
import com.veldelor.goods.bean.SeckillResultBean
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.util.ParamsUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductSeckillViewModel : AppBaseViewModel() {
    private val api by lazy {
        SeckillApi()
    }

    val seckillDataLiveData by lazy {
        MutableLiveData<SeckillDataInfo>()
    }

    val seckillResultLiveData by lazy {
        MutableLiveData<SeckillResultBean>()
    }

    val killResultLiveData by lazy {
        MutableLiveData<ProductKillResult>()
    }

    /**
     * Asks for the subtotal quote, which is posted to seckillDataLiveData; useWallet is sent
     * exactly as the string given.
     */
    fun requestSeckillSubtotal(batchId: String, productId: String, addressId: String, useWallet: String) {
        val map = ParamsUtil.createParams()
        map["batchId"] = batchId
        map["productId"] = productId
        map["addressId"] = addressId
        map["useWallet"] = useWallet

        launch {
            // The network call is moved off launch's context; postValue below is usable from any
            // thread.
            val response = withContext(Dispatchers.IO) { api.seckillSubtotal(map) }
            executeResponse(response, {
                seckillDataLiveData.postValue(response.data)
            }, {
                // Code 1002 marks a subtotal failure, so the UI can tell it apart from order
                // (1003) and result (1004) errors.
                showError(ErrorMessage(response.msg, code = 1002))
            })
        }
    }

    /**
     * Sends the same four fields as the subtotal request plus useWalletMoney.
     */
    fun requestKillProd(batchId: String, productId: String, addressId: String, useWallet: String, useWalletMoney :String) {
        val map = ParamsUtil.createParams()
        map["batchId"] = batchId
        map["productId"] = productId
        map["addressId"] = addressId
        map["useWallet"] = useWallet
        map["useWalletMoney"] = useWalletMoney

        launch {
            val response = withContext(Dispatchers.IO) { api.killProd(map) }
            executeResponse(response, {
                seckillResultLiveData.postValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1003))
            })
        }
    }

    /**
     * Needs only batch and product ids.
     */
    fun requestKillProdRes(batchId: String, productId: String) {
        val map = ParamsUtil.createParams()
        map["batchId"] = batchId
        map["productId"] = productId

        launch {
            val response = withContext(Dispatchers.IO) { api.killProdRes(map) }
            executeResponse(response, {
                killResultLiveData.postValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1004))
            })
        }
    }
}
