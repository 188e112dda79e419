/*
 * Fetches VIP service info for a scene and brand and exposes it as LiveData. diffScenes fills a
 * MapUtil parameter map and calls VipRepository on Dispatchers.IO inside launch. executeResponse
 * then either publishes response.data or reports response.msg with code 1002.
 */
package com.veldelor.goods.mvvm.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldelor.goods.base.bean.ErrorMessage
import com.veldelor.goods.bean.ShellInfo
import com.veldelor.goods.bean.VipServerInfo
import com.veldelor.goods.mvvm.api.AppBaseViewModel
import com.veldelor.goods.mvvm.repository.VipRepository
import com.veldelor.goods.util.MapUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VipViewModel : AppBaseViewModel() {
    private val repository: VipRepository  by lazy(VipRepositoryFactory)

    /**
     * One instance lasts for the ViewModel's lifetime, unlike the LiveData that diffScenes creates
     * on each call.
     */
    private val shellInfo = MutableLiveData<ShellInfo>()

    fun getShellInfoData(): MutableLiveData<ShellInfo> = shellInfo

    private object VipRepositoryFactory : Function0<VipRepository> {
        override fun invoke() = VipRepository()
    }

    fun diffScenes(scenes: String, brandId: String): MutableLiveData<VipServerInfo> {
        val vipServer: MutableLiveData<VipServerInfo> = MutableLiveData()
        val map: MutableMap<String, String> = MapUtil.getParams()
        map["scenes"] = scenes
        map["brandId"] = brandId
        launch {
            val response = withContext(Dispatchers.IO) {
                repository.fetchVipServerInfo(map)
            }
            executeResponse(response, {
                // This runs after withContext returns, outside the IO block, because
                // LiveData.value must be set on the main thread.
                vipServer.value = response.data
            }, {
                showError(ErrorMessage(response.msg, code = 1002))
            })
        }
        return vipServer
    }
}
