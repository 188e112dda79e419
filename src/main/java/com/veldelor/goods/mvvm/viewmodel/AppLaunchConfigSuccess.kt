/*
 * Delivers a successful launch-config response by publishing its data to the LiveData and then to
 * the optional callback.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.LaunchConfigData
import com.veldelor.goods.mvvm.api.ResultCallback

class AppLaunchConfigSuccess internal constructor(
    private val mJyCode: MutableLiveData<LaunchConfigData?>,
    private val response: ResResponse<LaunchConfigData>,
    private val mOnHttpCallListening: ResultCallback<LaunchConfigData?>?
) {
    fun run() {
        // Assigning value directly requires the main thread.
        mJyCode.value = response.data
        mOnHttpCallListening?.onSuccess(response.data)
    }

}
