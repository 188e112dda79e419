/*
 * Reports a failed launch-config response by wrapping its message in an ErrorMessage tagged with
 * WelcomeActivity's launch request code, showing it through the view model, then passing it to the
 * optional callback.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.LaunchConfigData
import com.veldelor.goods.mvvm.api.ResultCallback
import com.veldelor.goods.ui.activity.WelcomeActivity

class AppLaunchConfigError internal constructor(
    private val response: ResResponse<LaunchConfigData>,
    private val model: ConfigViewModel,
    private val mOnHttpCallListening: ResultCallback<LaunchConfigData?>?
) {
    fun run() {
        val error = ErrorMessage(
            msg = response.msg,
            code = WelcomeActivity.LAUNCH_REQUEST_CODE
        )
        model.showError(error)
        // Skipped when no callback was given.
        mOnHttpCallListening?.onError(error)
    }

}
