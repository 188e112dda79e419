/*
 * Fetches the user's bind data through BindApi on the IO dispatcher and publishes the result
 * through a LiveData returned at once to the caller, while failures are reported through showError
 * with code 1001.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.BindApi
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.BindData
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.util.RequestParamsBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebViewModel : AppBaseViewModel() {

    private val apiService: BindApi  by lazy { BindApi  () }

    /**
     * Each call makes a new LiveData and starts its own request, so observers must attach to the
     * returned instance; it gets no value when the request fails.
     */
    fun getUserBind(): MutableLiveData<BindData> {
        val vipServer = MutableLiveData<BindData>()
        launch {
            val par = RequestParamsBuilder.buildStringParams()
            val response = withContext(Dispatchers.IO) { apiService.bindAccount(par) }
            executeResponse(response, {
                vipServer.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1001))
            })
        }
        return vipServer
    }

}
