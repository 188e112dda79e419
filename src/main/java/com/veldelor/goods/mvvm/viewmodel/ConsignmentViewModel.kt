package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api2.ExpressApi
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.DebangTimeBean
import com.veldelor.goods.bean.ExpressComBean
import com.veldelor.goods.bean.ProductPublishResult
import com.veldelor.goods.bean.ReserveInfo
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.util.RequestParamsBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConsignmentViewModel : AppBaseViewModel() {

    private val apiService by lazy { ExpressApi() }

    private val publishResultLazy:Lazy<MutableLiveData<ProductPublishResult>> = lazy {
        MutableLiveData()
    }

    /**
     * 获取快递信息
     */
    fun expressList(): MutableLiveData<List<ExpressComBean>> {
        val par = RequestParamsBuilder.buildStringParams()
        // Each call returns a new LiveData, so observers of an earlier call never see later
        // results.
        val expressData = MutableLiveData<List<ExpressComBean>>()
        newLaunch({
            // The blocking request runs on the IO dispatcher, not on the dispatcher the coroutine
            // was launched on.
            val response = withContext(Dispatchers.IO) {
                apiService.getExpressCompanies(par)
            }
            executeResponse(response, {
                expressData.setValue(response.data)
            }, {
                // On failure the error goes through showError with code 1001, and expressData
                // never gets a value.
                showError(ErrorMessage(response.msg, code = 1001));
            })
        }, "")
        return expressData
    }

    /**
     * 预约信息
     */
    fun getReserveInfo(appointId: String): MutableLiveData<ReserveInfo> {
        val par = RequestParamsBuilder.buildStringParams()
        par["appointId"] = appointId
        val liveData = MutableLiveData<ReserveInfo>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.getReserveInfo(par)
            }
            executeResponse(response, {
                liveData.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1002))
            })
        }, "")
        return liveData
    }

    /**
     * 取消预约
     */
    fun cancelReserve(appointId: String): MutableLiveData<Any> {
        val par = RequestParamsBuilder.buildStringParams()
        par["appointId"] = appointId
        val liveData = MutableLiveData<Any>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.cancelReserve(par)
            }
            executeResponse(response, {
                liveData.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1003))
            })
        }, "")
        return liveData
    }

    /**
     * 顺丰上门时间
     */
    fun getReserveTime(): MutableLiveData<List<DebangTimeBean.DebangDate>> {
        val par = RequestParamsBuilder.buildStringParams()
        val liveData = MutableLiveData<List<DebangTimeBean.DebangDate>>()
        newLaunch({
            val response = withContext(Dispatchers.IO) {
                apiService.getReserveTime(par)
            }
            executeResponse(response, {
                liveData.setValue(response.data)
            }, {
                showError(ErrorMessage(response.msg, code = 1004))
            })
        }, "")
        return liveData
    }
}
