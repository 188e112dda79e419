/*
 * Suspending fetch of the launch config through the view model's api, returning the raw response
 * with no status check.
 */
package com.veldelor.goods.mvvm.viewmodel

import com.veldelor.goods.base.bean.ResResponse
import com.veldelor.goods.bean.LaunchConfigData

class AppLaunchConfigRequest internal constructor(
    private val model: ConfigViewModel,
    private val par: Map<String, String>
) {
    suspend fun run(): ResResponse<LaunchConfigData> {
        return model.api.getLaunchConfig(par)
    }

}
