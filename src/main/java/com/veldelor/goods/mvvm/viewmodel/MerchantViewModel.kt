/*
 * Sends a product id string to StringApi off the main thread and hands the returned string back
 * through a LiveData built for each call.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.StringApi
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.util.RequestParamsBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("MemberVisibilityCanBePrivate")
class MerchantViewModel : AppBaseViewModel() {
    private val api by lazy {
        StringApi()
    }

    //一键上架
    fun oneKeyAgainShelve(ids: String): MutableLiveData<String> {
        // Each call gets a fresh LiveData, so a caller sees only its own request's result; the
        // failure branch below never sets it.
        val msellerDetail = MutableLiveData<String>()
        val map = RequestParamsBuilder.buildStringParams()
        map["productId"] = ids
        launch {
            // The network call runs on Dispatchers.IO, and the callbacks below then run back in
            // the launch coroutine's context.
            val response = withContext(Dispatchers.IO) { api.getStringValue(map) }
            executeResponse(response, {
                msellerDetail.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1001))
            })
        }
        return msellerDetail
    }

}
