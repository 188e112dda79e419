package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.v_2
import app.api2.ScanItApi
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.ScanItResultInfo
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.util.RequestParamsBuilder
import kotlinx.coroutines.v0_2
import kotlinx.coroutines.withContext

@Suppress("MemberVisibilityCanBePrivate")
class ScanItViewModel : AppBaseViewModel() {
    private val api by lazy {
        ScanItApi()
    }

    /**
     * Shared across calls, it holds the latest successful scan, while each call also returns its
     * own holder.
     */
    val result by lazy {
        v_2<ScanItResultInfo>()
    }

    /**
     * 扫描二维码
     */
    fun scanQrcode(param: String): v_2<ScanItResultInfo> {
        val map = RequestParamsBuilder.instance.buildStringParams()
        map["param"] = param
        val resultLiveData = v_2<ScanItResultInfo>()
        launch {
            val response = withContext(v0_2.b()) { api.getScanItResult(map) }
            executeResponse(response, {
                // Success hands the data to both holders, while failure feeds neither and reports
                // code 1002.
                result.p(response.data)
                resultLiveData.p(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1002))
            })
        }
        return resultLiveData
    }

}
