/*
 * Posts a scanned code string to ScanItApi on an IO dispatcher and publishes the returned
 * ScanItResultInfo to a shared LiveData and to one returned per call.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.ScanItApi
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.ScanItResultInfo
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.util.RequestParamsBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("MemberVisibilityCanBePrivate")
class ScanItViewModel : AppBaseViewModel() {
    private val api by lazy {
        ScanItApi()
    }

    /**
     * Shared across calls, this holds the latest successful scan, so its observers see every
     * successful scanQrcode result.
     */
    val result by lazy {
        MutableLiveData<ScanItResultInfo>()
    }

    /**
     * 扫描二维码
     */
    fun scanQrcode(param: String): MutableLiveData<ScanItResultInfo> {
        val map = RequestParamsBuilder.buildStringParams()
        map["param"] = param
        val resultLiveData = MutableLiveData<ScanItResultInfo>()
        launch {
            val response = withContext(Dispatchers.IO) { api.getScanItResult(map) }
            executeResponse(response, {
                result.setValue(response.data)
                resultLiveData.setValue(response.data)
            }, {
                // On failure, neither LiveData is updated and the message goes to showError with
                // code 1002.
                showError(ErrorMessage(response.msg, code = 1002))
            })
        }
        return resultLiveData
    }

}
